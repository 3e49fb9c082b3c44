/*
 * Callbacks for network completion and for passing a bitmap with its ImageView.
 */
package com.x8k.framework.net;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface INetCallBack {
	public boolean createReflectedImages(Bitmap mPreMapBitmap, ImageView m);
	
	public void NetCallBack();
}

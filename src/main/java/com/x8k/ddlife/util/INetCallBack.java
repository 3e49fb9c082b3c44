/*
 * Callback pairing a boolean bitmap-and-ImageView handler with a separate no-argument notification
 * method.
 */
package com.x8k.ddlife.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

/** 
* 获取异步图片回调接口 
*/
public interface INetCallBack {
	public boolean createReflectedImages(Bitmap originalImage,
			ImageView imgBackground);

	public void NetCallBack();
	
}

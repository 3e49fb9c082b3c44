/*
 * Callback that receives a bitmap together with an ImageView.
 */
package com.x8k.ddlife.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface IdownloadAsyncCallBack
{
    void getCallBackImage(Bitmap bitmap, ImageView imageView);
}

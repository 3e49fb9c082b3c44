/*
 * An ImageView built from XML attributes, whose setOnClickIntent wraps a no-argument callback in a
 * standard click listener.
 */
package com.x8k.sign;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * 可点击的图片: 点击时调用 OnViewClick.
 */
public class MyImageView extends ImageView {
	public interface OnViewClick {
		void onClick();
	}

	public MyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnClickIntent(final OnViewClick onViewClick) {
		// Replaces any click listener set earlier, since a view holds only one.
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onViewClick.onClick();
			}
		});
	}
}

/*
 * A plain View subclass that adds nothing beyond its single code-only constructor.
 */
package com.x8k.framework.widget;

import android.content.Context;
import android.view.View;

public class WheelView extends View {
	public WheelView(Context context) {
		super(context);
	}
}

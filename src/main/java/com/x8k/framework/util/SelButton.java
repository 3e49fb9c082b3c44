/*
 * Builds a StateListDrawable from three drawable ids, for the pressed, focused and default states.
 */
package com.x8k.framework.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

/**
 * 按钮背景: 按下, 获得焦点, 平常三种状态各用一张图.
 */
public class SelButton {
	private final Context context;

	public SelButton(Context context) {
		this.context = context;
	}

	/** states 依次为按下, 焦点, 平常时的图片 id */
	public Drawable setbg(Integer[] states) {
		StateListDrawable bg = new StateListDrawable();
		bg.addState(new int[] { android.R.attr.state_pressed }, context.getResources().getDrawable(states[0]));
		bg.addState(new int[] { android.R.attr.state_focused }, context.getResources().getDrawable(states[1]));
		// The empty state set matches any state, and the first matching entry wins, so it must be
		// added last.
		bg.addState(new int[] {}, context.getResources().getDrawable(states[2]));
		return bg;
	}
}

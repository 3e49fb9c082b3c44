/*
 * Loads the button alpha animation on the first call and keeps it in a static field, so every
 * later caller gets that same Animation instance.
 */
package com.x8k.framework.util;

import android.app.Activity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.x8k.sign.R;

public class Anim {
	public static Animation butanimation;

	public static Animation GetButanimation( Activity mthis ) {
		if ( butanimation == null ) {
			butanimation = AnimationUtils.loadAnimation( mthis, R.anim.changealpha_but );
		}
		return butanimation;
	}
}

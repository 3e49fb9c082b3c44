/*
 * Holds a public, mutable static list of two activity class names, filled once by a static
 * initializer.
 */
package com.x8k.ddlife.util;

import java.util.ArrayList;

public class lifeUtil
{
	public static ArrayList<String> CanStartActivitys=new ArrayList<String>();
	static
	{
		CanStartActivitys.add("com.ddmap.android.compatible.LogoActivity");
		CanStartActivitys.add("com.ddmap.ddlife.activity.CouponDetailActivity");
	}
	
}

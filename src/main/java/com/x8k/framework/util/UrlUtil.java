/*
 * Returns an empty string for every activity and id, reading neither argument.
 */
package com.x8k.framework.util;

import android.app.Activity;

public class UrlUtil {
	public static String getServiceUrl(Activity mthis, int urlid) {
		String baseurl="";
		return baseurl;
	}
}

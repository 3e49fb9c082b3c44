// Stand-in for the gfan statistics SDK: records nothing and sends nothing.
package com.gfan.sdk.statitistics;

import android.content.Context;

public class GFAgent {
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}

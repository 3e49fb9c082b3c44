/*
 * Installs the crash handler at startup unless Preferences.DEBUG is set, and holds one boolean
 * flag that other code can read and set.
 */
package com.x8k.framework.application;

import android.app.Application;

import com.x8k.ddlife.Preferences;
import com.x8k.framework.util.CrashHandler;

public class DDApplication extends Application {
	private boolean newAppF=false;
	
	public boolean isNewAppF() {
		return newAppF;
	}

	public void setNewAppF(boolean newAppF) {
		this.newAppF = newAppF;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		if (!Preferences.DEBUG) {
			CrashHandler crashHandler = CrashHandler.getInstance();
			crashHandler.init(getApplicationContext());
		}
	}
}

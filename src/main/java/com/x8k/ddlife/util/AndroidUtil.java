/*
 * Builds two cached identifiers for the app and device. The app id is a fixed-layout string
 * assembled from the platform, the OS release, the app version, the device model and padding, and
 * it is kept in a static field. The device key is read from or saved to shared preferences and
 * also copied into Preferences.PRIMARYKEY.
 */
package com.x8k.ddlife.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.x8k.ddlife.Preferences;
import com.x8k.framework.util.DdUtil;

public class AndroidUtil {

	/*
	 * 返回appid 标记
	 */
	static String appId = "";

	public static String getAppId() {
		try {
			// The id is assembled only while appId is empty, and later calls return the cached
			// string. If a step throws, the outer catch returns whatever has been appended so far.
			if (appId == null || appId.equals(""))// 只处理一次
			{
				final String sys = "A";// 平台
				appId += sys;

				// The release loses its dots and becomes exactly four digits. Longer values keep
				// their last four, two-digit values gain a trailing zero, and leading zeros fill
				// the rest, so "4.0.3" gives "0403" and "2.2" gives "0220".
				String sys_version = Build.VERSION.RELEASE
						.replaceAll("\\.", "");
				try {
					if (sys_version.length() > 4)// 如果系统版本大于 四位取后四位
					{
						sys_version = sys_version.substring(
								sys_version.length() - 4,
								sys_version.length());
					} else {
						if (sys_version.length() == 2)// 如果当前系统版本位2
						{
							sys_version += "0";
						}
						final int l = 4 - sys_version.length();
						for (int i = 0; i < l; i++) { // 补零
							sys_version = "0" + sys_version;
						}
					}
				} catch (Exception e) {
					sys_version = "0000";
				}

				appId += sys_version;// 系统版本

				final String apptype = "AO";
				appId += apptype;// application类型

				appId += "0" + DdUtil.appversion;// 版本号

				appId += "$app_download_resource$";

				// 机型 13 位
				String machineType = Build.MODEL;

				// The model is cut to 13 characters or left-padded with zeros to 13, so a
				// 7-character model gains six leading zeros; any failure yields thirteen zeros.
				try {
					if (machineType != null && machineType.length() > 13) {
						machineType = machineType.substring(0, 13);
					} else {
						final int ln = 13 - machineType.length();
						for (int i = 0; i < ln; i++) { // 补零
							machineType = "0" + machineType;
						}
					}
				} catch (Exception e) {
					machineType = "0000000000000";
				}

				appId += machineType;

				// 预留 2位
				final String preserver = "00";
				appId += preserver;

				appId = appId.replaceAll(" ", "_");
			}
		} catch (Exception ex) {
		}

		return appId;
	}

	public static String getPrimaryKey(Context context) {
		return getPrimaryKey(context, DdUtil.getPreferences(context));
	}

	/** 获取设备标识 */
	public static String getPrimaryKey(Context context, SharedPreferences settings) {
		String tmDevice = settings.getString(
				"DEVICE_ID", "");
		// A stored DEVICE_ID of five or more characters is returned as is. Otherwise the sources
		// are tried in order: device id, then SIM serial when the id is null or at most two
		// characters, then the Wi-Fi MAC.
		if (tmDevice == null || tmDevice.equals("") || tmDevice.length() < 5) {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			try {
				tmDevice = tm.getDeviceId();
				if (tmDevice == null || tmDevice.length() <= 2) {
					tmDevice = tm.getSimSerialNumber();
				}
				if (tmDevice == null || tmDevice.length() < 2) {
					WifiManager wm = (WifiManager) context
							.getSystemService(Context.WIFI_SERVICE);
					tmDevice = wm.getConnectionInfo().getMacAddress();
				}
			} catch (Exception e) {

			}

			// If every source failed or threw, the current millisecond time becomes the key, and
			// the chosen value is committed so later calls reuse it.
			if (tmDevice == null || tmDevice.length() < 2) {
				long now = System.currentTimeMillis();
				tmDevice = now + "";
			}
			SharedPreferences.Editor editor = settings.edit();
			editor.putString("DEVICE_ID", tmDevice);
			editor.commit();
		}
		Preferences.PRIMARYKEY = tmDevice;
		return tmDevice;
	}

}

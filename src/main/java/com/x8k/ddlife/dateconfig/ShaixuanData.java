/*
 * Holds process-wide mutable filter state that any class can read or overwrite: Map fields that
 * start null, and city numbers, label texts and URLs that start as empty strings. isHere starts at
 * 1.
 */
package com.x8k.ddlife.dateconfig;

import java.util.Map;

public class ShaixuanData {
	public static Map dataLifeArray = null;
	public static Map dataAreaArray = null;
	public static String cityno = "";
	public static Map neardataLifeArray = null;
	public static String localcityno = "";
	public static Map localdataCouponArray = null;
	public static Map localdataAreaArray = null;
	public static String nearcityno = "";
	public static String disTv1 = "";
	public static String disTv2 = "";
	public static String disTv3 = "";
	public static String CouponTv1 = "";
	public static String CouponTv2 = "";
	public static String CouponTv3 = "";
	public static int isHere=1;
	public static String disUrl = "";
	public static String CouponUrl = "";
}

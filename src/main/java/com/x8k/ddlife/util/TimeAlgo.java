/*
 * Static date helpers. One returns the whole days between two dates, another turns the gap before
 * now into a short relative label, and a sample main prints a day count.
 */
package com.x8k.ddlife.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间计算工具类 
 */
public class TimeAlgo {
	static DateFormat day = new SimpleDateFormat("dd");
	static DateFormat hour = new SimpleDateFormat("HH");
	static DateFormat minute = new SimpleDateFormat("mm");
	static SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
	private static Calendar cdar;

	/**
	 * 
	 * 获取两个时间相隔天数 从当前时间和传进参数计算相隔天数
	 * 
	 * 
	 */
	public static int getSurplusDay(Date d2) {
		return getSurplusDay(new Date(), d2);
	}

	/**
	 * 比较两个日期相隔天数 ,d2-d1
	 * 
	 * @param d1
	 * @param d2
	 */

	public static int getSurplusDay(Date d1, Date d2) {
		int back = 0;
		try {

			// The millisecond difference divided by 86400000 truncates toward zero, so 36 hours
			// gives 1 and minus 36 hours gives -1. A null date makes the catch return 0.
			Long ltemp = (d2.getTime() - d1.getTime()) / 86400000;
			back = ltemp.intValue();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return back;
	}

	/**
	 * 比较当前时间和传进时间相隔时间
	 * 
	 * 如果少于一个小时,则显示 - 分钟前
	 * 
	 * 如果少于一天,则显示 - 小时前
	 * 
	 * 如果少于30天,则显示 - 天前
	 * 
	 * 如果不超过365天,则显示 - 月前
	 * 
	 * 否则显示 - yyyy/MM/dd
	 */
	public static String getTime(Date d2) {
		return getCompareTime(new Date(), d2);
	}

	/**
	 * 比较任意两个时间 d1-d2
	 * 
	 * @param d1
	 * @param d2
	 */
	public static String getCompareTime(Date d1, Date d2) {
		String retStr = "";
		try {

			// Gaps under one day, including any d2 after d1, show absolute minutes or whole hours,
			// so 90 minutes gives "1 小时前". From 30 to 365 days, months are days/30, so 45 days
			// gives "1月前". Older dates print as yyyy/MM/dd.
			Long ltemp = (d1.getTime() - d2.getTime()) / 86400000;

			if (ltemp < 1) { // 当天
				Long lminute = Math.abs((d1.getTime() - d2.getTime()) / 60000);

				if (lminute < 60) {
					retStr = lminute + " 分钟前";
				} else {
					retStr = (lminute / 60) + " 小时前";
				}

			} else if (ltemp < 30) {
				retStr = ltemp + "天前";
			} else if (ltemp <= 365) {
				retStr = ltemp / 30 + "月前";
			} else if (ltemp > 365) {
				retStr = formatter.format(d2);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return retStr;
	}

	/**
	 * 测试方法
	 */
	public static void main(String[] args) throws ParseException {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 输入模式
		Date d2 = sdf.parse("2011-6-15 10:20:00");

		System.out.println(getSurplusDay(d2));
	}
}

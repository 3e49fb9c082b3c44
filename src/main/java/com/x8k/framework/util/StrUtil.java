/*
 * Static helpers that turn numbers and dates into display text: blank checks, age in years,
 * distances and user counts with unit suffixes, half-width to full-width conversion, days
 * remaining, relative time labels and substring counts. The methods share no state, and each
 * formatter is created inside the call that uses it.
 */
package com.x8k.framework.util;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class StrUtil {
	public static boolean isNullOrEmpty(String str) {
		if (str == null || str.trim().length() == 0) {
			return true;
		} else {
			return false;
		}
	};

	/**
	 * Only the year is parsed, so "1990" means the first moment of 1990. Days elapsed plus one,
	 * divided by 365 and rounded to a whole number, give the age. An unparseable string is printed
	 * and gives an empty result.
	 */
	public static String getDateTOAge(String ageDate) {
		String year = "";
		SimpleDateFormat myFormatter = new SimpleDateFormat("yyyy");
		Date mydate = null;
		Date nowDdate = new Date();
		try {
			mydate = myFormatter.parse(ageDate);
			long day = (nowDdate.getTime() - mydate.getTime())
					/ (24 * 60 * 60 * 1000) + 1;
			DecimalFormat df = new DecimalFormat("#");
			year = df.format(day / 365f);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return year;
	}
	public static String getDateTOAge(Date ageDate) {
		String year = "";
		SimpleDateFormat myFormatter = new SimpleDateFormat("yyyy");
		Date nowDdate = new Date();
		// Unlike the string overload, no extra day is added before dividing by 365.
		long day = (nowDdate.getTime() - ageDate.getTime())
				/ (24 * 60 * 60 * 1000);
		DecimalFormat df = new DecimalFormat("#");
		year = df.format(day / 365f);
		return year;
	}

	public static String getDistance(String distance) {
		String disStr = distance;
		DecimalFormat df = new DecimalFormat(".#");
		double db;
		// Everything after the first dot is cut off, so "1234.5" becomes "1234" and "850.7"
		// becomes "850"; a non-integer remainder makes parseInt throw NumberFormatException.
		if (distance.contains(".")) {
			disStr = distance.substring(0, distance.indexOf("."));
		}

		// Example: 1234 is over 999, so 1.234 is formatted to one decimal as "1.2" and the
		// kilometre suffix is added; 850 keeps the metre suffix.
		if (Integer.parseInt(disStr) > 999) {
			db = Integer.parseInt(disStr);
			disStr = String.valueOf(df.format(db / 1000.0)) + "公里";
		} else {
			disStr = disStr + "米";
		}
		return disStr;
	}

	public static String getUseNbr(String distance) {
		String disStr = distance;
		DecimalFormat df = new DecimalFormat(".#");
		double db;
		if (distance.contains(".")) {
			disStr = distance.substring(0, distance.indexOf("."));
		}

		// Example: 25000 becomes 2.5 in units of ten thousand users; 9999 and below keep the plain
		// user count.
		if (Integer.parseInt(disStr) > 9999) {
			db = Integer.parseInt(disStr);
			disStr = String.valueOf(df.format(db / 10000.0)) + "万人使用";
		} else {
			disStr = disStr + "人使用";
		}
		return disStr;
	}

	/**
	 * 取得半角转全角排版字符串
	 * 
	 * @param text
	 * @return
	 */
	public static String bqChange(String text) {
		// Turns half-width digits and the colon, comma and semicolon into their full-width forms,
		// and removes plain spaces.
		text = text.replaceAll("0", "０");
		text = text.replaceAll("1", "１");
		text = text.replaceAll("2", "２");
		text = text.replaceAll("3", "３");
		text = text.replaceAll("4", "４");
		text = text.replaceAll("5", "５");
		text = text.replaceAll("6", "６");
		text = text.replaceAll("7", "７");
		text = text.replaceAll("8", "８");
		text = text.replaceAll("9", "９");
		text = text.replaceAll(":", "：");
		text = text.replaceAll(",", "，");
		text = text.replaceAll(";", "；");
		text = text.replaceAll(" ", "");
		return text;
	}

	/**** 计算剩余天数 ********/
	public static int getSurplusDay(Date cdate) {
		int result = 0;
		try {
			Date d1 = new Date();

			// Whole days left, cut toward zero. Example: 36 hours ahead gives 1; 12 hours ahead
			// gives 0 days, and with more than 1 ms left the result is 1. A past date or a null
			// date gives 0.
			Long days = (cdate.getTime() - d1.getTime()) / (1000 * 60 * 60 * 24);
			if (days < 1) {
				Long min = cdate.getTime() - d1.getTime();
				if (min > 1)
					result = 1;
			} else {
				result = days.intValue();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}

	public static String getCompareTime(Object cdate) {
		// The argument's text is read as milliseconds since the epoch.
		return getCompareTime(new Date(), new Date(
				Long.parseLong(cdate.toString())));
	}

	public static String getCompareTime(Date d1, Date d2) {
		SimpleDateFormat day = new SimpleDateFormat("dd");
		SimpleDateFormat hour = new SimpleDateFormat("HH");
		SimpleDateFormat minute = new SimpleDateFormat("mm");
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
		String retStr = "";
		try {
			Integer.parseInt(hour.format(d1));
			Integer.parseInt(minute.format(d1));
			Integer.parseInt(hour.format(d2));
			Integer.parseInt(minute.format(d2));
			// Days are cut toward zero, and a later d2 gives zero or fewer days, so it falls into
			// the minute branch through the absolute value. Example: 90 minutes gives "1 小时前", 45
			// days gives "1月前", 400 days gives d2 as yyyy/MM/dd.
			Long days = (d1.getTime() - d2.getTime()) / (1000 * 60 * 60 * 24);
			if (days < 1) {
				Long min = Math.abs((d1.getTime() - d2.getTime()) / (1000 * 60));
				if (min < 60) {
					retStr = min + " 分钟前";
				} else {
					retStr = min / 60 + " 小时前";
				}
			} else if (days < 30) {
				retStr = days + "天前";
			} else if (days <= 365) {
				retStr = days / 30 + "月前";
			} else if (days > 365) {
				retStr = formatter.format(d2);
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return retStr;
	}

	public static int countStr(String str1, String str2) {
		int counter = 0;
		if (str1 == null || str2 == null || (str1.length() < 1)
				|| (str2.length() < 1)) {
			return 0;
		}
		// str2 is used as a regular expression in split, so "." matches any character. Example
		// without a trailing match: "a,b,c" with "," gives three parts, so the count is 2.
		str1 = " " + str1;
		boolean needfix = false;
		if (str1.endsWith(str2)) {
			needfix = true;
		}
		String[] str = str1.split(str2);
		// split drops every trailing empty part when the string ends with str2, so in that case
		// the parts are counted again with them kept; "abab" with "b" gives 2, "abb" gives 2.
		if (needfix) {
			counter = str1.split(str2, -1).length - 1;
		} else {
			counter = str.length - 1;
		}
		return counter;

	}

}

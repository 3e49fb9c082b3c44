/*
 * Builds the option tables that filter menus need by reading category or district lists from
 * DateConfigure for a city ID taken from DdUtil. Each builder returns a HashMap keyed by position:
 * 0 holds the top-level names, 1 a String[][] of display names per top-level row, and 2 a
 * String[][] of key names shaped like 1, while getCouponType fills only 0 and 1. Any exception is
 * printed and turns the result into null; a missing or empty top-level list gives null from
 * getNearType and an empty map from the others.
 */
package com.x8k.ddlife.dateconfig;

import android.app.Activity;

import com.x8k.framework.util.DdUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PoiChangeTypeConfigure {

	/**
	 * Uses the location city ID, strips commas from top-level names before storing them under key
	 * 0, and queries second-level names with the stripped name.
	 */
	@SuppressWarnings("unchecked")
	public static Map getNearType(Activity mthis) {
		try {

			Map<Integer, Object> array = new HashMap<Integer, Object>();

			ArrayList<String> temp = DateConfigure.getNearPoiTypeName(
					DdUtil.getLocationCityId(mthis) + "", mthis);
			// A null or empty list skips all of this and falls through to return null at the end.
			if (temp != null && temp.size() > 0) {
				for (int i = 0; i < temp.size(); i++) {
					// Removes 折扣特卖 from the fetched list itself before channel is sized, so no
					// later array has a row for it.
					if (temp.get(i).toString().equals("折扣特卖")) {
						temp.remove(i);
					}
				}
				String[] channel = new String[temp.size()];
				for (int i = 0; i < temp.size(); i++) {
					// replace drops every comma, so a name such as "a,b" is stored as "ab".
					channel[i] = temp.get(i).toString().replace(",", "");
				}
				array.put(0, channel);
				String[][] channelDetail = new String[channel.length][];
				String[][] channelName = new String[channel.length][];
				ArrayList<String> tempTwo;
				for (int i = 0; i < channel.length; i++) {
					tempTwo = DateConfigure.getNearPoiTypeNameForTwo(
							DdUtil.getLocationCityId(mthis) + "", channel[i]
									.replace(",", ""), mthis);
					// Only null takes the fallback branch; an empty list yields zero-length rows
					// under both key 1 and key 2.
					if (tempTwo != null) {
						String[] showNames = new String[tempTwo.size()];
						String[] keyNames = new String[tempTwo.size()];
						for (int j = 0; j < tempTwo.size(); j++) {
							// Each item reads "display,key". For example "火锅,12" gives showNames
							// "火锅" and keyNames "12"; an item with no comma gets keyNames "".
							String[] parts = tempTwo.get(j).toString().split(",");
							if (parts.length > 1) {
								keyNames[j] = parts[1];
								showNames[j] = parts[0];
							} else {
								keyNames[j] = "";
								showNames[j] = parts[0];
							}
						}
						channelName[i] = keyNames;
						channelDetail[i] = showNames;
					} else {

						// Fallback row: the channel itself is the only display entry and its key
						// is empty, so the rows under keys 1 and 2 both have length one.
						channelDetail[i] = new String[] { channel[i].replace(
								",", "") };
						channelName[i] = new String[] { "" };

					}
				}

				array.put(1, channelDetail);

				array.put(2, channelName);

				return array;
			}

		} catch (Exception e) {
			e.printStackTrace();

		}
		return null;

	}

	/**
	 * Same shape as getNearType but for districts of the location city; district names keep their
	 * commas under key 0 and lose them only for the getArea query and the fallback row.
	 */
	@SuppressWarnings("unchecked")
	public static Map getCouDisShangType(Activity mthis) {

		try {
			Map<Integer, Object> array = new HashMap<Integer, Object>();

			ArrayList<String> tempDis = DateConfigure.getAllDistrict(
					DdUtil.getLocationCityId(mthis) + "", mthis);
			if (tempDis != null && tempDis.size() > 0) {
				String[] area = new String[tempDis.size()];
				for (int i = 0; i < tempDis.size(); i++) {
					area[i] = tempDis.get(i).toString();

				}
				array.put(0, area);

				String[][] areaDetail = new String[area.length][];
				String[][] keyName = new String[area.length][];
				ArrayList<HashMap> tempTwo;
				for (int i = 0; i < area.length; i++) {
					tempTwo = DateConfigure.getArea(DdUtil
							.getLocationCityId(mthis)
							+ "", area[i].replace(",", ""), mthis);
					// Unlike getNearType, an empty list also takes the fallback branch, so every
					// row has at least one entry.
					if (tempTwo != null && tempTwo.size() != 0) {
						String[] showNames = new String[tempTwo.size()];
						String[] keyNames = new String[tempTwo.size()];
						for (int j = 0; j < tempTwo.size(); j++) {
							String tempName = "";
							// A missing keyName is stored as "", which keeps keyNames aligned with
							// showNames.
							if (tempTwo.get(j).get("keyName") == null) {
								tempName = "";
							} else {
								tempName = tempTwo.get(j).get("keyName")
										.toString();
							}
							keyNames[j] = tempName;
							// Keeps the text before the first comma; a map with no showName throws
							// NullPointerException here, which the outer catch turns into a null
							// result.
							showNames[j] = tempTwo.get(j).get("showName").toString()
									.split(",")[0];
						}
						keyName[i] = keyNames;
						areaDetail[i] = showNames;
					} else {
						areaDetail[i] = new String[] { area[i].replace(",",
								"") };
						keyName[i] = new String[] { "" };
					}

				}
				array.put(1, areaDetail);
				array.put(2, keyName);
				return array;
			}
			// Reached when the district list is null or empty, and it returns a map with no
			// entries rather than null.
			return array;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;

	}

	/**
	 * Identical to getCouDisShangType except that the city comes from getCurrentCityId instead of
	 * getLocationCityId.
	 */
	@SuppressWarnings("unchecked")
	public static Map getLifeShangType(Activity mthis) {

		try {

			Map<Integer, Object> array = new HashMap<Integer, Object>();

			ArrayList<String> tempDis = DateConfigure.getAllDistrict(
					DdUtil.getCurrentCityId(mthis) + "", mthis);
			if (tempDis != null && tempDis.size() > 0) {
				String[] area = new String[tempDis.size()];
				for (int i = 0; i < tempDis.size(); i++) {
					area[i] = tempDis.get(i).toString();

				}
				array.put(0, area);

				String[][] areaDetail = new String[area.length][];
				String[][] keyName = new String[area.length][];
				ArrayList<HashMap> tempTwo;
				for (int i = 0; i < area.length; i++) {
					tempTwo = DateConfigure.getArea(DdUtil
							.getCurrentCityId(mthis)
							+ "", area[i].replace(",", ""), mthis);
					if (tempTwo != null && tempTwo.size() != 0) {
						String[] showNames = new String[tempTwo.size()];
						String[] keyNames = new String[tempTwo.size()];
						for (int j = 0; j < tempTwo.size(); j++) {
							String tempName = "";
							if (tempTwo.get(j).get("keyName") == null) {
								tempName = "";
							} else {
								tempName = tempTwo.get(j).get("keyName")
										.toString();
							}
							keyNames[j] = tempName;
							showNames[j] = tempTwo.get(j).get("showName").toString()
									.split(",")[0];
						}
						keyName[i] = keyNames;
						areaDetail[i] = showNames;
					} else {
						areaDetail[i] = new String[] { area[i].replace(",",
								"") };
						keyName[i] = new String[] { "" };
					}

				}
				array.put(1, areaDetail);
				array.put(2, keyName);
				return array;
			}
			return array;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;

	}

	/**
	 * Builds the category table for the current city, passing "5" to both DateConfigure lookups;
	 * unlike getNearType, the names under key 0 keep their commas.
	 */
	@SuppressWarnings("unchecked")
	public static Map getLifeType(Activity mthis) {
		try {
			Map<Integer, Object> arrayLife = new HashMap<Integer, Object>();

			ArrayList<String> tempChannel = DateConfigure.getPoiTypeName(
					DdUtil.getCurrentCityId(mthis) + "", "5", mthis);
			if (tempChannel != null && tempChannel.size() > 0) {
				for (int i = 0; i < tempChannel.size(); i++) {
					if (tempChannel.get(i).toString().equals("折扣特卖")) {
						tempChannel.remove(i);
					}
				}
				String[] channel = new String[tempChannel.size()];
				for (int i = 0; i < tempChannel.size(); i++) {
					channel[i] = tempChannel.get(i).toString();
				}
				arrayLife.put(0, channel);

				String[][] channelDetail = new String[channel.length][];
				String[][] channelName = new String[channel.length][];
				ArrayList<String> tempTwo;
				for (int i = 0; i < channel.length; i++) {

					tempTwo = DateConfigure.getPoiTypeNameForTwo(
							DdUtil.getCurrentCityId(mthis) + "", channel[i]
									.replace(",", ""), "5", mthis);
					if (tempTwo != null) {
						String[] showNames = new String[tempTwo.size()];
						String[] keyNames = new String[tempTwo.size()];
						for (int j = 0; j < tempTwo.size(); j++) {
							String[] parts = tempTwo.get(j).toString().split(",");
							if (parts.length > 1) {
								keyNames[j] = parts[1];
								showNames[j] = parts[0];
							} else {
								keyNames[j] = "";
								showNames[j] = parts[0];

							}
						}
						channelName[i] = keyNames;
						channelDetail[i] = showNames;
					} else {

						channelDetail[i] = new String[] { channel[i].replace(
								",", "") };
						channelName[i] = new String[] { "" };

					}

				}
				arrayLife.put(1, channelDetail);
				arrayLife.put(2, channelName);
				return arrayLife;
			}
			return arrayLife;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;

	}

	/**
	 * Always returns null without reading anything.
	 */
	public static Map getCity(Activity mthis) {
		return null;
	}

	/**
	 * Builds a two-level coupon table for the given mapid, with no key 2 because the rows carry
	 * display names only.
	 */
	@SuppressWarnings("unchecked")
	public static Map getCouponType(Activity mthis, String mapid) {
		try {
			Map<Integer, Object> arrayCoupon = new HashMap<Integer, Object>();

			ArrayList<HashMap> tempChannel = DateConfigure.getCouponData(
					mthis, mapid);
			if (tempChannel != null && tempChannel.size() > 0) {
				String[] channel = new String[tempChannel.size()];
				for (int i = 0; i < tempChannel.size(); i++) {
					// Position 0 is always labeled 全部 whatever the first fetched title is, and
					// that label is also what the row-0 lookup is queried with.
					if (i == 0) {
						channel[i] = "全部";
					} else {
						channel[i] = tempChannel.get(i).get("title")
								.toString();
					}
				}
				arrayCoupon.put(0, channel);

				String[][] channelDetail = new String[channel.length][];
				ArrayList<String> tempTwo;
				for (int i = 0; i < channel.length; i++) {

					tempTwo = DateConfigure
							.getCouponDataForType(mthis, mapid,
									channel[i]);
					// A null list throws NullPointerException here and the method returns null; an
					// empty list gives row 0 no entries and every other row the single entry 全部.
					if (tempTwo.size() == 0) {
						if (i == 0) {
							channelDetail[i] = new String[] {};
						} else {
							channelDetail[i] = new String[] { "全部" };
						}

					} else {
						String[] showNames = new String[tempTwo.size()];
						for (int j = 0; j < tempTwo.size(); j++) {
							String[] parts = tempTwo.get(j).toString()
									.split(",");
							// Both branches keep parts[0], the text before the first comma.
							if (parts.length > 1) {
								showNames[j] = parts[0];
							} else {
								showNames[j] = parts[0];

							}
						}
						channelDetail[i] = showNames;
					}

				}
				arrayCoupon.put(1, channelDetail);
				return arrayCoupon;
			}
			return arrayCoupon;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}

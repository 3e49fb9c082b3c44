/*
 * Keeps the app's city list. A bean set by the caller is cached in memory, and its numbers and
 * names are saved as comma-joined strings in the "mmxiaohua" preferences. The default list is
 * built from DateConfigure city data when that exists, otherwise from those saved strings, and
 * finally from five built-in cities.
 */
package com.x8k.ddlife.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.x8k.ddlife.dateconfig.DateConfigure;
import com.x8k.ddlife.entity.CityData;
import com.x8k.ddlife.entity.CityDataBean;
import com.x8k.framework.activity.DdmapActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CityManager extends DdmapActivity {

	private CityDataBean cityDataBean;

	private static CityManager instance;

	private Context context;

	public CityManager(Context context) {
		this.context = context;
	}

	/**
	 * 设置城市数据
	 * 
	 * @param acityDataBean
	 */
	public void setCity(CityDataBean acityDataBean) {
		// Each value gets a trailing comma, so cities 21 上海 and 25 南京 store "21,25," and "上海,南京,";
		// String.split drops the trailing empty piece when they are read back.
		cityDataBean = acityDataBean;

		String cityid = new String();
		String cityname = new String();
		for (CityData cd : cityDataBean.getCd()) {
			cityid += cd.getCityno() + ",";
			cityname += cd.getCityname() + ",";
		}

		SharedPreferences preferences = context.getSharedPreferences("mmxiaohua", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("cityno", cityid);
		editor.putString("cityname", cityname);
		editor.commit();

	}

	/**
	 * 获取当前城市数据
	 */
	public CityDataBean getCity() {
		// The default list is built only once; later calls return the cached bean until setCity
		// replaces it.
		if (cityDataBean != null) {
			return cityDataBean;
		} else {
			// 如果没有获取到数据
			cityDataBean = getDefalutCity();

			return cityDataBean;
		}

	}

	public ArrayList<LinkedHashMap<String, String>> getAllcity() {
		Map citys = DateConfigure.getAllCity(mthis);
		ArrayList<LinkedHashMap<String, String>> allcity = new ArrayList<LinkedHashMap<String, String>>();
		if (citys != null && citys.size() > 0) {
			LinkedHashMap cl = (LinkedHashMap) citys.get("city_list");

			// Each city_list entry becomes its own one-entry map in key order, and an empty list
			// is returned when no city data exists.
			Object[] key = cl.keySet().toArray();

			for (int i = 0; key.length > i; i++) {
				LinkedHashMap<String, String> city = new LinkedHashMap<String, String>();
				city.put(key[i].toString(), cl.get(key[i]).toString());
				allcity.add(city);
			}

			return allcity;
		} else {

			return allcity;
		}

	}

	private CityDataBean getDefalutCity() {
		CityDataBean cityDataBean = new CityDataBean();
		SharedPreferences preferences = context.getSharedPreferences("mmxiaohua",
				Context.MODE_PRIVATE);
		String[] cityNo;
		String[] cityName;
		Map citys = DateConfigure.getAllCity(mthis);
		List<Integer> cityCode = DateConfigure.getAllCityNo(mthis);

		// Names are looked up in city_list by each code's string form, in the order given by
		// getAllCityNo, and read from that entry's cityname field.
		if (citys != null && citys.size() > 0) {
			cityNo = new String[((HashMap) citys.get("city_list")).size()];
			cityName = new String[cityNo.length];

			int num = 0;
			for (Integer cityCodeitem : cityCode) {
				HashMap Cl = ((HashMap) citys.get("city_list"));
				cityName[num] = (String) ((HashMap) Cl.get(cityCodeitem
						.toString())).get("cityname");
				cityNo[num] = cityCodeitem.toString();
				num++;
			}
		} else {
			cityNo = preferences.getString("cityno", "21,25,571,27,20").split(
					",");
			cityName = preferences.getString("cityname", "上海,南京,杭州,武汉,广州")
					.split(",");
		}

		List<CityData> cd = new ArrayList<CityData>();

		// The two arrays are paired by index, so there must be at least as many names as numbers,
		// and every number must parse as an integer.
		for (int i = 0, length = cityNo.length; i < length; i++) {
			CityData cityData = new CityData();
			cityData.setCityname(cityName[i]); // 上海，南京，杭州，武汉，广州
			cityData.setCityno(Integer.parseInt(cityNo[i])); // 21,25,571,27,20
			cd.add(cityData);
		}
		cityDataBean.setCd(cd);
		return cityDataBean;
	}

	public String getCityNameByNO(Integer no) {
		String cityname = "定位中";
		// The default list is rebuilt on every call instead of using the cached bean, and "定位中" is
		// returned when no number matches.
		CityDataBean cityDataBean = getDefalutCity();
		List<CityData> cd = cityDataBean.getCd();
		int length = cd.size();
		for (int i = 0; i < length; i++) {
			if (cd.get(i).getCityno() == no.intValue()) {
				cityname = cd.get(i).getCityname();
				break;
			}

		}
		return cityname;
	}
}

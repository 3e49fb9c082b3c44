/*
 * Loads a city's configuration JSON and pulls lists out of it for search categories, districts,
 * areas, metro and bus lines, the city list, coupons and forum settings. Most getters go through
 * getRs, which reads the string stored in SharedPreferences under DEFAULT_JSON plus the city id
 * into the static json field. initJson then parses that field into the static rs. If the parse
 * gives null, the default string from getDefaultJson is parsed instead. Each getter then walks
 * fixed keys in rs.getInfoMap(), such as conf_data, city_data and city_traffic. The city-list
 * getters skip rs and parse the in-memory entry under key 21.
 */
package com.x8k.ddlife.dateconfig;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.util.Log;

import com.x8k.ddlife.entity.CommonBeanResult;
import com.x8k.framework.activity.BaseActivity;
import com.x8k.framework.net.JsonHelper;
import com.x8k.framework.util.DdUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.codehaus.jackson.type.TypeReference;

/**
 * 读取配置文件工厂类
 *
 */
public class DateConfigure
{

    /**
     * Preference key prefix; the city id is appended, so city "21" is stored under DEFAULT_JSON +
     * "21", and each DdUtil.appversion value has its own set of keys.
     */
    public final static String DEFAULT_JSON="defaultjson_"+DdUtil.appversion;
    /**
     * Single instance handed out by init; the other members are static and do not need it.
     */
    static DateConfigure dc;
    /**
     * Last strings returned by getDefaultJson and getDefaultJsonCitylist; each call overwrites
     * them.
     */
    static String djson,djsonCity;
    /**
     * Parsed config shared by every getter that uses getRs; each getRs call reassigns it, so it
     * holds whichever city was read last.
     */
    public static CommonBeanResult<HashMap> rs;

    /**
     * Raw string read by getRs and parsed by initJson; set to "" when preferences cannot be
     * obtained or hold nothing for the key.
     */
    public static String json="";
    /**
     * Creates the instance on the first call and returns that same instance afterwards.
     */
    public static DateConfigure init(Activity mthis)
    {
        if (dc == null)
        {
            dc = new DateConfigure();
        }
        return dc;
    }

    /**
     * 城市号对应的默认配置json
     */
    static HashMap<Integer, String> defaultCityData = new HashMap<Integer, String>();


    static HashMap<Integer, String> defaultCityListData = new HashMap<Integer, String>();
    /**
     * Reads only the in-memory map, never preferences, and always uses key 21; returns null when
     * that key has no entry.
     */
    protected static String getDefaultJsonCitylist(Activity mthis)
    {
        djsonCity=defaultCityListData.get(Integer.parseInt("21"));
        return djsonCity;
    }

   /**
    * A stored preference value wins; null or "" falls back to the in-memory default. mapid is
    * parsed with Integer.parseInt only on the fallback path, so a non-numeric id throws
    * NumberFormatException there. A null Activity skips preferences entirely.
    */
   public static  String getDefaultJson(String mapid,Activity mthis)
    {  
	   if (mthis != null)
	   {
		   djson = DdUtil.readPreferences(mthis, DEFAULT_JSON + mapid);
		   Log.v("DEFAULT_JSON+mapid",DEFAULT_JSON + mapid);
			if(djson==null || "".equals(djson))
			{
				djson =defaultCityData.get(Integer.parseInt(mapid));
			}
	   }
	   else
	   {
		   djson =defaultCityData.get(Integer.parseInt(mapid));
	   }
		return djson;
	}

    public static void getCityConfig(BaseActivity mthis) throws Exception
    {
    }

    public static void getCityListConfig(BaseActivity mthis) throws Exception
    {
    }

    /**
     * 保存默认配置
     */
    public static int saveDefauleData(BaseActivity mthis)
    {
        // Any exception from either load is printed and swallowed, and the method returns 1 either
        // way.
        try
        {
            getCityConfig(mthis);
            getCityListConfig(mthis);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return 1;
    }

    /**
     * 保存默认配置
     */
    public static int saveDefauleData(BaseActivity mthis,ProgressDialog pb)
    {
        try
        {
        	// A dialog is created and shown only when none is passed in; a caller-supplied dialog
        	// is expected to be showing already.
        	if(pb == null)
        	{
        		pb = new ProgressDialog(mthis);
        		pb.setMessage("加载中.....");
            	pb.show();
        	}
            getCityConfig(mthis);
            getCityListConfig(mthis);
            if(pb != null)
            {
            	// dismiss sits inside the try, so it runs only when both loads return without
            	// throwing.
            	pb.dismiss();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
 
        return 1;
    }

    
    public static CommonBeanResult getDefalutCommonBeanResult(Activity mthis)
    {
    	SharedPreferences preferences= DdUtil.getPreferences(mthis);
    	// The local json shadows the static field, so this read leaves getRs's state alone; there
    	// is no fallback to in-memory defaults here, and a missing value reads as "".
    	String json=preferences.getString(DEFAULT_JSON + DdUtil.getCurrentCityId(mthis),"");//获取当前城市信息的json字符串
		JsonHelper<CommonBeanResult> jsonHelper = new JsonHelper<CommonBeanResult>();
	    TypeReference<CommonBeanResult> tr = new TypeReference<CommonBeanResult>(){};
	    CommonBeanResult dd = null;
		 try
		{
			dd = jsonHelper.fromJsonByJacksonType(json,tr);
		}
		catch (Exception e)
		{
			// A parse failure is printed and the method returns null.
			e.printStackTrace();
		}
		 return dd;
    }
    /**
     * 附近搜索分类的列表
     * @param cityNo 城市编号
     */
    @SuppressWarnings("unchecked")
	public static ArrayList<HashMap> getNearPoiType(String cityNo,Activity mthis)
    {
    	CommonBeanResult<HashMap> rs =getRs(mthis, cityNo);
		  // No null checks: a missing rs or conf_data throws NullPointerException, and a missing
		  // poi_near_search_conf key returns null.
		  ArrayList<HashMap> poi_near_search_conf = (ArrayList<HashMap>) ((HashMap)rs.getInfoMap().get("conf_data")).get("poi_near_search_conf");
		  return poi_near_search_conf;
    }
    /**
     * 附近分类列表，推荐的分类排在前面
     * @param cityNo 城市编号
     */
    @SuppressWarnings("unchecked")
	public static ArrayList<HashMap<String,Object>> getNearFirstPoiType(String cityNo,Activity mthis)
    {
    	CommonBeanResult<HashMap> rs =getRs(mthis, cityNo);
		  ArrayList<HashMap<String, Object>> newPoiTypeHot=new ArrayList<HashMap<String,Object>>();
		  ArrayList<HashMap<String, Object>> newPoiType=new ArrayList<HashMap<String,Object>>();
		  ArrayList<HashMap<String, Object>> temp_lifess = (ArrayList<HashMap<String, Object>>) ((HashMap)rs.getInfoMap().get("conf_data")).get("near_category_conf");
		  if (temp_lifess != null)
		  {
			  // Splits entries into recommended ("y") and the rest, then appends the rest, keeping
			  // input order in each group: [A:n, B:y, C:n, D:y] becomes [B, D, A, C]. An entry
			  // without "recommend" throws NullPointerException.
			  for(HashMap<String, Object> ar:temp_lifess)
			   {
				   if (ar.get("recommend").toString().equals("y"))
					   newPoiTypeHot.add(ar);
					   else
						   newPoiType.add(ar);
			   }
			   for(HashMap<String, Object> br:newPoiType)
			  	{
				   newPoiTypeHot.add(br);
			   }
			return newPoiTypeHot;
		  }
		  else
			  return newPoiTypeHot;
    }
    
    /**
     * 附近搜索分类标题列表
     * @param cityNo 城市编号
     */
    @SuppressWarnings("unchecked")
	public static ArrayList<String> getNearPoiTypeName(String cityNo,Activity mthis)
    {
    	CommonBeanResult<HashMap> rs =getRs(mthis, cityNo);
		  ArrayList<HashMap> poi_near_search_conf = (ArrayList<HashMap>) ((HashMap)rs.getInfoMap().get("conf_data")).get("poi_near_search_conf");
		  ArrayList<String> NearPoiTypeName = new ArrayList<String>();
		  for(HashMap map:poi_near_search_conf){
			  // Titles come back in configuration order; an entry without "title" throws
			  // NullPointerException.
			  NearPoiTypeName.add(map.get("title").toString());
		  }
		  return NearPoiTypeName;
    }
    
    /**
     * 附近搜索分类的子类列表
     * @param cityNo 城市编号
     * @param title 分类标题
     */
    @SuppressWarnings("unchecked")
	public static ArrayList<String> getNearPoiTypeNameForTwo(String cityNo,String title,Activity mthis)
    {
    	CommonBeanResult<HashMap> rs =getRs(mthis, cityNo);
		  ArrayList<HashMap> poi_near_search_conf = (ArrayList<HashMap>) ((HashMap)rs.getInfoMap().get("conf_data")).get("poi_near_search_conf");
		  ArrayList<String> arr=new ArrayList<String>();
		  for(HashMap ar:poi_near_search_conf){
			  // A substring match, and the loop does not stop, so the last match wins. Titles
			  // "food" and "fast food" searched with "food" return the subCategory of "fast food".
			  // With no match the result is an empty list; a match without subCategory gives null.
			  if(ar.get("title").toString().indexOf(title)>=0){
				  arr =(ArrayList<String>)ar.get("subCategory");
			  }
		  }
		  return arr;
    }
    
    /**
     * 搜索分类的列表，不含type为7的分类
     * @param cityNo 城市编号
     */
    @SuppressWarnings("unchecked")
	public static ArrayList<HashMap<String,Object>> getPoiType(String cityNo,Activity mthis)
    {
    	CommonBeanResult<HashMap> rs =getRs(mthis, cityNo);
		  ArrayList<HashMap<String, Object>> newPoiType=new ArrayList<HashMap<String,Object>>();
		  ArrayList<HashMap<String, Object>> temp_lifess = (ArrayList<HashMap<String, Object>>) ((HashMap)rs.getInfoMap().get("conf_data")).get("poi_search_conf");
		  if (temp_lifess != null)
		  {
			  for(HashMap<String, Object> ar:temp_lifess)
			   {
				   // The stored type is trimmed before comparing, so " 7" is excluded too; a
				   // missing "type" throws NullPointerException.
				   if(!ar.get("type").toString().trim().equals("7"))
				   newPoiType.add(ar);
			   }
			return newPoiType;
		  }
		  else
			  return newPoiType;
    }
    
    
    
    
    /**
     * Same type-7 filter as getPoiType, applied to near_category_conf instead of poi_search_conf.
     */
    @SuppressWarnings("unchecked")
	public static ArrayList<HashMap<String,Object>> getNearType(String cityNo,Activity mthis)
    {
    	CommonBeanResult<HashMap> rs =getRs(mthis, cityNo);
		  ArrayList<HashMap<String, Object>> newPoiType=new ArrayList<HashMap<String,Object>>();
		  ArrayList<HashMap<String, Object>> temp_lifess = (ArrayList<HashMap<String, Object>>) ((HashMap)rs.getInfoMap().get("conf_data")).get("near_category_conf");
		  if (temp_lifess != null)
		  {
			  for(HashMap<String, Object> ar:temp_lifess)
			   {
				   if(!ar.get("type").toString().trim().equals("7"))
				   newPoiType.add(ar);
			   }
			return newPoiType;
		  }
		  else
			  return newPoiType;
    }
    
    
    
    /**
     * 搜索分类的列表，排除指定type的分类
     * @param cityNo 城市编号
     */
    @SuppressWarnings("unchecked")
	public static ArrayList<HashMap<String,Object>> getPoiType(String cityNo,String type,Activity mthis)
    {
    	CommonBeanResult<HashMap> rs =getRs(mthis, cityNo);
		  ArrayList<HashMap<String, Object>> newPoiType=new ArrayList<HashMap<String,Object>>();
		  ArrayList<HashMap<String, Object>> temp_lifess = (ArrayList<HashMap<String, Object>>) ((HashMap)rs.getInfoMap().get("conf_data")).get("poi_search_conf");
		  // Unlike the one-argument overload, poi_search_conf must be present here. A null type
		  // copies every entry.
		  for(HashMap<String, Object> ar:temp_lifess)
		   {
			   if(type!=null)
			   {
					 if(!ar.get("type").toString().trim().equals(type))
					 {
						 newPoiType.add(ar);
					 }
				
			   }
			   else
			   newPoiType.add(ar);
		   }
		  return newPoiType;
    }

    /**
     * 城市所属分类的标题列表
     * @param cityNo 城市编号
     */
    @SuppressWarnings("unchecked")
	public static ArrayList<String> getPoiTypeName(String cityNo,Activity mthis)
    {
    	// Two-step lookup: conf_data[cityNo].temp_life gives a key, and temp_lifes[that key] gives
    	// the list whose titles are returned. Either missing level throws NullPointerException.
    	CommonBeanResult<HashMap> rs =getRs(mthis, cityNo);
		  // 所有城市的数据
		  HashMap citydata = (HashMap) rs.getInfoMap().get("conf_data");
		  // 城市的所属分类
    	String temp_near1 = (String) ((HashMap) citydata.get(cityNo)).get("temp_life");
		  ArrayList<HashMap> arrayList=(ArrayList<HashMap>) ((HashMap)rs.getInfoMap().get("temp_lifes")).get(temp_near1);
		  ArrayList<String> PoiTypeName = new ArrayList<String>();
		  for(HashMap map:arrayList){
			  PoiTypeName.add(map.get("title").toString());  
		  }
		 return PoiTypeName;
    }
    
    
   /**
    * 指定type的搜索分类标题列表
    * @param cityNo 城市编号
    * @param type 分类类型
    */
    @SuppressWarnings("unchecked")
	public static ArrayList<String> getPoiTypeName(String cityNo,String type,Activity mthis)
    {
    	CommonBeanResult<HashMap> rs =getRs(mthis, cityNo);
		  ArrayList<HashMap<String, Object>> arrayList=(ArrayList<HashMap<String, Object>>) ((HashMap)rs.getInfoMap().get("conf_data")).get("poi_search_conf");
		  ArrayList<String> PoiTypeName = new ArrayList<String>();
		  for(HashMap<String,Object> ar:arrayList)
		  {
			  // Only the stored type is trimmed; the caller's type must already match exactly.
			  if(ar.get("type").toString().trim().equals(type))
				  PoiTypeName.add(ar.get("title").toString());
		  }
		  return PoiTypeName;
    }
    
    
    /**
     * 搜索分类的子类列表
     * @param cityNo 城市编号
     * @param title 分类标题
     * @param type 分类类型
     */
    @SuppressWarnings("unchecked")
	public static ArrayList<String> getPoiTypeNameForTwo(String cityNo,String title,String type,Activity mthis)
    {
    	CommonBeanResult<HashMap> rs =getRs(mthis, cityNo);
		  ArrayList<HashMap<String, Object>> arrayList=(ArrayList<HashMap<String, Object>>) ((HashMap)rs.getInfoMap().get("conf_data")).get("poi_search_conf");
		  ArrayList<String> arr=new ArrayList<String>();
		  for(HashMap<String,Object> ar:arrayList){
			  // Both the title substring and the trimmed type must match; as in the other lookups,
			  // the last match wins.
			  if(ar.get("title").toString().indexOf(title)>=0&&ar.get("type").toString().trim().equals(type))
				  arr =(ArrayList<String>)ar.get("subCategory");
				
		  }
		  return arr;
    }
    
    /**
     * 搜索分类的子类列表
     * @param cityNo 城市编号
     * @param title 分类标题
     */
    @SuppressWarnings("unchecked")
	public static ArrayList<String> getPoiTypeNameForTwo(String cityNo,String title,Activity mthis)
    {
    	CommonBeanResult<HashMap> rs =getRs(mthis, cityNo);
		  ArrayList<HashMap<String, Object>> arrayList=(ArrayList<HashMap<String, Object>>) ((HashMap)rs.getInfoMap().get("conf_data")).get("poi_search_conf");
		  ArrayList<String> arr=new ArrayList<String>();
		  for(HashMap<String,Object> ar:arrayList){
			  if(ar.get("title").toString().indexOf(title)>=0)
				  arr =(ArrayList<String>)ar.get("subCategory");
				
		  }
		  return arr;
    }
    
    @SuppressWarnings("unchecked")
	public static ArrayList<String> getDistrict(String cityNo,Activity mthis)
    {
		  ArrayList<String> districtList=new ArrayList<String>();
		  CommonBeanResult<HashMap> rs =getRs(mthis, cityNo);
		  // The empty list above is replaced by the stored value, so a missing "district" key
		  // returns null.
		  districtList = (ArrayList<String>) ((HashMap)rs.getInfoMap().get("city_data")).get("district");
		return districtList;
    }
    
    @SuppressWarnings("unchecked")
	public static ArrayList<String> getAllDistrict(String cityNo,Activity mthis)
    {
		ArrayList<String> list=new ArrayList<String>();
		  CommonBeanResult<HashMap> rs =getRs(mthis, cityNo);
		  ArrayList<HashMap> districtList = (ArrayList<HashMap>) ((HashMap)rs.getInfoMap().get("city_data")).get("districtList");
		  if(districtList!=null){
		  for (HashMap<String, ?> dl : districtList)
		  {
				// Each districtList element is treated as a map whose first key, as its iterator
				// yields it, is the district name: {"A": [...]} yields "A". Only that key is used,
				// and an empty map makes next() throw NoSuchElementException.
				Set<?> s = dl.entrySet();
				Iterator<?> t = s.iterator();
				Map.Entry pc = (Map.Entry) t.next();
				String key = (String) pc.getKey();
				list.add(key);
		   }	 
		  return list;
		  }else
		  return list;
    }
    
    @SuppressWarnings("unchecked")
	public static ArrayList<HashMap> getArea(String cityNo,String district,Activity mthis)
    {
		  CommonBeanResult<HashMap> rs =getRs(mthis, cityNo);
		  ArrayList<HashMap> districtList = (ArrayList<HashMap>) ((HashMap)rs.getInfoMap().get("city_data")).get("districtList");
		  ArrayList<HashMap> areas = new ArrayList<HashMap>();
		  if(districtList!=null){
			  for (HashMap<String, ?> dl : districtList)
			  {
					Set<?> s = dl.entrySet();
					Iterator<?> t = s.iterator();
					Map.Entry pc = (Map.Entry) t.next();
					String key = (String) pc.getKey();
					// Exact match on the district name; the value under it is returned as the area
					// list, with the last matching element winning and an empty list when none
					// match.
					if(key.equals(district)){
						areas = (ArrayList<HashMap>) dl.get(key);
					}
			   }	 
			  return areas;
			  }else
			  return areas;
    }
    
    
    @SuppressWarnings("unchecked")
	public static ArrayList<String> getAllArea(String cityNo,Activity mthis)
    {
		  ArrayList<String> districtList=new ArrayList<String>();
		  CommonBeanResult<HashMap> rs =getRs(mthis, cityNo);
		  // Reads city_data.businessDistrict as stored; absent key gives null.
		  districtList = (ArrayList<String>) ((HashMap)rs.getInfoMap().get("city_data")).get("businessDistrict");
		return districtList;
    }
    
    /**
     * 交通
     */
    @SuppressWarnings("unchecked")
	public static ArrayList<HashMap> getAllMetro(String cityNo,Activity mthis)
    {
		  CommonBeanResult<HashMap> rs =getRs(mthis, cityNo);
		  HashMap cityTraffic = (HashMap) ((HashMap)rs.getInfoMap()).get("city_traffic");
		  ArrayList<HashMap> metroListH = new ArrayList<HashMap>();
		  // A missing city_traffic gives an empty list; a city_traffic without metroList gives
		  // null.
		  if(cityTraffic!=null){
		  metroListH = (ArrayList<HashMap>) cityTraffic.get("metroList");
		  }
		return metroListH;
    }
    
    /**
     * 公交
     */
    @SuppressWarnings("unchecked")
	public static ArrayList<HashMap> getAllBusList(String cityNo,Activity mthis)
    {
		  CommonBeanResult<HashMap> rs =getRs(mthis, cityNo);
		  HashMap cityTraffic = (HashMap) ((HashMap)rs.getInfoMap()).get("city_traffic");
		  ArrayList<HashMap> busListh = new ArrayList<HashMap>();;
		  // Same null handling as getAllMetro, for busList.
		  if(cityTraffic!=null){
		  busListh = (ArrayList<HashMap>) cityTraffic.get("busList");
		  }
		return busListh;
    }
    /**
     * 获取所有城市列表 map 的key为城市编号
     */
    @SuppressWarnings({ "unchecked", "unchecked" })
	public static LinkedHashMap<String,LinkedHashMap<String,String>> getAllCity(String cityNo,Activity mthis)
    {
    	//获取所有城市列表或不同城市的配置包含city_list返回HashMap类型
		CommonBeanResult<HashMap> rs=(CommonBeanResult<HashMap>) getJsonHelp(getDefaultJsonCitylist(mthis),new TypeReference<CommonBeanResult<HashMap>>(){}); 
	    // The casts require the parser to have produced LinkedHashMap instances; any other Map
	    // type throws ClassCastException.
	    LinkedHashMap<String, Object> citydata = (LinkedHashMap<String,Object>)rs.getInfoMap().get("city_list");
	    LinkedHashMap<String,LinkedHashMap<String,String>> citydataAll=new LinkedHashMap<String,LinkedHashMap<String,String>>();
	    for(String cityd:citydata.keySet()){
	    	LinkedHashMap<String, String> c=(LinkedHashMap<String, String>) citydata.get(cityd);
	    	// Writes a "name" copy of "cityname" into the parsed map itself; an entry without
	    	// cityname throws NullPointerException.
	    	c.put("name",c.get("cityname").toString());
	    	citydataAll.put(cityd.toString(),c);
	    }
		  return citydataAll;
    }
    
   /**
    * 获取城市列表配置的全部信息
    */
    @SuppressWarnings({ "unchecked", "unchecked" })
 	public static HashMap<String,Object> getAllCity(Activity mthis)
     {
 		//获取所有城市列表或不同城市的配置包含city_list返回HashMap类型
 		CommonBeanResult<HashMap> rs=(CommonBeanResult<HashMap>) getJsonHelp(getDefaultJsonCitylist(mthis),new TypeReference<CommonBeanResult<HashMap>>(){}); 
 	    HashMap citydata = (HashMap) rs.getInfoMap().get("city_list");
 	    // Returns the whole info map, city_list included, not only the city list.
 	    return (HashMap<String, Object>) rs.getInfoMap();
     }
   
    /**
     * 获取所有城市编号的列表
     */
    @SuppressWarnings({ "unchecked", "unchecked" })
	public static ArrayList<Integer> getAllCityNo(Activity mthis)
    {
		//获取所有城市列表或不同城市的配置包含city_list返回HashMap类型
		CommonBeanResult<HashMap> rs=(CommonBeanResult<HashMap>) getJsonHelp(getDefaultJsonCitylist(mthis),new TypeReference<CommonBeanResult<HashMap>>(){}); 
	    HashMap<String,Object> citydata = (HashMap<String,Object>) rs.getInfoMap().get("city_list");
	    ArrayList<Integer> citydataAll=new ArrayList<Integer>(citydata.keySet().size());
	    	for(String cityd:citydata.keySet())
	    	{
	    		HashMap map=(HashMap) citydata.get(cityd);
	    			// Keys must be numeric strings, or Integer.parseInt throws
	    			// NumberFormatException; order follows the map's key set.
	    			int intid=Integer.parseInt(cityd);
		    		citydataAll.add(intid);
	    	}
		  return citydataAll;
    }
    /**
     * 获取优惠的列表 
     */
    @SuppressWarnings({ "unchecked", "unchecked" })
	public static ArrayList<HashMap> getCouponData(Activity mthis,String mapid)
    {
    	//获取所有城市列表或不同城市的配置包含city_list返回HashMap类型
		CommonBeanResult<HashMap> rs=(CommonBeanResult<HashMap>) getJsonHelp(getDefaultJson(mapid, mthis),new TypeReference<CommonBeanResult<HashMap>>(){}); 
	    ArrayList<HashMap> coupon_search_conf = (ArrayList<HashMap>)((HashMap) rs.getInfoMap().get("conf_data")).get("coupon_search_conf");
		  return coupon_search_conf;
    	
    	
    }
    
    /**
     * 根据一级分类标题获取二级的列表 
     */
    @SuppressWarnings({ "unchecked", "unchecked" })
	public static ArrayList<String> getCouponDataForType(Activity mthis,String mapid,String title)
    {
    	ArrayList<String> subCategory = new ArrayList<String>();
    	//获取所有城市列表或不同城市的配置包含city_list返回HashMap类型
		CommonBeanResult<HashMap> rs=(CommonBeanResult<HashMap>) getJsonHelp(getDefaultJson(mapid, mthis),new TypeReference<CommonBeanResult<HashMap>>(){}); 
	    ArrayList<HashMap> coupon_search_conf = (ArrayList<HashMap>)((HashMap) rs.getInfoMap().get("conf_data")).get("coupon_search_conf");
	    for(HashMap hm :coupon_search_conf)
	    {
	      // Exact title match with null titles skipped. The last match that has a non-null
	      // subCategory wins; otherwise the empty list is returned.
	      if(hm.get("title")!=null && hm.get("title").toString().equals(title))
	      {
	    	  if(hm.get("subCategory")!=null)
	    	  subCategory = (ArrayList<String>) hm.get("subCategory");
	      }
	    }
		  return subCategory;
    	
    	
    }
    
    @SuppressWarnings("unchecked")
    public static HashMap getAllBss(Activity mthis,String cityNo)
    {
		  CommonBeanResult<HashMap> rs = getRs(mthis, cityNo);
		  // Path conf_data.bbs_conf; a missing conf_data throws NullPointerException, a missing
		  // bbs_conf returns null.
		  return (HashMap) ((HashMap)((HashMap)rs.getInfoMap()).get("conf_data")).get("bbs_conf");
    }
        /**
         * Each call re-reads and re-parses, replacing rs even when it already holds the same city.
         * The order matters: json is set first because initJson reads only that static field. A
         * non-null parse of the stored string is used; otherwise the result of getDefaultJson is
         * parsed.
         */
        private static CommonBeanResult<HashMap> getRs(Activity mthis, String mapid)
    {
        SharedPreferences preferences = null;
        try
        {
            preferences = DdUtil.getPreferences(mthis);
        }
        catch (Exception e)
        {
            // Failure to get preferences is printed and treated as having nothing stored.
            e.printStackTrace();
        }
        if (preferences != null)
        {
        	json= preferences.getString(DEFAULT_JSON+mapid, "");
       	 
        }
        else
        {
        	json= "";
        }
        initJson();
     	// If the parse yields null, getDefaultJson reads the same preference key again, then falls
     	// back to the in-memory default for this id.
     	if(rs==null)
     	rs=(CommonBeanResult<HashMap>) getJsonHelp(getDefaultJson(mapid, mthis),new TypeReference<CommonBeanResult<HashMap>>(){}); 
        return rs;
    }

        /**
         * Parses the current static json into rs, overwriting the previous value even with null.
         */
        public static void initJson()
        {
        	rs=(CommonBeanResult<HashMap>) getJsonHelp(json,new TypeReference<CommonBeanResult<HashMap>>(){});
        }

        /**
         * 自动转化JSON 为entity
         */
        public static <E> E getJsonHelp(String sendjson,TypeReference<CommonBeanResult<HashMap>> tf) {

        	// The cast to E is unchecked, so a wrong target type fails only where the caller uses
        	// the result, as a ClassCastException.
        	return (E) DdUtil.fromJson(sendjson,tf,true);    
        }
     
}

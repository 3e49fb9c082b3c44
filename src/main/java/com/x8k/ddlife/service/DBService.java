/*
 * Keeps one shared SqlQueryHelper behind a lazily built singleton and offers read and write
 * helpers for local SQLite tables: clock entries and logs, search and route history in
 * search_list, saved POIs in search_poi, a time-limited JSON cache in json_caches and URL rows in
 * url_save. getinstance must run first, because it is what sets sqlhelper for every other method.
 * Statements are built as strings, with values passed through escape, and most reads copy cursor
 * rows into lists of string maps. Inserts that must stay unique go through insertDB, which asks
 * searchRepeat whether the key column already holds the value. Most methods end with closeDb, so
 * each call stands on its own.
 */
package com.x8k.ddlife.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.x8k.ddlife.Preferences;
import com.x8k.framework.activity.BaseActivity;
import com.x8k.framework.sql.SqlQueryHelper;
import com.x8k.framework.util.DdUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class DBService {
	// 全局唯一 SQLite链接对象 
	private static SqlQueryHelper sqlhelper; 
	/**
	 * The single instance built by getinstance; with sqlhelper it is shared by every caller in the
	 * process.
	 */
	private  static  DBService db;
	public  static final String POIL="poil";
	public  static final String POI="poi"; 
	public  static final double lowcachetime=0.0;

	/**
	 * 转义SQL字符串字面量中的单引号
	 */
	private static String escape(String s) {
		// Doubles each single quote so a value stays inside its quoted literal, e.g. O'Neil
		// becomes O''Neil. Only values pass through here, never table or column names.
		return s == null ? null : s.replace("'", "''");
	}

	/**
	 * @param cs
	 * @return 暂时为“定时器”专用的MAP
	 */
	public HashMap<String, String> setRsMap(  Cursor cs) { 
		// Reads the row the cursor points at, so callers must first move it onto a row. A NULL in
		// any listed column makes getString return null and toString throw, and the callers' catch
		// blocks then return only the rows read before it.
		HashMap<String, String> map = new HashMap<String, String>();		 
		map.put("_id", cs.getString(cs.getColumnIndex("_id")).toString());
		map.put("year", cs.getString(cs.getColumnIndex("year")).toString());
		map.put("month",cs.getString(cs.getColumnIndex("month")).toString());
		map.put("date", cs.getString(cs.getColumnIndex("date")).toString());
		map.put("hour", cs.getString(cs.getColumnIndex("hour")).toString()); 
		map.put("min", cs.getString(cs.getColumnIndex("min")).toString());
		map.put("song", cs.getString(cs.getColumnIndex("song")).toString());
		map.put("isopen",cs.getString(cs.getColumnIndex("isopen")).toString());
		map.put("isrepeat",cs.getString(cs.getColumnIndex("isrepeat")).toString());
		map.put("repeatdate", cs.getString(cs.getColumnIndex("repeatdate")).toString());
		map.put("isdelay", cs.getString(cs.getColumnIndex("isdelay")).toString());
		map.put("remark", cs.getString(cs.getColumnIndex("remark")).toString()); 
		map.put("isweibo", cs.getString(cs.getColumnIndex("isweibo")).toString());
		map.put("d_weibo", cs.getString(cs.getColumnIndex("d_weibo")).toString());
		map.put("islove", cs.getString(cs.getColumnIndex("islove")).toString());
		map.put("d_love", cs.getString(cs.getColumnIndex("d_love")).toString());
		map.put("isaskfor", cs.getString(cs.getColumnIndex("isaskfor")).toString());
		map.put("d_askfor", cs.getString(cs.getColumnIndex("d_askfor")).toString());
		map.put("love_phone", cs.getString(cs.getColumnIndex("love_phone")).toString());
		map.put("love_txt", cs.getString(cs.getColumnIndex("love_txt")).toString());
		map.put("askfor_phone", cs.getString(cs.getColumnIndex("askfor_phone")).toString());
		map.put("askfor_txt", cs.getString(cs.getColumnIndex("askfor_txt")).toString());
		return map;
	}
	public ArrayList<HashMap<String, String>> getLogs(){
	    // Newest log rows first: limit 0,50 means offset 0 and at most 50 rows.
	    String sql="select * from crazyclock_log order by _id desc limit 0,50;" ;
		Cursor cs=sqlhelper.executeQuery(sql);
		ArrayList<HashMap<String, String>> _list=new ArrayList<HashMap<String, String>>();
		try {
			while(cs.moveToNext()){
				HashMap<String, String> map = new HashMap<String, String>(); 
				map.put("_id", cs.getString(cs.getColumnIndex("_id")).toString());
				map.put("txt", cs.getString(cs.getColumnIndex("txt")).toString());
				map.put("isread", cs.getString(cs.getColumnIndex("isread")).toString());
				map.put("crtime", cs.getString(cs.getColumnIndex("crtime")).toString());
				_list.add(map);

			} 
		} catch (Exception e) {
			e.printStackTrace();
		} 
		// 关闭连接释放资源
		sqlhelper.closeDb();
		cs.close();	
		return _list;
	}
	public static DBService getinstance(Context c){
		// Only the first Context passed in reaches SqlQueryHelper; later calls return the existing
		// instance and ignore c.
		if (db == null) { 
			db = new DBService();
			sqlhelper = SqlQueryHelper.getinstance(c);
		}
		return db;
	}
	private DBService() {

	}
	/***
	 * 
	 * @param sql 执行任意要执行的SQL
	 */
	public void  exec(String sql){
		// Runs the statement exactly as given, then closes the connection.
		sqlhelper.execute(sql);
		sqlhelper.closeDb();
	};
	 
	/**
	 * 根据 _id 获取对应的定时器项
	 * @param _id
	 * @return
	 */
	public ArrayList<HashMap<String, String>>getClockById(String  _id){
	    // _id is compared as a quoted string; the list is empty when no row matches.
	    String sql="select * from crazyclock where _id='"+escape(_id)+"'" ;
		Cursor cs=sqlhelper.executeQuery(sql);
		ArrayList<HashMap<String, String>> startList=new ArrayList<HashMap<String, String>>();
		try {
			while(cs.moveToNext()){ 
				HashMap<String, String> map = setRsMap(cs); 
				startList.add(map); 
			} 
		} catch (Exception e) {
			e.printStackTrace();
		} 
		// 关闭连接释放资源
		sqlhelper.closeDb();
		cs.close();	
		return startList;
	};
	/**
	 * 获取唯一序分定时器的 _id
	 * @return _id
	 */
	public int getClock_Id() {
		// The counter is raised before it is read, so the new value is returned: a stored 41
		// becomes 42 and 42 comes back.
		sqlhelper.execute("update crazyclock_id set _id=_id+1");
		String sql="select _id from crazyclock_id";		
		Cursor cs=sqlhelper.executeQuery(sql);
		int _id=0;
		try {
			while(cs.moveToNext()){ 
				_id=Integer.parseInt(cs.getString(cs.getColumnIndex("_id")).toString());
				break;
			} 
		} catch (Exception e) {
			e.printStackTrace();
		}
		// When the new value reaches 2000000000 it is still returned, but the stored counter is
		// reset to 0, so the next call returns 1.
		if(_id>=2000000000){
			sqlhelper.execute("update crazyclock_id set _id=0");			
		}	
		// 关闭连接释放资源
		sqlhelper.closeDb();
		cs.close();
		return _id;
	}	
	/**
	 * 获取所有定时器
	 */
	public ArrayList <HashMap<String,String >> getClocks(){
	    String sql="select * from crazyclock order by _id desc" ;
		Cursor cs=sqlhelper.executeQuery(sql);
		ArrayList<HashMap<String, String>> startList=new ArrayList<HashMap<String, String>>();
		try {
			while(cs.moveToNext()){ 
				HashMap<String, String> map = setRsMap(cs); 
				startList.add(map); 
			} 
		} catch (Exception e) {
			e.printStackTrace();
		} 
		// 关闭连接释放资源
		sqlhelper.closeDb();
		cs.close();	
		return startList;
	}
	/**
	 * 插入数据库，并判断是否存在
	 * @param table    搜索的表名
	 * @param key      关键字
	 * @param value    搜索的关键字的值
	 * @param sql      插入的SQL
	 */
	private void insertDB(String table,String key,String value,String sql){
		// Nothing is written if any argument is empty or the SQL is 3 characters or shorter; the
		// connection is closed either way.
		if(table.length()>0&&key.length()>0&&value.length()>0&&sql.length()>3){
			// The insert runs only when no row already has key equal to value, so uniqueness rests
			// on that one column.
			int count = searchRepeat(table,key,value);
			if(count<1){
				sqlhelper.execute(sql);
			}	
		}
		sqlhelper.closeDb();
	}
	/**
	 * 搜索表中是否存在此关键字的值
	 * @param table 搜索的表名
	 * @param key   关键字
	 * @param value 搜索的关键字的值
	 * @return int  表中存储的个数
	 */
	public int searchRepeat(String table,String key,String value){ 
		int count = 0;
		// Only value is escaped; table and key are spliced in as written, and the callers in this
		// class pass fixed names. Returns 0 when the query yields no row.
		String sql= "select count(*) from "+table+" where "+key+"='"+escape(value)+"'" ;
		Cursor cs = sqlhelper.executeQuery(sql);
		if(cs.moveToNext()){	
			 count = cs.getInt(0);
		}
		cs.close();
		sqlhelper.closeDb();
		return count;

	}
	/**
	 * 删除表中单行数据
	 * @param table  删除的表名
	 * @param key    关键字
	 * @param value  删除的关键字的值
	 */
	public void delKey(String table,String key,String value){
		// An empty value skips the delete, so an empty id or type never matches rows. This method
		// does not call closeDb.
		if(value.length()>0){
			String sql = "delete from "+table+" where "+key+"='"+escape(value)+"'" ;
			sqlhelper.execute(sql);
			 
		}
	}
	/**
	 * 删除数据表
	 * @param table
	 */
	private void delTable(String table){
		if(table.length()>0){
			// Removes every row but keeps the table itself.
			String sql = "delete from "+table  ;
			sqlhelper.execute(sql);	 
		}

	}
	
	/*----------------------------↓搜索记录↓---------------------------------*/
	/** 
	 * @param type  搜索的类型
	 * @param str   搜索的内容
	 */
	public void setSearchHistory(String type,String str){	
		if(type.length()>0&&str.length()>0){
			// The text column receives SQLite's current UTC time from datetime('now'), which
			// getSearchHistory returns as time.
			String sql = "insert into search_list"+"(type,address,text) values ('"+escape(type)+"','"+escape(str)+"',datetime('now'))";
			// Duplicates are judged by address alone, across all types, so a string already saved
			// under another type is not stored again.
			insertDB("search_list","address",str,sql);
		}		
	} 
	/**
	 * 当输入框内容改变时同步输入框下拉列表值
	 * @param type  搜索的类型
	 * @param key   输入框当前值
	 * @return 匹配的搜索记录
	 */
	public ArrayList<Map<String,String>> getSearchHistory(String type,String key){	
		
		
		String sql= "";
		// Key only searches every type, type only lists that type, and any other case filters on
		// both. The key matches anywhere in address, so 'ma' finds 'xmall'.
		if(type==null&&key!=null) {
			sql= "select * from search_list where address like '%"+escape(key)+"%' order by address asc" ;
		}else if(type!=null&&key==null){
			sql= "select * from search_list where type='"+escape(type)+"' order by address asc" ;
		}else{
			sql= "select * from search_list where type='"+escape(type)+"' and address like '%"+escape(key)+"%' order by address asc" ;
		}
		Cursor cs = sqlhelper.executeQuery(sql);
		ArrayList<Map<String,String>> startList=new ArrayList<Map<String,String>>();
		while(cs.moveToNext()){ 
			Map<String, String> map = new HashMap<String, String>();
			// Keys id, str and time come from the _id, address and text columns.
			map.put("id", cs.getString(cs.getColumnIndex("_id")).toString());
			map.put("str", cs.getString(cs.getColumnIndex("address")).toString().trim()); 
			map.put("time", cs.getString(cs.getColumnIndex("text")).toString().trim()); 
			startList.add(map);
		}
		// 关闭连接释放资源
		sqlhelper.closeDb();
        cs.close();
		return startList;
	} 
	/**
	 * 根据id  删除单行
	 * @param value
	 */
	public void delSearchHistory(String value){
		delKey("search_list","_id",value);
	} 
	/**
	 * 根据type删除表中所有数据
	 */
	public void delAllSearchHistory(String type){
		delKey("search_list","type",type);
	}

	/*----------------------------↑搜索记录>>>地址记录↑---------------------------------*/
	/***
	 * 
	 * @param type     搜索的类型
	 * @param startStr 字符串起点
	 * @param endStr   字符串终点
	 * @param json     搜索的值
	 * @param remark   备注
	 */
	public void setRouteHistory(String type,String startStr,String endStr,String json,String remark){	
		//去除前后两端空格

		if(startStr.length()>0&&endStr.length()>0){ 

			// Start and end are trimmed and joined with a semicolon, e.g. ' A ' and 'B' give
			// 'A;B'. This string is both the stored address and the duplicate key.
			String str = startStr.trim()+";"+endStr.trim(); 
			String sql = "insert into search_list"+"(type,address,value,remark,text) values ('"
			+escape(type)+"','"+escape(str)+"','"+escape(json)+"','"+escape(remark)+"',datetime('now'))";
			//判断是否重复
			insertDB("search_list","address",str,sql);
		}

	} 
	/**
	 * 时间排序
	 * @param type
	 * @return ArrayList<HashMap<String>>  
	 */
	public ArrayList<Map<String,String>> getRouteHistory(String type){	
		String sql= "select * from search_list where type='"+escape(type)+"' order by _id desc" ;
		Cursor cs = sqlhelper.executeQuery(sql);
		ArrayList<Map<String,String>> startList=new ArrayList<Map<String,String>>();
		while(cs.moveToNext()){ 
			Map<String, String> map = new HashMap<String, String>();
			map.put("id", cs.getString(cs.getColumnIndex("_id")).toString());
			// Turns the stored 'A;B' back into 'A - B' for display; json comes from the value
			// column.
			map.put("address", cs.getString(cs.getColumnIndex("address")).toString().trim().replaceAll(";", " - ")); 
			map.put("json", cs.getString(cs.getColumnIndex("value")).toString().trim()); 
			map.put("remark", cs.getString(cs.getColumnIndex("remark")).toString());
			startList.add(map);
		}
		// 关闭连接释放资源
		sqlhelper.closeDb();
		cs.close();	
		return startList;
	}
	/**
	 * 根据id删除单行
	 * @param value
	 */
	public void delRouteHistory(String value){
		delKey("search_list","_id",value);
	} 


	/*----------------------------↓poi豫加载类型↓---------------------------------*/
	/***
	 * 
	 * @param userid    用户id
	 * @param poiid     poi的id
	 * @param poiname   poi的名称
	 * @param poiaddr   poi的地址 
	 * @param city      poi所在城市
	 * @param picture   poi的图片
	 */
	public void setPoiHistory(String userid,String poiid,String poiname,String poiaddr,String city,String picture){	

		// Only userid, poiid and poiname must be non-empty. The address is stored in text and the
		// picture in remark.
		if(userid.length()>0&&poiid.length()>0&&poiname.length()>0){ 
			String sql = "insert into search_poi"+"(userid,poiid,poicity,poiname,text,remark) values ('"
			+escape(userid)+"','"+escape(poiid)+"','"+escape(city)+"','"+escape(poiname)+"','"+escape(poiaddr)+"','"+escape(picture)+"')";
			//判断是否重复
			insertDB("search_poi","poiid",poiid,sql);
		}

	} 
	/**
	 * 时间排序
	 * @return ArrayList<HashMap<String>>  
	 */
	public ArrayList<Map<String,String>> getPoiHistory(){	
		// Reverses the column mapping of setPoiHistory: text becomes poiaddr and remark becomes
		// picture.
		String sql= "select * from search_poi order by _id desc" ;
		Cursor cs = sqlhelper.executeQuery(sql);
		ArrayList<Map<String,String>> startList=new ArrayList<Map<String,String>>();
		while(cs.moveToNext()){ 
			Map<String, String> map = new HashMap<String, String>();
			map.put("id", cs.getString(cs.getColumnIndex("_id")).toString());
			map.put("userid", cs.getString(cs.getColumnIndex("userid")).toString().trim()); 
			map.put("poiid", cs.getString(cs.getColumnIndex("poiid")).toString().trim()); 
			map.put("poiname", cs.getString(cs.getColumnIndex("poiname")).toString().trim()); 
			map.put("poiaddr", cs.getString(cs.getColumnIndex("text")).toString().trim());
			map.put("poicity", cs.getString(cs.getColumnIndex("poicity")).toString().trim());
			map.put("picture", cs.getString(cs.getColumnIndex("remark")).toString().trim());
			startList.add(map);
		}
		// 关闭连接释放资源
		sqlhelper.closeDb();
		cs.close();	
		return startList;
	}

	/**
	 * 判断poi是否收藏
	 * @param pid
	 * @param cityno
	 * @return int  已收藏为1，否则为0
	 */
	public int getPoiHistory(String pid,String cityno){	
		 
		int count = 0;
		try {
			// Matches on both poiid and poicity, while setPoiHistory checks duplicates on poiid
			// alone.
			String sql= "select * from search_poi where poiid='"+escape(pid)+"' and poicity='"+escape(cityno)+"'" ;
			Cursor cs = sqlhelper.executeQuery(sql);
			 // Any number of matching rows gives 1, and any exception gives 0.
			 if(cs.getCount()!=0){
				 count=1;
			 }
						// 关闭连接释放资源
			sqlhelper.closeDb();
			cs.close();	
		} catch (Exception e) {
			count = 0;
		}
		return count;

	}
	/**
	 * 根据poiid删除单行
	 * @param value
	 */
	public void delPoiHistory(String value){
		// Deletes by poiid rather than _id, so every row for that POI goes.
		delKey("search_poi","poiid",value);
	} 
	/**
	 * 删除表中所有数据
	 */
	public void delPoiHistory(){
		delTable("search_poi");
	}
	/**
	 * 根据type删除表中所有数据
	 */
	public void delAllHistory(String value){
		// The same delete as delAllSearchHistory: every search_list row of the given type.
		delKey("search_list","type",value);
	}
	/*----------------------------↑poi豫加载类型↑---------------------------------*/

	/**
	 * 加载类的json 缓存 功能
	 * @param type   类别 
	 * @param key    查询的关键字 如url 或sql 或  
	 * @param json   查询的结果json 
	 * @param cache_period 缓存有效时间(毫秒)
	 */
	public void saveJsonCache(String type,String key,String json,double cache_period){	
		try {
			// Skips saving when type, key or json is empty, when json is 3 characters or shorter,
			// or when it contains errorMessage, so error responses never enter the cache.
			if(type.length()>0&&key.length()>0&&json.length()>3&&json.contains("errorMessage")==false){  
				// The existence check uses key alone, so the update matches key alone too and moves
				// the entry to this type.
				int count = searchRepeat("json_caches", "key", key);
				if(count<1){ 
					ContentValues values = new ContentValues();
					values.put("type", type);
					values.put("key", key);
					values.put("value", json);
					values.put("validity_duration",cache_period);
					// saved_time is milliseconds since the epoch, and getJsonCache treats
					// saved_time plus validity_duration as the expiry, e.g. 1000 + 60000 keeps the
					// entry valid until 61000.
					values.put("saved_time", (new Date()).getTime());
					sqlhelper.insert("json_caches", values);	 
				} else{ 
					ContentValues values = new ContentValues();
					values.put("type", type);
					values.put("value", json);
					values.put("saved_time", (new Date()).getTime());
					values.put("validity_duration",cache_period);
					// Rewrites value, time and duration on the existing row, which restarts its
					// validity period.
					sqlhelper.update("json_caches",values, "key=?", new String[]{key});
				}	
			} 	
			sqlhelper.closeDb();
		} catch (Exception e) {
			e.printStackTrace();
		} 
	} 
	/**
	 * @param mthis 当前界面
	 * @param type  加载查询类别
	 * @param key   加载的关键字
	 * @return json的字符串
	 */
	public  String getJsonCache(BaseActivity mthis, String type,String key){	 
		String jsonStr=null;
		Cursor cs = null;
		try {  
			try { 
				// One timestamp serves both the expiry filter and the background call, so both see
				// the same instant.
				final long nowtime=(new Date()).getTime();
				String sql="";
				// DEBUG also selects the duration and the remaining milliseconds, read below as
				// columns 1 and 2.
				if(Preferences.DEBUG){
				//"(saved_time +validity_duration)" 是计算缓存记录的终指时间戳(结束时间) 
					sql="select value,validity_duration,(saved_time + validity_duration-"+nowtime+") from json_caches where "
					+"type='"+escape(type)+"' and key='"+escape(key)+"' and (saved_time + validity_duration) > "+nowtime ;
				}else{
					// Only unexpired rows come back; a stale entry yields null without being
					// deleted.
					sql="select value from json_caches where "
					+"type='"+escape(type)+"' and key='"+escape(key)+"' and (saved_time + validity_duration) > "+nowtime ;
				};
				cs = sqlhelper.executeQuery(sql); 					
				if(cs.moveToNext()){   
					jsonStr =cs.getString(0); 
					DdUtil.log(jsonStr);
					// A hit hands the key to a background thread, and the JSON is returned without
					// waiting for it.
					sendUrltoService(mthis,key,nowtime);
					if(Preferences.DEBUG){  
						DdUtil.log( "url:" +key ); 
						DdUtil.log( "数据库中取出的缓存时间:" +cs.getString(1)); 
						DdUtil.log( "数据库中取出的剩余缓存时间:" +cs.getString(2)); 
					}
				} 
				cs.close();
				sqlhelper.closeDb();	
			} catch (Exception e) { 
				e.printStackTrace();
			}

		} finally {  
			try {
				// This close runs again after the normal path; if executeQuery threw, cs is still
				// null and the resulting exception is caught here, so callers get only a string or
				// null.
				cs.close();
				sqlhelper.closeDb();
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
		return jsonStr;
	} 
	private void sendUrltoService( final BaseActivity mthis, final String key, final long time){
	   // Each cache hit starts its own thread, which runs syncUrl with the key and time.
	   new Thread(){public void run() {syncUrl(mthis,key,time);}}.start();
	} 

	public void delJsonCache( ){
		 
		// Removes every cached entry, whatever its type or expiry.
		delTable("json_caches");
	} 
	public int getCount(String tablename){
		// Counts by loading every row and taking the cursor's size.
		String sql="select * from "+tablename;		
		Cursor cs=sqlhelper.executeQuery(sql);
		int count=cs.getCount();	 
		cs.close();
		sqlhelper.closeDb();
		return count;
	}
	public void syncUrl(final BaseActivity mthis, final String key ,final long time) { 
	};
	private void cacheErrToDb(long time,String postdata){ 
		// Writes one url_save row with type "0", which getSearchInfo returns when called with
		// isSynch "0". The time is stored as a decimal string.
		ContentValues values = new ContentValues();
		values.put("url", postdata); 
		values.put("type", "0"); 
		values.put("usetime", String.valueOf(time));
		sqlhelper.insert("url_save", values ); 
		 
	}
	 
	 /**
	 * 客户端搜索记录 以便与服务器同步
	 * @param isSynch  同步状态 
	 * @param start 起始位置
	 * @param end 获取记录个数
	 * @return 同步数据
	 */
	public ArrayList<Map<String, String>> getSearchInfo(String isSynch,int start,int end ) {
		Cursor cs = null;
		ArrayList<Map<String, String>> list = null;
		try {
			// limit start,end treats end as a row count: start 20 and end 10 give rows 21 to 30,
			// newest first.
			String sqlSelect = "select * from url_save where type = '"+ escape(isSynch)+"' order by _id desc limit "+start+","+end;
			cs = sqlhelper.executeQuery(sqlSelect); 
			cs.getCount();
			list = new ArrayList<Map<String, String>>();
			while (cs.moveToNext()) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("_id", cs.getString(cs.getColumnIndex("_id")).trim());
				map.put("type", cs.getString(cs.getColumnIndex("type")).trim());  
				map.put("url", cs.getString(cs.getColumnIndex("url")).trim());
				list.add(map);
			}
			sqlhelper.closeDb();
			return list;
		} catch (Exception e) {
			// Any failure returns null rather than an empty list; the finally block still closes
			// the cursor.
			list = null;
			return list;
		} finally {
			if (cs != null) {
				cs.close();
			}
		}
	}
}

/*
 * Singleton front for the crazyclock.db database, opened through DDSQLiteOpenHelper. getinstance
 * must run first, since it creates the static helper and the handle that every method uses. Most
 * methods reopen a writable handle, do one operation and close it, storing the handle in the
 * static db field. executeQuery and selectAll instead leave the handle open because their returned
 * cursors depend on it.
 */
package com.x8k.framework.sql;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * 数据库操作帮助类
 * 
 * 
 */
public class SqlQueryHelper {
	private static DDSQLiteOpenHelper dbhelper;
	private static SQLiteDatabase db;
	private static SqlQueryHelper instance;

	/**
	 * Only the first call's context is used; opening the writable database here runs onCreate or
	 * onUpgrade as needed.
	 */
	public static SqlQueryHelper getinstance(Context context) {
		if (null == instance) {
			instance = new SqlQueryHelper();
			// Raising this version makes onUpgrade drop and rebuild every table.
			dbhelper = new DDSQLiteOpenHelper(context, "crazyclock.db", null, 6);
			db = dbhelper.getWritableDatabase();// 生成数据库
		}
		return instance;
	}

	private SqlQueryHelper() {

	}

	/**
	 * 批量创建表
	 */
	public void createTable() {
		// Erases all rows, since creatTable drops the tables first.
		dbhelper.creatTable(db);
		db.close();
	}

	/**
	 * 执行SQL语句
	 */
	public void execute(String sql) {
		db = dbhelper.getWritableDatabase();
		db.execSQL(sql);
		db.close();
	}

	/**
	 * 插入数据
	 */
	public void insert(String tableName, ContentValues values) {
		db = dbhelper.getWritableDatabase();
		db.insert(tableName, null, values);
		db.close();
	}

	/**
	 * 修改表中所有数据
	 */
	public void update(String tableName, ContentValues values) {
		// A null where clause updates every row of the table.
		update(tableName, values, null, null);
	}

	/**
	 * 批量修改表
	 */
	public void update(String tableName, ContentValues values,
			String whereClause, String[] whereArgs) {
		db = dbhelper.getWritableDatabase();
		db.update(tableName, values, whereClause, whereArgs);
		db.close();
	}

	/**
	 * 查询记录条数
	 * 
	 * @return
	 */
	public int selectCount(String sql) {
		int count = 0;
		try {
			db = dbhelper.getWritableDatabase();
			Cursor dataCount = db.rawQuery(sql, null);
			// This is the number of result rows, not a COUNT value: "select count(*) from t" gives
			// 1. An exception leaves it at 0.
			count = dataCount.getCount();
			dataCount.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		db.close();
		return count;
	}

	/**
	 * 执行查询
	 * 
	 * @return
	 */
	public Cursor executeQuery(String sql) {
		db = dbhelper.getWritableDatabase();
		// The caller must close the returned cursor; the handle stays open for it.
		return db.rawQuery(sql, null);
	}

	/**
	 * 查询表中所有记录
	 * 
	 * @return
	 */
	public Cursor selectAll(String table) {
		db = dbhelper.getWritableDatabase();
		// Sorted newest first by _id. Left open because the returned cursor needs the database;
		// the caller must close the cursor.
		Cursor cu = db.query(table, null, null, null, null, null, "_id desc");
		return cu;
	}

	/**
	 * * 删除记录
	 */
	public void deleteAll(String table) {
		db = dbhelper.getWritableDatabase();
		db.delete(table, null, null);
		db.close();
	}

	/**
	 * * 执行语句
	 * 
	 * @return
	 */
	public int execData(String sql) {
		db = dbhelper.getWritableDatabase();
		db.execSQL(sql);
		db.close();
		// Always returns 1; an SQL error surfaces as an exception from execSQL.
		return 1;
	}

	/**
	 * * 插入数据
	 */
	public void insertData(Object o) {
		db = dbhelper.getWritableDatabase();
		String m;
		Class<?> spclass = o.getClass();
		Field[] fd = spclass.getFields();
		int i, size = fd.length;
		for (i = 0; i < size; i++) {
			m = fd[i].getName();
		}

		db.close();
	}

	/**
	 * * 插入数据
	 */
	public void insertData(String sql) {
		db = dbhelper.getWritableDatabase();
		db.execSQL(sql);
		db.close();
	}

	/**
	 * * 插入数据
	 */
	public void insertData(String tablename, String id, ContentValues cv) {
		// A local handle, so the static db field is left untouched; id is passed as the
		// nullColumnHack.
		SQLiteDatabase db = dbhelper.getWritableDatabase();
		db.insert(tablename, id, cv);
		db.close();
	}

	/**
	 * * 删除数据
	 */
	public int deleteTableData(String tablename, String whereClause,
			String[] whereArgs) {
		db = dbhelper.getWritableDatabase();
		db.delete(tablename, whereClause, whereArgs);
		return 1;
	}

	/**
	 * * 修改数据
	 */
	public int updateTableData(String tablename, ContentValues colum,
			String whereClause, String[] whereArgs) {
		SQLiteDatabase db = dbhelper.getWritableDatabase();
		db.update(tablename, colum, whereClause, whereArgs);
		return 1;

	}

	/**
	 * Column indexes are looked up once, then each row overwrites the map entries as strings. With
	 * rows of _id 1 and 2, row 2 wins, and an empty table yields an empty map.
	 */
	public Map<String, Object> queryData(String tablename, String[] colums) {
		String result = "";
		db = dbhelper.getReadableDatabase();
		// Orders by _id, the key column of every table here; the last row's values are kept.
		String orderby = "_id asc";
		Cursor cur = db
				.query(tablename, null, null, null, null, null, orderby);
		int columnIndexes[] = new int[colums.length];
		Map<String, Object> params = new HashMap<String, Object>();
		for (int i = 0; i < colums.length; i++) {
			columnIndexes[i] = cur.getColumnIndex(colums[i]);
		}
		for (cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext()) {
			for (int i = 0; i < colums.length; i++) {
				result = cur.getString(columnIndexes[i]);
				params.put(colums[i], result);
			}
		}
		cur.close();
		return params;
	}

	/**
	 * 删除表中所有数据
	 * 
	 * @param name
	 *            删除的表名
	 */
	public int deleteTableName(String name) {
		SQLiteDatabase db = dbhelper.getWritableDatabase();
		db.delete(name, null, null);
		db.close();
		return 1;
	}

	/**
	 * * 关闭数据库
	 */
	public int closeDb() {
		// Closes only the handle last stored in the static db field.
		db.close();
		return 1;
	}

}

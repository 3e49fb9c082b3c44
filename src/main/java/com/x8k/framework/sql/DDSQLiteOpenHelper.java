/*
 * Owns the crazyclock schema: onCreate builds it and onUpgrade rebuilds it, so any version change
 * wipes stored rows.
 */
package com.x8k.framework.sql;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DDSQLiteOpenHelper extends SQLiteOpenHelper {
	
	public DDSQLiteOpenHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}
	
	/**
	 * Drops all three tables before creating them, so calling it on a live database erases every
	 * row. crazyclock_id is seeded with a single row holding 0, and a new crazyclock row defaults
	 * to hour 7, isopen 1 and each d_ count 3.
	 */
	public void creatTable(SQLiteDatabase db){
		db.execSQL("DROP TABLE IF EXISTS crazyclock");
		db.execSQL("DROP TABLE IF EXISTS crazyclock_id");
		db.execSQL("DROP TABLE IF EXISTS crazyclock_log");
		db.execSQL("create table crazyclock_id(_id int DEFAULT 0)");
		db.execSQL("create table crazyclock_log(_id integer primary key autoincrement,txt nvarchar(500), isread int DEFAULT 0,crtime nvarchar(30) )");
		db.execSQL("insert into crazyclock_id (_id) values (0)");
		db.execSQL("create table crazyclock(" +
				"_id integer primary key autoincrement," +
				"year int DEFAULT 0, " +
				"month int DEFAULT 0, " +
				"date int DEFAULT 0, " +
				"hour int DEFAULT 7, " +
				"min int DEFAULT 0, " +
				"song nvarchar(150), " +
				"isopen int DEFAULT 1," +
				"isrepeat int DEFAULT 0," +
				"repeatdate nvarchar(150), " +
				"isdelay int DEFAULT 1," +
				"isweibo int DEFAULT 1," +
				"d_weibo int DEFAULT 3," +
				"islove int DEFAULT 1," +
				"d_love int DEFAULT 3," +
				"isaskfor int DEFAULT 1," +
				"d_askfor int DEFAULT 3," +
				"love_phone nvarchar(30), " +
				"love_txt nvarchar(500), " +
				"askfor_phone nvarchar(30), " +
				"askfor_txt nvarchar(500), " +
				"remark nvarchar(300))");
	}

	@Override
	public void onCreate(SQLiteDatabase db) {		
		creatTable(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Upgrading from any oldVersion ends in creatTable, which drops and recreates all three
		// tables.
		db.execSQL("DROP TABLE IF EXISTS crazyclock");
		 creatTable(db);
	}
	
	
}

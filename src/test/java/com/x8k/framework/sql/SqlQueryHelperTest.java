/*
 * Checks SqlQueryHelper's reads against the app database. A row inserted into crazyclock_log reads
 * back through selectAll, and queryData returns the named columns of crazyclock_id as a
 * column-to-value map.
 */
package com.x8k.framework.sql;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.database.Cursor;

import com.x8k.sign.AppTest;

import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class SqlQueryHelperTest extends AppTest {
	private static SqlQueryHelper helper() {
		return SqlQueryHelper.getinstance(RuntimeEnvironment.getApplication());
	}

	@Test
	public void selectAllGivesRowsThatCanBeRead() {
		ContentValues log = new ContentValues();
		log.put("txt", "起床");
		helper().insert("crazyclock_log", log);
		Cursor all = helper().selectAll("crazyclock_log");
		all.moveToFirst();
		assertEquals("起床", all.getString(all.getColumnIndex("txt")));
		all.close();
	}

	@Test
	public void queryDataReadsTheNamedColumns() {
		Map<String, Object> row = helper().queryData("crazyclock_id", new String[] { "_id" });
		// A fresh database is expected to hold a crazyclock_id row whose _id is 0.
		assertEquals("{_id=0}", row.toString());
	}
}

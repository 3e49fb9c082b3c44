/*
 * Queries the recent-search suggestions provider through the content resolver and checks the
 * text_1 values it returns. It returns a placeholder row when history is empty or when a typed
 * query matches nothing, and the stored matches otherwise. Rows are inserted straight into the
 * provider's suggestions path.
 */
package com.x8k.framework.search;

import static org.junit.Assert.assertEquals;

import android.app.SearchManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.x8k.sign.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class CommonRecentSuggestionsProviderTest extends AppTest {
	private static final String BASE = "content://" + CommonRecentSuggestionsProvider.AUTHORITY;

	/**
	 * Returns column SUGGEST_COLUMN_TEXT_1 of each row in cursor order, with the query text passed
	 * as the single selection argument.
	 */
	private static String[] texts(String query) {
		Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(
				Uri.parse(BASE + "/" + SearchManager.SUGGEST_URI_PATH_QUERY), null, null, new String[] { query }, null);
		String[] texts = new String[c.getCount()];
		for (int i = 0; c.moveToNext(); i++) {
			texts[i] = c.getString(c.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1));
		}
		c.close();
		return texts;
	}

	@Test
	public void queriesAnswerTheNoHistoryRowAsCoded() {
		assertEquals("[没有搜索记录]", java.util.Arrays.toString(texts("")));
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		ContentValues saved = new ContentValues();
		saved.put("display1", "王府井");
		saved.put("query", "王府井");
		saved.put("date", System.currentTimeMillis());
		// The row gets display1, query and date, so it reads like an entry saved by a search.
		resolver.insert(Uri.parse(BASE + "/suggestions"), saved);
		// After one insert, the empty query lists the stored entry in place of the placeholder.
		assertEquals("[王府井]", java.util.Arrays.toString(texts("")));
		// a typed query gets its stored matches; the placeholder only when nothing matches
		assertEquals("[王府井]", java.util.Arrays.toString(texts("王")));
		assertEquals("[没有搜索记录]", java.util.Arrays.toString(texts("天")));
	}
}

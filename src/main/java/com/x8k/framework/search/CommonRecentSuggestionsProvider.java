/*
 * Serves recent-search suggestions from the platform's stored queries and, whenever a lookup
 * yields no rows, swaps in a one-row cursor carrying a fixed label.
 */
package com.x8k.framework.search;

import android.app.SearchManager;
import android.content.SearchRecentSuggestionsProvider;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

public class CommonRecentSuggestionsProvider extends
		SearchRecentSuggestionsProvider {

	public final static int MODE = DATABASE_MODE_QUERIES;

	/**
	 * Must match the provider authority declared for this app and the one given to
	 * SearchRecentSuggestions.
	 */
	public final static String AUTHORITY = "com.ddmap.framework.search.CommonRecentSuggestionsProvider";

	/**
	 * This order fixes the indices that columnValuesOfWord fills.
	 */
	private static final String[] COLUMNS = { "_id", // 0
			SearchManager.SUGGEST_COLUMN_TEXT_1, // 1
			SearchManager.SUGGEST_COLUMN_TEXT_2, // 2
			SearchManager.SUGGEST_COLUMN_INTENT_DATA }; // 3

	public CommonRecentSuggestionsProvider() {
		setupSuggestions(AUTHORITY, MODE);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {

		Cursor cursor = super.query(uri, projection, selection, selectionArgs,
				sortOrder);

		// selectionArgs[0] is the typed text, so an empty box with no stored queries shows the
		// placeholder row.
		if (selectionArgs[0].equals("")) {
			if (cursor.getCount() == 0) {
				MatrixCursor c = new MatrixCursor(COLUMNS);
				// The original cursor is closed before being replaced.
				cursor.close();
				cursor = c;
				Object[] values = this.columnValuesOfWord(0, "没有搜索记录", "");
				c.addRow(values);
			}
		} else if (cursor.getCount() == 0) {
			// A non-empty query that matches no stored suggestion gets the placeholder row too.
			MatrixCursor c = new MatrixCursor(COLUMNS);
			cursor.close();
			cursor = c;
			Object[] values = this.columnValuesOfWord(0, "没有搜索记录", "");
			c.addRow(values);
		}
		return cursor;
	}

	/**
	 * Both the text and the intent data get the word, and TEXT_2 gets uriStr: (0, w, "") gives [0,
	 * w, "", w].
	 */
	private Object[] columnValuesOfWord(int id, String word, String uriStr) {
		Object[] objs = new Object[4];
		objs[0] = id;
		objs[1] = word;
		objs[2] = uriStr;
		objs[3] = word;

		return objs;
	}

}

/*
 * Runs PageingListViewActivity against the server's azhi.txt answer, whose comma-separated words
 * become list rows. It checks that an empty page sets isEnd, that a failed refresh still completes
 * the pull-to-refresh, and that a refresh cut off by pausing is sent again on resume. Rows sets
 * listView and both URLs before super.onCreate, and loaded waits until loadingLayout is gone.
 */
package com.x8k.framework.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;

import com.x8k.framework.activity.PullToRefreshListView;
import com.x8k.sign.AppTest;
import com.x8k.stubs.StubServers;

import java.util.HashMap;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class PageingListViewActivityTest extends AppTest {
	/**
	 * A paged list whose rows are the comma-separated words of each answer. The list is not laid
	 * out, so only the test scrolls it.
	 */
	public static class Rows extends PageingListViewActivity {
		/**
		 * Counts onRefreshComplete calls; the failed-refresh test waits for exactly one.
		 */
		int refreshesDone;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			// Assigned before super.onCreate, so the refresh completions the test counts come from
			// this list.
			listView = new PullToRefreshListView(this) {
				@Override
				public void onRefreshComplete() {
					refreshesDone++;
				}
			};
			url = orgurl = "http://signapp.example/Scripts/sign1/azhi.txt?city=1";
			super.onCreate(savedInstanceState);
		}

		@Override
		public void OnGetJson() {
			// rs1 is replaced with an empty map before super.OnGetJson runs.
			rs1 = new HashMap();
			for (String row : json.split(",")) {
				// Blank words are skipped, so an answer of a single space adds no rows; the paging
				// test uses that as an empty page.
				if (!row.trim().isEmpty()) {
					list.add(row.trim());
				}
			}
			// The adapter is made once and wraps list itself, so later pages show through the same
			// adapter.
			if (adapter == null) {
				adapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, list);
			}
			super.OnGetJson();
		}

		Rows loaded() {
			waitFor(() -> loadingLayout.getVisibility() == View.GONE);
			return this;
		}

		void scrollToTheEnd() {
			// onScroll gets first visible item 0, with the visible and total counts both
			// list.size() + 1. For two rows that is onScroll(listView, 0, 3, 3), so the visible
			// items reach the end and the next page is requested.
			int rows = list.size() + 1;
			onScroll(listView, 0, rows, rows);
			loaded();
		}
	}

	@Test
	public void aPageWithoutNewRowsEndsPaging() {
		StubServers.azhi = "aa,bb";
		Rows rows = Robolectric.buildActivity(Rows.class).setup().get().loaded();
		StubServers.azhi = "cc,dd";
		rows.scrollToTheEnd();
		// A blank answer adds nothing, which must set isEnd while keeping the four rows.
		StubServers.azhi = " ";
		rows.scrollToTheEnd();
		assertEquals("[aa, bb, cc, dd]", rows.list.toString());
		assertTrue(rows.isEnd);
	}

	@Test
	public void aFailedRefreshEndsTheRefresh() {
		Rows rows = Robolectric.buildActivity(Rows.class).setup().get().loaded();
		// The server answers this path with 404, so the refresh fails, yet onRefreshComplete must
		// still be called once.
		rows.orgurl = "http://signapp.example/none.json";
		rows.refresh(false);
		waitFor(() -> rows.refreshesDone == 1);
	}

	@Test
	public void aRefreshCutOffByLeavingIsSentAgainOnReturn() {
		ActivityController<Rows> screen = Robolectric.buildActivity(Rows.class).setup();
		screen.get().loaded();
		StubServers.azhi = "ee";
		screen.get().refresh(false);
		// Pause and resume while the refresh is in flight; afterwards the list must hold only ee,
		// the answer of the repeated refresh.
		screen.pause().resume();
		waitFor(() -> screen.get().list.toString().equals("[ee]"));
	}
}

package com.x8k.framework.activity;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.x8k.sign.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Runs DdmapActivity through ListScreen, a small subclass that records each request's outcome in
 * answer: the reply text on success, or 'error' on failure. waitFor from AppTest blocks until
 * answer is set. One test expects a cached fetch to give '1' and a missing address to end in the
 * error path. The other adds two rows and checks that clearListItem empties the view with id 1.
 */
public class DdmapActivityTest extends AppTest {
	/** A screen whose layout is one list and no error or loading views. */
	public static class ListScreen extends DdmapActivity {
		String answer;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			LinearLayout list = new LinearLayout(this);
			// The last test looks up this id to count the rows.
			list.setId(1);
			setContentView(list);
		}

		@Override
		public void OnGetJsonMessage() {
			answer = json;
		}

		@Override
		public void OnGetJsonError() {
			// The base handler runs first, so its own error handling still happens before the
			// marker is set.
			super.OnGetJsonError();
			answer = "error";
		}
	}

	private static ListScreen open() {
		return Robolectric.buildActivity(ListScreen.class).setup().get();
	}

	@Test
	public void requestsEndInTheirAnswerOrTheirError() {
		ListScreen cached = open();
		cached.setNeedcache(true);
		// Caching is switched on with a zero cache period before the fetch.
		cached.cache_period = 0;
		cached.getJson("http://signapp.example/Scripts/sign1/azhi.txt", false);
		waitFor(() -> cached.answer != null);
		assertEquals("1", cached.answer);

		ListScreen failing = open();
		failing.setNeedErrorReload(true);
		failing.getJson("http://signapp.example/none.json", false);
		waitFor(() -> failing.answer != null);
		assertEquals("error", failing.answer);
	}

	@Test
	public void clearingTheListRemovesEveryRow() {
		ListScreen screen = open();
		screen.createListItem(screen, 1, "a", "1", 18, false);
		screen.createListItem(screen, 1, "b", "2", 18, false);
		screen.clearListItem();
		// Zero children means every added row was removed.
		assertEquals(0, ((LinearLayout) screen.findViewById(1)).getChildCount());
	}
}

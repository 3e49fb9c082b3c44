/*
 * Checks the start screens. LogoActivity reads the ad switch from azhi.txt in the background and
 * turns ads off only when the answer is 0. Its start button and each tile open MainActivity, and a
 * second back press finishes it and the MainActivity behind it. RsActivity opens MainActivity at
 * once and again from its tile.
 */
package com.x8k.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import com.x8k.framework.application.DDApplication;
import com.x8k.framework.util.DdUtil;
import com.x8k.stubs.StubServers;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class LogoActivityTest extends AppTest {
	private static void assertOpensMain(Activity from) {
		// getNextStartedActivity removes the intent it returns, so each call checks a new start.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void startReadsTheAdSwitchAndTheStartButtonOpensMain() {
		// The answer 0 followed by a newline must still count as zero and turn ads off.
		StubServers.azhi = "0\n";
		LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
		assertTrue(RuntimeEnvironment.getApplication() instanceof DDApplication);
		settle();
		assertFalse(DdUtil.showad);
		logo.findViewById(R.id.btn_start).performClick();
		assertOpensMain(logo);
	}

	@Test
	public void adsStayOnUnlessTheSwitchSaysZero() {
		Robolectric.buildActivity(LogoActivity.class).setup();
		settle();
		assertTrue(DdUtil.showad);
		// With azhi null the server's handler fails on getBytes and answers 500, and ads must stay
		// on.
		StubServers.azhi = null; // the app server fails
		Robolectric.buildActivity(LogoActivity.class).setup();
		settle();
		assertTrue(DdUtil.showad);
	}

	@Test
	public void eachTileOpensMain() {
		LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
		for (int tile : new int[] { R.id.c_joke, R.id.c_idea, R.id.c_constellation, R.id.c_recommend }) {
			logo.findViewById(tile).performClick();
			assertOpensMain(logo);
		}
	}

	@Test
	public void backOnceShowsATipAndTwiceWithinTwoSecondsExits() {
		// MainActivity is started first so the test can see the second back press finish it too.
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first press is consumed, only shows the toast and leaves the screen open.
		assertTrue(logo.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(logo.isFinishing());
		logo.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(logo.isFinishing());
		assertTrue(main.isFinishing());
	}

	@Test
	public void tilesScreenOpensMainAtOnceAndFromEachTile() {
		// RsActivity starts MainActivity right after setup, before any click.
		RsActivity rs = Robolectric.buildActivity(RsActivity.class).setup().get();
		assertOpensMain(rs);
		rs.findViewById(R.id.c_recommend).performClick();
		assertOpensMain(rs);
	}
}

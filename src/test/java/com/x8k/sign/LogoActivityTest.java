package com.x8k.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.x8k.framework.application.DDApplication;
import com.x8k.framework.util.DdUtil;
import com.x8k.stubs.StubServers;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class LogoActivityTest extends AppTest {
	@Test
	public void startReadsTheAdSwitchAndTheStartButtonOpensMain() {
		StubServers.azhi = "0\n";
		LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
		assertTrue(RuntimeEnvironment.getApplication() instanceof DDApplication);
		settle();
		assertFalse(DdUtil.showad);
		logo.findViewById(R.id.btn_start).performClick();
		Intent next = shadowOf(logo).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
	}
}

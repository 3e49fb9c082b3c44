/*
 * Posts three notifications through ShowNotification and reads back, per notification id, the msg
 * extra its content intent carries. This checks that each id opens with its own latest extras.
 */
package com.x8k.framework.sys;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.x8k.sign.AppTest;
import com.x8k.sign.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ShowNotificationTest extends AppTest {
	/**
	 * Follows the notification's PendingIntent to the Intent Robolectric saved in it and returns
	 * that intent's msg extra.
	 */
	private static String opens(NotificationManager nm, int mid) {
		return shadowOf(shadowOf(nm).getNotification(mid).contentIntent).getSavedIntent().getStringExtra("msg");
	}

	@Test
	public void eachNotificationOpensWithItsOwnExtras() {
		Context app = RuntimeEnvironment.getApplication();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		ShowNotification show = new ShowNotification(app);
		show.messageNotification(new Intent(app, MainActivity.class).putExtra("msg", "first"), "t", "c", 1);
		show.messageNotification(new Intent(app, MainActivity.class).putExtra("msg", "second"), "t", "c", 2);
		// Id 2 is posted twice, and the later intent must replace the earlier one: id 2 opens with
		// third while id 1 still opens with first.
		show.messageNotification(new Intent(app, MainActivity.class).putExtra("msg", "third"), "t", "c", 2);
		assertEquals("first", opens(nm, 1));
		assertEquals("third", opens(nm, 2));
	}
}

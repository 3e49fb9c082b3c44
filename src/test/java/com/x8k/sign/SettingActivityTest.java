/*
 * Drives SettingActivity's preferences as a user would. Numeric entries take only positive
 * integers; any other entry shows an error dialog and keeps the old value. The about entry shows
 * author and version, the sync entry opens LoginWeiboActivity, and the recommended-apps entry
 * exists only while DdUtil.showad is on.
 */
package com.x8k.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.preference.EditTextPreference;
import android.preference.PreferenceManager;

import com.x8k.framework.util.DdUtil;
import com.x8k.framework.weibo.LoginWeiboActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class SettingActivityTest extends AppTest {
	private SettingActivity settings() {
		return Robolectric.buildActivity(SettingActivity.class).setup().get();
	}

	/** Types the value into the entry's dialog and confirms it, as the user does. */
	private static void enter(SettingActivity settings, String key, String value) {
		EditTextPreference pref = (EditTextPreference) settings.findPreference(key);
		// Clicking the entry opens its edit dialog. The text is then set in its EditText and the
		// positive button pressed, so the preference's change check runs as it would for a user.
		pref.performClick(settings.getPreferenceScreen());
		settle();
		pref.getEditText().setText(value);
		((AlertDialog) pref.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
	}

	private static String message() {
		// Reads the most recently shown AlertDialog, which after a refused entry is its error
		// message.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void numericEntriesTakeOnlyPositiveIntegers() {
		SettingActivity settings = settings();
		enter(settings, "delaytime", "7");
		assertEquals("7", PreferenceManager.getDefaultSharedPreferences(settings).getString("delaytime", null));
		// 0 is not greater than zero and is refused.
		enter(settings, "delaytime", "0");
		assertEquals("请输入一个大于0的数", message());
		// An empty entry gets its own message, distinct from the number error.
		enter(settings, "delaymin", "");
		assertEquals("请输入内容", message());
		enter(settings, "delaytime", "1.5");
		assertEquals("请输入一个大于0的数", message());
		// 99999999999 is above Integer.MAX_VALUE (2147483647) and must be refused, like the
		// fraction and the letter.
		enter(settings, "delaymin", "99999999999");
		assertEquals("请输入一个大于0的数", message());
		enter(settings, "delaycount", "x");
		assertEquals("请输入一个大于0的数", message());
		// Refused entries change nothing: delaytime keeps 7 from the first entry, and delaymin and
		// delaycount keep their starting 5.
		assertEquals("7", ((EditTextPreference) settings.findPreference("delaytime")).getText());
		assertEquals("5", ((EditTextPreference) settings.findPreference("delaymin")).getText());
		assertEquals("5", ((EditTextPreference) settings.findPreference("delaycount")).getText());
	}

	@Test
	public void aboutShowsTheVersionAndSyncOpensWeiboLinking() {
		SettingActivity settings = settings();
		settings.findPreference("关于").performClick(settings.getPreferenceScreen());
		assertEquals("作者:示例作者 QQ:10000 \nemail:author@mail.example \n当前版本1.0", message());
		settings.findPreference("同步设置").performClick(settings.getPreferenceScreen());
		assertEquals(LoginWeiboActivity.class.getName(),
				shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void recommendedAppsGoWhenAdsAreOff() {
		assertNotNull(settings().findPreference("推荐应用"));
		// Turning showad off before building a new screen removes the entry; AppTest sets showad
		// back to true before each test.
		DdUtil.showad = false;
		assertNull(settings().findPreference("推荐应用"));
	}
}

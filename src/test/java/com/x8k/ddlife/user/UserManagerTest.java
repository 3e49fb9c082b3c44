/*
 * Logs in with a reply whose id key is camel-case userId and checks it reaches
 * Preferences.LOGIN_USER_ID. It then clears the cached user, so getCurrentUser must rebuild the
 * user and expose it under lowercase userid.
 */
package com.x8k.ddlife.user;

import static org.junit.Assert.assertEquals;

import com.x8k.ddlife.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserManagerTest {
	@Test
	public void aLoginWithTheCamelCaseIdIsKeptAndRestored() {
		UserManager users = UserManager.getInstance(RuntimeEnvironment.getApplication());
		users.setUserLoginJson("{\"infoMap\":{\"result\":\"1\",\"userinfo\":{\"userId\":\"42\",\"username\":\"li\"}}}");
		assertEquals("42", Preferences.LOGIN_USER_ID);
		// Forces getCurrentUser to restore the user instead of returning the cached one.
		users.currUser = null;
		assertEquals("42", users.getCurrentUser().get("userid"));
	}
}

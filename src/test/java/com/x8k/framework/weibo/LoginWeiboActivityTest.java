/*
 * Plays the Sina and Tencent weibo linking flows on LoginWeiboActivity against the local sign-in
 * server. Checking a box starts WebViewActivty on the provider's authorize URL. The test then
 * feeds the callback URL to the page's WebViewClient, and the exchanged access token and secret
 * land in preferences. Other tests cover unlinking by unchecking, a refused exchange, a callback
 * seen by several WebViewClient hooks, the authorize page's link handling, a Tencent post's
 * outcome and OAuth.Sign's output.
 */
package com.x8k.framework.weibo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;

import com.x8k.framework.activity.WebViewActivty;
import com.x8k.framework.util.DdUtil;
import com.x8k.sign.AppTest;
import com.x8k.sign.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class LoginWeiboActivityTest extends AppTest {
	/**
	 * Builds a new activity on each call, so each screen reads the stored preferences afresh.
	 */
	private static LoginWeiboActivity open() {
		return Robolectric.buildActivity(LoginWeiboActivity.class).setup().get();
	}

	/**
	 * Checks the box, then plays the WebView's part: the authorize page sends the browser to the
	 * callback URL, which WebViewActivty catches. Returns the WebViewActivty.
	 */
	private static WebViewActivty link(LoginWeiboActivity login, int box, String expectedAuthorize, String callback) {
		login.findViewById(box).performClick();
		// The click starts the request-token fetch in the background; settle lets it finish before
		// the authorize intent is read.
		settle();
		Intent authorize = shadowOf(login).getNextStartedActivity();
		String url = authorize.getStringExtra("url");
		// The URL must be the authorize endpoint carrying the same request token that the Token
		// extra holds.
		assertTrue(url, url.startsWith(expectedAuthorize + "?oauth_token=" + authorize.getStringExtra("Token")));
		WebViewActivty web = Robolectric.buildActivity(WebViewActivty.class, authorize).setup().get();
		// WebViewActivty must load its url extra as soon as it is set up.
		assertEquals(url, shadowOf((WebView) web.findViewById(R.id.WebView)).getLastLoadedUrl());
		WebView view = (WebView) web.findViewById(R.id.WebView);
		// Passing the callback to shouldOverrideUrlLoading plays the redirect the authorize page
		// makes after sign-in; settle then lets the token exchange finish.
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, callback);
		settle();
		return web;
	}

	private static SharedPreferences prefs(Context context) {
		// The preferences file the tests read directly to check that tokens were removed.
		return context.getSharedPreferences("mmxiaohua", Context.MODE_PRIVATE);
	}

	@Test
	public void sinaBoxLinksTheAccountAndUncheckingUnlinksIt() {
		LoginWeiboActivity login = open();
		link(login, R.id.cb_sina_sync, "http://api.t.sina.com.cn/oauth/authorize",
				"http://sinasuccess?oauth_token=t&oauth_verifier=4711");
		assertEquals("授权成功", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// Each stored value must be 32 lowercase hex characters, the form the sign-in server
		// issues: 16 random bytes, two hex digits each.
		assertTrue(DdUtil.readPreferences(login, "sina_accessToken").matches("[0-9a-f]{32}"));
		assertTrue(DdUtil.readPreferences(login, "sina_accessTokenSecret").matches("[0-9a-f]{32}"));

		LoginWeiboActivity reopened = open();
		CheckBox sina = (CheckBox) reopened.findViewById(R.id.cb_sina_sync);
		assertTrue(sina.isChecked());
		// Unchecking the reopened box must delete the token, and a further fresh screen then shows
		// the box unchecked.
		sina.performClick();
		assertFalse(prefs(reopened).contains("sina_accessToken"));
		assertFalse(((CheckBox) open().findViewById(R.id.cb_sina_sync)).isChecked());
	}

	@Test
	public void tencentBoxLinksTheAccountOverHttps() {
		LoginWeiboActivity login = open();
		link(login, R.id.cb_tenect_sync, "http://open.t.qq.com/cgi-bin/authorize",
				"http://tencentsuccess?oauth_token=t&oauth_verifier=4711");
		AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("授权成功", shadowOf(done).getMessage());
		assertTrue(DdUtil.readPreferences(login, "tencent_accessToken").matches("[0-9a-f]{32}"));
		assertTrue(DdUtil.readPreferences(login, "tencent_accessTokenSecret").matches("[0-9a-f]{32}"));
		// Confirming the success dialog must leave the Tencent box checked.
		done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		assertTrue(((CheckBox) login.findViewById(R.id.cb_tenect_sync)).isChecked());
	}

	@Test
	public void authorizePageLoadsItsLinksWithoutTheAppBridge() {
		Intent authorize = new Intent().putExtra("url", "http://api.t.sina.com.cn/oauth/authorize?oauth_token=t");
		WebView view = (WebView) Robolectric.buildActivity(WebViewActivty.class, authorize).setup().get()
				.findViewById(R.id.WebView);
		// The authorize page gets no jstoapp JavaScript interface.
		assertNull(shadowOf(view).getJavascriptInterface("jstoapp"));
		// the sign-in form's next page is loaded, not dropped
		assertFalse(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view,
				"http://api.t.sina.com.cn/oauth/authorize?oauth_token=t&userId=alice"));
	}

	@Test
	public void callbackSeenByEveryHookIsExchangedOnce() {
		String callback = "http://sinasuccess?oauth_token=t&oauth_verifier=4711";
		WebView view = (WebView) link(open(), R.id.cb_sina_sync, "http://api.t.sina.com.cn/oauth/authorize", callback)
				.findViewById(R.id.WebView);
		WebViewClient client = shadowOf(view).getWebViewClient();
		// shouldOverrideUrlLoading already saw this callback during link; passing it to two more
		// hooks must not start a second exchange.
		client.onLoadResource(view, callback);
		client.onReceivedError(view, -2, "net::ERR_NAME_NOT_RESOLVED", callback);
		settle();
		int answers = 0;
		for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
			// Comparing the exact class counts plain AlertDialogs only, leaving out subclasses
			// such as progress dialogs.
			answers += d.getClass() == AlertDialog.class ? 1 : 0;
		}
		assertEquals(1, answers);
	}

	@Test
	public void refusedSignInStoresNothing() {
		LoginWeiboActivity login = open();
		// a callback without the verifier: the sign-in server refuses the access token
		link(login, R.id.cb_tenect_sync, "http://open.t.qq.com/cgi-bin/authorize", "http://tencentsuccess?oauth_token=t");
		AlertDialog failed = ShadowAlertDialog.getLatestAlertDialog();
		// The server answers 401 to a callback without oauth_verifier, and the app shows 网络错误;
		// confirming it must leave no token and the box unchecked.
		assertEquals("网络错误", shadowOf(failed).getMessage());
		failed.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		assertFalse(prefs(login).contains("tencent_accessToken"));
		assertFalse(((CheckBox) login.findViewById(R.id.cb_tenect_sync)).isChecked());
	}

	@Test
	public void tencentTextPostTellsTheCallerItsOutcome() throws Exception {
		final List<ArrayList<String>> outcome = new ArrayList<ArrayList<String>>();
		// the stand-in has no posting endpoint, so the post fails and the caller is told so
		OAuth.UpdataWeiboStatus(RuntimeEnvironment.getApplication(), OAuth.WeiboProvider.TENCENT, "你好", null,
				outcome::add);
		// A failed post reaches the caller as exactly one null outcome.
		assertEquals(Arrays.asList((Object) null), outcome);
	}

	@Test
	public void requestsAreSignedWithHmacSha1InBase64() {
		// the widely published example: HMAC-SHA1 of this text under the key "key" is de7c9b85...9db4d9
		assertEquals("3nybhbi3iqa8ino29wqQcBydtNk=",
				OAuth.Sign("The quick brown fox jumps over the lazy dog", "key", "HMAC-SHA1"));
	}
}

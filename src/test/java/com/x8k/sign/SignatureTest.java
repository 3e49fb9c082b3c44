package com.x8k.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.datouniao.AdPublisher.AppConnect;
import com.x8k.framework.activity.BigImgActivity;
import com.x8k.framework.activity.DrawSaveActivity;
import com.x8k.framework.util.DdUtil;
import com.x8k.stubs.StubServers;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Walks the signature flow end to end: name, font, colour, post, save and the large view.
 */
public class SignatureTest extends AppTest {

	private static Intent next(android.app.Activity from) {
		return shadowOf(from).getNextStartedActivity();
	}

	private static MainActivity typeName(String name) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((EditText) main.findViewById(R.id.edt_id)).setText(name);
		return main;
	}

	/** Picks the colour at the left third of the upper half of the picker's colour strip (pure green). */
	private static void pickGreen(MainActivity main) {
		main.findViewById(R.id.btn_id3).performClick();
		settle();
		Dialog picker = ShadowDialog.getLatestDialog();
		// In the picker's content root, the colour strip is at index 0 and the confirm button at
		// index 2.
		ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
		View strip = root.getChildAt(0);
		long t = SystemClock.uptimeMillis();
		// A down and an up at the same point select the colour. A y of 5 keeps the touch in the
		// upper half of the strip.
		strip.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, strip.getWidth() / 3f, 5, 0));
		strip.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, strip.getWidth() / 3f, 5, 0));
		root.getChildAt(2).performClick();
	}

	@Test
	public void nameTypedFromTheStartComesBackAsASavedPngInTheChosenColour() throws Exception {
		// 50 coins is just enough for a first post, which needs 50 by default.
		AppConnect.setAmountForTest(50);
		LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
		settle();
		logo.findViewById(R.id.btn_start).performClick();
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next(logo)).setup().get();
		((EditText) main.findViewById(R.id.edt_id)).setText("Alice");
		main.findViewById(R.id.id1).performClick();
		// Item 3 of the list is shown by its name but stored as id 7, so list position and font id
		// differ.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
		assertEquals("草书", ((EditText) main.findViewById(R.id.id1)).getText().toString());
		assertEquals(7, main.id1);
		pickGreen(main);
		assertEquals(0xFF00FF00, ((EditText) main.findViewById(R.id.edt_id)).getCurrentTextColor());

		main.findViewById(R.id.btn_del).performClick();
		settle();
		// After one post the need stored in needjf falls from 50 to 5.
		assertEquals(5, DdUtil.readPreferencesInt(main, "needjf", 50));
		Intent show = next(main);
		assertEquals(DrawSaveActivity.class.getName(), show.getComponent().getClassName());
		String url = show.getStringExtra("signupimag");
		assertTrue(url, url.matches("http://v\\.zhenbi\\.com/sign/\\w+\\.png"));

		DrawSaveActivity save = Robolectric.buildActivity(DrawSaveActivity.class, show).setup().get();
		settle();
		Button saveButton = (Button) save.findViewById(R.id.titBtn);
		assertEquals("保存", saveButton.getText().toString());
		saveButton.performClick();
		assertEquals("图片已保存到SD卡根目录下的sign目录内", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// The file name is the last path segment of the URL, and the file is saved under
		// SIGNUPFILEPATH_CAMERA.
		String name = url.substring(url.lastIndexOf('/') + 1);
		File saved = new File(DdUtil.SIGNUPFILEPATH_CAMERA + name);
		BufferedImage png = ImageIO.read(saved);
		assertNotNull(png);
		// Only RGB is compared, because hasColour masks off the alpha.
		assertTrue(hasColour(png, 0x00FF00));

		save.findViewById(R.id.largerImage).performClick();
		Intent big = next(save);
		// The large view opens the SIGNUPFILEPATH_CAMERA_TUYA copy of the same name as a file URL.
		assertEquals("file:///" + new File(DdUtil.SIGNUPFILEPATH_CAMERA_TUYA + name).getAbsolutePath(),
				big.getStringExtra("imgpath"));
		BigImgActivity bigImg = Robolectric.buildActivity(BigImgActivity.class, big).setup().get();
		WebView web = (WebView) bigImg.findViewById(R.id.WebView);
		assertEquals(big.getStringExtra("imgpath"), shadowOf(web).getLastLoadedUrl());
	}

	/**
	 * True as soon as one pixel matches the RGB value, with alpha ignored. Scans every pixel when
	 * there is no match.
	 */
	private static boolean hasColour(BufferedImage png, int rgb) {
		for (int x = 0; x < png.getWidth(); x++) {
			for (int y = 0; y < png.getHeight(); y++) {
				if ((png.getRGB(x, y) & 0xFFFFFF) == rgb) {
					return true;
				}
			}
		}
		return false;
	}

	@Test
	public void emptyNameIsAskedFor() {
		// An empty name is refused before any request is sent, so no screen is started.
		MainActivity main = typeName("");
		main.findViewById(R.id.btn_del).performClick();
		assertEquals("请填写姓名!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertNull(next(main));
	}

	@Test
	public void tooFewCoinsOfferTheWallAndPostNothing() {
		MainActivity main = typeName("Alice");
		main.findViewById(R.id.btn_del).performClick();
		settle();
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		// The first prompt states the 50-coin need as a float, 50.0.
		assertTrue(shadowOf(offer).getMessage().toString().contains("获得50.0金币"));
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		// Confirming opens the offer wall once and posts nothing.
		assertEquals(1, AppConnect.getInstance(main).offersShown);
		assertNull(next(main));

		// after one post only 5 coins are needed, with the short prompt
		DdUtil.writePreferences(main, "needjf", 5);
		AppConnect.setAmountForTest(4);
		main.findViewById(R.id.btn_del).performClick();
		settle();
		// Both numbers are shown as floats: 4.0 coins against a need of 5.0.
		assertEquals("您现在的金币是4.0,低于5.0,是否马上去获取金币?",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertNull(next(main));
	}

	@Test
	public void withAdsOffTheNameIsPostedAtOnce() {
		DdUtil.showad = false;
		MainActivity main = typeName("Alice");
		// With ads off the title button is hidden and posting skips the coin check.
		assertEquals(View.GONE, main.findViewById(R.id.titBtn).getVisibility());
		main.findViewById(R.id.btn_del).performClick();
		settle();
		assertEquals(DrawSaveActivity.class.getName(), next(main).getComponent().getClassName());
	}

	@Test
	public void theWholeNameReachesTheServiceAndAnErrorPageIsReported() {
		DdUtil.showad = false;
		MainActivity main = typeName("Tom & Jerry");
		main.findViewById(R.id.btn_del).performClick();
		settle();
		// The whole name, spaces and ampersand included, must arrive as a single "id" value. The
		// default colour is sent as "#000000".
		assertEquals("Tom & Jerry", StubServers.lastSignature.get("id"));
		assertEquals("#000000", StubServers.lastSignature.get("id3"));
		assertEquals(DrawSaveActivity.class.getName(), next(main).getComponent().getClassName());

		main.dopost(""); // the service answers an empty name with an error page
		settle();
		// The error page is reported and no screen is started.
		assertEquals("网络错误", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertNull(next(main));
	}

	@Test
	public void titleButtonOpensTheOfferWall() {
		MainActivity main = typeName("");
		assertEquals("精品软件", ((TextView) main.findViewById(R.id.titBtn)).getText().toString());
		main.findViewById(R.id.titBtn).performClick();
		assertEquals(1, AppConnect.getInstance(main).offersShown);
	}

	@Test
	public void saveBeforeTheImageIsThereSaysItIsStillLoading() {
		// No image exists at this URL, so the page stays loading and save only shows a toast.
		Intent show = new Intent().putExtra("signupimag", "http://v.zhenbi.com/sign/none.png");
		DrawSaveActivity save = Robolectric.buildActivity(DrawSaveActivity.class, show).setup().get();
		save.findViewById(R.id.titBtn).performClick();
		settle();
		assertEquals("图片还在载入中,请稍后再保存", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void withoutSdCardThereIsNoSaveButton() {
		// Without a mounted SD card the save button is not visible, and the title becomes the
		// large-view hint.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		Intent show = new Intent().putExtra("signupimag", "http://v.zhenbi.com/sign/none.png");
		DrawSaveActivity save = Robolectric.buildActivity(DrawSaveActivity.class, show).setup().get();
		settle();
		assertFalse(save.findViewById(R.id.titBtn).getVisibility() == View.VISIBLE);
		assertEquals("查看大图(点击图片进行缩放)", ((TextView) save.findViewById(R.id.top_title)).getText().toString());
	}
}

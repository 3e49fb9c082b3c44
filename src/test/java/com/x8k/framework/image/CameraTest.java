/*
 * Checks two result paths of the camera screens, run as Robolectric activities. A photo that needs
 * cropping reaches selPicCallback only after the crop activity answers. A cancelled album pick
 * sets no bitmap and opens no dialog. Pick and PoiPick override the callbacks with empty bodies,
 * except that Pick counts its selPicCallback calls.
 */
package com.x8k.framework.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;

import com.x8k.sign.AppTest;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class CameraTest extends AppTest {
	public static class Pick extends CameraActivity {
		/**
		 * Number of selPicCallback calls; the crop test expects 0 while the crop is pending and 1
		 * after its result.
		 */
		int picked;

		@Override
		public void selPicCallback() {
			picked++;
		}

		@Override
		public void submitFinishCallback(int requestCode) {
		}
	}

	public static class PoiPick extends CameraPoiActivity {
		@Override
		public void CameraCallback(int requestCode) {
		}
	}

	@Test
	public void photoReportedOnceAfterTheFallbackCrop() throws Exception {
		Pick cam = Robolectric.buildActivity(Pick.class).setup().get();
		// The path is set and cropping switched on before the photo is written, so
		// onActivityResultDD finds a real JPEG at imgpath.
		cam.imgpath = new File(cam.getCacheDir(), "upload.jpg").getPath();
		cam.setNeedCut(true);
		// the camera app wrote the photo to imgpath
		try (FileOutputStream photo = new FileOutputStream(cam.imgpath)) {
			Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, photo);
		}
		// this device has no com.cooliris.media crop activity, only the gallery's
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		ComponentName gallery = new ComponentName("com.android.gallery", "com.android.gallery.ui.CropImage");
		shadowOf(cam.getPackageManager()).addActivityIfNotPresent(gallery);
		IntentFilter cropping = new IntentFilter("com.android.camera.action.CROP");
		cropping.addDataScheme("file");
		shadowOf(cam.getPackageManager()).addIntentFilterForActivity(gallery, cropping);
		// Calling onActivityResultDD directly plays the camera's return; with cropping needed, the
		// photo goes to the crop activity instead of the callback.
		cam.onActivityResultDD(CameraActivity.TAKE_PICTURE, Activity.RESULT_OK, null);
		Intent crop = shadowOf(cam).getNextStartedActivity();
		assertEquals("com.android.gallery.ui.CropImage", crop.getComponent().getClassName());
		assertEquals(0, cam.picked);

		// The crop answers with a 35x35 bitmap in the data extra, and only now is the photo
		// reported.
		shadowOf(cam).receiveResult(crop, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(35, 35, Bitmap.Config.ARGB_8888)));
		assertEquals(1, cam.picked);
	}

	@Test
	public void cancelledAlbumPickLeavesTheScreenAsItWas() {
		PoiPick cam = Robolectric.buildActivity(PoiPick.class).setup().get();
		// albumCustom starts a pick intent; answering it RESULT_CANCELED with no data must leave
		// getB null and show no dialog.
		cam.albumCustom();
		shadowOf(cam).receiveResult(shadowOf(cam).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		assertNull(cam.getB());
		assertNull(ShadowDialog.getLatestDialog());
	}
}

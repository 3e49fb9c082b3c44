package com.x8k.sign;

import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;

import com.datouniao.AdPublisher.AppConnect;
import com.x8k.framework.util.DdUtil;
import com.x8k.stubs.StubServers;

import java.io.File;
import java.nio.file.Paths;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/** Shared set-up: the stand-in servers up, the app's static state as at a fresh start, the SD card at /sdcard. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	/**
	 * App code keeps state in statics, so every test starts by undoing what an earlier test may
	 * have changed.
	 */
	@Before
	public void freshStart() throws Exception {
		StubServers.start();
		// azhi is the text the local server answers with. Tests that need another answer set it
		// before starting a screen.
		StubServers.azhi = "1";
		DdUtil.showad = true;
		DdUtil.actset.clear();
		AppConnect.setAmountForTest(0);
		AppConnect.getInstance(null).offersShown = 0;
		// Paths under the SD card root resolve against this directory, mounted by default.
		ShadowEnvironment.setExternalStorageDirectory(Paths.get("/sdcard"));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** Runs the main looper until the app's background tasks are done and their results are handled. */
	public static void settle() {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		// Gives up after 20 s so that a hung task fails the test instead of stalling it.
		long end = System.currentTimeMillis() + 20000;
		int quiet = 0; // a task just handed to a new worker thread is not counted active at once
		do {
			shadowOf(Looper.getMainLooper()).idle();
			// Two quiet rounds in a row, 20 ms apart, are required. A task just handed to a new
			// worker may not yet count as active, and idling the looper can post more work.
			quiet = pool.getActiveCount() == 0 && pool.getQueue().isEmpty() ? quiet + 1 : 0;
			if (quiet == 2) {
				return;
			}
			sleep();
		} while (System.currentTimeMillis() < end);
		throw new AssertionError("background work did not finish");
	}

	/**
	 * Runs the main looper between tries, every 20 ms for up to 20 s, and throws if the condition
	 * is never met.
	 */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not reached");
			}
			shadowOf(Looper.getMainLooper()).idle();
			sleep();
		}
	}

	private static void sleep() {
		try {
			Thread.sleep(20);
		} catch (InterruptedException e) {
			// An interrupt is rethrown unchecked so the wait stops instead of looping on.
			throw new RuntimeException(e);
		}
	}
}

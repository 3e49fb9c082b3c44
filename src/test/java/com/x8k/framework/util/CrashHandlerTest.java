/*
 * Checks that CrashHandler, as the default uncaught-exception handler, writes a worker thread's
 * crash into a file under the app's files directory. It then hands the same throwable to the
 * handler that was in place before it. The original default handler is restored in finally so that
 * later tests see it.
 */
package com.x8k.framework.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.x8k.sign.AppTest;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class CrashHandlerTest extends AppTest {
	@Test
	public void uncaughtExceptionIsWrittenDownAndHandedOn() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		final List<Throwable> handedOn = new ArrayList<Throwable>();
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		// CrashHandler is already the default handler before this test runs, installed when the
		// application started.
		assertSame(CrashHandler.getInstance(), before);
		try {
			// a process start with another handler in place, as the platform has one
			Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOn.add(e));
			app.onCreate();
			// Earlier files are removed so that exactly one log file is expected after the crash.
			for (File old : app.getFilesDir().listFiles()) {
				old.delete();
			}
			Thread crashing = new Thread(() -> {
				throw new IllegalStateException("boom");
			}, "worker");
			crashing.start();
			// join makes sure the handler has finished before the checks run.
			crashing.join();

			assertEquals(1, handedOn.size());
			assertEquals("boom", handedOn.get(0).getMessage());
			File[] logs = app.getFilesDir().listFiles();
			assertEquals(1, logs.length);
			String log = new String(Files.readAllBytes(logs[0].toPath()), "UTF-8");
			// The log must name the thread, the exception with its message, and a stack frame from
			// this test class.
			assertTrue(log, log.contains("thread worker") && log.contains("java.lang.IllegalStateException: boom")
					&& log.contains("CrashHandlerTest"));
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
	}
}

/*
 * A single process-wide handler for uncaught exceptions. After init registers it, each crash
 * writes the time, the app version name, the thread name and the stack trace to a file in the
 * app's private files directory. The crash is then forwarded to whichever default handler was
 * installed before. init must run before any crash, because uncaughtException reads context.
 */
package com.x8k.framework.util;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Date;

/**
 * 未捕获的异常写入程序 files 目录下的 crash-时间.log, 再交给原来的处理器.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private static final CrashHandler instance = new CrashHandler();
	private Context context;
	private Thread.UncaughtExceptionHandler defaultHandler;

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		return instance;
	}

	public void init(Context context) {
		this.context = context;
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		// 再次初始化时不把自己当作原来的处理器
		if (current != this) {
			// The earlier handler is kept so the normal crash handling still runs after the log is
			// written.
			defaultHandler = current;
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		try {
			long now = System.currentTimeMillis();
			// The file is named after the crash time in milliseconds.
			PrintWriter out = new PrintWriter(new FileWriter(new File(context.getFilesDir(), "crash-" + now + ".log")));
			out.println(new Date(now) + " version " + Tools.getLocalVerName(context) + " thread " + thread.getName());
			ex.printStackTrace(out);
			out.close();
		} catch (Exception e) {
			// A failed write is only logged, so the earlier handler below still runs.
			Log.e("CrashHandler", "crash log not written", e);
		}
		// Null when no default handler was installed before init.
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}
}

/*
 * An uncaught-exception handler that logs a crash report and then passes the crash on. init
 * installs a single instance as the process default handler. For each uncaught exception, the
 * report (time, app version, device, thread and stack trace) goes to logcat and to LogFile. The
 * handler that was installed before is then called with the same arguments.
 */
package com.garvenor.android.util;

import android.content.Context;
import android.os.Build;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;

/**
 * 未捕获异常：把时间、版本、机型和堆栈追加到日志文件（LogFile），再交给原来的处理器。
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	/**
	 * Guards init so that it installs the handler at most once.
	 */
	private static CrashHandler instance;

	private final Context context;
	private final Thread.UncaughtExceptionHandler defaultHandler;

	private CrashHandler(Context context) {
		this.context = context;
		// Read in the constructor, before init replaces the default, so this holds the handler
		// that was there before and never this instance.
		this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
	}

	public static synchronized void init(Context context) {
		if (instance != null) {
			return;
		}
		// Keeps the application context rather than the caller's, so an Activity is not held for
		// the life of the process.
		instance = new CrashHandler(context.getApplicationContext());
		Thread.setDefaultUncaughtExceptionHandler(instance);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// A RuntimeException while building or writing the report is caught, so the previous
		// handler still runs.
		try {
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			pw.println("========== " + Formater.format(new Date(), "yyyy-MM-dd HH:mm:ss") + " ==========");
			pw.println("version: " + DeviceInfo.getAppVersionName(context) + " (" + DeviceInfo.getAppVersionCode(context) + ")");
			pw.println("device: " + Build.MODEL + " Android " + Build.VERSION.RELEASE);
			pw.println("thread: " + thread.getName());
			ex.printStackTrace(pw);
			pw.flush();
			L.e(sw.toString());
			LogFile.log(sw.toString());
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		// If no handler was installed before, nothing more is done after logging.
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}
}

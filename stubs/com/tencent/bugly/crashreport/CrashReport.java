// Stand-in for Bugly's crash reporting: instead of uploading, logs an uncaught crash under the app id,
// then hands it on to the previous handler.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {
	private static boolean installed;

	public static synchronized void initCrashReport(Context context, final String appId, boolean isDebug) {
		if (isDebug) {
			Log.d("CrashReport", "init " + appId);
		}
		if (installed) {
			return;
		}
		installed = true;
		final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread t, Throwable e) {
				Log.e("CrashReport", "crash in " + t.getName() + " (app " + appId + ")", e);
				if (previous != null) {
					previous.uncaughtException(t, e);
				}
			}
		});
	}
}

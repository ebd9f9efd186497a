/*
 * Forwards debug, verbose and error messages to android.util.Log unconditionally; lifeCycle only
 * records the build's debug flag for callers to check.
 */
package com.dorravik.wemap.tools;

import android.util.Log;

import com.dorravik.wemap.BuildConfig;

/**
 * 日志工具：包装 android.util.Log
 */
public class LogUtil {
	/** 是否打印界面生命周期日志 */
	public static boolean lifeCycle = BuildConfig.DEBUG;

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void v(String tag, String msg) {
		Log.v(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}

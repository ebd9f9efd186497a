// Stand-in for Umeng's analytics service (the served 8.0.0 jar needs Umeng's common library,
// which no registry serves): page visits are accepted and not reported.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}

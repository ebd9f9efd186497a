// Stand-in for JPush's client API (a push service): the registration id is made once per install and kept in
// SharedPreferences; stop/resume are remembered there. A push arrives as a broadcast of ACTION_MESSAGE_RECEIVED
// (EXTRA_MESSAGE, EXTRA_EXTRA) to the app's receiver.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

public class JPushInterface {
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

	private static boolean debug;

	private static SharedPreferences prefs(Context context) {
		return context.getApplicationContext().getSharedPreferences("jpush", Context.MODE_PRIVATE);
	}

	public static void setDebugMode(boolean enable) {
		debug = enable;
	}

	public static void init(Context context) {
		String id = getRegistrationID(context);
		if (debug) {
			Log.d("JPush", "init, registration id " + id + (isPushStopped(context) ? ", stopped" : ""));
		}
	}

	public static String getRegistrationID(Context context) {
		SharedPreferences sp = prefs(context);
		String id = sp.getString("registration_id", null);
		if (id == null) {
			// The id is made locally from a random UUID here. The real SDK gets it when the device
			// registers with the JPush server and returns an empty string before that.
			id = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
			sp.edit().putString("registration_id", id).commit();
		}
		return id;
	}

	public static void stopPush(Context context) {
		prefs(context).edit().putBoolean("stopped", true).commit();
	}

	public static void resumePush(Context context) {
		prefs(context).edit().putBoolean("stopped", false).commit();
	}

	public static boolean isPushStopped(Context context) {
		return prefs(context).getBoolean("stopped", false);
	}
}

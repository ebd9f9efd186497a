/*
 * Reads and writes string settings and login details in one private preferences file, and each
 * write is committed synchronously before the method returns.
 */
package com.dorravik.wemap.tools;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 工具：登录信息及应用设置（map、follow_date、listen_date、img、url...）
 */
public class SPUtil {
	private final SharedPreferences sp;

	private SPUtil(Context context) {
		sp = context.getApplicationContext().getSharedPreferences("wemap", Context.MODE_PRIVATE);
	}

	public static SPUtil getDefault(Context context) {
		// Returns a new wrapper on each call, but every wrapper uses the same preferences file.
		return new SPUtil(context);
	}

	/** 未设置时返回 "" */
	public String getValue(String key) {
		return sp.getString(key, "");
	}

	public void setValue(String key, String value) {
		sp.edit().putString(key, value).commit();
	}

	public void saveLoginInfo(String id, String name, String pwd, String nick, String mobile) {
		// One editor and one commit, so the five login fields are saved together.
		sp.edit().putString("id", id).putString("login_name", name).putString("password", pwd)
				.putString("nick_name", nick).putString("mobile", mobile).commit();
	}

	public String getId() {
		return getValue("id");
	}

	public String getLoginName() {
		return getValue("login_name");
	}

	public String getPassword() {
		return getValue("password");
	}

	/** 注销：只清除登录信息，保留设置 */
	public void clearLoginInfo() {
		// Uses a single commit as well; all other settings keys remain.
		sp.edit().remove("id").remove("login_name").remove("password").remove("nick_name")
				.remove("mobile").commit();
	}
}

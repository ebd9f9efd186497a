/*
 * Keeps at most one ProgressDialog open across the app through a single shared instance.
 */
package com.dorravik.wemap.tools;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 等待提示框：同一时间只显示一个
 */
public class DialogFactory {
	private static DialogFactory instance;
	private ProgressDialog mProgressDialog;

	public static synchronized DialogFactory getInstance() {
		if (instance == null) {
			instance = new DialogFactory();
		}
		return instance;
	}

	public void showProgressDialog(Context context, String title, String msg) {
		// Closes any earlier dialog first, so two show calls never stack dialogs.
		dissmissProgressDialog();
		mProgressDialog = ProgressDialog.show(context, title, msg, true, true);
	}

	public void dissmissProgressDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
		// Cleared even when already hidden, so a later dismiss does nothing.
		mProgressDialog = null;
	}
}

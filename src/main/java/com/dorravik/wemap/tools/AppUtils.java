/*
 * Holds the application context for the static helpers and provides request signing, shared
 * request parameters, version lookup, avatar loading, view snapshots and APK install. Only the
 * constructor sets appContext, so getInstanceUtils must run before any static method that reads
 * it, such as getFilePath or MyGeoCoder's lookup.
 */
package com.dorravik.wemap.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.dorravik.wemap.R;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.http.AjaxParams;

import java.io.File;
import java.security.MessageDigest;
import java.util.Locale;

/**
 * 应用工具：版本、语言、请求签名与公共参数、头像、安装包
 */
public class AppUtils {
	/** 请求签名用的密钥：signature = md5(t + SIGN_KEY) */
	private static final String SIGN_KEY = "wemap";
	private static AppUtils instance;
	/** Application context，供无 Context 的工具类（地址解析、文件路径）使用 */
	static Context appContext;

	private AppUtils(Context context) {
		appContext = context.getApplicationContext();
	}

	public static synchronized AppUtils getInstanceUtils(Context context) {
		// Rebuilt when called from a different application context, so appContext always follows
		// the latest caller's application.
		if (instance == null || appContext != context.getApplicationContext()) {
			instance = new AppUtils(context);
		}
		return instance;
	}

	/** 系统语言，如 "zh"、"en" */
	public String getLang() {
		return Locale.getDefault().getLanguage();
	}

	/** 请求签名：时间戳加密钥的 MD5（小写十六进制） */
	public String getSignature(long t) {
		try {
			// Hashes the decimal text of t directly followed by SIGN_KEY, encoded as UTF-8.
			byte[] digest = MessageDigest.getInstance("MD5").digest((t + SIGN_KEY).getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff makes a byte of -1 print as ff rather than a sign-extended
				// value; 16 digest bytes give 32 hex characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// Only the checked algorithm and encoding exceptions land here, and they are rethrown
			// unchecked.
			throw new RuntimeException(e);
		}
	}

	/** 公共请求参数：语言、平台 */
	public void putDefaultParams(AjaxParams params) {
		params.put("lang", getLang());
		params.put("os", "android");
	}

	private PackageInfo getPackageInfo() throws PackageManager.NameNotFoundException {
		return appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
	}

	/** 版本名称 */
	public String getAppVersion() {
		try {
			return getPackageInfo().versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// Returns an empty string, not null, when the package cannot be read.
			return "";
		}
	}

	/** 版本号，用于检查更新 */
	public String getAppVersionCode() {
		try {
			return String.valueOf(getPackageInfo().versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/** 设备头像：无地址显示默认头像 */
	public void getHeaderImg(FinalBitmap finalBitmap, View headView, String url) {
		ImageView img = (ImageView) headView.findViewById(R.id.head_img);
		// A null or empty URL shows the bundled default avatar without calling FinalBitmap.
		if (url == null || "".equals(url)) {
			img.setImageResource(R.drawable.icon_head);
		} else {
			finalBitmap.display(img, url);
		}
	}

	/** 把未显示的 View 绘制成 Bitmap（地图标注用） */
	public static Bitmap getBitmapFromView(View view) {
		// UNSPECIFIED lets the detached view take its natural size, and layout then places it,
		// because draw needs a measured and laid-out view.
		view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		// Clamped to 1 because Bitmap.createBitmap rejects a zero width or height.
		int w = Math.max(1, view.getMeasuredWidth()), h = Math.max(1, view.getMeasuredHeight());
		view.layout(0, 0, w, h);
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	/** 收起软键盘 */
	public static void closeBoard(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
	}

	/** 应用文件目录（下载的安装包放在其下 /map/） */
	public static String getFilePath() {
		File dir = appContext.getExternalFilesDir(null);
		// getExternalFilesDir returns null when external storage is unavailable, so the internal
		// files directory is used instead.
		return (dir != null ? dir : appContext.getFilesDir()).getAbsolutePath();
	}

	/** 打开安装界面 */
	public static void install(Context context, String path) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
		// Needed because the given context need not be an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}

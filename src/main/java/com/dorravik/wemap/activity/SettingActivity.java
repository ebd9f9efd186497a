/*
 * Settings screen that shows the chosen map and the app version, opens sub-screens, logs out and
 * checks for updates. versionUpdate asks the server about the current build; the callback stores
 * the has_new, app_url, release_log and is_force answers in fields and signals the inherited
 * handler, after which onSuccess shows either an update dialog or a latest-version notice.
 * Confirming that dialog reaches doOperationDialog, which opens a progress dialog and downloads
 * the package on a background thread. Progress goes through downloadHandler, which installs the
 * file at 100 percent. A SettingEvent from EventBus reruns init to refresh the map label.
 */
package com.dorravik.wemap.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.dorravik.wemap.App;
import com.dorravik.wemap.R;
import com.dorravik.wemap.callback.Callback;
import com.dorravik.wemap.event.SettingEvent;
import com.dorravik.wemap.http.Downloader;
import com.dorravik.wemap.tools.AppUtils;
import com.dorravik.wemap.tools.LogUtil;
import com.dorravik.wemap.tools.SPUtil;

import de.greenrobot.event.EventBus;

import java.io.File;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

public class SettingActivity extends BaseActivity {
	/**
	 * "1" means the server reported a newer build; anything else is treated as up to date.
	 */
	private String hasNewVersion = "0";
	private String app_url = "";
	private String release_log = "";
	/**
	 * The package is saved and installed from AppUtils.getFilePath() + "/map/" + this name;
	 * downloadApp and downloadHandler must use the same path.
	 */
	private final String fileName = "mapapp.apk";
	private SPUtil spUtil;
	private String is_force = "";
	ProgressDialog mypDialog = null;
	/**
	 * 当前登录用户账号
	 */
	private String loginId;

	@ViewInject(id = R.id.actionbar_title)
	TextView mBarTitle;
	@ViewInject(click = "onClickHome", id = R.id.actionbar_home)
	ImageView mBarHome;
	@ViewInject(click = "onClickAction", id = R.id.actionbar_action)
	TextView mBarAction;

	@ViewInject(id = R.id.tv_map_value)
	TextView mMapValue;
	@ViewInject(click = "onClickMap", id = R.id.tv_map_lyt)
	RelativeLayout mMapLyt;

	@ViewInject(id = R.id.tv_version_update_value)
	TextView mVersionValue;
	@ViewInject(click = "onClickVersion", id = R.id.verion_yld_lyt)
	RelativeLayout mVersionLyt;

	@ViewInject(click = "onClickAbout", id = R.id.about_yld_lyt)
	RelativeLayout mAboutLyt;
	@ViewInject(click = "onClickLogout", id = R.id.logout_lyt)
	RelativeLayout mLogoutLyt;

	@ViewInject(click = "onClickPower", id = R.id.tv_power_lyt)
	RelativeLayout mLowPowerLyt;
	@ViewInject(click = "onClickCurDevice", id = R.id.device_info_lyt)
	RelativeLayout mDeviceInfoLyt;

	@ViewInject(click = "onClickModifyPwd", id = R.id.modify_pwd_lyt)
	RelativeLayout mModifyPwdValue;
	int i = 10;
	/**
	 * Bound to the main thread's looper because the activity is created there, so the download
	 * thread can update the dialog through it.
	 */
	Handler downloadHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int progress = msg.arg1;
			// mypDialog is set by showProgressDialog before any download starts; arg1 is a
			// percentage.
			mypDialog.setProgress(progress);
			// Installation starts only on exactly 100.
			if (progress == 100) {
				mypDialog.dismiss();
				AppUtils.install(SettingActivity.this, AppUtils.getFilePath() + "/map/" + fileName);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);

		FinalActivity.initInjectedView(this);

		mBarTitle.setText(R.string.tab_setting);
		mBarHome.setVisibility(View.INVISIBLE);
		mVersionValue.setText(AppUtils.getInstanceUtils(SettingActivity.this).getAppVersion());
		spUtil = SPUtil.getDefault(SettingActivity.this);
		// Read once; versionUpdate sends it as account_id.
		loginId = spUtil.getId();
		EventBus.getDefault().register(this);
		init();
	}

	@Override
	public void onSuccess() {
		super.onSuccess();
		if ("1".equals(hasNewVersion)) {
			// The release log uses "|" as a line separator, escaped because it is regex
			// alternation, e.g. "fix A|fix B" becomes "fix A<br/>fix B".
			release_log = release_log.replaceAll("\\|", "<br/>");
			showOperationRemindDialog(R.string.verion_update_prompt, release_log);
		} else {
			this.showRemindUnchoiceDialog(-1, getString(R.string.verion_is_latest));
		}
	}

	@Override
	public void onAbnormal() {
		super.onAbnormal();
	}

	/**
	 * Writes defaults only for empty keys: follow_date 10, listen_date 60 and map 百度地图, so values
	 * already saved are kept.
	 */
	public void init() {
		String followDate = spUtil.getValue("follow_date");
		String listenDate = spUtil.getValue("listen_date");
		String mapType = spUtil.getValue("map");
		if ("".equals(followDate)) {
			spUtil.setValue("follow_date", "10");
		}
		if ("".equals(listenDate)) {
			spUtil.setValue("listen_date", "60");
		}
		if ("".equals(mapType)) {
			mapType = "百度地图";
			spUtil.setValue("map", mapType);
		}
		// Either the Chinese or the English Baidu name shows the Baidu label; any other stored
		// value shows the Google label.
		if (mapType.equals("百度地图") || mapType.equals("Baidu Map")) {
			mMapValue.setText(getString(R.string.baidu_map));
		} else {
			mMapValue.setText(getString(R.string.google_map));
		}
	}

	public void onClickModifyPwd(View v) {
		Intent intent = new Intent(SettingActivity.this, ModifyPasswordActivity.class);
		startActivity(intent);
	}

	public void onClickCurDevice(View v) {
		// Without a current device, the device screen is not opened.
		if (App.curDevice == null) {
			showToast("请先添加设备！");
		} else {
			onClickInfo(v);
		}
	}

	public void onClickInfo(View v) {
		Intent intent = new Intent(SettingActivity.this, DeviceInfoActivity.class);
		intent.putExtra("device", App.curDevice);
		startActivity(intent);
	}

	public void onClickVersion(View v) { // 检查新版本
		versionUpdate();
	}

	public void onClickAbout(View v) {
		Intent intent = new Intent(SettingActivity.this, AboutActivity.class);
		startActivity(intent);
	}

	public void onClickMap(View v) {
		// The current label goes along as the value the chooser screen starts from.
		requestData(DataAdapterActivity.TYPE_MAP, "map", mMapValue.getText().toString());
	}

	/**
	 * 注销并退出应用
	 * 
	 * @param v
	 */
	public void onClickLogout(View v) {
		// Push is stopped and login data cleared before the app's activities close and the process
		// exits, so the next launch starts logged out.
		JPushInterface.stopPush(SettingActivity.this.getApplicationContext());
		SPUtil.getDefault(SettingActivity.this).clearLoginInfo();
		App.exitApp();
		System.exit(0);
	}

	/**
	 * 请求数据
	 * 
	 * @param title
	 *            标题栏
	 * @param type
	 *            数据类型
	 */
	private void requestData(String title, String type, String value) {
		Intent intent = new Intent(SettingActivity.this, SettingDataAdapterActivity.class);
		intent.putExtra("title_type", title);
		intent.putExtra("key", type);
		intent.putExtra("value", value);
		startActivity(intent);
	}

	public void showProgressDialog() {
		mypDialog = new ProgressDialog(SettingActivity.this);// 实例化
		mypDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);// 设置进度条风格，风格为水平
		mypDialog.setTitle(R.string.warm_prompt);// 设置ProgressDialog 标题
		mypDialog.setMessage("downing...");
		// The dialog's range 0 to 100 matches the percentages sent by the download listener.
		mypDialog.setProgress(0);// 进度归零
		mypDialog.setMax(100);

		mypDialog.show();// 让ProgressDialog显示
	}

	@Override
	public void doOperationDialog() {
		super.doOperationDialog();
		showProgressDialog();
		// Shows 1 percent so the bar visibly starts before the first progress report.
		mypDialog.setProgress(1);
		downloadApp();
	}

	public synchronized void downloadApp() {
		new Thread() {
			@Override
			public void run() {
				super.run();
				// Runs off the main thread; the target folder is created on first download.
				File dir = new File(AppUtils.getFilePath() + "/map/");
				if (!dir.exists()) {
					dir.mkdirs();
				}
				File clientFile = new File(AppUtils.getFilePath() + "/map/" + fileName);
				Downloader downloader = new Downloader(app_url, clientFile, new Downloader.ProgressListener(2) {
					@Override
					public void onProgressChanged(int progress) {
						LogUtil.e("download", "progress:" + progress + "%");
						Message msg = new Message();
						msg.what = 0;
						msg.arg1 = progress;
						// The download thread cannot touch the dialog, so progress is posted to
						// downloadHandler.
						downloadHandler.sendMessage(msg);
					}
				});
				try {
					downloader.download();
				} catch (Exception e) {
					e.printStackTrace();
					mypDialog.dismiss();
					// A failed download is reported to the handler with code 272.
					mHandler.sendEmptyMessage(272);
				}
			}
		}.start();
	}

	/**
	 * 修改成功刷新界面
	 * 
	 * @param aed
	 */
	public void onEventMainThread(SettingEvent aed) {
		init();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	public void versionUpdate() {
		AjaxParams params = new AjaxParams();
		addParams(params);
		params.put("account_id", loginId);
		// The server compares against this build code to decide has_new.
		params.put("app_build", AppUtils.getInstanceUtils(this).getAppVersionCode());
		Callback callback = new Callback(tag) {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				SettingActivity.this.mHandler.sendEmptyMessage(272);
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				LogUtil.v(SettingActivity.this.tag, "json : " + t);
				// 正常返回为真则修改提示信息
				if (isSuccess) {
					// The other update fields are read only when has_new is "1"; otherwise they
					// keep their earlier values.
					hasNewVersion = root.get("has_new").getAsString();
					if ("1".equals(hasNewVersion)) {
						app_url = root.get("app_url").getAsString();
						release_log = root.get("release_log").getAsString();
						is_force = root.get("is_force").getAsString();
					}
					// Code 4884 signals that the update answer was stored and onSuccess can choose
					// which dialog to show.
					SettingActivity.this.mHandler.sendEmptyMessage(4884);
				} else {
					Message msg = new Message();
					msg.what = 4885;
					msg.obj = message;
					SettingActivity.this.mHandler.sendMessage(msg);
				}

			}

		};
		FinalHttp fh = new FinalHttp();
		fh.get("http://203.0.113.10:9000/android/15/s1", params, callback);
	}
}

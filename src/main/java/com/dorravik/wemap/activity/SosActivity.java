/*
 * Edits a device's SOS number and four family numbers. On create it requests the device's status
 * and copies the five values into the edit fields. The action button sends all five back as one
 * JSON object in a device-setting request. Both requests go through request, whose callback parses
 * the answer with Callback and reports the outcome to mHandler. The overridden onSuccess uses the
 * saved flag to tell a load from a save, and onAbnormal clears the flag so a failed save leaves
 * the screen open for editing.
 */
package com.dorravik.wemap.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorravik.wemap.R;
import com.dorravik.wemap.bean.DeviceBean;
import com.dorravik.wemap.callback.Callback;
import com.dorravik.wemap.tools.LogUtil;
import com.dorravik.wemap.tools.SPUtil;
import com.dorravik.wemap.widget.ProgressDialog;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

/**
 * 号码绑定: 设备的 SOS 号码和亲情号码, 从设备状态读出, 经设备设置请求保存
 */
public class SosActivity extends BaseActivity {

	@ViewInject(click = "onClickHome", id = R.id.actionbar_home)
	ImageView mBarHome;

	@ViewInject(id = R.id.actionbar_title)
	TextView mBarTitle;

	@ViewInject(click = "onClickAction", id = R.id.actionbar_action)
	TextView mBarAction;

	/** 设置项的 key, 与输入框一一对应 */
	private static final String[] KEYS = { "sos_value1", "family_value1", "family_value2", "family_value3",
			"family_value4" };
	/**
	 * Same order as KEYS: edits[i] and values[i] both belong to KEYS[i].
	 */
	private static final int[] IDS = { R.id.sos_value1, R.id.family_value1, R.id.family_value2,
			R.id.family_value3, R.id.family_value4 };

	private EditText[] edits = new EditText[IDS.length];
	private String[] values = new String[IDS.length];
	private DeviceBean deviceBean = null;
	private String loginId;
	/** 已提交保存 */
	private boolean saved = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sos_settings_);
		FinalActivity.initInjectedView(this);
		mProgress = (ProgressDialog) findViewById(R.id.pd_info);

		mBarTitle.setText(R.string.num_bind);
		mBarAction.setText(R.string.save);
		for (int i = 0; i < IDS.length; i++) {
			edits[i] = (EditText) findViewById(IDS[i]);
		}
		deviceBean = (DeviceBean) getIntent().getSerializableExtra("device");
		loginId = SPUtil.getDefault(this).getId();
		loadData();
	}

	public void onClickHome(View v) {
		finish();
	}

	public void onClickAction(View v) {
		JsonObject related = new JsonObject();
		for (int i = 0; i < KEYS.length; i++) {
			// Each value is trimmed, and an empty field is still sent as an empty string rather
			// than left out.
			related.addProperty(KEYS[i], edits[i].getText().toString().trim());
		}
		AjaxParams params = new AjaxParams();
		addParams(params);
		params.put("account_id", loginId);
		params.put("device_id", deviceBean.device_id);
		params.put("object_id", "1");
		params.put("related", related.toString());
		// Set before the request is sent so that the success path closes the screen instead of
		// refilling the fields.
		saved = true;
		request("http://203.0.113.10:9000/android/7/s1", params);
	}

	/** 读设备状态里的号码 */
	public void loadData() {
		AjaxParams params = new AjaxParams();
		addParams(params);
		params.put("account_id", loginId);
		params.put("device_id", deviceBean.device_id);
		params.put("object_id", "2");
		request("http://203.0.113.10:9000/android/2/s1", params);
	}

	private void request(String url, AjaxParams params) {
		mProgress.setVisibility(View.VISIBLE);
		Callback callback = new Callback(tag) {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				mHandler.sendEmptyMessage(272);
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				LogUtil.v(SosActivity.this.tag, "json : " + t);
				// isSuccess, root and message were filled in by Callback.onSuccess just above.
				if (isSuccess) {
					// 设备信息的应答带 status, 保存的应答没有
					if (root.has("status")) {
						JsonObject status = root.getAsJsonObject("status");
						for (int i = 0; i < KEYS.length; i++) {
							JsonElement e = status.get(KEYS[i]);
							// A key missing from status, or one holding JSON null, becomes an
							// empty string.
							values[i] = e == null || e.isJsonNull() ? "" : e.getAsString();
						}
					}
					mHandler.sendEmptyMessage(4884);
				} else {
					// The server's message travels to the handler as msg.obj.
					Message msg = new Message();
					msg.what = 4885;
					msg.obj = message;
					mHandler.sendMessage(msg);
				}
			}
		};
		new FinalHttp().get(url, params, callback);
	}

	@Override
	public void onSuccess() {
		super.onSuccess();
		// After a save the screen closes. After the load, the fields take the values parsed from
		// the status answer.
		if (saved) {
			showToast(R.string.toast_save_success);
			finish();
		} else {
			for (int i = 0; i < edits.length; i++) {
				edits[i].setText(values[i]);
			}
		}
	}

	@Override
	public void onAbnormal() {
		super.onAbnormal();
		saved = false;
	}
}

/*
 * Shows one device's settings from the DeviceBean passed in the intent extra "device", and each
 * tappable row opens another screen that carries the same bean. The activity registers with
 * EventBus in onCreate and unregisters in onDestroy, and while registered a MODIFY event reloads
 * the bean from App.hm by device_id and redraws the values through init. Deleting the device first
 * asks for confirmation. It then sends the account and device ids, posts a DEL DeviceEvent on
 * success and reports each outcome to mHandler as a numeric message.
 */
package com.dorravik.wemap.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorravik.wemap.App;
import com.dorravik.wemap.R;
import com.dorravik.wemap.bean.DeviceBean;
import com.dorravik.wemap.callback.Callback;
import com.dorravik.wemap.event.DeviceAddDelModifyEvent;
import com.dorravik.wemap.event.DeviceEvent;
import com.dorravik.wemap.tools.LogUtil;
import com.dorravik.wemap.tools.SPUtil;
import com.dorravik.wemap.widget.ProgressDialog;

import de.greenrobot.event.EventBus;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

/**
 * 设备设置
 * 
 */
public class DeviceSettingActivity extends BaseActivity {

	@ViewInject(click = "onClickFamily",id =R.id.family_number_yld_lyt)
	RelativeLayout mFamilyLyt;

	@ViewInject(click = "onClickSpeed",id = R.id.tv_speed_lyt)
	RelativeLayout mSpeedLyt;

	@ViewInject(id = R.id.tv_speed_value)
	TextView mSpeedValue;

	@ViewInject(click = "onClickSpeedWarn",id = R.id.tv_speed_warn_lyt)
	RelativeLayout mSpeedWarnLyt;

	@ViewInject(id = R.id.tv_speed_warn_value)
	TextView mSpeedWarnValue;

	@ViewInject(click = "onClickPower",id =R.id.tv_power_lyt)
	RelativeLayout mLowPowerLyt;

	@ViewInject(id = R.id.tv_low_power_value)
	TextView mLowPowerValue;

	@ViewInject(click = "onClickRail",id = R.id.rail_yld_lyt)
	RelativeLayout mRailLyt;

	@ViewInject(click = "onClickUploadRate",id = R.id.tv_upload_rate_lyt)
	RelativeLayout mUploadRateLyt;

	@ViewInject(id = R.id.tv_upload_rate_value)
	TextView mUploadRateValue;

	@ViewInject(click = "onClickDelDevice" ,id = R.id.device_del_lyt)
	RelativeLayout mDelLyt;

	/**
	 * Null when the intent has no "device" extra; init and doOperationDialog check for that, while
	 * the navigation handlers pass the value on as it is.
	 */
	private DeviceBean deviceBean = null;
	private String loginId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_device_setting);
		// Must follow setContentView so the @ViewInject ids resolve; each click attribute names
		// one of the public onClick methods below by its string, so renaming a method unbinds its
		// row.
		FinalActivity.initInjectedView(this);
		mProgress = (ProgressDialog) findViewById(R.id.pd_info);
		EventBus.getDefault().register(this);

		deviceBean = (DeviceBean) getIntent().getSerializableExtra("device");
		loginId = SPUtil.getDefault(this).getId();
		init();
	}

	public void init() {
		if(deviceBean!=null){
			// An empty loop leaves the label blank instead of showing a bare unit, e.g. "5" is
			// shown as "5" followed by the minute string.
			mUploadRateValue.setText(deviceBean.status.loop.equals("")?"":(deviceBean.status.loop + getString(R.string.minute)));
			mSpeedValue.setText(deviceBean.status.top_speed+"km/h");
			// Only the exact string "1" shows as on; null or any other value shows off, and the
			// same holds for lowpower_warn.
			if("1".equals(deviceBean.status.overspeed_warn)){
				mSpeedWarnValue.setText(R.string.on);
			}else{
				mSpeedWarnValue.setText(R.string.off);
			}
			if("1".equals(deviceBean.status.lowpower_warn)){
				mLowPowerValue.setText(R.string.on);
			}else{
				mLowPowerValue.setText(R.string.off);
			}
		}
	}

	public void onClickUploadRate(View v) {
		// The speed-limit row and the speed-warning row both send relatedType "speed" and differ
		// only in title_type.
		requestData(DataAdapterActivity.TYPE_DATE, "loop");
	}

	public void onClickSpeedWarn(View v) {
		requestData(DataAdapterActivity.TYPE_ONOFF, "speed");
	}

	public void onClickSpeed(View v) {
		requestData(DataAdapterActivity.TYPE_SPEED, "speed");
	}

	public void onClickPower(View v) {
		requestData(DataAdapterActivity.TYPE_ONOFF, "low_power");
	}

	public void onClickFamily(View v) {
		Intent intent = new Intent(this, SosActivity.class);
		intent.putExtra("device", deviceBean);
		startActivity(intent);
	}

	public void onClickRail(View v) {
		Intent intent = new Intent(this, FenceActivity.class);
		intent.putExtra("device", deviceBean);
		startActivity(intent);
	}
	
	public void onClickDelDevice(View v){
		showOperationRemindDialog(R.string.warm_prompt, getString(R.string.del_device_hint));
	}

	@Override
	public void doOperationDialog() {
		super.doOperationDialog();
		if (deviceBean != null)
			delDevice();
	}

	public void delDevice() {
		mProgress.setVisibility(View.VISIBLE);
		AjaxParams params = new AjaxParams();
		addParams(params);
		params.put("account_id", loginId);
		params.put("device_id", deviceBean.device_id);

		Callback callback = new Callback(tag) {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				DeviceSettingActivity.this.mHandler.sendEmptyMessage(272);
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				LogUtil.v(DeviceSettingActivity.this.tag, "info : " + t);
				// isSuccess and message are fields inherited from Callback, read only after
				// super.onSuccess(t) has handled the response.
				if (isSuccess) {
					// The DEL event carries the deleted bean so that other subscribers can act on
					// that device; it is posted before the handler is notified.
					DeviceEvent device = new DeviceEvent();
					device.state = DeviceEvent.STATE.DEL;
					device.deviceBean = deviceBean;
					EventBus.getDefault().post(device);
					DeviceSettingActivity.this.mHandler.sendEmptyMessage(4884);
				} else {
					Message msg = new Message();
					msg.what = 4885;
					msg.obj = message;
					DeviceSettingActivity.this.mHandler.sendMessage(msg);
				}
			}
		};
		FinalHttp fh = new FinalHttp();
		fh.get("http://203.0.113.10:9000/android/5/s1", params, callback);
	};

	private void requestData(String type, String relatedType) {
		Intent intent = new Intent(this, DataAdapterActivity.class);
		intent.putExtra("title_type", type);
		intent.putExtra("relatedType", relatedType);
		intent.putExtra("device", deviceBean);
		startActivity(intent);
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	
	/**
	 * Only MODIFY is handled; when App.hm lacks this device_id, the old bean and labels stay as
	 * they are.
	 */
	public void onEventMainThread(DeviceAddDelModifyEvent event){
		if(event.state == DeviceAddDelModifyEvent.STATE.MODIFY){
			if(App.hm != null && App.hm.containsKey(deviceBean.device_id)){
				deviceBean = App.hm.get(deviceBean.device_id);
				init();
			}
		}
	}
	
	@Override
	public void onSuccess() {
		super.onSuccess();
	}
	
	@Override
	public void onAbnormal() {
		super.onAbnormal();
		Toast.makeText(this, "设备删除成功", 3000).show();
	}

}

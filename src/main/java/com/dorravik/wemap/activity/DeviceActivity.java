/*
 * Shows the account's device list through DeviceAdapter, with an add button that opens
 * DeviceAddActivity. The activity registers with EventBus in onCreate and unregisters in
 * onDestroy. In between, DeviceAddDelModifyEvent, onResume and the success hook all just refresh
 * the adapter. delDevice asks the server to remove a device and, on success, only posts a
 * DeviceEvent DEL. modifyDevice opens DeviceInfoActivity for the chosen bean.
 */
package com.dorravik.wemap.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorravik.wemap.App;
import com.dorravik.wemap.R;
import com.dorravik.wemap.adapter.DeviceAdapter;
import com.dorravik.wemap.bean.DeviceBean;
import com.dorravik.wemap.callback.Callback;
import com.dorravik.wemap.event.DeviceAddDelModifyEvent;
import com.dorravik.wemap.event.DeviceEvent;
import com.dorravik.wemap.tools.LogUtil;
import com.dorravik.wemap.tools.SPUtil;

import de.greenrobot.event.EventBus;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

public class DeviceActivity extends BaseActivity {

	@ViewInject(click = "onClickHome", id = R.id.actionbar_home)
	ImageView mBarHome;

	@ViewInject(id = R.id.actionbar_title)
	TextView mBarTitle;

	@ViewInject(click = "onClickAction", id = R.id.actionbar_action)
	TextView mBarAction;

	@ViewInject(id = R.id.devicelist)
	ListView mDeviceListView;

	DeviceAdapter mAdapter = null;

	String loginId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_device);
		FinalActivity.initInjectedView(this);

		mBarTitle.setText(R.string.terminal);
		mBarAction.setText(R.string.add);
		mBarHome.setVisibility(View.INVISIBLE);

		mAdapter = new DeviceAdapter(this);
		mDeviceListView.setAdapter(mAdapter);

		loginId = SPUtil.getDefault(this).getId();
		// Registration happens after the adapter is created, because the event handler calls
		// notifyDataSetChanged on it.
		EventBus.getDefault().register(this);
	}

	public void onClickAction(View view) {
		Intent intent = new Intent(this, DeviceAddActivity.class);
		startActivity(intent);
	}

	@Override
	public void onSuccess() {
		super.onSuccess();
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onAbnormal() {
		super.onAbnormal();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// App's device list is emptied when this screen is destroyed.
		App.clearDeviceList();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Delivery on the main thread lets this handler touch the adapter directly.
	 */
	public void onEventMainThread(DeviceAddDelModifyEvent event) {
		mAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the list on return from the add or info screens.
		mAdapter.notifyDataSetChanged();
	}

	public void delDevice(final DeviceBean deviceBean) {
		AjaxParams params = new AjaxParams();
		addParams(params);
		params.put("account_id", loginId);
		params.put("device_id", deviceBean.device_id);
		Callback callback = new Callback(tag) {
			@Override
			public void onFailure(Throwable throwable, int errorNo,
					String strMsg) {
				super.onFailure(throwable, errorNo, strMsg);
				mHandler.sendEmptyMessage(272);

			}

			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);

				LogUtil.v(DeviceActivity.this.tag, "login info : " + response);

				if (isSuccess) {
					DeviceEvent device = new DeviceEvent();
					device.state = DeviceEvent.STATE.DEL;
					device.deviceBean = deviceBean;
					// The adapter is not touched here; the list changes only through whatever
					// handles the posted DeviceEvent.
					EventBus.getDefault().post(device);
				} else {
					Message msg = new Message();
					msg.what = 4885;
					msg.obj = message;
					mHandler.sendMessage(msg);
				}
			}
		};

		FinalHttp finalHttp = new FinalHttp();
		finalHttp.get("http://203.0.113.10:9000/android/5/s1", params, callback);
	}

	public void modifyDevice(DeviceBean deviceBean) {
		Intent intent = new Intent(this, DeviceInfoActivity.class);
		// The bean travels as a serializable extra under "device", the same key
		// DataAdapterActivity reads.
		intent.putExtra("device", deviceBean);
		startActivity(intent);
	}
}

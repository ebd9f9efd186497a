/*
 * Lets the user pick one value for a device setting and saves it to the server. onCreate reads
 * title_type, relatedType and the DeviceBean from the intent, then picks the option array, the
 * object_id and the currently stored value. DataAdapter renders the options as radio rows and
 * preselects the row equal to that stored value. Save sends the chosen value through
 * saveDeviceSetting. On success the bean is updated, a DeviceEvent MODIFY is posted on EventBus,
 * and the success code sent to mHandler reaches onSuccess, which closes the screen.
 */
package com.dorravik.wemap.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dorravik.wemap.R;
import com.dorravik.wemap.bean.DeviceBean;
import com.dorravik.wemap.callback.Callback;
import com.dorravik.wemap.event.DeviceEvent;
import com.dorravik.wemap.tools.LogUtil;
import com.dorravik.wemap.tools.SPUtil;
import com.google.gson.JsonObject;

import de.greenrobot.event.EventBus;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

public class DataAdapterActivity extends BaseActivity {

	@ViewInject(click = "onClickHome", id = R.id.actionbar_home)
	ImageView mBarHome;

	@ViewInject(id = R.id.actionbar_title)
	TextView mBarTitle;

	@ViewInject(click = "onClickAction", id = R.id.actionbar_action)
	TextView mBarAction;

	@ViewInject(id = R.id.list)
	ListView mListView;

	/**
	 * Values of the title_type intent extra; each one selects the title, the option array and the
	 * row labels.
	 */
	public static final String TYPE_DATE = "type_date";
	public static final String TYPE_SPEED = "type_speed";
	public static final String TYPE_ONOFF = "type_onoff";
	public static final String TYPE_MAP = "type_map";

	private String title_type;
	private String relatedType = "";
	private DeviceBean deviceBean = null;
	private String objectId = "";

	/**
	 * 位置
	 */
	int currentPosition = -1;
	/**
	 * 数据
	 */
	String[] array = null;
	/**
	 * 适配器
	 */
	private DataAdapter mAdapter = null;

	/**
	 * 传入的默认值
	 */
	private String defaultValue = "";
	private String loginId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_data_list);
		// Injection has to run after setContentView so the annotated views exist; mBarTitle and
		// the other injected fields are null before it.
		FinalActivity.initInjectedView(this);

		loginId = SPUtil.getDefault(this).getId();
		title_type = getIntent().getStringExtra("title_type");
		deviceBean = (DeviceBean) getIntent().getSerializableExtra("device");
		relatedType = getIntent().getStringExtra("relatedType");
		// title_type must be present in the intent, since a missing extra makes this equals call
		// throw; for TYPE_ONOFF, relatedType must be present as well.
		if (title_type.equals(TYPE_DATE)) {
			mBarTitle.setText(R.string.title_time);
			objectId = "2";
			array = getResources().getStringArray(R.array.array_date);
			// defaultValue holds the stored setting and is compared as a string with the array
			// entries in getView to preselect a row.
			defaultValue = deviceBean.status.loop;
		} else if (title_type.equals(TYPE_SPEED)) {
			objectId = "3";
			mBarTitle.setText(R.string.title_speed);
			array = getResources().getStringArray(R.array.array_speed);
			defaultValue = deviceBean.status.top_speed;
		} else if (title_type.equals(TYPE_ONOFF)) {
			mBarTitle.setText(R.string.onoff);

			// For switches, object_id follows relatedType: call 1, acc 2, power_saving 3, gps 4,
			// speed 5, low_power 6. Any other relatedType leaves objectId and defaultValue as
			// empty strings.
			if (relatedType.equals("call")) {
				objectId = "1";
				// An empty stored value counts as "0". For example, call_monitor "" preselects the
				// row whose value is "0", which is labelled off.
				defaultValue = deviceBean.status.call_monitor.equals("") ? "0"
						: deviceBean.status.call_monitor;
			} else if (relatedType.equals("acc")) {
				objectId = "2";
				defaultValue = deviceBean.status.acc.equals("") ? "0"
						: deviceBean.status.acc;
			} else if (relatedType.equals("power_saving")) {
				objectId = "3";
				defaultValue = deviceBean.status.power_saving.equals("") ? "0"
						: deviceBean.status.power_saving;
			} else if (relatedType.equals("gps")) {
				objectId = "4";
				// gps has no stored state here, so no row is preselected.
				defaultValue = "";
			} else if (relatedType.equals("speed")) {
				objectId = "5";
				defaultValue = deviceBean.status.overspeed_warn.equals("") ? "0"
						: deviceBean.status.overspeed_warn;
			} else if (relatedType.equals("low_power")) {
				objectId = "6";
				defaultValue = deviceBean.status.lowpower_warn.equals("") ? "0"
						: deviceBean.status.lowpower_warn;
			}

			array = getResources().getStringArray(R.array.array_onoff);
		}

		mBarAction.setText(R.string.save);
		mAdapter = new DataAdapter();
		mListView.setAdapter(mAdapter);
	}

	/**
	 * @param view
	 */
	public void onClickHome(View view) {
		finish();
	}

	/**
	 * currentPosition is set in getView, either by matching defaultValue or by a radio click.
	 * While it is still -1, nothing has been chosen and the save button does nothing.
	 */
	public void onClickAction(View view) {
		// 尚未选择任何项
		if (currentPosition < 0)
			return;
		String value = array[currentPosition];
		saveDeviceSetting(value);

	}

	public void saveDeviceSetting(final String value) {
		AjaxParams params = new AjaxParams();
		addParams(params);
		params.put("account_id", loginId);
		params.put("device_id", deviceBean.device_id);
		params.put("object_id", objectId);

		// Switch settings send the value as onoff. Other settings send it as related JSON keyed by
		// relatedType; for example, relatedType "loop" with value "30" gives {"loop":"30"}.
		if (title_type.equals(TYPE_ONOFF)) {
			params.put("onoff", value);
		} else {
			JsonObject jsonObj = new JsonObject();
			jsonObj.addProperty(relatedType, value);
			params.put("related", jsonObj.toString());
		}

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

				LogUtil.v(DataAdapterActivity.this.tag, "json : " + response);

				// isSuccess and message are inherited from Callback and are read after
				// super.onSuccess has handled the response.
				if (isSuccess) {
					DeviceEvent deviceEvent = new DeviceEvent();
					deviceEvent.state = DeviceEvent.STATE.MODIFY;

					// The local bean is changed to mirror the saved value, so EventBus subscribers
					// that receive the MODIFY event see the new setting.
					if (title_type.equals(TYPE_ONOFF)) {
						if (relatedType.equals("call")) {
							deviceBean.status.call_monitor = value;
						} else if (relatedType.equals("acc")) {
							deviceBean.status.acc = value;
						} else if (relatedType.equals("power_saving")) {
							deviceBean.status.power_saving = value;
						} else if (relatedType.equals("gps")) {
							// gps 开关不保存到本地
						} else if (relatedType.equals("speed")) {
							deviceBean.status.overspeed_warn = value;
						} else if (relatedType.equals("low_power")) {
							deviceBean.status.lowpower_warn = value;
						}
					} else {
						// For non-switch types the field to update is chosen by relatedType, not
						// by title_type, and only loop or top_speed can change.
						if ("loop".equals(relatedType)) {
							// 定位间隔
							deviceBean.status.loop = value;
						} else if ("speed".equals(relatedType)) {
							// 超速报警
							deviceBean.status.top_speed = value;
						}
					}

					deviceEvent.deviceBean = deviceBean;
					EventBus.getDefault().post(deviceEvent);
					// The success code makes mHandler call the onSuccess override below, which
					// finishes the activity.
					mHandler.sendEmptyMessage(4884);
				} else {
					Message msg = new Message();
					msg.what = 4885;
					// The server message travels in obj so mHandler can show it as a toast before
					// calling onAbnormal.
					msg.obj = message;
					mHandler.sendMessage(msg);
				}

			}
		};

		FinalHttp finalHttp = new FinalHttp();
		// Switch settings and other settings go to different request paths with the same
		// parameters.
		if (title_type.equals(TYPE_ONOFF))
			finalHttp.get("http://203.0.113.10:9000/android/6/s1", params, callback);
		else
			finalHttp.get("http://203.0.113.10:9000/android/7/s1", params, callback);
	}

	@Override
	public void onSuccess() {
		super.onSuccess();
		// Closing the screen after a save returns to the previous one, which has already been sent
		// the new value via EventBus.
		finish();
	}

	@Override
	public void onAbnormal() {
		super.onAbnormal();
	}

	/**
	 * @定义Adapter适配器
	 */
	class DataAdapter extends BaseAdapter {
		ViewHolder holder = null;

		@Override
		public int getCount() {
			// The row count follows array, so a null array, left when title_type matches none of
			// the three types, gives an empty list.
			return array != null ? array.length : 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = getLayoutInflater();
			// A recycled row gets its ViewHolder back from the view's tag; otherwise a new row is
			// inflated and tagged. The holder field is overwritten on every call.
			if (convertView != null && convertView.getTag() != null) {
				holder = (ViewHolder) convertView.getTag();
			} else {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.item_datalist, null);
				holder.check_radio = (RadioButton) convertView
						.findViewById(R.id.check_radio);
				holder.tv_name = (TextView) convertView
						.findViewById(R.id.tv_name);
				convertView.setTag(holder);
			}

			String value = array[position];
			if (title_type.equals(TYPE_DATE)) {// 定位间隔
				// Each type decorates the label differently: date appends R.string.ss, speed
				// appends "km/h", and switches show off for "0" and on for any other value. The
				// radio button itself shows the raw value.
				holder.tv_name.setText(value
						+ DataAdapterActivity.this.getString(R.string.ss));
			} else if (title_type.equals(TYPE_SPEED)) {// 最高限速

				holder.tv_name.setText(value + "km/h");
			} else if (title_type.equals(TYPE_ONOFF)) {
				if ("0".equals(value)) {
					holder.tv_name.setText(R.string.off);
				} else {
					holder.tv_name.setText(R.string.on);
				}

			} else {
				holder.tv_name.setText(value);
			}
			// Matching defaultValue during binding is how the initial selection is found, so
			// currentPosition only becomes valid once that row has been drawn.
			if (defaultValue.equals(value)) {
				currentPosition = position;
			}
			// The position stored in the tag tells the click listener which row was tapped.
			holder.check_radio.setTag(position);
			holder.check_radio.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					currentPosition = Integer.parseInt(v.getTag().toString());
					// defaultValue moves to the tapped value so the match at the top of getView
					// keeps reselecting this row, not the originally stored one, on every redraw.
					defaultValue = array[currentPosition];
					mAdapter.notifyDataSetChanged();

				}
			});
			// While currentPosition is -1, setChecked is not called, so each row keeps whatever
			// checked state its view already had.
			if (currentPosition != -1) {
				if (position == currentPosition) {
					holder.check_radio.setChecked(true);
				} else {
					holder.check_radio.setChecked(false);
				}
			}
			holder.check_radio.setText(array[position]);
			return convertView;
		}
	}

	static final class ViewHolder {
		public RadioButton check_radio;
		public TextView tv_name;
	}
}

/*
 * Lets the user view and change a device's work mode, then sends the change to a server. The
 * device arrives as a serialized `DeviceBean` in the intent. The radio group writes mode "1", "2"
 * or "3" straight into that bean, and mode "3" also shows an editable work time and sleep value.
 * The work time is picked in a bottom popup holding a `TimePicker`. Pressing the action button
 * calls `deviceControl`, which sends an HTTP GET. It reports the outcome to the base class's
 * `mHandler`, and on success it also posts a `DeviceEvent` through `EventBus` carrying the updated
 * bean.
 */
package com.dorravik.wemap.activity;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dorravik.wemap.App;
import com.dorravik.wemap.R;
import com.dorravik.wemap.bean.DeviceBean;
import com.dorravik.wemap.callback.Callback;
import com.dorravik.wemap.event.DeviceEvent;
import com.dorravik.wemap.tools.LogUtil;
import com.dorravik.wemap.tools.SPUtil;
import com.dorravik.wemap.widget.ProgressDialog;
import com.dorravik.wemap.widget.TimePicker;

import de.greenrobot.event.EventBus;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class WorkModeActivity extends BaseActivity {
	@ViewInject(id = R.id.actionbar_title)
	TextView mBarTitle;

	@ViewInject(id = R.id.actionbar_action, click = "onClickAction")
	TextView mBarAction;

	@ViewInject(id = R.id.actionbar_home, click = "onClickHome")
	ImageView mBarHome;

	@ViewInject(id = R.id.rg_work_mode)
	RadioGroup mRgWorkMode;

	@ViewInject(id = R.id.radio_normal)
	RadioButton mRbNoraml;
	@ViewInject(id = R.id.radio_general_save_power)
	RadioButton mRbGeneralSavePower;
	@ViewInject(id = R.id.radio_save_power)
	RadioButton mRbSavePower;

	@ViewInject(id = R.id.lyt_work)
	LinearLayout mLytWork;
	
	@ViewInject(id = R.id.lyt_sleep)
	LinearLayout mLytSleep;
	
	@ViewInject(click = "onClickTime", id = R.id.work_time)
	TextView mWorkTime;
	
	@ViewInject(id = R.id.sleep_time)
	EditText mSleepTime;
	
	/**
	 * Popup holding the time picker. It is rebuilt on every `onClickTime` and dismissed on mode
	 * change, on confirm, or by back.
	 */
	PopupWindow mDTPPopupWindow;

	/**
	 * Edited in place by the radio listener and `deviceControl`, and posted as is in the success
	 * event.
	 */
	DeviceBean deviceBean = null;

	String loginId, deviceId;
	
	TimePicker tp_picker = null;
	
	/**
	 * Holds the epoch-based milliseconds of the last parsed "HH:mm" work time.
	 */
	long startTimeMillisecond;
	
	/**
	 * Only logs picker changes. The chosen time is read from the picker when confirm is pressed.
	 */
	TimePicker.OnChangeListener tp_onchanghelistener = new TimePicker.OnChangeListener() {
		@Override
		public void onChange(int hourOfDay, int minute) {
			Log.i("tag", "onTimeChanged====    "+hourOfDay + "-" + minute);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.work_mode);
		FinalActivity.initInjectedView(this);
		mProgress = (ProgressDialog) findViewById(R.id.pd_info);
		mBarTitle.setText(R.string.work_mode1);
		mBarAction.setText(R.string.modify);
		loginId = SPUtil.getDefault(WorkModeActivity.this).getId();
		deviceBean = (DeviceBean) getIntent().getSerializableExtra("device");
		// The intent must carry "device" with a non-null status and `work_mode`, or these reads
		// fail.
		deviceId = deviceBean.device_id;

		mLytWork.setVisibility(View.GONE);
		mLytSleep.setVisibility(View.GONE);
		
		// The buttons are checked before the change listener is attached, so this initial
		// selection does not rewrite the mode. A value other than "1" to "3" leaves no button
		// checked.
		if (deviceBean.status.work_mode.mode.equals("1")) {
			mRbNoraml.setChecked(true);
		} else if (deviceBean.status.work_mode.mode.equals("2")) {
			mRbGeneralSavePower.setChecked(true);
		} else if (deviceBean.status.work_mode.mode.equals("3")) {
			mRbSavePower.setChecked(true);
			mLytWork.setVisibility(View.VISIBLE);
			mLytSleep.setVisibility(View.VISIBLE);
		}
		
		String workTime = deviceBean.status.work_mode.work_time;
		if( workTime != null && !"".equals(workTime)){
			// `work_time` is stored as "HHmm", so "0830" shows as "08:30". It needs at least two
			// characters.
			mWorkTime.setText(workTime.substring(0, 2) + ":" + workTime.substring(2, workTime.length()));
		}
		mSleepTime.setText(deviceBean.status.work_mode.sleep);
		mRgWorkMode.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any mode switch closes an open picker, since the work-time row may be about to
				// hide.
				if(mDTPPopupWindow != null){
					mDTPPopupWindow.dismiss();
				}
				mLytWork.setVisibility(View.GONE);
				mLytSleep.setVisibility(View.GONE);
				// The change only updates the bean in memory; nothing is sent until the action
				// button is pressed.
				if (mRbSavePower.getId() == checkedId) {
					deviceBean.status.work_mode.mode = "3";
					mLytWork.setVisibility(View.VISIBLE);
					mLytSleep.setVisibility(View.VISIBLE);
				} else if (mRbGeneralSavePower.getId() == checkedId) {
					deviceBean.status.work_mode.mode = "2";
				} else if (mRbNoraml.getId() == checkedId) {
					deviceBean.status.work_mode.mode = "1";
				}
			}
		});

	}

	public void onClickHome(View v) {
		finish();
	}

	public void onClickAction(View v) {
		mProgress.setVisibility(View.VISIBLE);
		// `related` is unused by `deviceControl`, which builds its own value for mode "3".
		deviceControl("");
	}

	public void deviceControl(String related) {
		AjaxParams params = new AjaxParams();
		addParams(params);
		params.put("account_id", loginId);
		params.put("device_id", deviceId);
		params.put("object_id", "3");
		// The selected mode string is sent as the `onoff` value.
		params.put("onoff", deviceBean.status.work_mode.mode);
		if("3".equals(deviceBean.status.work_mode.mode)){
			JSONObject jsonObj = new JSONObject();
			try {
				// Each assignment inside `put` also stores the edited value back into the bean, so
				// the posted event carries it. "08:30" is sent as "0830", matching the stored
				// form.
				jsonObj.put("work_time", deviceBean.status.work_mode.work_time = mWorkTime.getText().toString().replace(":", ""));
				// The phone's current time as "HHmm", such as "1405" at 14:05.
				jsonObj.put("app_time",dateToStr("HHmm"));
				jsonObj.put("sleep", deviceBean.status.work_mode.sleep = mSleepTime.getText().toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			params.put("related", jsonObj.toString());
		}
		Callback callback = new Callback(tag) {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// A request failure sends 272 to `mHandler`.
				mHandler.sendEmptyMessage(272);
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				LogUtil.v(WorkModeActivity.this.tag, "json : " + t);
				// `isSuccess` and `message` come from the `Callback` base after its `onSuccess`
				// has handled the reply.
				if (isSuccess) {
					DeviceEvent deviceEvent = new DeviceEvent();
					deviceEvent.state = DeviceEvent.STATE.MODIFY;
					deviceEvent.deviceBean = deviceBean;
					EventBus.getDefault().post(deviceEvent);
					// On success, listeners get the modified bean first, then `mHandler` receives
					// 4884. Otherwise `mHandler` receives 4885 with the server message as its
					// object.
					mHandler.sendEmptyMessage(4884);
				} else {
					Message msg = new Message();
					msg.what = 4885;
					msg.obj = message;
					mHandler.sendMessage(msg);
				}
			}
		};
		FinalHttp http = new FinalHttp();
		http.get("http://203.0.113.10:9000/android/6/s1", params, callback);
	}

	@Override
	public void onSuccess() {
		super.onSuccess();
		showToast("Modify Success!!!");
	}

	@Override
	public void onAbnormal() {
		super.onAbnormal();
	}
	
	public void onClickTime(View v){
		initDTPPopupWindowView();
		mDTPPopupWindow.showAtLocation((View) findViewById(R.id.rg_work_mode), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	
	public void initDTPPopupWindowView() {
		// Closes any earlier popup before a new one replaces the reference.
		if (mDTPPopupWindow != null) {
			mDTPPopupWindow.dismiss();
		}
		View customView = getLayoutInflater().inflate(R.layout.track_date_time_dialog, null);
		// Full screen width at the bottom. The popup is not focusable but closes on outside
		// touches, and back is handled in `onKeyDown`.
		mDTPPopupWindow = new PopupWindow(customView, App.mScreenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
		mDTPPopupWindow.setAnimationStyle(R.style.AnimationLRSliding);
		mDTPPopupWindow.setOutsideTouchable(true);
		mDTPPopupWindow.setFocusable(false);
		mDTPPopupWindow.update();
		mDTPPopupWindow.setOnDismissListener(new MyOnDismissListener(mDTPPopupWindow));
		tp_picker = (TimePicker)  customView.findViewById(R.id.tp_picker);
		Button confirm = (Button)  customView.findViewById(R.id.confirm);
		
		// startTimeMillisecond and the picker change only when the shown time parses as "HH:mm".
		Date startDate = strToDate(mWorkTime.getText().toString().trim(), "HH:mm");
		if (startDate != null) {
			startTimeMillisecond = startDate.getTime();
			tp_picker.setHourOfDay(startDate.getHours());
			tp_picker.setMinute(startDate.getMinutes());
		}
		tp_picker.setOnChangeListener(tp_onchanghelistener);
		
		// 确定选择
		confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The confirm button zero-pads both parts, so hour 9 and minute 5 become "09:05".
				// This is the form `onCreate` and `deviceControl` expect.
				int hour = tp_picker.getHourOfDay();
				int minute = tp_picker.getMinute();
				StringBuffer datetimesb = new StringBuffer();
				if (hour < 10) {
					datetimesb.append("0" + hour + ":");
				} else {
					datetimesb.append(hour + ":");
				}

				if (minute < 10) {
					datetimesb.append("0" + minute);
				} else {
					datetimesb.append(minute);
				}
				mWorkTime.setText(datetimesb.toString());

				if (mDTPPopupWindow != null) {
					mDTPPopupWindow.dismiss();
				}

			}
		});
	}

	/**
	 * 按指定pattern将String转化为Date(如"yyyy-MM-dd","yyyy-MM-dd HH:mm:ss")
	 */
	public static Date strToDate(String strDate, String format) {
		// Parsing with a `ParsePosition` returns null instead of throwing when the text does not
		// match, and `initDTPPopupWindowView` relies on that null.
		SimpleDateFormat formatter = new SimpleDateFormat(format);
		ParsePosition pos = new ParsePosition(0);
		return formatter.parse(strDate, pos);
	}
	
	/**
	 * Formats the current time with the given pattern in the default time zone.
	 */
	public static String dateToStr(String format){
		SimpleDateFormat formatter = new SimpleDateFormat(format);
		return formatter.format(new Date());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// While the picker is showing, back only closes it and is consumed.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (mDTPPopupWindow != null && mDTPPopupWindow.isShowing()) {
				mDTPPopupWindow.dismiss();
				result = true;
			} else {
				result = super.onKeyDown(keyCode, event);
			}
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
	/**
	 * Keeps the popup it was registered on and dismisses and drops it only if it is still showing
	 * when the dismiss callback runs.
	 */
	class MyOnDismissListener implements PopupWindow.OnDismissListener {
		PopupWindow mPopupWindow;

		MyOnDismissListener(PopupWindow p) {
			mPopupWindow = p;
		}

		@Override
		public void onDismiss() {
			if (mPopupWindow != null && mPopupWindow.isShowing()) {
				mPopupWindow.dismiss();
				mPopupWindow = null;
			}
		}

	}
}

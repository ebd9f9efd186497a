/*
 * Lets the user pick a day on a swipeable calendar and a start and end time of day, then fetches
 * that device's track for the chosen span and opens a map screen. The calendar callbacks keep
 * mCurrentDate and the year, month and week labels up to date. The time popups write "HH:mm" text
 * into the start and end labels, and onClickOk joins the day and the times into epoch milliseconds
 * before calling getData. A successful response replaces the static trackList, which onSuccess
 * leaves for the map screen it starts and which onDestroy clears.
 */
package com.dorravik.wemap.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.dorravik.wemap.App;
import com.dorravik.wemap.R;
import com.dorravik.wemap.bean.DeviceBean;
import com.dorravik.wemap.bean.TrackBean;
import com.dorravik.wemap.callback.Callback;
import com.dorravik.wemap.tools.DateUtil;
import com.dorravik.wemap.tools.LogUtil;
import com.dorravik.wemap.tools.SPUtil;
import com.dorravik.wemap.widget.CalendarView;
import com.dorravik.wemap.widget.CalendarViewBuilder;
import com.dorravik.wemap.widget.CalendarViewPagerLisenter;
import com.dorravik.wemap.widget.CustomDate;
import com.dorravik.wemap.widget.CustomViewPagerAdapter;
import com.dorravik.wemap.widget.ProgressDialog;
import com.dorravik.wemap.widget.TimePicker;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

/**
 * 轨迹回放
 * 
 */
public class DeviceTrackActivity extends BaseActivity implements
		CalendarView.CallBack{

	@ViewInject(id = R.id.viewpager)
	ViewPager viewPager;

	/**
	 * Five calendar pages, built in findViewbyId and shared with the pager adapter.
	 */
	private CalendarView[] views;
	private CalendarViewBuilder builder = new CalendarViewBuilder();
	@ViewInject(id = R.id.show_week_view)
	TextView showWeekView;
	@ViewInject(id = R.id.show_month_view)
	TextView showMonthView;
	@ViewInject(id = R.id.show_year_view)
	TextView showYearView;

	public static final String MAIN_ACTIVITY_CLICK_DATE = "main_click_date";

	/**
	 * Static and replaced on every successful fetch, so no intent extra is needed to reach it from
	 * the map activity; onDestroy empties it.
	 */
	public static List<TrackBean> trackList = new ArrayList<TrackBean>();

	/** 表示当前的日期. */
	private CustomDate mCurrentDate = null;

	@ViewInject(id = R.id.rb_lbs)
	CheckBox rbLbs;

	@ViewInject(id = R.id.start_time)
	TextView startTime;// 开始时间

	@ViewInject(id = R.id.end_time)
	TextView endTime;// 结束时间

	@ViewInject(click = "onClickOk", id = R.id.ok)
	Button mOk;

	@ViewInject(click = "onClickStart", id = R.id.start_lyt)
	LinearLayout startLyt;

	@ViewInject(click = "onClickEnd", id = R.id.end_lyt)
	LinearLayout endLyt;

	private String loginId = "";

	private SPUtil spUtil = null;

	// 记录用户的开始时间和结束时间
	String startTimeStr = null;
	String endTimeStr = null;
	/**
	 * These hold two kinds of value: inside the time popup they are times of day parsed alone, and
	 * after onClickOk they are full date-and-time values that are sent to the server.
	 */
	long startTimeMillisecond = 0;
	long endTimeMillisecond = 0;

	/** 弹出日期时间选择器 */
	TimePicker tp_picker = null;
	private DeviceBean deviceBean;
	PopupWindow mDTPPopupWindow;

	/*** START - 日期时间选择器 **/
	// 监听所有选项
	TimePicker.OnChangeListener tp_onchanghelistener = new TimePicker.OnChangeListener() {
		@Override
		public void onChange(int hour, int minite) {
			Log.i("tag", "onTimeChanged====    " + hour + "-" + minite);
		}
	};

	/**
	 * Dismisses the window only if it is still showing, then drops its reference so that a
	 * repeated dismiss does nothing.
	 */
	class MyOnDismissListener implements PopupWindow.OnDismissListener {

		PopupWindow mPopupWindow;
		MyOnDismissListener(PopupWindow popupWindow) {
			mPopupWindow = popupWindow;
		}

		@Override
		public void onDismiss() {
			if (null != mPopupWindow && mPopupWindow.isShowing()) {
				mPopupWindow.dismiss();
				mPopupWindow = null;
			}
		}
	}

	/*** END - 日期时间选择器 **/

	private void findViewbyId() {
		views = builder.createMassCalendarViews(this, 5, this);
		setViewPager();	
	}

	private void setViewPager(){
		CustomViewPagerAdapter<CalendarView> viewPagerAdapter = new CustomViewPagerAdapter<CalendarView>(views);
		viewPager.setAdapter(viewPagerAdapter);
		// Opens on the START page defined by the listener, which handles page changes against the
		// same adapter.
		viewPager.setCurrentItem(CalendarViewPagerLisenter.START);
		viewPager.setOnPageChangeListener(new CalendarViewPagerLisenter(viewPagerAdapter));
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mDTPPopupWindow != null) {
			mDTPPopupWindow.dismiss();
		}
		trackList.clear();
	}

	/**
	 * week is an index into DateUtil.weekName, so it must fall within that array.
	 */
	public void setShowDateViewText(int year,int month,int week){
		showYearView.setText(year + "");
 		showMonthView.setText(month+getString(R.string.month));
 		showWeekView.setText(DateUtil.weekName[week]);
	}
	
	/**
	 * 当日期被点击时相应的回调函数。
	 * 
	 * @param date
	 *            当前选中的日期。
	 */
	@Override
	public void clickDate(CustomDate date) {
		// mCurrentDate is set only here and in changeDate, and onClickOk reads it to build both
		// timestamps.
		mCurrentDate = date;
		showYearView.setText(date.year + "");
 		showMonthView.setText(date.month+getString(R.string.month));
 		showWeekView.setText(DateUtil.weekName[date.week]);
	}

	/**
	 * 改变当前的日期。
	 * 
	 * @param date
	 *            当前改变后的日期。
	 */
	@Override
	public void changeDate(CustomDate date) {
		mCurrentDate = date;
		showYearView.setText(mCurrentDate.year + "");
 		showMonthView.setText(mCurrentDate.month+getString(R.string.month));
 		showWeekView.setText(DateUtil.weekName[date.week]);
	}

	@Override
	public void onMesureCellHeight(int cellSpace) {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_device_track);
		FinalActivity.initInjectedView(this);
		mProgress = (ProgressDialog) findViewById(R.id.pd_info);

		spUtil = SPUtil.getDefault(DeviceTrackActivity.this);
		loginId = spUtil.getId();
		deviceBean = (DeviceBean) getIntent().getSerializableExtra("device");
		findViewbyId();
	}

	public void onClickOk(View v) {
		// 开始的毫秒数
		Date startDate = DeviceTrackActivity.strToDate(startTime.getText().toString().trim(), "HH:mm");
		Calendar sc = Calendar.getInstance();
		// Calendar months are zero-based, hence month - 1; e.g. a CustomDate of month 3, day 15
		// with "08:30" gives 15 March 08:30 local time, and seconds and milliseconds keep the
		// values from getInstance().
		sc.set(mCurrentDate.year, mCurrentDate.month - 1, mCurrentDate.day, startDate.getHours(), startDate.getMinutes());
		startTimeMillisecond = sc.getTimeInMillis();
		// 结束的毫秒数
		Date endDate = DeviceTrackActivity.strToDate(endTime.getText().toString().trim(), "HH:mm");
		Calendar ec = Calendar.getInstance();
		ec.set(mCurrentDate.year, mCurrentDate.month - 1, mCurrentDate.day, endDate.getHours(), endDate.getMinutes());
		endTimeMillisecond = ec.getTimeInMillis();
		getData();
	}

	// "开始时间"
	public void onClickStart(View v) {
		initDTPPopupWindowView(true);
		// showAtLocation uses the anchor only for its window; the position comes from the
		// bottom-center gravity, which is why onClickEnd anchors on start_lyt as well.
		mDTPPopupWindow.showAtLocation((View) findViewById(R.id.start_lyt),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	// "结束时间"
	public void onClickEnd(View v) {
		initDTPPopupWindowView(false);
		mDTPPopupWindow.showAtLocation((View) findViewById(R.id.start_lyt),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * @Title: initDTPPopupWindowView
	 * @param isStartTime 是否为开始时间
	 * @Description: 初始化日期时间自定义控件
	 */
	@SuppressWarnings("deprecation")
	public void initDTPPopupWindowView(final boolean isStartTime) {
		// Dismisses any earlier popup so only one picker is open at a time.
		if (mDTPPopupWindow != null) {
			mDTPPopupWindow.dismiss();
		}
		View view = getLayoutInflater().inflate(R.layout.track_date_time_dialog,
				null);
		mDTPPopupWindow = new PopupWindow(view, App.mScreenWidth,
				LayoutParams.WRAP_CONTENT);
		mDTPPopupWindow.setAnimationStyle(R.style.AnimationLRSliding);
		mDTPPopupWindow.setOutsideTouchable(true);
		mDTPPopupWindow.setFocusable(false);
		mDTPPopupWindow.update();
		mDTPPopupWindow.setOnDismissListener(new MyOnDismissListener(
				mDTPPopupWindow));
		tp_picker = (TimePicker) view.findViewById(R.id.tp_picker);

		Button confirm = (Button) view.findViewById(R.id.confirm);
		String cTimeStr;
		if (isStartTime) {
			cTimeStr = startTime.getText().toString();
		} else {
			cTimeStr = endTime.getText().toString();
		}
		// Both labels are parsed again each time so that the confirm check compares the new value
		// against the other label's current time of day, with both on the same reference day.
		startTimeMillisecond = DeviceTrackActivity.strToDate(
				startTime.getText().toString().trim(), "HH:mm").getTime();
		endTimeMillisecond = DeviceTrackActivity.strToDate(endTime.getText()
				.toString().trim(), "HH:mm").getTime();
		// The label is read as "HH:mm": characters 0–2 are the hour and 3–5 the minute, e.g.
		// "08:30" gives 8 and 30.
		tp_picker
				.setHourOfDay(Integer.parseInt(cTimeStr.substring(0, 2)));
		tp_picker.setMinute(Integer.parseInt(cTimeStr.substring(3, 5)));
		tp_picker.setOnChangeListener(tp_onchanghelistener);
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int hour = tp_picker.getHourOfDay();
				int minute = tp_picker.getMinute();
				StringBuffer datetimesb = new StringBuffer();
				// Pads to two digits, e.g. hour 7 and minute 5 become "07:05".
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
				if (isStartTime) {
					startTimeStr = datetimesb.toString();
					startTimeMillisecond = DeviceTrackActivity.strToDate(startTimeStr,
							"HH:mm").getTime();
					// Start must be strictly earlier than end, so equal times are rejected; a
					// rejected choice leaves the label unchanged, and onClickOk later recomputes
					// both values from the labels.
					if (startTimeMillisecond < endTimeMillisecond) {
						startTime.setText(startTimeStr);
					} else {
						Toast.makeText(DeviceTrackActivity.this,
								R.string.end_dy_start, 3000).show();
					}

				} else {
					endTimeStr = datetimesb.toString();
					endTimeMillisecond = DeviceTrackActivity.strToDate(endTimeStr,
							"HH:mm").getTime();
					if (startTimeMillisecond < endTimeMillisecond) {
						endTime.setText(endTimeStr);
					} else {
						Toast.makeText(DeviceTrackActivity.this,
								R.string.end_dy_start, 3000).show();
					}
				}
				// The popup closes whether or not the choice was accepted.
				if (null != mDTPPopupWindow)
					mDTPPopupWindow.dismiss();
			}

		});
	}

	/**
	 * 将字符串转为时间
	 */
	public static Date strToDate(String strDate, String format) {
		// Parsing with a ParsePosition returns null instead of throwing on a mismatch; a format of
		// only "HH:mm" yields that time on 1 January 1970 in the default time zone.
		SimpleDateFormat formatter = new SimpleDateFormat(format);
		ParsePosition pos = new ParsePosition(0);
		return formatter.parse(strDate, pos);
	}

	public void getData() {
		mProgress.setVisibility(View.VISIBLE);
		AjaxParams params = new AjaxParams();
		addParams(params);
		params.put("account_id", loginId);
		params.put("device_id", deviceBean.device_id);
		// Times are sent as decimal millisecond strings, and "sign" is "1" only while the rb_lbs
		// box is checked.
		params.put("begin_time", String.valueOf(startTimeMillisecond));
		params.put("end_time", String.valueOf(endTimeMillisecond));
		params.put("sign", rbLbs.isChecked() ? "1" : "0");

		Callback callback = new Callback(tag) {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				DeviceTrackActivity.this.mHandler.sendEmptyMessage(272);
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				LogUtil.v(DeviceTrackActivity.this.tag, "json : " + t);
				if (isSuccess) {
					Gson gson = new Gson();
					// The "dt" element of the parsed response is turned back into JSON text and
					// parsed again by Gson as a list of TrackBean.
					String locations = root.get("dt").toString();
					trackList = gson.fromJson(locations,
							new TypeToken<List<TrackBean>>() {
							}.getType());
					// dt 为 null 时当作没有轨迹点
					if (trackList == null) {
						trackList = new ArrayList<TrackBean>();
					}
					DeviceTrackActivity.this.mHandler.sendEmptyMessage(4884);
				} else {
					Message msg = new Message();
					msg.what = 4885;
					msg.obj = message;
					DeviceTrackActivity.this.mHandler.sendMessage(msg);
				}
			}
		};
		FinalHttp fh = new FinalHttp();
		fh.post("http://203.0.113.10:9000/android/14/s1", params, callback);
	}
	
	@Override
	public void onSuccess() {
		super.onSuccess();
		// Either "Google Map" or "谷歌地图" opens TrackGeoMapActivity; any other value, including an
		// unset one, opens TrackMapActivity. No extras are passed because the points travel
		// through the static trackList.
		String mapType = spUtil.getValue("map");
		Intent intent;
		if ("Google Map".equals(mapType) || "谷歌地图".equals(mapType)) {//谷歌地图
			intent = new Intent(DeviceTrackActivity.this,
					TrackGeoMapActivity.class);
		} else {
			intent = new Intent(DeviceTrackActivity.this,
					TrackMapActivity.class);
		}
			startActivity(intent);

	}

	@Override
	public void onAbnormal() {
		super.onAbnormal();
	}
}

/*
 * Lets the user create or edit a circular fence around a monitored device on a Baidu map. A fixed
 * circle image sits in the map centre, sized to half the screen width. Each time panning or
 * zooming ends, calcDistance reads the map centre and the circle's left edge through the
 * projection, giving the fence centre and its radius in metres. Dialogs, map callbacks and a
 * FenceRecEvent from FenceRecTipActivity all edit the shared fenceBean. saveData sends fenceBean
 * as query parameters, and onSuccess posts a FenceAddModifyEvent and closes the screen.
 */
package com.dorravik.wemap.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.baidu.mapapi.utils.DistanceUtil;
import com.dorravik.wemap.App;
import com.dorravik.wemap.R;
import com.dorravik.wemap.bean.AlarmBean;
import com.dorravik.wemap.bean.CircleBean;
import com.dorravik.wemap.bean.FenceBean;
import com.dorravik.wemap.callback.Callback;
import com.dorravik.wemap.event.FenceAddModifyEvent;
import com.dorravik.wemap.event.FenceRecEvent;
import com.dorravik.wemap.tools.LogUtil;
import com.dorravik.wemap.tools.SPUtil;
import com.dorravik.wemap.widget.ProgressDialog;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

public class AddModifyFenceActivity extends BaseActivity implements
		BaiduMap.OnMapStatusChangeListener, View.OnClickListener,
		BaiduMap.OnMapLoadedCallback {

	@ViewInject(id = R.id.map)
	MapView mMapView;
	@ViewInject(id = R.id.actionbar_title)
	TextView mBarTitle;
	@ViewInject(click = "onClickAction", id = R.id.actionbar_action)
	TextView mBarAction;

	@ViewInject(id = R.id.fence_name)
	TextView mFenceName;
	@ViewInject(click = "onClickFenceName", id = R.id.view1)
	LinearLayout mFenceNameLyt;

	@ViewInject(click = "onClickFenceType", id = R.id.view2)
	LinearLayout mFenceTypeLyt;
	@ViewInject(id = R.id.fence_tip_type)
	TextView mFenceType;

	@ViewInject(click = "onClickFenceRecTip", id = R.id.view3)
	LinearLayout mFenceRecLyt;
	@ViewInject(id = R.id.fence_rec_tip)
	TextView mFenceRec;

	@ViewInject(id = R.id.tv_radius)
	TextView mTvRadius;// 当前圆半径

	private BaiduMap mBaiduMap;

	/** LocationClient */
	private LocationClient locationClient;

	private String loginId = "";// 登录用户ID

	private FenceBean fenceBean = null;// 围栏对象

	private String deviceId = "";// 监控对象ID

	/**
	 * Fence radius in whole metres. It is recomputed from the map after each gesture and shown by
	 * refreshRadius.
	 */
	private int distance = 0;// 圆半径
	/**
	 * Radius in pixels of the fixed centre circle image. It is set to a quarter of the screen
	 * width, so the image spans half the screen.
	 */
	private double defaultRadius = 0;// 默认圆半径像素
	/**
	 * Zoom applied when the screen opens. calcDistance compares the current zoom with it to decide
	 * whether an edited fence keeps its stored radius.
	 */
	private float defaultZoom = 15f;
	/**
	 * Fence centre in map coordinates. It starts from the intent or App's position, then follows
	 * the map centre after every gesture.
	 */
	LatLng centerLatLng = null;

	@ViewInject(id = R.id.pd_info)
	ProgressDialog mProgress;

	@ViewInject(click = "onClickHome", id = R.id.actionbar_home)
	ImageView mBarHome;

	@ViewInject(id = R.id.staticCircle)
	ImageView circleImg;

	private EditText radiusNameEd;// 常用地址对话框

	/**
	 * Indexes: rec_typeIndex picks sms/email/call (0/1/2), and the other two index rec_Space and
	 * rec_Max.
	 */
	private int rec_typeIndex = 0;// 报警方式
	private int rec_SpaceIndex = 0;// 间隔
	private int rec_MaxIndex = 0;// 最大次数

	/**
	 * TYPE_ADD or TYPE_MODIFY, read from the intent extra "type", defaulting to add.
	 */
	private int type;// 添加/修改围栏

	private int fence_type = 0;// 0-进入提醒,1-离开提醒

	/**
	 * Lookup tables, filled in onCreate, that turn rec_SpaceIndex and rec_MaxIndex into the rate
	 * and limit values sent to the server.
	 */
	private int[] rec_Space = new int[4];
	private int[] rec_Max = new int[3];

	public final static int TYPE_ADD = 1;
	public final static int TYPE_MODIFY = 2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fence_add_modify);
		FinalActivity.initInjectedView(this);
		EventBus.getDefault().register(this);

		rec_Space[0] = 5;
		rec_Space[1] = 10;
		rec_Space[2] = 15;
		rec_Space[3] = 30;
		rec_Max[0] = 1;
		rec_Max[1] = 2;
		rec_Max[2] = 3;

		// The shared client is started here and stopped in onDestroy, so it runs only while this
		// screen exists.
		locationClient = ((App) getApplication()).mLocationClient;
		locationClient.start();
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setOnMapLoadedCallback(this);
		mBaiduMap.setOnMapStatusChangeListener(this);
		mBaiduMap.getUiSettings().setCompassEnabled(false);
		mBaiduMap.getUiSettings().setRotateGesturesEnabled(false);

		type = getIntent().getIntExtra("type", TYPE_ADD);
		deviceId = getIntent().getStringExtra("deviceId");
		if (type == TYPE_MODIFY) {
			fenceBean = (FenceBean) getIntent().getSerializableExtra("fence");
			if (fenceBean.circle != null) {
				// lonlat is stored as "lon,lat", so index 1 is latitude and index 0 is longitude.
				String[] lonlat = fenceBean.circle.lonlat.split(",");

				// map_type "1" means the stored point is already in map coordinates. Any other
				// value is converted from COMMON coordinates before use.
				if (fenceBean.map_type.equals("1")) {
					centerLatLng = new LatLng(Double.parseDouble(lonlat[1]),
							Double.parseDouble(lonlat[0]));
				} else {
					CoordinateConverter converter = new CoordinateConverter();
					converter.from(CoordinateConverter.CoordType.COMMON);
					// 待转换坐标
					LatLng latlng = new LatLng(Double.parseDouble(lonlat[1]),
							Double.parseDouble(lonlat[0]));
					converter.coord(latlng);
					centerLatLng = converter.convert();
				}

				distance = Integer.parseInt(fenceBean.circle.radius);
				// Only an edited fence gets a drawn overlay of its saved radius. A new fence shows
				// just the centre image.
				drawCircle();
			}
		} else {
			fenceBean = new FenceBean();
			CircleBean circleBean;
			// A freshly built FenceBean is checked for a circle anyway, and its centre defaults to
			// the app's last known lat/lon.
			if (null == fenceBean.circle) {
				circleBean = new CircleBean();
			} else {
				circleBean = fenceBean.circle;
			}
			centerLatLng = new LatLng(App.lat, App.lon);
			circleBean.lonlat = new StringBuilder().append(App.lon).append(",")
					.append(App.lat).toString();
			fenceBean.circle = circleBean;
		}
		initData();
		mBarTitle.setText(R.string.safe_region);
		mBarAction.setText(R.string.save);
		// Example: a 1080 px wide screen gives defaultRadius 270, and the image below becomes
		// 540×540 px, centred in the map.
		defaultRadius = App.mScreenWidth / 4;

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				(int) defaultRadius * 2, (int) defaultRadius * 2);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

		circleImg.setLayoutParams(layoutParams);
		loginId = SPUtil.getDefault(this).getId();
		// Moving the map to centerLatLng at defaultZoom later triggers the status and loaded
		// callbacks, which run calcDistance.
		MapStatus mMapStatus = new MapStatus.Builder().target(centerLatLng)
				.zoom(defaultZoom).build();
		MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory
				.newMapStatus(mMapStatus);
		mBaiduMap.setMapStatus(mapStatusUpdate);
	}

	// 刷新半径
	private void refreshRadius() {
		// Below 1000 m the value is shown in metres, e.g. 800 → radius 800 m. Otherwise it is
		// shown in kilometres as a float, e.g. 1500 → 1.5 km.
		if (distance < 1000) {
			mTvRadius.setText(getString(R.string.radius) + distance
					+ getString(R.string.m));
		} else {
			float dis = (float) distance / 1000;
			mTvRadius.setText(getString(R.string.radius) + dis
					+ getString(R.string.km));
		}
	}

	private void initData() {
		// Fields are loaded only when an alarm exists, which the shown code only gives an edited
		// fence. Otherwise all indexes stay 0.
		if (null != fenceBean && null != fenceBean.alarm) {
			mFenceName.setText(fenceBean.name);

			// alarm_type "1" maps to enter alerts (index 0), and every other value maps to leave
			// alerts (index 1).
			if ("1".equals(fenceBean.alarm.alarm_type)) {
				setTipTypeText(0);
			} else {
				setTipTypeText(1);
			}
			// The first channel not equal to "" wins, and a null value also counts as set. If all
			// three are "", the index stays 0.
			if (!"".equals(fenceBean.alarm.by_sms)) {
				rec_typeIndex = 0;
			} else if (!"".equals(fenceBean.alarm.by_email)) {
				rec_typeIndex = 1;
			} else if (!"".equals(fenceBean.alarm.by_call)) {
				rec_typeIndex = 2;
			}

			// Finds the table slot whose text equals the stored rate, e.g. "15" → index 2. An
			// unknown rate leaves index 0, which is 5.
			for (int i = 0; i < rec_Space.length; i++) {
				if (String.valueOf(rec_Space[i]).equals(fenceBean.alarm.rate)) {
					rec_SpaceIndex = i;
					break;
				}
			}
			for (int i = 0; i < rec_Max.length; i++) {
				if (String.valueOf(rec_Max[i]).equals(fenceBean.alarm.limit)) {
					rec_MaxIndex = i;
					break;
				}
			}
		}

		setRecTypeValue();

		refreshRadius();
	}

	/**
	 * Builds the summary text, e.g. "15" + minutes + "," + "2" + count. It also writes rate and
	 * limit back into fenceBean.alarm, so the request always carries values taken from the tables.
	 */
	private void setRecTypeValue() {
		StringBuffer value = new StringBuffer("");
		value.append(String.valueOf(rec_Space[rec_SpaceIndex])
				+ getString(R.string.date_min));
		value.append(",");
		value.append(String.valueOf(rec_Max[rec_MaxIndex])
				+ getString(R.string.fence_rec_count));

		AlarmBean alarmBean;
		if (fenceBean.alarm == null) {
			alarmBean = new AlarmBean();
		} else {
			alarmBean = fenceBean.alarm;
		}

		alarmBean.rate = String.valueOf(rec_Space[rec_SpaceIndex]);
		alarmBean.limit = String.valueOf(rec_Max[rec_MaxIndex]);

		fenceBean.alarm = alarmBean;

		mFenceRec.setText(value.toString());
	}

	/**
	 * 画圆
	 */
	private void drawCircle() {
		// 添加圆
		OverlayOptions ooCircle = new CircleOptions()
				.fillColor(Color.argb(100, 233, 101, 154)).center(centerLatLng)
				.stroke(new Stroke(3, Color.rgb(156, 211, 204)))
				.radius(distance);
		// The overlay is added once in onCreate and is never updated by later map gestures.
		mBaiduMap.addOverlay(ooCircle);
	}

	public void onClickHome(View v) {
		finish();
	}

	public void onClickAction(View v) {
		saveData();
	}

	public void onClickFenceName(View v) {
		showEditNameDialog();
	}

	public void onClickFenceType(View v) {
		showTipChooseDialog();
	}

	public void onClickFenceRecTip(View v) {
		showView3Page();
	}

	/**
	 * Sends the whole fence as GET query parameters. fence_type and map_type are always "1" and
	 * polygon is always empty, because only circles in map coordinates are built here.
	 */
	public void saveData() {
		AjaxParams params = new AjaxParams();
		addParams(params);
		params.put("account_id", loginId);
		params.put("device_id", deviceId);

		if (null != fenceBean)
			params.put("fence_id", fenceBean.fence_id);
		params.put("fence_type", "1");
		params.put("name", fenceBean.name);
		params.put("status", fenceBean.status);

		params.put("alarm_rate", fenceBean.alarm.rate);
		params.put("alarm_limit", fenceBean.alarm.limit);
		params.put("alarm_type", fenceBean.alarm.alarm_type);
		params.put("alarm_by_sms", fenceBean.alarm.by_sms);
		params.put("alarm_by_email", fenceBean.alarm.by_email);
		params.put("alarm_by_call", fenceBean.alarm.by_call);

		// circle radius and lonlat come from the last calcDistance/onMapStatusChangeFinish run,
		// not from the live map state.
		params.put("circle_radius", fenceBean.circle.radius);
		params.put("circle_lonlat", fenceBean.circle.lonlat);
		params.put("polygon", "");
		params.put("map_type", "1");

		Callback callback = new Callback(tag) {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// The message codes here and below are handled by mHandler, which is inherited and
				// not defined in this class.
				AddModifyFenceActivity.this.mHandler.sendEmptyMessage(272);
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);

				LogUtil.v(AddModifyFenceActivity.this.tag, "json : " + t);
				if (isSuccess) {// 正确
					// The server's fence_id is copied when present, so a new fence gets its id
					// before being broadcast. The device id is also attached for receivers of the
					// event.
					if (root.has("fence_id")) {
						String fenceId = root.get("fence_id").getAsString();
						fenceBean.fence_id = fenceId;
					}
					fenceBean.device_id = deviceId;
					AddModifyFenceActivity.this.mHandler.sendEmptyMessage(4884);
				} else {// 错误
					Message msg = new Message();
					msg.what = 4885;
					msg.obj = message;
					AddModifyFenceActivity.this.mHandler.sendMessage(msg);
				}
			}
		};
		new FinalHttp()
				.get("http://203.0.113.10:9000/android/12/s1", params,
						callback);
	}

	@Override
	public void onSuccess() {
		super.onSuccess();

		FenceAddModifyEvent fenceEvent = new FenceAddModifyEvent();
		if (type == TYPE_ADD) {
			fenceEvent.state = FenceAddModifyEvent.STATE.ADD;
		} else {
			fenceEvent.state = FenceAddModifyEvent.STATE.MODIFY;
		}
		// map_type becomes "1" because saveData sent map-coordinate points, matching how onCreate
		// reads a fence back.
		fenceBean.map_type = "1";
		fenceEvent.fenceBean = fenceBean;

		// Receivers get the same fenceBean instance that this screen edited.
		EventBus.getDefault().post(fenceEvent);
		finish();
	}

	@Override
	public void onAbnormal() {
		super.onAbnormal();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		// Location updates stop first, then the map view and the EventBus registration are
		// released.
		locationClient.stop();
		super.onDestroy();
		mMapView.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	public void onMapStatusChange(MapStatus arg0) {
	}

	/**
	 * calcDistance runs first because it refreshes centerLatLng, which is then written into lonlat
	 * as "lon,lat".
	 */
	@Override
	public void onMapStatusChangeFinish(MapStatus arg0) {
		calcDistance();
		CircleBean circleBean;
		if (fenceBean.circle == null) {
			circleBean = new CircleBean();
		} else {
			circleBean = fenceBean.circle;
		}

		circleBean.lonlat = new StringBuilder()
				.append(centerLatLng.longitude).append(",")
				.append(centerLatLng.latitude).toString();
		fenceBean.circle = circleBean;
	}

	/**
	 * Projects two screen points to coordinates: the map centre (width/2, height/2) and the
	 * circle's left edge (width/4, height/2). On a 1080 px screen these are x=540 and x=270,
	 * matching defaultRadius. The metres between them become the radius. This assumes the map view
	 * is as wide as the screen.
	 */
	public void calcDistance() {
		int mapHeight = mMapView.getHeight();
		int centerWidth = App.mScreenWidth / 2;
		int centerHeight = mapHeight / 2;
		int leftWidth = App.mScreenWidth / 4;
		int leftHeight = mapHeight / 2;
		centerLatLng = mBaiduMap.getProjection().fromScreenLocation(
				new Point(centerWidth, centerHeight));
		LatLng leftLatLng = mBaiduMap.getProjection().fromScreenLocation(
				new Point(leftWidth, leftHeight));
		// 修改时, 地图停在打开时的缩放级别则保留围栏原有的半径
		if (type == TYPE_ADD || mBaiduMap.getMapStatus().zoom != defaultZoom) {
			// Every gesture end updates the centre, but an edited fence keeps its saved radius
			// while the zoom still equals defaultZoom. The radius is always recomputed for a new
			// fence or after a zoom change.
			distance = (int) DistanceUtil.getDistance(leftLatLng, centerLatLng);
		}

		CircleBean circleBean;
		if (null == fenceBean.circle) {
			circleBean = new CircleBean();
		} else {
			circleBean = fenceBean.circle;
		}
		// The radius is stored as a string of whole metres, e.g. 1523.7 m is truncated to "1523".
		circleBean.radius = String.valueOf(distance);

		fenceBean.circle = circleBean;

		refreshRadius();
	}

	@Override
	public void onMapStatusChangeStart(MapStatus arg0) {
	}

	private void showEditNameDialog() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.add_radius_dialog, null);

		radiusNameEd = (EditText) view.findViewById(R.id.radius_name);
		radiusNameEd.setSingleLine(true);

		// These preset buttons route through onClick and only fill the text box, so the user still
		// confirms the name.
		view.findViewById(R.id.home).setOnClickListener(this);
		view.findViewById(R.id.company).setOnClickListener(this);
		view.findViewById(R.id.school).setOnClickListener(this);

		AlertDialog dialog = new AlertDialog.Builder(this)
				.setTitle(R.string.fence_name)
				.setIcon(android.R.drawable.ic_dialog_dialer).setView(view)
				.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// A blank name shows a message and leaves the dialog open. A non-blank
						// name updates both the label and fenceBean.name.
						String text = radiusNameEd.getText().toString().trim();
						if ("".equals(text) || null == text) {
							Toast.makeText(getBaseContext(),
									R.string.setting_msg_null,
									Toast.LENGTH_SHORT).show();
							try {
								Field field = dialog
										.getClass()
										.getSuperclass()
										.getDeclaredField(
												"mShowing");
								field.setAccessible(true);
								// 将mShowing变量设为false，使对话框点击按钮后不关闭
								field.set(dialog, false);
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							mFenceName.setText(text);
							fenceBean.name = text;

							try {
								Field field = dialog
										.getClass()
										.getSuperclass()
										.getDeclaredField(
												"mShowing");
								field.setAccessible(true);
								// 将mShowing变量恢复为true，使对话框可以关闭
								field.set(dialog, true);
							} catch (Exception e) {
								e.printStackTrace();
							}
							dialog.dismiss();
						}
					}
				})
				.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						try {
							Field field = dialog.getClass().getSuperclass()
									.getDeclaredField("mShowing");
							field.setAccessible(true);
							// 将mShowing变量恢复为true，使对话框可以关闭
							field.set(dialog, true);
						} catch (Exception e) {
							e.printStackTrace();
						}
						dialog.dismiss();
					}
				}).create();
		dialog.show();
	}

	private void showTipChooseDialog() {
		// The list opens on the current fence_type. Choosing an entry applies it immediately and
		// closes the dialog.
		new AlertDialog.Builder(this)
				.setTitle(R.string.fence_tip_type)
				.setIcon(android.R.drawable.ic_dialog_dialer)
				.setSingleChoiceItems(
						new String[] { getString(R.string.fence_into_tip),
								getString(R.string.fence_leave_tip) },
						fence_type, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								fence_type = which;

								setTipTypeText(which);

								dialog.dismiss();
							}
						}).setNegativeButton(R.string.cancel, null).show();

	}

	/**
	 * Index 0 stores alarm_type "1" (enter) and index 1 stores "2" (leave). Any other index
	 * changes fence_type but not the label or alarm_type.
	 */
	private void setTipTypeText(int index) {
		fence_type = index;
		AlarmBean alarmBean;
		if (fenceBean.alarm == null) {
			alarmBean = new AlarmBean();
		} else {
			alarmBean = fenceBean.alarm;
		}

		switch (index) {
		case 0: {
			mFenceType.setText(getString(R.string.fence_into_tip));
			alarmBean.alarm_type = "1";
			break;
		}
		case 1: {
			mFenceType.setText(getString(R.string.fence_leave_tip));
			alarmBean.alarm_type = "2";
			break;
		}
		}

		fenceBean.alarm = alarmBean;
	}

	/**
	 * Sends the current indexes to FenceRecTipActivity. The chosen values come back through a
	 * FenceRecEvent, not through an activity result.
	 */
	private void showView3Page() {
		Intent intent = new Intent(this, FenceRecTipActivity.class);
		intent.putExtra("rec_type_index", rec_typeIndex);
		intent.putExtra("rec_space_index", rec_SpaceIndex);
		intent.putExtra("rec_max_index", rec_MaxIndex);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		// Handles clicks only for the name dialog's preset buttons. It assumes radiusNameEd was
		// set by showEditNameDialog.
		switch (v.getId()) {
		case R.id.home:
			radiusNameEd.setText(R.string.safe_region_radius_name_home);
			break;
		case R.id.company:
			radiusNameEd.setText(R.string.safe_region_radius_name_company);
			break;
		case R.id.school:
			radiusNameEd.setText(R.string.safe_region_radius_name_school);
			break;
		}
	}

	/**
	 * EventBus calls this on the main thread because of its method name. The event's recTypeValue
	 * goes into the channel field chosen by the new rec_typeIndex, and the other channels are left
	 * unchanged.
	 */
	public void onEventMainThread(FenceRecEvent event) {
		rec_typeIndex = event.rec_typeIndex;
		rec_SpaceIndex = event.rec_SpaceIndex;
		rec_MaxIndex = event.rec_MaxIndex;

		AlarmBean alarmBean;
		if (fenceBean.alarm == null) {
			alarmBean = new AlarmBean();
		} else {
			alarmBean = fenceBean.alarm;
		}
		if (rec_typeIndex == 0) {
			alarmBean.by_sms = event.recTypeValue;
		} else if (rec_typeIndex == 1) {
			alarmBean.by_email = event.recTypeValue;
		} else if (rec_typeIndex == 2) {
			alarmBean.by_call = event.recTypeValue;
		}

		fenceBean.alarm = alarmBean;

		// Re-derives rate and limit from the new indexes and refreshes the summary label.
		setRecTypeValue();
	}

	@Override
	public void onMapLoaded() {
		// Runs once the map has loaded, so the radius and centre are valid even if the user never
		// moves the map.
		calcDistance();
	}
}

/*
 * Lets the user create or edit a circular geofence for a device on a Google map. A fixed circle
 * image sits over the centre of the map. Each camera change turns its on-screen size into a radius
 * in metres and takes the new centre as the fence position. The name dialog, the alert-type
 * dialog, camera callbacks and FenceRecEvent replies from FenceRecTipActivity all write into the
 * shared fenceBean. saveData sends that bean as GET parameters, and a successful reply posts
 * FenceAddModifyEvent before the activity closes. EventBus registration in onCreate is paired with
 * unregistering in onDestroy.
 */
package com.dorravik.wemap.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.location.Location;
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

import com.dorravik.wemap.App;
import com.dorravik.wemap.R;
import com.dorravik.wemap.bean.AlarmBean;
import com.dorravik.wemap.bean.CircleBean;
import com.dorravik.wemap.bean.FenceBean;
import com.dorravik.wemap.callback.Callback;
import com.dorravik.wemap.event.FenceAddModifyEvent;
import com.dorravik.wemap.event.FenceRecEvent;
import com.dorravik.wemap.tools.GpsCorrect;
import com.dorravik.wemap.tools.LogUtil;
import com.dorravik.wemap.tools.SPUtil;
import com.dorravik.wemap.widget.ProgressDialog;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

public class AddModifyGeoFenceActivity extends BaseActivity implements
		GoogleMap.OnCameraChangeListener, View.OnClickListener, GoogleMap.OnMapLoadedCallback{

	/**
	 * Read from the "type" intent extra, which defaults to TYPE_ADD; TYPE_MODIFY also expects a
	 * serialized "fence" extra.
	 */
	public final static int TYPE_ADD = 1;
	public final static int TYPE_MODIFY = 2;

	private int type;
	private String loginId = "";
	private FenceBean fenceBean = null;
	private String deviceId = "";
	private GoogleMap mGoogleMap;

	@ViewInject(id=R.id.actionbar_title)
	TextView mBarTitle;
	@ViewInject(id = R.id.actionbar_home, click="onClickHome")
	ImageView mBarHome;
	@ViewInject(id = R.id.actionbar_action,click = "onClickAction")
	TextView mBarAction;
	@ViewInject(id = R.id.tv_radius)
	TextView mTvRadius;
	@ViewInject(id = R.id.view1, click = "onClickFenceName")
	LinearLayout mFenceNameLyt;
	@ViewInject(id = R.id.fence_name)
	TextView mFenceName;
	@ViewInject(id = R.id.view2, click = "onClickFenceType")
	LinearLayout mFenceTypeLyt;
	@ViewInject(id = R.id.fence_tip_type)
	TextView mFenceType;
	@ViewInject(id = R.id.view3, click = "onClickFenceRecTip")
	LinearLayout mFenceRecLyt;
	@ViewInject(id = R.id.fence_rec_tip)
	TextView mFenceRec;

	/**
	 * Fence radius in whole metres, truncated from the projected distance; it is written to
	 * fenceBean.circle.radius as a string.
	 */
	private int distance = 0;
	/**
	 * Overlay radius in pixels, a quarter of the screen width; calcDistance measures the same
	 * screen offset.
	 */
	private double defaultRadius = 0;
	LatLng centerLatLng = null;
	/**
	 * The camera opens at defaultZoom - 4 (12). calcDistance compares against that level to decide
	 * whether an edited fence keeps its stored radius.
	 */
	private float defaultZoom = 16f;

	/**
	 * Selected reminder channel: 0 SMS, 1 email, 2 call, matching the by_sms/by_email/by_call
	 * fields.
	 */
	private int rec_typeIndex = 0;
	private int rec_SpaceIndex = 0;
	private int rec_MaxIndex = 0;

	private int fence_type = 0;
	@ViewInject(id = R.id.staticCircle)
	ImageView circleImg;
	/**
	 * Option tables indexed by rec_SpaceIndex and rec_MaxIndex; their values become alarm.rate and
	 * alarm.limit.
	 */
	private int[] rec_Space = new int[4];
	private int[] rec_Max =new int[3];
	
	@ViewInject(id = R.id.geomap)
	MapView mMapView;
	@ViewInject(id=R.id.pd_info)
	ProgressDialog mProgress;
		
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_geo_fence_add_modify);
		FinalActivity.initInjectedView(this);
		EventBus.getDefault().register(this);

		rec_Space[0] = 5;
		rec_Space[1] = 10;
		rec_Space[2] = 15;
		rec_Space[3] = 30;
		rec_Max[0] = 1;
		rec_Max[1] = 2;
		rec_Max[2] = 3;
		
		mMapView.onCreate(savedInstanceState);
		mGoogleMap = mMapView.getMap();
		// With no map, the method returns early: no listeners are set, initData never runs and the
		// title stays unset.
		if (mGoogleMap == null) {
			return;
		}
		mGoogleMap.getUiSettings().setCompassEnabled(false);
		mGoogleMap.getUiSettings().setRotateGesturesEnabled(false);

		type = getIntent().getIntExtra("type", TYPE_ADD);
		deviceId = getIntent().getStringExtra("deviceId");
		if (type == TYPE_MODIFY) {
			fenceBean = (FenceBean) getIntent().getSerializableExtra("fence");
			if (fenceBean.circle != null) {
				// lonlat is stored as "lon,lat", so index 1 is latitude; map_type "1" coordinates
				// are converted with bd2gcj, passing and getting back [lat, lon].
				String[] lonlat = fenceBean.circle.lonlat.split(",");
				if(fenceBean.map_type.equals("1")){
					double[] gcj = GpsCorrect.bd2gcj(new double[] {Double.parseDouble(lonlat[1]),Double.parseDouble(lonlat[0])});
					centerLatLng = new LatLng(gcj[0], gcj[1]);
				}else{
					centerLatLng = new LatLng(Double.parseDouble(lonlat[1]),
							Double.parseDouble(lonlat[0]));
				}
						
				// Draws the saved fence as a map circle behind the fixed overlay.
				distance = Integer.parseInt(fenceBean.circle.radius);
				drawCircle();
			}
		} else {
			fenceBean = new FenceBean();
			CircleBean circleBean = null;
			if (fenceBean.circle == null) {
				circleBean = new CircleBean();
			} else {
				circleBean = fenceBean.circle;
			}
			// A new fence starts at the last known position held in App, again stored as
			// "lon,lat".
			centerLatLng = new LatLng(App.lat, App.lon);
			circleBean.lonlat = String.valueOf(App.lon) + ","
					+ String.valueOf(App.lat);
			fenceBean.circle = circleBean;
		}
		initData();

		mBarTitle.setText(R.string.safe_region);
		mBarAction.setText(R.string.save);

		// Integer division, e.g. a 1080 px wide screen gives a 270 px radius and a 540 px square
		// overlay.
		defaultRadius = App.mScreenWidth / 4;
		RelativeLayout.LayoutParams lP = new RelativeLayout.LayoutParams(
				(int) defaultRadius * 2, (int) defaultRadius * 2);
		lP.addRule(RelativeLayout.CENTER_IN_PARENT);
		circleImg.setLayoutParams(lP);

		loginId = SPUtil.getDefault(this).getId();
		mGoogleMap.setOnMapLoadedCallback(this);
		mGoogleMap.setOnCameraChangeListener(this);

		// Moving the camera leads to onCameraChange, which recomputes the centre and radius.
		mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(centerLatLng,
				defaultZoom - 4));
	}

	/**
	 * Shows metres below 1000 and kilometres otherwise, e.g. 1500 becomes 1.5 km.
	 */
	private void refreshRadius() {
		if (distance < 1000) {
			mTvRadius.setText(getString(R.string.radius) + distance
					+ getString(R.string.m));
		} else {
			float dis = distance / 1000f;
			mTvRadius.setText(getString(R.string.radius) + dis
					+ getString(R.string.km));
		}
	}

	/**
	 * Maps an existing alarm back onto dialog indices. A rate or limit not found in the tables
	 * leaves index 0 (5 and 1), and setRecTypeValue then writes those values back into the alarm.
	 */
	private void initData() {
		if (fenceBean != null) {
			if (fenceBean.alarm != null) {
				mFenceName.setText(fenceBean.name);
				// alarm_type "1" is the entering alert (index 0); any other value selects leaving.
				if ("1".equals(fenceBean.alarm.alarm_type)) {
					setTipTypeText(0);
				} else {
					setTipTypeText(1);
				}

				// The first non-empty channel wins in the order SMS, email, call; if all are
				// empty, rec_typeIndex stays 0.
				if (!"".equals(fenceBean.alarm.by_sms)) {
					rec_typeIndex = 0;
				} else if (!"".equals(fenceBean.alarm.by_email)) {
					rec_typeIndex = 1;
				} else if (!"".equals(fenceBean.alarm.by_call)) {
					rec_typeIndex = 2;
				}

				for (int i = 0; i < rec_Space.length; i++) {
					if (String.valueOf(rec_Space[i]).equals(
							fenceBean.alarm.rate)) {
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
		}
		setRecTypeValue();
		refreshRadius();
	}

	/**
	 * Builds the "rate, limit" summary text and copies both chosen values into fenceBean.alarm,
	 * creating the alarm if it is missing.
	 */
	private void setRecTypeValue() {
		StringBuffer value = new StringBuffer("");
		value.append(rec_Space[rec_SpaceIndex] + getString(R.string.date_min));
		value.append(",");
		value.append(rec_Max[rec_MaxIndex] + getString(R.string.fence_rec_count));
		AlarmBean alarmBean = null;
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
	 * Radius is in metres; the circle is added to the map and never removed here.
	 */
	private void drawCircle() {
		mGoogleMap.addCircle(new CircleOptions().center(centerLatLng)
				.radius(distance).strokeWidth(3)
				.strokeColor(Color.rgb(156, 211, 204))
				.fillColor(Color.argb(100, 233, 101, 154)));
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
	 * Parameters come straight from fenceBean, so circle and alarm must already be filled in.
	 * onCreate, initData and calcDistance ensure this on every path that reaches the map.
	 */
	public void saveData() {
		AjaxParams params = new AjaxParams();
		addParams(params);

		params.put("account_id", loginId);
		params.put("device_id", deviceId);
		if (fenceBean != null) {
			params.put("fence_id", fenceBean.fence_id);
		}
		params.put("fence_type", "1");
		params.put("name", fenceBean.name);
		params.put("status", fenceBean.status);
		params.put("alarm_rate", fenceBean.alarm.rate);
		params.put("alarm_limit", fenceBean.alarm.limit);
		params.put("alarm_type", fenceBean.alarm.alarm_type);
		params.put("alarm_by_sms", fenceBean.alarm.by_sms);
		params.put("alarm_by_email", fenceBean.alarm.by_email);
		params.put("alarm_by_call", fenceBean.alarm.by_call);
		params.put("circle_radius", fenceBean.circle.radius);
		params.put("circle_lonlat", fenceBean.circle.lonlat);
		params.put("polygon", "");
		// Sent as "2" because camera callbacks rewrite lonlat from the Google map projection;
		// onSuccess sets the bean's map_type to match.
		params.put("map_type", "2");

		Callback callback = new Callback(
				tag) {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				mHandler.sendEmptyMessage(272);
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				LogUtil.v(AddModifyGeoFenceActivity.this.tag, "json : " + t);
				// For a new fence the server's fence_id is copied into the bean, so listeners of
				// the event get the id.
				if (isSuccess == true && root != null) {
					if(root.has("fence_id")){
						String fenceId = root.get("fence_id").getAsString();
						fenceBean.fence_id = fenceId;
					}
					fenceBean.device_id = deviceId;
					mHandler.sendEmptyMessage(4884);
				} else {
					Message msg = new Message();
					msg.what = 4885;
					msg.obj = message;
					mHandler.sendMessage(msg);
				}
			}

		};
		FinalHttp fh = new FinalHttp();
		fh.get("http://203.0.113.10:9000/android/12/s1", params, callback);
	}

	/**
	 * Announces the saved bean to EventBus subscribers as ADD or MODIFY according to the launch
	 * type, then closes.
	 */
	@Override
	public void onSuccess() {
		super.onSuccess();
		FenceAddModifyEvent fenceEvent = new FenceAddModifyEvent();
		if (type == TYPE_ADD) {
			fenceEvent.state = FenceAddModifyEvent.STATE.ADD;
		} else {
			fenceEvent.state = FenceAddModifyEvent.STATE.MODIFY;
		}
		fenceBean.map_type = "2";
		fenceEvent.fenceBean = fenceBean;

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
		super.onDestroy();
		mMapView.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		mMapView.onLowMemory();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	/**
	 * calcDistance runs first because it replaces centerLatLng with the new camera centre, which
	 * is then stored as "lon,lat".
	 */
	@Override
	public void onCameraChange(CameraPosition cameraPosition) {
		calcDistance();
		// refresh 
		CircleBean circleBean = null;
		if (fenceBean.circle == null) {
			circleBean = new CircleBean();
		} else {
			circleBean = fenceBean.circle;
		}
		circleBean.lonlat = String.valueOf(centerLatLng.longitude) + ","
				+ String.valueOf(centerLatLng.latitude);
		fenceBean.circle = circleBean;
	}
	
	/**
	 * Projects the screen centre and a point a quarter screen width to its left (the overlay's
	 * left edge) into coordinates and measures between them. For example, a 1080 px screen and a
	 * 1200 px map use points (540,600) and (270,600). mMapView must already be laid out, which
	 * onMapLoaded ensures for the first call.
	 */
	public void calcDistance(){
		int mapHeight = mMapView.getHeight();
		int centerWidth = App.mScreenWidth / 2;
		int centerHeight = mapHeight / 2;
		int leftWidth = App.mScreenWidth / 4;
		int leftHeight = mapHeight / 2;
		centerLatLng = mGoogleMap.getProjection().fromScreenLocation(
				new Point(centerWidth, centerHeight));
		LatLng leftLatLng = mGoogleMap.getProjection().fromScreenLocation(
				new Point(leftWidth, leftHeight));
		// 修改时, 地图停在打开时的缩放级别则保留围栏原有的半径
		if (type == TYPE_ADD || mGoogleMap.getCameraPosition().zoom != defaultZoom - 4) {
			// When editing, the radius is recomputed only after the zoom leaves the opening level;
			// panning alone keeps the saved radius.
			distance = (int) toRadiusMeters(centerLatLng, leftLatLng);
		}
		CircleBean circleBean = null;
		if (fenceBean.circle == null) {
			circleBean = new CircleBean();
		} else {
			circleBean = fenceBean.circle;
		}
		circleBean.radius = String.valueOf(distance);
		fenceBean.circle = circleBean;
		refreshRadius();
	}
	
	/**
	 * Returns the distance in metres that Location.distanceBetween writes into the first array
	 * slot.
	 */
	private static double toRadiusMeters(LatLng center, LatLng radius) {
		float[] result = new float[1];
		Location.distanceBetween(center.latitude, center.longitude,
				radius.latitude, radius.longitude, result);
		return result[0];
	}
	
	
	/**
	 * Replaced each time the name dialog opens; the preset buttons in onClick fill in whichever
	 * field is current.
	 */
	private EditText radiusNameEd;
	
	/**
	 * The home, company and school buttons route to this activity's onClick to insert preset
	 * names. Confirm accepts only non-empty trimmed text.
	 */
	private void showEditNameDialog() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.add_radius_dialog, null);

		radiusNameEd = (EditText) view.findViewById(R.id.radius_name);
		radiusNameEd.setSingleLine(true);

		view.findViewById(R.id.home).setOnClickListener(this);
		view.findViewById(R.id.company).setOnClickListener(this);
		view.findViewById(R.id.school).setOnClickListener(this);

		AlertDialog dialog = new AlertDialog.Builder(this).setTitle(R.string.fence_name)
				.setIcon(android.R.drawable.ic_dialog_dialer).setView(view)
				.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						String text = radiusNameEd.getText().toString().trim();
						if (!"".equals(text) && text != null) {
							mFenceName.setText(text);
							fenceBean.name = text;
							try {
								Field field = dialog.getClass()
										.getSuperclass()
										.getDeclaredField("mShowing");
								field.setAccessible(true);
								// Resets the flag to true so dismiss works even after an earlier
								// empty entry set it to false.
								field.set(dialog, true);
							} catch (Exception e) {
								e.printStackTrace();
							}
							dialog.dismiss();
						} else {
							Toast.makeText(getBaseContext(),
									R.string.setting_msg_null, Toast.LENGTH_SHORT)
									.show();
							try {
								Field field = dialog.getClass()
										.getSuperclass()
										.getDeclaredField("mShowing");
								field.setAccessible(true);
								// false 时dialog不会自动dismiss；
								// true 则dialog dismiss
								field.set(dialog, false);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

					}
				}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						try {
							Field field = dialog.getClass().getSuperclass()
									.getDeclaredField("mShowing");
							field.setAccessible(true);
							// false 时dialog不会自动dismiss；
							// true 则dialog dismiss
							field.set(dialog, true);
						} catch (Exception e) {
							e.printStackTrace();
						}
						dialog.dismiss();
					}
				}).create();
		
		dialog.show();
	}

	/**
	 * Preselects the current fence_type; choosing an item updates the alarm type and closes the
	 * dialog.
	 */
	private void showTipChooseDialog() {
		new AlertDialog.Builder(this).setTitle(R.string.fence_tip_type)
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
	 * Index 0 gives alarm_type "1" (entering) and index 1 gives "2" (leaving). Other indices still
	 * set fence_type but leave alarm_type unchanged.
	 */
	private void setTipTypeText(int index) {
		fence_type = index;
		AlarmBean alarmBean = null;
		if (fenceBean.alarm == null) {
			alarmBean = new AlarmBean();
		} else {
			alarmBean = fenceBean.alarm;
		}
		switch (index) {
		case 0:
			mFenceType.setText(getString(R.string.fence_into_tip));
			alarmBean.alarm_type = "1";
			break;
		case 1:
			mFenceType.setText(getString(R.string.fence_leave_tip));
			alarmBean.alarm_type = "2";
			break;

		default:
			break;
		}
		fenceBean.alarm = alarmBean;
	}

	/**
	 * Passes the current indices to FenceRecTipActivity; the choice returns as a FenceRecEvent,
	 * not as an activity result.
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
		default:
			break;
		}
	}

	/**
	 * EventBus delivers this on the main thread. Only the chosen channel's contact field is
	 * overwritten, and the other channels keep their earlier values.
	 */
	public void onEventMainThread(FenceRecEvent event) {
		rec_typeIndex = event.rec_typeIndex;
		rec_SpaceIndex = event.rec_SpaceIndex;
		rec_MaxIndex = event.rec_MaxIndex;
		AlarmBean alarmBean = null;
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
		setRecTypeValue();
	}

	@Override
	public void onMapLoaded() {
		calcDistance();
	}


}

/*
 * Shows one device's live position on a Baidu map, redrawing its marker, growing track line and
 * address panel each time the server returns a new location. A worker thread fetches once at start
 * and then waits until a FollowEvent starts following; after that it counts down `second`, posts
 * each tick to `refreshHandler`, and calls `refreshData` whenever the countdown runs out. The HTTP
 * callback stores the parsed location in `beanLocation` and signals `mHandler`.
 * `updateDeviceLocation` draws it, and address lookups arrive through the AddressEvent handler.
 * The volatile flags `isFlag` and `isWhileFlag` are shared between the UI thread and the worker,
 * and they govern when it pauses and when it stops.
 */
package com.dorravik.wemap.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.dorravik.wemap.App;
import com.dorravik.wemap.R;
import com.dorravik.wemap.bean.DeviceBean;
import com.dorravik.wemap.bean.Location;
import com.dorravik.wemap.callback.Callback;
import com.dorravik.wemap.event.AddressEvent;
import com.dorravik.wemap.event.FollowEvent;
import com.dorravik.wemap.tools.AppUtils;
import com.dorravik.wemap.tools.LogUtil;
import com.dorravik.wemap.tools.MyGeoCoder;
import com.dorravik.wemap.tools.SPUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

public class DeviceFollowActivity extends BaseActivity implements BaiduMap.OnMarkerClickListener {
	// 地图
	@ViewInject(id = R.id.map)
	MapView mMapView;
	private BaiduMap mBaiduMap;
	private LocationClient mLocClient;
	@ViewInject(id = R.id.device_info, click = "onClickInfo")
	LinearLayout mDeiceInfo;
	// 底部悬浮窗.
	@ViewInject(id = R.id.map_action)
	LinearLayout mMapAction;
	@ViewInject(id = R.id.device_address)
	TextView mAddress;
	@ViewInject(id = R.id.device_name)
	TextView mName;
	// 操作菜单.
	@ViewInject(id = R.id.tv_playback)
	TextView mPlayBack;
	@ViewInject(id = R.id.tv_follow)
	TextView mFollow;
	@ViewInject(id = R.id.tv_navigation, click = "onClickNavigation")
	TextView mNavigation;

	private App mApp = null;
	private String loginId = "";
	/**
	 * Written on the main thread by FollowEvent and onDestroy and read by the worker, hence
	 * volatile. It starts true, so after the first fetch no refresh happens until FOLLOW_START.
	 */
	private volatile boolean isWhileFlag = true; // true 时暂停刷新
	private SPUtil spUtil = null;

	@ViewInject(id = R.id.tv_street)
	TextView mStreet;

	@ViewInject(id = R.id.tv_refresh_time)
	TextView mRefreshTime;

	private Location beanLocation = null;
	/**
	 * Cleared only in onDestroy; it ends the worker loop and stops updateDeviceLocation from
	 * drawing after the activity is gone.
	 */
	private volatile boolean isFlag = true;

	/**
	 * Converted positions, one per successful update, joined by drawLine into the track. Cleared
	 * on FOLLOW_STOP and onDestroy.
	 */
	List<LatLng> points = new ArrayList<LatLng>();
	CoordinateConverter converter = new CoordinateConverter();

	/**
	 * Countdown in seconds until the next fetch; reset from the "follow_date" preference by
	 * initRefreshTime.
	 */
	private int second = 10;
	private DeviceBean deviceBean;
	private FinalBitmap mFinalBitmap = null;
	private LayoutInflater mLayoutInflater = null;

	/**
	 * With second = 10 the worker shows 10, 9, ... 1 one second apart, and on the next pass finds
	 * second = 0, resets it and fetches, so it refreshes every 10 seconds. While paused it polls
	 * the flag every 2 s instead.
	 */
	Thread t = new Thread() {
		public void run() {
			Looper.prepare();
			refreshData();
			while (isFlag) {
				try {
					while (isWhileFlag) {
						Thread.sleep(2000);
					}
					// The reset comes before refreshData so the countdown restarts at once, even
					// if the request is slow.
					if (second <= 0) {
						// 恢复刷新时间.
						initRefreshTime();
						refreshData();
					}

					// 1s 减少当前剩余秒数.
					Thread.sleep(1000);
					refreshHandler.sendEmptyMessage(0);
					second--;
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			super.run();
		}

	};
	/**
	 * Built during activity construction on the main thread, so it belongs to the main looper and
	 * may touch mRefreshTime, which the worker thread must not do.
	 */
	Handler refreshHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// 更新当前刷新时间.
			mRefreshTime.setText(second + getString(R.string.ss));
		}

	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The map SDK must be initialized before setContentView inflates the MapView from the
		// layout.
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.activity_device_follow);
		// View injection needs the content view set first, so it must follow setContentView.
		FinalActivity.initInjectedView(this);
		spUtil = SPUtil.getDefault(this);
		loginId = spUtil.getId();
		geoCoder = MyGeoCoder.getInstance();
		// 头像布局存在 App.headMp 里, 用应用的 Context 建, 不持有本界面
		mLayoutInflater = LayoutInflater.from(getApplicationContext());
		mFinalBitmap = FinalBitmap.create(this);
		mApp = (App) getApplication();
		// The "device" extra must be present; refreshData, updateDeviceLocation and initSnippet
		// all dereference deviceBean.
		deviceBean = (DeviceBean) getIntent().getSerializableExtra("device");

		mBaiduMap = mMapView.getMap();
		// 关闭指南针和旋转手势
		mBaiduMap.setMyLocationEnabled(true);
		mBaiduMap.setOnMarkerClickListener(this);
		mBaiduMap.getUiSettings().setCompassEnabled(false);
		mBaiduMap.getUiSettings().setRotateGesturesEnabled(false);

		mPlayBack.setVisibility(View.GONE);
		mFollow.setVisibility(View.GONE);
		mName.setVisibility(View.GONE);
		mMapAction.setVisibility(View.VISIBLE); // 显示底部地址栏
		mStreet.setVisibility(View.GONE);
		mDeiceInfo.setVisibility(View.GONE);

		// Registration lets the onEventMainThread methods receive FollowEvent and AddressEvent on
		// the main thread; it is undone in onDestroy.
		EventBus.getDefault().register(this);
		Log.e("onCreate", "onCreate..........");

		// 进来自动请求一次网络.
		initRefreshTime();
		t.start();

		beanLocation = deviceBean.location;
		// 初始化底部地址栏.
		mAddress.setText(Html.fromHtml(initSnippet("\u52a0\u8f7d\u4e2d...", deviceBean)));
	}

	public void onClickNavigation(View v) {
		// curAddress stays empty until the first AddressEvent arrives, so navigation does nothing
		// before an address is known.
		if (!"".equals(curAddress)) {
			showToast("\u51c6\u5907\u5bfc\u822a,\u6b63\u5728\u5b9a\u4f4d...");
			mApp.naviCheck(curAddress);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.e("onResume", "onResume..........");
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.e("onPause", "onPause..........");
		mMapView.onPause();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.e("onStop", "onStop..........");
	}

	@Override
	public void onSuccess() {
		super.onSuccess();
		updateDeviceLocation();
	}

	@Override
	public void onAbnormal() {
		super.onAbnormal();
	}

	/** 刷新设备位置轨迹数据 **/
	public synchronized void refreshData() {
		AjaxParams params = new AjaxParams();
		addParams(params);
		params.put("account_id", loginId);
		params.put("device_id", deviceBean.device_id);
		params.put("object_id", "1");

		Callback callback = new Callback(tag) {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				mHandler.sendEmptyMessage(272);
			}

			public void onSuccess(String t) {
				super.onSuccess(t);
				LogUtil.v(DeviceFollowActivity.this.tag, "json : " + t);
				// isSuccess, root and message are set by Callback's own onSuccess, so
				// super.onSuccess must run first. On success the "location" object is parsed with
				// Gson, and mHandler gets 4884; otherwise the server message goes with 4885, and a
				// failure sends 272.
				if (isSuccess) {
					Gson gson = new Gson();
					String location = root.get("location").toString();
					beanLocation = gson.fromJson(location, new TypeToken<Location>() {
					}.getType());
					if (beanLocation != null) {
						mHandler.sendEmptyMessage(4884);
					}
				} else {
					Message msg = new Message();
					msg.what = 4885;
					msg.obj = message;
					mHandler.sendMessage(msg);
				}
			}
		};

		new FinalHttp().get("http://203.0.113.10:9000/android/2/s1", params, callback);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clearing both flags breaks the worker out of its 2-second pause loop as well as the
		// outer loop.
		isFlag = false;
		isWhileFlag = false; // 页面结束停止刷新
		EventBus.getDefault().unregister(this);
		mMapView.onDestroy();
		points.clear();
	}

	/** 更新设备当前位置 **/
	public void updateDeviceLocation() {
		// Draws only when lonlat has the form "lon,lat" with the comma after the first character.
		// For "116.40,39.90", index 1 gives lat 39.90 and index 0 gives lon 116.40.
		if (isFlag && mBaiduMap != null && beanLocation != null && !"".equals(beanLocation.lonlat)
				&& beanLocation.lonlat != null && beanLocation.lonlat.indexOf(",") > 0) {
			deviceBean.location = beanLocation;
			String[] lonLat = beanLocation.lonlat.split(",");
			double lat = Double.parseDouble(lonLat[1]);
			double lon = Double.parseDouble(lonLat[0]);
			// 设备当前位置坐标.
			LatLng latLng1 = new LatLng(lat, lon);
			// Converts raw GPS coordinates into the map's coordinate system; the one shared
			// converter is set to GPS on every call.
			converter.from(CoordinateConverter.CoordType.GPS);
			converter.coord(latLng1);
			LatLng latLng = converter.convert();
			// 显示设备头像.
			View v = null;
			// The header view is cached per device_id in App.headMp, so it is inflated only once
			// and reused on later updates and by other screens.
			if (App.headMp.containsKey(deviceBean.device_id)) {
				v = App.headMp.get(deviceBean.device_id);
			} else {
				v = mLayoutInflater.inflate(R.layout.device_header_, null);
				App.headMp.put(deviceBean.device_id, v);
			}
			AppUtils.getInstanceUtils(this).getHeaderImg(mFinalBitmap, v, deviceBean.head_icon);
			Bitmap bb = AppUtils.getBitmapFromView(v);
			BitmapDescriptor bitmap = BitmapDescriptorFactory.fromBitmap(bb);
			// 构建MarkerOption，用于在地图上添加Marker
			MarkerOptions markerOptions = new MarkerOptions().position(latLng).icon(bitmap);
			// 在地图上添加Marker，并显示; 先清掉上次的标记和轨迹线
			mBaiduMap.clear();
			Marker marker = (Marker) mBaiduMap.addOverlay(markerOptions);

			// The same update centers the map on the device at zoom level 16, applied once at once
			// and once animated.
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(latLng, 16);
			mBaiduMap.setMapStatus(u);
			mBaiduMap.animateMapStatus(u);
			// 设备轨迹坐标
			points.add(latLng);
			drawLine();
			// 搜寻当前地址.
			geoCoder.searchAddress(latLng);
			showMapAction(initSnippet("", deviceBean), deviceBean.nick_name);
		}

	}

	/** 初始化当前设备信息 **/
	public String initSnippet(String address, DeviceBean deviceBean) {
		String s = "";
		if (deviceBean != null) {
			StringBuffer content = new StringBuffer();
			content.append(getString(R.string.address) + address);
			content.append("<br/>");
			content.append(getString(R.string.speed) + deviceBean.location.speed + "km/h");
			content.append("<br/>");
			content.append(getString(R.string.loc_way)
					+ ("1".equals(deviceBean.location.loc_way) ? "GPS" : getString(R.string.loc_lbs)));
			content.append("<br/>");
			content.append(getString(R.string.loc_date)
					+ timeToString(Long.parseLong(deviceBean.location.time == null ? "0" : deviceBean.location.time)));
			content.append("<br/>");
			content.append(
					getString(R.string.device_status, (deviceBean.online.equals("1") ? getString(R.string.device_online)
							: getString(R.string.device_offline))));
			s = content.toString();
		} else {
			s = getString(R.string.loc_over);
		}
		return s;
	}

	/** 绘制轨迹 **/
	public void drawLine() {
		// A polyline needs at least two points, so nothing is drawn after the first update alone.
		if (points != null && points.size() > 1) {
			OverlayOptions ooPolyline = new PolylineOptions().width(5).color(Color.rgb(0x3f, 0xcc, 0xf8))
					.points(points);
			mBaiduMap.addOverlay(ooPolyline);
		}
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// Returning false leaves the click to the map's default handling; no info window is opened
		// here.
		return false;
	}

	public void showInfoWindow(Marker marker) {
		View v = getLayoutInflater().inflate(R.layout.infowindow_alert, null);
		TextView deviceLocation = (TextView) v.findViewById(R.id.device_location);
		ImageView navigation = (ImageView) v.findViewById(R.id.img_navigation);
		if (beanLocation == null || beanLocation.address == null || beanLocation.address.equals("")) {
			deviceLocation.setText(R.string.loc_over);
		} else {
			StringBuffer content = new StringBuffer();
			content.append(getString(R.string.address) + beanLocation.address);
			content.append("<br/>");
			content.append(getString(R.string.speed) + beanLocation.speed + "km/h");
			content.append("<br/>");
			content.append(getString(R.string.loc_way) + ("1".equals(beanLocation.loc_way) ? "GPS" : getString(R.string.loc_lbs)));
			content.append("<br/>");
			content.append(
					getString(R.string.loc_date) + timeToString(Long.parseLong(beanLocation.time == null ? "0" : beanLocation.time)));
			deviceLocation.setText(Html.fromHtml(content.toString()));
			final String address = beanLocation.address;
			navigation.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showToast("\u51c6\u5907\u5bfc\u822a,\u6b63\u5728\u5b9a\u4f4d...");
					mApp.naviCheck(address);
				}
			});
		}
		final LatLng ll = marker.getPosition();
		// The window is anchored at the marker, shifted by -100 on the y-axis so it appears above
		// the icon.
		InfoWindow infoWindow = new InfoWindow(v, ll, -100);
		mBaiduMap.showInfoWindow(infoWindow);
	}

	/**
	 * Takes epoch milliseconds and formats them in the default time zone, to the minute.
	 */
	public String timeToString(long time) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date date = new Date();
		date.setTime(time);
		return formatter.format(date);
	}

	/*************************************** 设置跟踪时间 *****************************************/

	private void initRefreshTime() {
		String followTime = spUtil.getValue("follow_date");
		if (followTime == null || "".equals(followTime)) {
			second = 10;
		} else {
			// follow_date holds whole seconds as text; a value that is not a number throws
			// NumberFormatException.
			second = Integer.parseInt(followTime);
		}
	}

	/** 开始/停止跟踪 **/
	public void onEventMainThread(FollowEvent event) {
		if (event.state == FollowEvent.STATE.FOLLOW_START) {
			Log.e("onStart", "onStart..........");
			// Resumes the worker countdown and fetches at once, without waiting for the timer.
			isWhileFlag = false;
			mMapView.onResume();
			refreshData();
		} else if (event.state == FollowEvent.STATE.FOLLOW_STOP) {
			Log.e("Stop", "Stop..........");
			// Pauses the worker and clears the marker and track, so the next start draws a fresh
			// line.
			isWhileFlag = true;
			mBaiduMap.clear();
			points.clear();
			mMapView.onPause();
		}
	}

	private String curAddress = "";

	/** 显示当前定位地址 **/
	public void onEventMainThread(AddressEvent event) {
		// Saved for onClickNavigation. The panel is rebuilt with the geocoded address in place of
		// the loading text.
		curAddress = event.address;
		mAddress.setText(Html.fromHtml(initSnippet(event.address, deviceBean)));
	}

	public void showMapAction(String address, String name) {
		mAddress.setText(Html.fromHtml(address));
		mName.setText(getString(R.string.device_name, name));
	}
}

/*
 * Shows where a single message was reported on a map and lets the user read its details and
 * resolved address. onCreate reads a MessageBean from the intent, sets up the map and hides the
 * device-only controls. showDeviceMarker then parses the bean's "lon,lat" text, converts the GPS
 * point to the map's coordinate system, draws the sender's head layout as the marker icon and
 * centres the map on it. Tapping the marker fills the bottom panel with a placeholder address and
 * starts a reverse geocode through MyGeoCoder. The result returns as an AddressEvent on EventBus,
 * which rebuilds the panel text; registration in onCreate and unregistration in onDestroy bound
 * that delivery.
 */
package com.dorravik.wemap.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.dorravik.wemap.App;
import com.dorravik.wemap.R;
import com.dorravik.wemap.bean.MessageBean;
import com.dorravik.wemap.event.AddressEvent;
import com.dorravik.wemap.tools.AppUtils;
import com.dorravik.wemap.tools.MapUtil;
import com.dorravik.wemap.tools.MyGeoCoder;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.annotation.view.ViewInject;

public class MessageMapActivity extends BaseActivity implements BaiduMap.OnMarkerClickListener {
	/**
	 * Shared converter, reconfigured to the GPS source on every showDeviceMarker call before it
	 * converts a point.
	 */
	CoordinateConverter converter = new CoordinateConverter();

	@ViewInject(id = R.id.map)
	MapView mMapView;
	@ViewInject(id = R.id.actionbar_title)
	TextView mBarTitle;
	@ViewInject(click = "onClickHome", id = R.id.actionbar_home)
	ImageView mBarHome;
	@ViewInject(click = "onClickAction", id = R.id.actionbar_action)
	TextView mBarAction;
	@ViewInject(id = R.id.map_action)
	LinearLayout mMapAction;
	@ViewInject(id = R.id.device_address)
	TextView mAddress;
	@ViewInject(id = R.id.device_name)
	TextView mName;
	@ViewInject(click = "onClickInfo", id = R.id.device_info)
	LinearLayout mDeiceInfo;
	@ViewInject(click = "onClickNavigation", id = R.id.tv_navigation)
	TextView mNavigation;

	@ViewInject(click = "onClickStreet", id = R.id.tv_street)
	TextView mStreet;

	private MessageBean msgBean = null;
	private BaiduMap mBaiduMap;
	private LayoutInflater mLayoutInflater = null;
	private FinalBitmap mFinalBitmap = null;
	private MyGeoCoder geoCoder = null;
	private MapUtil mMapUtil;
	private SimpleDateFormat dateFormat;
	/**
	 * 管理覆盖物
	 */
	private OverlayManager overlayMgr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.track_map);
		// Every later method reads this bean's fields directly, so the intent is expected to carry
		// a MessageBean under the key "messageBean".
		msgBean = (MessageBean) getIntent().getSerializableExtra("messageBean");
		// Formats the bean's t field, which initSnippet and showInfoWindow parse as epoch
		// milliseconds.
		dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		// 头像布局存在 App.headMp 里, 用应用的 Context 建, 不持有本界面
		mLayoutInflater = LayoutInflater.from(getApplicationContext());
		// Must follow setContentView, because the @ViewInject fields are looked up in the inflated
		// layout; they stay null until this runs.
		FinalActivity.initInjectedView(this);
		mFinalBitmap = FinalBitmap.create(MessageMapActivity.this);
		mBarTitle.setText(R.string.msg_map);
		// Registered before the marker can be tapped, so the AddressEvent started by onMarkerClick
		// reaches onEventMainThread.
		EventBus.getDefault().register(this);
		// 地理编码和逆地理解析
		geoCoder = MyGeoCoder.getInstance();

		// 百度地图相关
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setMyLocationEnabled(true);
		// Sends marker taps to onMarkerClick, which always consumes them.
		mBaiduMap.setOnMarkerClickListener(this);
		mBaiduMap.getUiSettings().setCompassEnabled(false);// 指南针
		mBaiduMap.getUiSettings().setRotateGesturesEnabled(false);// 旋转
		// This screen shows only the address panel; the street, navigation, device info and name
		// views stay hidden.
		mStreet.setVisibility(View.GONE);
		mNavigation.setVisibility(View.GONE);
		mDeiceInfo.setVisibility(View.GONE);
		mName.setVisibility(View.GONE);
		showDeviceMarker();// 刷新设备图标

	}

	/**
	 * 处理标题栏返回按钮的点击事件
	 * 
	 * @param view
	 */
	public void onClickHome(View view) {
		finish();
	}

	private void showDeviceMarker() {
		mMapUtil = MapUtil.getDefault(MessageMapActivity.this);
		String lonlat = msgBean.lonlat;
		// Needs a comma after at least one character, e.g. "116.40,39.91" gives lon 116.40 and lat
		// 39.91; null, comma-free or comma-first text adds no marker and leaves the map view
		// unchanged.
		if (lonlat != null && lonlat.indexOf(",") > 0) {
			double lon = Double.parseDouble(lonlat.split(",")[0]);
			double lat = Double.parseDouble(lonlat.split(",")[1]);
			// LatLng takes latitude first, the reverse of the stored order.
			LatLng sourceLatLng = new LatLng(lat, lon);
			converter.from(CoordinateConverter.CoordType.GPS);
			converter.coord(sourceLatLng);
			LatLng desLatLng = converter.convert();
			View headview = null;
			// Head layouts are cached per bean id in App.headMp and reused across screens, so a
			// second visit for the same id repaints the same view instead of inflating a new one.
			if (App.headMp.containsKey(msgBean.id)) {
				headview = App.headMp.get(msgBean.id);// 复用保存在headMp中的头像布局
			} else {
				headview = mLayoutInflater.inflate(R.layout.device_header_, null);// 设备头像布局
				App.headMp.put(msgBean.id, headview);
			}
			// The icon is loaded into headview before it is snapshotted; the bitmap captures
			// whatever image the view holds at this moment.
			AppUtils.getInstanceUtils(MessageMapActivity.this).getHeaderImg(mFinalBitmap, headview,
					msgBean.head_icon);
			Bitmap bitmap = AppUtils.getInstanceUtils(MessageMapActivity.this)
					.getBitmapFromView(headview);// view转换为bitmap
			BitmapDescriptor bdA = BitmapDescriptorFactory.fromBitmap(bitmap);
			// 构建MarkerOption，用于在地图上添加Marker
			MarkerOptions option = new MarkerOptions().position(desLatLng).icon(bdA);
			// 在地图上添加Marker，并显示
			Marker marker = (Marker) mBaiduMap.addOverlay(option);
			Bundle bundle = new Bundle();
			// 组装消息信息
			bundle.putSerializable("msgBean", msgBean);
			// Storing the bean on the marker lets showInfoWindow recover it from the marker alone.
			marker.setExtraInfo(bundle);
			// Centres on the converted point at zoom level 16.
			MapStatus mMapStatus2 = new MapStatus.Builder().target(desLatLng).zoom(16).build();
			MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus2);
			mBaiduMap.setMapStatus(mMapStatusUpdate);
		}
	}

	/**
	 * Builds a popup above the marker from the bean in its extra bundle, joining message, address
	 * and optional time with HTML line breaks; a null bean shows the loc_over text instead.
	 */
	public void showInfoWindow(Marker marker) {
		MessageBean msgBean = (MessageBean) marker.getExtraInfo().getSerializable("msgBean");
		View contextView = getLayoutInflater().inflate(R.layout.infowindow_alert, null);
		TextView mLoc = (TextView) contextView.findViewById(R.id.device_location);
		ImageView mData = (ImageView) contextView.findViewById(R.id.img_navigation);

		// The navigation image in the shared popup layout is not used here.
		mData.setVisibility(View.GONE);
		if (msgBean != null) {
			StringBuffer sb = new StringBuffer();
			sb.append(getString(R.string.message) + msgBean.msg);
			sb.append("<br/>");
			sb.append(getString(R.string.address) + msgBean.addr);
			sb.append("<br/>");
			// An empty t skips the time line; any other value must parse as a long.
			if (!msgBean.t.equals("")) {
				sb.append(getString(R.string.loc_date) + dateFormat.format(new Date(Long.parseLong(msgBean.t))));
			}
			mLoc.setText(Html.fromHtml(sb.toString()));
		} else {
			mLoc.setText(R.string.loc_over);
		}

		// 生成一个InfoWindow
		InfoWindow infoWindow = new InfoWindow(contextView, marker.getPosition(), -100);
		// 显示InfoWindow
		mBaiduMap.showInfoWindow(infoWindow);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		// The map view is paused and destroyed before the activity's own super calls, and it is
		// destroyed before EventBus unregistration.
		mMapView.onPause();
		super.onPause();
	}

	@Override
	public void onDestroy() {
		mMapView.onDestroy();
		EventBus.getDefault().unregister(this);
		super.onDestroy();

	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	@Override
	public void onSaveInstanceState(Bundle bundle) {
		super.onSaveInstanceState(bundle);
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		mMapAction.setVisibility(View.VISIBLE);
		// Re-parses the bean's raw text rather than reading the marker, so the geocoder gets the
		// unconverted GPS point, latitude from the second part.
		String[] sp = msgBean.lonlat.split(",");
		LatLng point = new LatLng(Double.parseDouble(sp[1]), Double.parseDouble(sp[0]));
		geoCoder.searchAddress(point);
		// The placeholder stays until the geocoder's AddressEvent replaces it; returning true
		// stops the map's default marker handling.
		String content = initSnippet("加载中...", msgBean);
		showMapAction(content);

		return true;
	}

	/**
	 * Builds HTML for the panel, e.g. a message "hi" and an address "X" give the message label +
	 * "hi<br/>" + the address label + "X<br/>", then the formatted time if t is non-empty.
	 */
	public String initSnippet(String addr, MessageBean obj) {
		StringBuffer sb = new StringBuffer();
		sb.append(getString(R.string.message) + obj.msg);
		sb.append("<br/>");
		sb.append(getString(R.string.address) + addr);
		sb.append("<br/>");
		if (!obj.t.equals("")) {
			sb.append(getString(R.string.loc_date) + dateFormat.format(new Date(Long.parseLong(obj.t))));
		}
		return sb.toString();
	}

	public void showMapAction(String snippet) {
		mAddress.setText(Html.fromHtml(snippet));
	}

	/**
	 * EventBus delivers this on the main thread, so the TextView can be updated directly; any
	 * AddressEvent posted while this screen is registered overwrites the panel with its address.
	 */
	public void onEventMainThread(AddressEvent aed) {
		String content = initSnippet(aed.address, msgBean);
		mAddress.setText(Html.fromHtml(content));
	}

}

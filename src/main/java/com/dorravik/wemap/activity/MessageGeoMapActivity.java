/*
 * Shows one alarm message's position on a Google map and looks up its street address on demand.
 * onCreate reads the MessageBean passed as "messageBean", hides the street, navigation and device
 * widgets, registers with EventBus and sets up the MapView. showDeviceMarker places a marker,
 * drawn from a cached header view, at the corrected coordinates. Tapping the marker shows the
 * action panel with a "loading..." address and starts a reverse lookup through googleCoder, and
 * the AddressEvent that follows rewrites the panel text. The lifecycle overrides pass each
 * callback on to mMapView, which needs them to draw and to keep its state.
 */
package com.dorravik.wemap.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorravik.wemap.App;
import com.dorravik.wemap.R;
import com.dorravik.wemap.bean.MessageBean;
import com.dorravik.wemap.event.AddressEvent;
import com.dorravik.wemap.tools.AppUtils;
import com.dorravik.wemap.tools.GpsCorrect;
import com.dorravik.wemap.tools.MyGoogleCoder;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.annotation.view.ViewInject;

public class MessageGeoMapActivity extends BaseActivity implements
GoogleMap.OnMarkerClickListener {
	
	@ViewInject(id = R.id.actionbar_title)
	TextView mBarTitle;
	@ViewInject(click = "onClickHome", id = R.id.actionbar_home)
	ImageView mBarHome;
	@ViewInject(click = "onClickAction", id = R.id.actionbar_action)
	TextView mBarAction;
	@ViewInject(click = "onClickInfo", id = R.id.device_info)
	LinearLayout mDeiceInfo;
	@ViewInject(id = R.id.device_name)
	TextView mName;
	@ViewInject(id = R.id.device_address)
	TextView mAddress;
	@ViewInject(click = "onClickStreet", id = R.id.tv_street)
	TextView mStreet;
	@ViewInject(click = "onClickNavigation", id = R.id.tv_navigation)
	TextView mNavigation;
	
	@ViewInject(id = R.id.map_action)
	LinearLayout mMapAction;
	
	private MessageBean msgBean = null;
	private SimpleDateFormat dateFormat;
	private LayoutInflater mLayoutInflater = null;
	private FinalBitmap mFinalBitmap = null;
	
	/**
	 * Null when getMap returns none; then no listener, settings or marker are applied.
	 */
	private GoogleMap mMap;
	private MapView mMapView;// MapView创建后的对象
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.track_geo_map);
		FinalActivity.initInjectedView(this);
		msgBean = (MessageBean) getIntent().getSerializableExtra("messageBean");
		// 头像布局存在 App.headMp 里, 用应用的 Context 建, 不持有本界面
		mLayoutInflater = LayoutInflater.from(getApplicationContext());
		// Loads the head_icon image into the marker's header view.
		mFinalBitmap = FinalBitmap.create(this);
		// Formats the message time t, which is read as epoch milliseconds.
		dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		
		mStreet.setVisibility(View.GONE);
		mNavigation.setVisibility(View.GONE);
		mDeiceInfo.setVisibility(View.GONE);
		mName.setVisibility(View.GONE);
		EventBus.getDefault().register(this);
		initMap(savedInstanceState);
	}

	private void initMap(Bundle savedInstanceState) {
		mBarTitle.setText(R.string.msg_map);
		// 获取地图控件引用
		mMapView = (MapView) findViewById(R.id.map);
		// 在activity执行onCreate时执行mMapView.onCreate(savedInstanceState)，创建地图
		mMapView.onCreate(savedInstanceState);
		// getMap can return null, so all map setup below is guarded.
		mMap = mMapView.getMap();
		if (mMap != null) {
			mMap.setOnMarkerClickListener(this);
			mMap.getUiSettings().setCompassEnabled(false);
			// 设置旋转手势（设置为false表示禁止地图旋转[只旋转角度不缩放]；设置为true表示允许地图旋转）
			mMap.getUiSettings().setRotateGesturesEnabled(false);
			// 显示缩放控件
			mMap.getUiSettings().setZoomControlsEnabled(true);

			showDeviceMarker();
		}
		googleCoder = MyGoogleCoder.getInstance();
	}
	
	public void onClickHome(View v) {
		finish();
	}

	/**
	 * 显示设备在地图上的位置
	 */
	public void showDeviceMarker() {
		// Returns early without a map or a usable lonlat; indexOf <= 0 rejects a value with no
		// comma or one that starts with a comma.
		if (mMap == null || msgBean.lonlat == null || "".equals(msgBean.lonlat) || msgBean.lonlat.indexOf(",")<= 0) {
			return;
		}
		View v = null;
		// lonlat is "lon,lat": "113.9,22.5" gives lon 113.9 and lat 22.5, passed to GpsCorrect as
		// (lat, lon), and its result is read back as [lat, lon] for the LatLng.
		String[] lonLat = msgBean.lonlat.split(",");
		double lat = Double.parseDouble(lonLat[1]);
		double lon = Double.parseDouble(lonLat[0]);
		double[] lonLats = GpsCorrect.transform(lat, lon);
		LatLng latLng = new LatLng(lonLats[0], lonLats[1]);
		// One header view per message id is kept in App.headMp and reused on later visits instead
		// of being inflated again.
		if (App.headMp.containsKey(msgBean.id)) {
			v = App.headMp.get(msgBean.id);
		} else {
			v = mLayoutInflater.inflate(R.layout.device_header_, null);
			App.headMp.put(msgBean.id, v);
		}
		// The header view is filled with head_icon and then rendered to a bitmap, because a marker
		// icon must be a BitmapDescriptor rather than a View.
		AppUtils.getInstanceUtils(this).getHeaderImg(mFinalBitmap, v,msgBean.head_icon);
		Bitmap bitmapFromView = AppUtils.getInstanceUtils(this)
				.getBitmapFromView(v);
		BitmapDescriptor bitmap = BitmapDescriptorFactory
				.fromBitmap(bitmapFromView);
		
		// The snippet carries the message, address and time as HTML; the camera then centres on
		// the marker at zoom 16.
		mMap.addMarker(new MarkerOptions().position(latLng).icon(bitmap)
				.snippet(initSnippet(msgBean)));

		// 设置地图中心点以及缩放级别
		mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
	}

	
	/**
	 * Joins the bean's msg, addr and formatted time as "<br/>"-separated HTML, leaving the time
	 * line out when t is empty; a null bean yields the loc_over string.
	 */
	public String initSnippet(MessageBean msgBean) {
		String snippet = "";
		if (msgBean != null) {
			StringBuffer content = new StringBuffer();
			content.append(getString(R.string.message)+htmlText(msgBean.msg));
			content.append("<br/>");
			content.append(getString(R.string.address)+htmlText(msgBean.addr));
			content.append("<br/>");
			
			if (!msgBean.t.equals("")) {
				content.append(getString(R.string.loc_date)+dateFormat.format(new Date(Long.parseLong(msgBean.t))));
			}
			snippet = content.toString();
		} else {
			snippet = getString(R.string.loc_over);
		}
		return snippet;
	}

	@Override
	protected void onResume() {
		// 在activity执行onResume时执行mMapView.onResume ()，重新绘制加载地图
		super.onResume();
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		// 在activity执行onPause时执行mMapView.onPause ()，暂停地图的绘制
		mMapView.onPause();
		// The map is paused before the activity's own pause, the reverse of the order in onResume.
		super.onPause();
	}

	@Override
	public void onDestroy() {
		// 在activity执行onDestroy时执行mMapView.onDestroy()，销毁地图
		mMapView.onDestroy();
		// Unregisters after the map is torn down, so no AddressEvent reaches this screen
		// afterwards.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		mMapView.onLowMemory();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// 在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState
		// (outState)，保存地图当前的状态
		mMapView.onSaveInstanceState(outState);
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		mMapAction.setVisibility(View.VISIBLE);
		// The reverse lookup uses the raw lonlat values, not the GpsCorrect output used to place
		// the marker.
		String[] lonlats = msgBean.lonlat.split(",");
		LatLng ptCenter = new LatLng(Double.parseDouble(lonlats[1]),
				Double.parseDouble(lonlats[0]));
		// 反Geo搜索
		googleCoder.searchAddress(ptCenter);
		// Shows a placeholder address until onEventMainThread delivers the looked-up one.
		showMapAction(initSnippet("loading...",msgBean));
		// Returning true consumes the tap, so the map skips its default marker handling of opening
		// the info window and moving the camera.
		return true;
	}
	
	/**
	 * Same layout as the bean-only initSnippet, but with the given address in place of addr;
	 * msgBean must not be null here.
	 */
	public String initSnippet(String address,MessageBean msgBean) {
		StringBuffer content = new StringBuffer();
		content.append(getString(R.string.message)+htmlText(msgBean.msg));
		content.append("<br/>");
		content.append(getString(R.string.address)+htmlText(address));
		content.append("<br/>");
		
		if (!msgBean.t.equals("")) {
			content.append(getString(R.string.loc_date)+dateFormat.format(new Date(Long.parseLong(msgBean.t))));
		}
		return content.toString();
	}
	
	public void showMapAction(String address) {
		mAddress.setText(Html.fromHtml(address));
	}

	/**
	 * HTML-escapes text so characters such as < or & in server strings stay literal when
	 * Html.fromHtml renders the snippet; null becomes the word "null".
	 */
	private static String htmlText(String text) {
		return text == null ? "null" : TextUtils.htmlEncode(text);
	}

	/**
	 * EventBus calls this on the UI thread when the lookup finishes; the address replaces the
	 * placeholder while the message and time stay the same.
	 */
	public void onEventMainThread(AddressEvent event){
		mAddress.setText(Html.fromHtml(initSnippet(event.address,msgBean)));
	}
	
	/**
	 * 自定义 消息弹出框信息
	 */
	class CustomInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

		/**
		 * Both views are inflated once per adapter and refilled on every call.
		 */
		private final View mWindow = getLayoutInflater().inflate(
				R.layout.custom_info_window, null);
		private final View mContents = getLayoutInflater().inflate(
				R.layout.custom_info_contents, null);

		@Override
		public View getInfoWindow(Marker marker) {
			render(marker, mWindow);
			return mWindow;
		}

		@Override
		public View getInfoContents(Marker marker) {
			render(marker, mContents);
			return mContents;
		}

		/**
		 * Hides the title and renders the marker's snippet as HTML, clearing the text when the
		 * snippet is null.
		 */
		private void render(Marker marker, View view) {
			TextView titleUi = ((TextView) view.findViewById(R.id.title));
			titleUi.setVisibility(View.GONE);

			String snippet = marker.getSnippet();
			TextView snippetUi = ((TextView) view.findViewById(R.id.snippet));
			if (snippet != null) {
				snippetUi.setText(Html.fromHtml(snippet));
			} else {
				snippetUi.setText("");
			}
		}
	}
}

/*
 * Shows the user's tracked devices as markers on either a Baidu map or a Google map, chosen by the
 * "map" preference read in onResume, and lets the user step between devices, zoom, switch to
 * satellite view, and open detail, playback, follow, street-view or navigation screens. Device
 * data lives in App's shared static list. It is seeded from the local database in onCreate,
 * replaced by loadData's server reply and edited by DeviceEvent posts, and every change leads to a
 * marker redraw. Selecting a device by marker tap or arrow sets App.curDevice and curDeviceBean,
 * shows the action panel and starts a reverse geocode whose AddressEvent fills in the address. A
 * background RefreshThread counts `second` down once per second and reloads the devices whenever
 * it reaches zero.
 */
package com.dorravik.wemap.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.dorravik.wemap.App;
import com.dorravik.wemap.R;
import com.dorravik.wemap.bean.DeviceBean;
import com.dorravik.wemap.callback.Callback;
import com.dorravik.wemap.event.AddressEvent;
import com.dorravik.wemap.event.DeviceAddDelModifyEvent;
import com.dorravik.wemap.event.DeviceEvent;
import com.dorravik.wemap.tools.AppUtils;
import com.dorravik.wemap.tools.GpsCorrect;
import com.dorravik.wemap.tools.LogUtil;
import com.dorravik.wemap.tools.MapUtil;
import com.dorravik.wemap.tools.MyGeoCoder;
import com.dorravik.wemap.tools.MyGoogleCoder;
import com.dorravik.wemap.tools.SPUtil;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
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

/**
 * The activity itself is the Baidu marker-click, map-click and map-status listener; the Google map
 * listeners are separate objects attached in onResume.
 */
@SuppressWarnings("deprecation")
public class MapActivity extends BaseActivity implements BaiduMap.OnMarkerClickListener,BaiduMap.OnMapClickListener,
														BaiduMap.OnMapStatusChangeListener{
	@ViewInject(id = R.id.actionbar_title)
	TextView mBarTitle;
	@ViewInject(id = R.id.actionbar_refresh)
	TextView mRefreshTime;
	@ViewInject(id = R.id.actionbar_home, click = "onClickHome")
	ImageView mBarHome;
	@ViewInject(id = R.id.actionbar_action, click = "onClickAction")
	TextView  mBarAction;
	
	@ViewInject(click = "onClickRight", id = R.id.img_right)
	ImageView mRight;
	@ViewInject(click = "onClickLeft", id = R.id.img_left)
	ImageView mLeft;
	
	@ViewInject(click = "onClickAdd", id = R.id.zoom_add)
	ImageView mAdd;
	@ViewInject(click = "onClickSub", id = R.id.zoom_sub)
	ImageView mSub;
	
	@ViewInject(click = "onClickLeftBtn", id = R.id.lRadioButton)
	RadioButton mLeftRadioButton;
	@ViewInject(click = "onClickCenterBtn", id = R.id.mRadioButton)
	RadioButton mCenterRadioButton;
	
	@ViewInject(click = "onClickStreet", id = R.id.tv_street)
	TextView mStreet;
	@ViewInject(click = "onClickFollow", id = R.id.tv_follow)
	TextView mFollow;
	@ViewInject(click = "onClickPlayback", id = R.id.tv_playback)
	TextView mPlayBack;
	@ViewInject(click = "onClickNavigation", id = R.id.tv_navigation)
	TextView mNavigation;
	
	@ViewInject(click = "onClickInfo", id = R.id.device_info)
	LinearLayout mDeiceInfo;

	@ViewInject(id = R.id.map_action)
	LinearLayout mMapAction;
	@ViewInject(id = R.id.device_address)
	TextView mAddress;
	@ViewInject(id = R.id.device_name)
	TextView mName;
	
	@ViewInject(click = "onClickAd", id = R.id.adImg)
	ImageView adImg;
	@ViewInject(click = "onClickDel", id = R.id.delImg)
	ImageView delImg;
	

	/**
	 * Application instance, used for its shared location client and for Baidu navigation.
	 */
	private App mApp = null;
	
    /**
     * Google map view; it is visible only when the Google map type is selected, and it needs every
     * lifecycle call forwarded to it.
     */
    MapView mGeoMapView;
    
    /**
     * Baidu map view, visible whenever the Google map type is not selected.
     */
    com.baidu.mapapi.map.MapView mMapView;
    private BaiduMap mBaiduMap;
    private GoogleMap mGoogleMap;
    private LocationClient mLocClient;
    private MapUtil mMapUtil;
    private String loginId = ""; 
    /**
     * Marker options rebuilt on each Baidu redraw; the OverlayManager reads this same list when
     * adding markers.
     */
    private List<OverlayOptions> overlayOptions = new ArrayList<OverlayOptions>();
    private OverlayManager overlayMgr;
    /**
     * One converter is shared by every conversion, so each use sets from() and coord() again
     * before calling convert().
     */
    CoordinateConverter converter = new CoordinateConverter();
    /**
     * Static countdown in seconds until the next reload; RefreshThread decrements it and
     * initRefreshTime resets it.
     */
    public static int second = 60;
    private SPUtil spUtil = null;
    /**
     * mLoader shows the ad image, while mFinalBitmap loads device head icons into the marker
     * views.
     */
    FinalBitmap mLoader;
    FinalBitmap mFinalBitmap = null;
    SimpleDateFormat formatter = null;
    private LayoutInflater mLayoutInflater = null;
    
    /**
     * Device whose action panel is showing, which the follow, playback, info and street buttons
     * pass on; it stays null until a device is selected.
     */
    DeviceBean curDeviceBean = null;
    /**
     * Last address delivered by an AddressEvent; while it is empty the navigation button does
     * nothing.
     */
    String curAddress = "";
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Baidu's SDK must be initialized before setContentView inflates the layout that contains
		// its MapView.
		SDKInitializer.initialize(getApplicationContext());
		try {
			// A failed Google init is only logged; onResume later notices the missing GoogleMap
			// and stops there.
			MapsInitializer.initialize(getApplicationContext());
		} catch (GooglePlayServicesNotAvailableException e) {
			e.printStackTrace();
		}
		setContentView(R.layout.activity_map);
		// Binds the @ViewInject fields and click handlers, so none of the views can be used before
		// this call.
		FinalActivity.initInjectedView(this);
		
		mLoader = FinalBitmap.create(this);
		
		JPushInterface.setDebugMode(true);
		JPushInterface.init(this);
		
		// Seeds the shared list from the local database so markers can be drawn before the server
		// replies.
		App.clearDeviceList();
		App.addDeviceToList(sqlDeviceImpl.findDeviceLst());
		
		mLayoutInflater = LayoutInflater.from(this);
		formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		mFinalBitmap = FinalBitmap.create(this);
		
		mBarTitle.setText(R.string.tab_home);
		mBarHome.setVisibility(View.INVISIBLE);
		mRefreshTime.setVisibility(View.VISIBLE);
		
		mApp = (App) getApplication();
		
    	mLocClient = mApp.mLocationClient;
		loginId = SPUtil.getDefault(MapActivity.this).getId();
		
		EventBus.getDefault().register(this);
		
		geoCoder = MyGeoCoder.getInstance();
		googleCoder = MyGoogleCoder.getInstance();
		
		mMapView = (com.baidu.mapapi.map.MapView) findViewById(R.id.map);
		mGeoMapView = (MapView) findViewById(R.id.geomap);
		// Forwards onCreate to the Google MapView; onResume, onPause and onDestroy forward the
		// later lifecycle calls.
		mGeoMapView.onCreate(savedInstanceState);
		
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMyLocationEnabled(true);
        mBaiduMap.setOnMarkerClickListener(this);
        mMapView.showZoomControls(false);
        mBaiduMap.setOnMapStatusChangeListener(this);
        mBaiduMap.setOnMapClickListener(this);
       
        spUtil = SPUtil.getDefault(this);
        img = spUtil.getValue("img");
	    url = spUtil.getValue("url");
	    // The ad is shown only when the "img" preference is non-empty; otherwise the ad and its
	    // close button are both hidden.
	    if(!"".equals(img)){
	    	mLoader.display(adImg, img);
	    }else{
	    	adImg.setVisibility(View.GONE);
	    	delImg.setVisibility(View.GONE);
	    }
        
        // The countdown must be set before the refresh thread starts decrementing it.
        initRefreshTime();
        mMapUtil = MapUtil.getDefault(this);
        initStartLocation();
        
        // The flag is set before the thread starts because the thread's loop exits as soon as the
        // flag is false.
        refreshFlag = true;
        new RefreshThread().start();
	}
	
	/**
	 * Parses the reload interval from the "listen_date" preference; for example "30" gives 30
	 * seconds, while a missing or empty value gives 60.
	 */
	private void initRefreshTime() {
		String listenTime = spUtil.getValue("listen_date");
		if (listenTime != null && !"".equals(listenTime)) {
			second = Integer.parseInt(listenTime);
		} else {
			second = 60;
		}
	}
	
	/**
	 * Steps backwards through the devices and wraps around: with 3 devices and curIndex 0 it moves
	 * to 2. It then centres the map on App.curDevice and shows its panel.
	 */
	public void onClickLeft(View v){
		
		if(App.deviceList!=null&&App.deviceList.size()>0 ){
			if(App.curIndex<=0){
				App.curIndex=App.deviceList.size()-1;
			}else{
				App.curIndex--;
			}
			
			App.curDevice = App.deviceList.get(App.curIndex);
		}
		
		moveDeviceToMap();
		
		showMapAction();
	}
	
	/**
	 * Steps forwards through the devices and wraps around: with 3 devices and curIndex 2 it moves
	 * to 0.
	 */
	public void onClickRight(View v){
		if(App.deviceList!=null&&App.deviceList.size()>0 ){
			if(App.curIndex>=App.deviceList.size()-1){
				App.curIndex=0;
			}else{
				App.curIndex++;
			}
			App.curDevice = App.deviceList.get(App.curIndex);
		}
		
		moveDeviceToMap();
		
		showMapAction();
	}
	
	/**
	 * lonlat holds "longitude,latitude" and must contain a comma after its first character. The
	 * pair 0,0 counts as no fix and leaves the map where it is.
	 */
	public void moveDeviceToMap(){
		String lonlat = App.curDevice.location.lonlat;
		if (lonlat != null && lonlat.indexOf(",") > 0) {
			double lng = Double.parseDouble(lonlat.split(",")[0]);
			double lat = Double.parseDouble(lonlat.split(",")[1]);
			if(lng!=0||lat!=0){
				if("Google Map".equals(mapType)||"谷歌地图".equals(mapType)){
					// GpsCorrect.transform takes latitude first and returns the corrected pair as
					// [latitude, longitude].
					double[] lonLat = GpsCorrect.transform(lat, lng);
					com.google.android.gms.maps.model.LatLng latLng = new com.google.android.gms.maps.model.LatLng(lonLat[0], lonLat[1]);
					mGoogleMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
				}else{
					LatLng latLng1 = new LatLng(lat, lng);
					converter.from(CoordinateConverter.CoordType.GPS);
					converter.coord(latLng1);
					// Baidu converts the raw GPS fix into its own coordinates, then animates to
					// the point at zoom 18.
					MapStatusUpdate mapStatus = MapStatusUpdateFactory.newLatLngZoom(converter.convert(), 18);
					mBaiduMap.animateMapStatus(mapStatus);
				}
			}
		}
	}
	
	/**
	 * Synchronized because onResume calls it on the main thread while RefreshThread calls it from
	 * its background loop.
	 */
	public synchronized void loadData() {
		AjaxParams params = new AjaxParams();
		addParams(params);
		params.put("account_id", loginId);
		Callback callback = new Callback(tag) {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				MapActivity.this.mHandler.sendEmptyMessage(272);
			}

			@Override
			public void onSuccess(String json) {
				// super.onSuccess parses the reply first, which sets isSuccess, root and message
				// read below.
				super.onSuccess(json);
				LogUtil.v(MapActivity.this.tag, "json : " + json);
				if (isSuccess) {
					JsonArray jsonArrayStr = root.get("dt").getAsJsonArray();
					Gson gson = new Gson();
					ArrayList<DeviceBean> list = gson.fromJson(jsonArrayStr,new TypeToken<List<DeviceBean>>() {}.getType());
					// An empty or missing "dt" array leaves the current device list and database
					// unchanged.
					if (list != null && list.size() > 0) {
						
						App.clearDeviceList();
						App.addDeviceToList(list);
						
						// The database is rewritten with the same list, so the seed in onCreate
						// matches the last server reply.
						MapActivity.this.sqlDeviceImpl.clear();
						MapActivity.this.sqlDeviceImpl.initDevices(list);
						// Sends the same message code that onResume sends when it wants a redraw.
						MapActivity.this.mHandler.sendEmptyMessage(4884);
					}
				} else {
					// 获取失败
					Message msg = new Message();
					msg.what = 4885;
					msg.obj = message;
					MapActivity.this.mHandler.sendMessage(msg);
				}
			}
		};
		// The request is asynchronous; the callback above runs when it completes or fails.
		new FinalHttp().get("http://203.0.113.10:9000/android/3/s1", params, callback);
	}
	
	/**
	 * Clears the map and rebuilds one marker per device with a usable fix, converting each GPS
	 * position to Baidu coordinates.
	 */
	private void showDeviceToBaiduMarker() {
		if (App.deviceList == null) {
			return;
		}
		if (mBaiduMap == null) {
			return;
		}
		mBaiduMap.clear();
		overlayOptions.clear();
		LatLngBounds.Builder mBuilder = new LatLngBounds.Builder();
		for (int i = 0; i < App.deviceList.size(); i++) {
			DeviceBean deviceBean = App.deviceList.get(i);
			String lonlat = deviceBean.location.lonlat;
			if (lonlat != null && lonlat.indexOf(",") > 0) {
				double lng = Double.parseDouble(deviceBean.location.lonlat.split(",")[0]);
				double lat = Double.parseDouble(deviceBean.location.lonlat.split(",")[1]);

				if (lng != 0 || lat != 0) {
					LatLng latLng1 = new LatLng(lat, lng);

					converter.from(CoordinateConverter.CoordType.GPS);
					converter.coord(latLng1);
					LatLng desLatLng = converter.convert();

					mBuilder.include(desLatLng);
					
					View view = null;
					// Header views are cached in App.headMp by device_id, so each device inflates
					// its view only once and later redraws reuse it.
					if (App.headMp.containsKey(deviceBean.device_id)) {
						view = App.headMp.get(deviceBean.device_id);
					} else {
						view = mLayoutInflater.inflate(R.layout.device_header_,null);
						App.headMp.put(deviceBean.device_id,view);
					}
					AppUtils.getInstanceUtils(this).getHeaderImg(mFinalBitmap, view, deviceBean.head_icon);
					// The header view is rendered to a bitmap because the marker icon must be an
					// image, not a live view.
					Bitmap viewBitmap = AppUtils.getBitmapFromView(view);
					BitmapDescriptor bitmap = BitmapDescriptorFactory.fromBitmap(viewBitmap);
					MarkerOptions markerOptions = new MarkerOptions().position(desLatLng).icon(bitmap);

					Bundle bundle = new Bundle();
					// The DeviceBean rides along in the marker's extra info, and onMarkerClick
					// reads it back under the "device" key.
					bundle.putSerializable("device", deviceBean);
					markerOptions.extraInfo(bundle);
					overlayOptions.add(markerOptions);
				}
			}
		}

		// The overlay manager adds every option in overlayOptions to the map through addToMap.
		overlayMgr = new OverlayManager(mBaiduMap) {
			
			@Override
			public boolean onPolylineClick(Polyline polyline) {
				return false;
			}
			
			@Override
			public List<OverlayOptions> getOverlayOptions() {
				return MapActivity.this.overlayOptions;
			}

			@Override
			public boolean onMarkerClick(com.baidu.mapapi.map.Marker marker) {
				return false;
			}
		};

		overlayMgr.addToMap();
		// The view zooms to fit all markers only until the user has changed the zoom, as tracked
		// in onMapStatusChangeFinish.
		if(!isChange){
			overlayMgr.zoomToSpan();
		}
	}
	
	/**
	 * Rebuilds the Google markers. Each marker's snippet carries the device_id, which
	 * geoMarkerListener uses to look up App.hm.
	 */
	public void showDeviceToGoogleMarker() {
		if (App.deviceList == null) {
			return;
		}
		if (mGoogleMap == null) {
			return;
		}
		mGoogleMap.clear();
		for (int i = 0; i < App.deviceList.size(); i++) {
			DeviceBean deviceBean = App.deviceList.get(i);
			String lonlat = deviceBean.location.lonlat;
			if (lonlat != null && lonlat.indexOf(",") > 0) {
				double lng = Double.parseDouble(deviceBean.location.lonlat.split(",")[0]);
				double lat = Double.parseDouble(deviceBean.location.lonlat.split(",")[1]);

				if (lng != 0 || lat != 0) {
					
					double[] ds = GpsCorrect.transform(lat, lng);
			        com.google.android.gms.maps.model.LatLng latLng = new com.google.android.gms.maps.model.LatLng(ds[0], ds[1]);
					View view = null;
					if (App.headMp.containsKey(deviceBean.device_id)) {
						view = App.headMp.get(deviceBean.device_id);
					} else {
						view = mLayoutInflater.inflate(R.layout.device_header_,null);
						App.headMp.put(deviceBean.device_id,view);
					}
					AppUtils.getInstanceUtils(this).getHeaderImg(mFinalBitmap, view, deviceBean.head_icon);
					Bitmap viewBitmap = AppUtils.getBitmapFromView(view);
					com.google.android.gms.maps.model.BitmapDescriptor bitmap = com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(viewBitmap);
					mGoogleMap.addMarker(new com.google.android.gms.maps.model.MarkerOptions().title(deviceBean.nick_name).icon(bitmap).position(latLng).snippet(deviceBean.device_id));
					// The camera moves to every marker in turn, so it ends up at zoom 18 on the
					// last device in the list that has a valid fix.
					mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 18));
				}
			}
		}

	}
	
	/**
	 * Builds an HTML block with one <br/>-separated line each for address, speed, location method,
	 * time, online state and battery. Values are HTML-encoded because the result is shown through
	 * Html.fromHtml. A null device gives the loc_over string instead.
	 */
	public String initSnippet(String address,DeviceBean deviceBean) {
		String snippet = "";
		if(deviceBean!=null){
			StringBuffer content = new StringBuffer();
			content.append(getString(R.string.address) + TextUtils.htmlEncode(String.valueOf(address)));
			content.append("<br/>");
			content.append(getString(R.string.speed) + TextUtils.htmlEncode(String.valueOf(deviceBean.location.speed)) + "km/h");
			content.append("<br/>");
			// A loc_way of "1" shows as GPS; any other value shows the LBS label.
			content.append(getString(R.string.loc_way)+ ("1".equals(deviceBean.location.loc_way) ? "GPS": getString(R.string.loc_lbs)));
			content.append("<br/>");
			// A null time is treated as 0 and shows as the start of the 1970 epoch.
			content.append(getString(R.string.loc_date) + timeToString(Long.parseLong(deviceBean.location.time == null ? "0": deviceBean.location.time)));
			content.append("<br/>");
			content.append(getString(R.string.device_status,deviceBean.online.equals("1") ? getString(R.string.device_online): getString(R.string.device_offline)));
			content.append("<br/>");
			content.append(getString(R.string.device_power, TextUtils.htmlEncode(String.valueOf(deviceBean.status.power)) + "%"));
			snippet = content.toString();
		}else{
			snippet = getString(R.string.loc_over);
		}
		return snippet;
	}
	
	/**
	 * Asks the shared location client for battery-saving fixes in gcj02 coordinates, including
	 * address data.
	 */
	private void initStartLocation() {
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
		option.setCoorType("gcj02");
		option.setScanSpan(2000);// 设置发起定位请求的间隔时间为2s
		option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
		mLocClient.setLocOption(option);
		mLocClient.start();
	}
	
	/**
	 * The Google map may be null when Play services are missing, so only the Baidu map is switched
	 * unconditionally.
	 */
	public void onClickLeftBtn(View v){
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		if (mGoogleMap != null) {
			mGoogleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
		}
	}
	
	public void onClickCenterBtn(View v){
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
		if (mGoogleMap != null) {
			mGoogleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
		}
	}
	
	public void onClickStreet(View v){
		if(App.deviceList!=null&&App.deviceList.size()>0 ){
			Intent intent = new Intent(this, BaiduStreetScapeActivity.class);
			// With no device selected, falls back to the last device in the list.
			if(curDeviceBean == null){
				curDeviceBean = App.deviceList.get(App.deviceList.size()-1);
			}
			intent.putExtra("device", curDeviceBean);
			startActivity(intent);
		}else{
			showToast("暂无设备街景信息");
		}
	}
	
	public void onClickPlayback(View v){
		Intent intent = new Intent(MapActivity.this, DeviceInfoActivity.class);
		intent.putExtra("device", curDeviceBean);
		intent.putExtra("index", 2);
		startActivity(intent);
	}
	
	public void onClickFollow(View v){
		Intent intent = new Intent(MapActivity.this, DeviceInfoActivity.class);
		intent.putExtra("device", curDeviceBean);
		intent.putExtra("index", 1);
		startActivity(intent);
	}
	
	/**
	 * Waits until an address has arrived. The Google branch opens Google Maps with a destination;
	 * the Baidu branch hands the address to App.naviCheck.
	 */
	public void onClickNavigation(View v){
		if(!"".equals(curAddress)){
			if("Google Map".equals(mapType)||"谷歌地图".equals(mapType)){
				showToast("准备导航,正在定位...");
				startNavi(curAddress);
			}else{
				showToast("准备导航,正在定位...");
				mApp.naviCheck(curAddress);
			}
		}
	}
	
	public void onClickInfo(View v){
		// Makes the panel's device the shared current device before opening its details.
		App.curDevice = curDeviceBean;
		Intent intent = new Intent(MapActivity.this, DeviceInfoActivity.class);
		intent.putExtra("device", curDeviceBean);
		startActivity(intent);
	}
	
	/**
	 * The address text is HTML built by initSnippet, so it is parsed rather than shown raw.
	 */
	public void showMapAction(String address,String name) {
		mAddress.setText(Html.fromHtml(address));
		mName.setText(getString(R.string.device_name, name));
	}
	
	private void stopLocation() {
		if (mLocClient != null) {
			mLocClient.stop();
		}
	}
	
	@Override
	public boolean onMarkerClick(com.baidu.mapapi.map.Marker arg) {
		// Recovers the bean that showDeviceToBaiduMarker stored in the marker and makes it the
		// current device; returning true consumes the tap.
		curDeviceBean = App.curDevice = (DeviceBean) arg.getExtraInfo().getSerializable("device");
		showMapAction();
		return true;
	}
	
	/**
	 * Shows the panel for App.curDevice with a placeholder address and starts reverse geocoding in
	 * the active map's coordinate system; the AddressEvent handler below later replaces the
	 * placeholder.
	 */
	public void showMapAction(){
		curDeviceBean = App.curDevice;
		mMapAction.setVisibility(View.VISIBLE);
		String[] lonlats = curDeviceBean.location.lonlat.split(",");
		double lng = Double.parseDouble(lonlats[0]);
		double lat = Double.parseDouble(lonlats[1]);
		
		if("Google Map".equals(mapType)||"谷歌地图".equals(mapType)){
			double[] lonLat = GpsCorrect.transform(lat, lng);
			com.google.android.gms.maps.model.LatLng latLng = new com.google.android.gms.maps.model.LatLng(lonLat[0], lonLat[1]);
			googleCoder.searchAddress(latLng);
		}else{
			LatLng latLng1 = new LatLng(lat, lng);
		
			converter.from(CoordinateConverter.CoordType.GPS);
			converter.coord(latLng1);
			LatLng desLatLng = converter.convert();
			
			geoCoder.searchAddress(desLatLng);
		}
		
		showMapAction(initSnippet("加载中...",curDeviceBean), curDeviceBean.nick_name);
	}
	
	/**
	 * Map type preference, re-read on each onResume; either of the two Google spellings selects
	 * the Google map.
	 */
	String mapType;

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.resumePush(getApplicationContext());
		
		// The map type is re-read here so that a change made on another screen takes effect when
		// the user returns.
		mapType = SPUtil.getDefault(MapActivity.this).getValue("map");
		
		if("Google Map".equals(mapType)||"谷歌地图".equals(mapType)){
			mGoogleMap = mGeoMapView.getMap();
			mMapView.setVisibility(View.GONE);
			mGeoMapView.setVisibility(View.VISIBLE);
			mGeoMapView.onResume();
			// getMap returns null when Play services are unavailable; the early return also skips
			// the redraw and loadData below.
			if (mGoogleMap == null) {
				Toast.makeText(this, "请先安装Goole Play 服务", 3000).show();
				return;
			}
			mGoogleMap.setOnMarkerClickListener(geoMarkerListener);
            mGoogleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
				@Override
				public void onMapClick(
						com.google.android.gms.maps.model.LatLng arg0) {
					mMapAction.setVisibility(View.GONE);
				}
			});
            mGoogleMap.moveCamera(CameraUpdateFactory.zoomTo(18));
            mGoogleMap.getUiSettings().setCompassEnabled(false);
            mGoogleMap.getUiSettings().setRotateGesturesEnabled(false);
            
            showDeviceToGoogleMarker();
            
            // Zoom limits are cached for the zoom buttons and come from whichever map is active.
            maxZoom = (int) mGoogleMap.getMaxZoomLevel();
            minZoom = (int) mGoogleMap.getMinZoomLevel();
		}else{
			mGeoMapView.setVisibility(View.GONE);
			mMapView.setVisibility(View.VISIBLE);
			mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
			mMapView.onResume();
			
			maxZoom = (int) mBaiduMap.getMaxZoomLevel();
			minZoom = (int) mBaiduMap.getMinZoomLevel();
		}
		
		// The radio buttons are reset to normal because the active map has just been set to the
		// normal type.
		mLeftRadioButton.setChecked(true);
		mCenterRadioButton.setChecked(false);
		
		// Redraws markers from the current list at once, then fetches fresh data.
		mHandler.sendEmptyMessage(4884);
		loadData();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
		mGeoMapView.onPause();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	/**
	 * Stops location updates, tears down both maps, empties the header cache and unregisters from
	 * EventBus. Clearing refreshFlag makes RefreshThread leave its loop after the current sleep.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		stopLocation();
		mMapView.onDestroy();
		mGeoMapView.onDestroy();
		mBaiduMap = null;
		mGeoMapView = null;
		App.headMp.clear();
		EventBus.getDefault().unregister(this);
		
		refreshFlag = false;
	}
	
	public void onClickExperience(View v){
		
	}
	
	public boolean refreshFlag = true;

	/**
	 * Redraws the markers on the active map. It uses the Baidu map whenever the Google map is not
	 * selected or is null.
	 */
	@Override
	public void onSuccess() {
		super.onSuccess();
		overlayOptions.clear();
		if(("谷歌地图".equals(mapType)||"Google Map".equals(mapType))&&mGoogleMap!=null){
			showDeviceToGoogleMarker();
		}else{
			showDeviceToBaiduMarker();
		}
	}
	
	@Override
	public void onAbnormal() {
		super.onAbnormal();
	}
	
	/**
	 * Applies an add, modify or delete to both the shared list and the database, then re-posts the
	 * change as a DeviceAddDelModifyEvent before redrawing the markers.
	 */
	public void onEventMainThread(DeviceEvent event) {
		DeviceBean deviceBean = event.deviceBean;
		DeviceAddDelModifyEvent ddEvent = new DeviceAddDelModifyEvent();
		if(event.state==DeviceEvent.STATE.ADD){
			App.addDeviceToList(deviceBean);
			sqlDeviceImpl.add(deviceBean);
			ddEvent.state=DeviceAddDelModifyEvent.STATE.ADD;
		}else if(event.state==DeviceEvent.STATE.MODIFY){
			App.modifyDeviceToList(deviceBean);
			sqlDeviceImpl.updata(deviceBean);
			ddEvent.state=DeviceAddDelModifyEvent.STATE.MODIFY;
		}else if(event.state==DeviceEvent.STATE.DEL){
			App.removeDeviceFromList(deviceBean.device_id);
			sqlDeviceImpl.delete(deviceBean.device_id);
			ddEvent.state=DeviceAddDelModifyEvent.STATE.DEL;
		}
		EventBus.getDefault().post(ddEvent);
		
		if(("谷歌地图".equals(mapType)||"Google Map".equals(mapType))&&mGoogleMap!=null){
			mGoogleMap.clear();
			showDeviceToGoogleMarker();
		}else{
			mBaiduMap.clear();
			showDeviceToBaiduMarker();
		}
	}
	
	/**
	 * Replaces the panel's placeholder with the geocoded address and keeps that address for
	 * navigation.
	 */
	public void onEventMainThread(AddressEvent event) {
		curAddress = event.address;
		mAddress.setText(Html.fromHtml(initSnippet(event.address,curDeviceBean)));
	}
	    
	/**
	 * Formats epoch milliseconds as "yyyy-MM-dd HH:mm" in the device's time zone.
	 */
	public String timeToString(long time){
		Date date = new Date();
		date.setTime(time);
		return formatter.format(date);
	}
	
	/**
	 * The current zoom is truncated to an int before it is compared: at 17.6 with a maximum of 19
	 * the map zooms in one step, while at the maximum only a toast is shown.
	 */
	public void onClickAdd(View v) {
		if("Google Map".equals(mapType)||"谷歌地图".equals(mapType)){
			curZoom = (int) mGoogleMap.getCameraPosition().zoom ;
		}else{
			curZoom = (int) mBaiduMap.getMapStatus().zoom;
		}
		if (curZoom < maxZoom) {
			curZoom++;
			if("Google Map".equals(mapType)||"谷歌地图".equals(mapType)){
				mGoogleMap.moveCamera(CameraUpdateFactory.zoomIn());
			}else{
				MapStatusUpdate mapStatus = MapStatusUpdateFactory.zoomIn();
				mBaiduMap.animateMapStatus(mapStatus);
			}
		} else {
			showToast("地图已经缩放到最大！");
		}
	}

	/**
	 * Mirrors onClickAdd: it zooms out one step while the truncated zoom is above the cached
	 * minimum.
	 */
	public void onClickSub(View v) {
		if("Google Map".equals(mapType)||"谷歌地图".equals(mapType)){
			curZoom = (int) mGoogleMap.getCameraPosition().zoom ;
		}else{
			curZoom = (int) mBaiduMap.getMapStatus().zoom;
		}
		if (curZoom > minZoom) {
			curZoom--;
			if("Google Map".equals(mapType)||"谷歌地图".equals(mapType)){
				mGoogleMap.moveCamera(CameraUpdateFactory.zoomOut());
			}else{
				MapStatusUpdate mapStatus = MapStatusUpdateFactory.zoomOut();
				mBaiduMap.animateMapStatus(mapStatus);
			}
		} else {
			showToast("地图已经缩放到最小！");
		}
	}
	
	/**
	 * maxZoom and minZoom are filled in by onResume; curZoom only holds the zoom button's last
	 * reading.
	 */
	int maxZoom = 0, minZoom = 0, curZoom = 18;
	
	/**
	 * Looks up the tapped device by the device_id held in the marker snippet, then shows its
	 * panel.
	 */
	GoogleMap.OnMarkerClickListener geoMarkerListener = new GoogleMap.OnMarkerClickListener() {

		@Override
		public boolean onMarkerClick(Marker marker) {
			mMapAction.setVisibility(View.VISIBLE);
			final String deviceId = marker.getSnippet();
			curDeviceBean = App.curDevice = App.hm.get(deviceId);
			
			showMapAction();
			
			return true;
		}

	};

	/**
	 * Tapping empty map hides the action panel.
	 */
	@Override
	public void onMapClick(LatLng arg0) {
		mMapAction.setVisibility(View.GONE);
	}

	@Override
	public boolean onMapPoiClick(MapPoi arg0) {
		return false;
	}
	
	/**
	 * Builds a Google Maps directions URI with the encoded address as destination, and limits the
	 * intent to the Google Maps app.
	 */
	public void startNavi(String address) {
		Uri mUri = Uri.parse("http://maps.google.com/maps?daddr="+Uri.encode(address));
		Intent mIntent = new Intent(Intent.ACTION_VIEW, mUri);
		mIntent.setPackage("com.google.android.apps.maps");
		mIntent.setData(mUri);
		startActivity(mIntent);
	}
	
	/**
	 * tempZomm is the zoom seen at the last finished map change, with 0 meaning none seen yet;
	 * isChange latches true once the zoom differs.
	 */
	float tempZomm = 0;
	boolean isChange = false;
	
	@Override
	public void onMapStatusChange(MapStatus arg0) {	}
	/**
	 * The first callback only records the zoom. For example, 12 is stored first, a later 12
	 * changes nothing, and then 13 sets isChange for good.
	 */
	@Override
	public void onMapStatusChangeFinish(MapStatus arg0) {
		// once the user has changed the zoom, stop auto-fitting all markers
		if(tempZomm!=0){
			if(tempZomm!=arg0.zoom){
				isChange = true;
			}
		}
		tempZomm = arg0.zoom;
	}
	@Override
	public void onMapStatusChangeStart(MapStatus arg0) { }
	
	/**
	 * With second at 60, the label shows 60, 59, and so on down to 0. At 0 the interval is reset
	 * and loadData is called, and the decrement that follows shows 59 next.
	 */
	class RefreshThread extends Thread{
		
		@Override
		public void run() {
			super.run();
			// counts down once per second and reloads the devices when the countdown ends
			while(refreshFlag){
				try {
					sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// The label is updated through refreshHandler because views must be changed on the
				// main thread.
				refreshHandler.sendEmptyMessage(0);
				if(second<=0){
					initRefreshTime();
					loadData();
				}
				second--;
			}
		}
		
	}
	
	/**
	 * The handler is created when the activity is constructed on the main thread, so handleMessage
	 * runs there.
	 */
	Handler refreshHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			mRefreshTime.setText(second + getString(R.string.ss));
		}
	};
	
	/**
	 * Ad image and link, read from preferences in onCreate.
	 */
	String img = "";
	String url = "";
	
	/**
	 * Opens the ad link stored in the "url" preference in whatever app handles it.
	 */
	public void onClickAd(View v){
		Uri mUri = Uri.parse(url);
		Intent mIntent = new Intent(Intent.ACTION_VIEW, mUri);
		startActivity(mIntent);
	}
	
	/**
	 * Hides the ad and its close button for the rest of this activity's life.
	 */
	public void onClickDel(View v){
		adImg.setVisibility(View.GONE);
		delImg.setVisibility(View.GONE);
	}
}

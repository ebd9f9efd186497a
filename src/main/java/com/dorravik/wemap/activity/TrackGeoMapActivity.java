/*
 * Shows a stored track on a Google map. It reads the points that DeviceTrackActivity left in its
 * static trackList. Each GPS "longitude,latitude" string is converted with GpsCorrect.transform
 * and gets a marker. The markers are joined by a polyline, and the camera centres on the first
 * point. Each marker's snippet holds HTML built by initSnippet, which the InfoWindowAdapter
 * renders as the whole info window. The MapView lifecycle calls are forwarded from the matching
 * activity callbacks.
 */
package com.dorravik.wemap.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorravik.wemap.R;
import com.dorravik.wemap.bean.TrackBean;
import com.dorravik.wemap.tools.GpsCorrect;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 轨迹回放(谷歌地图): 轨迹点标注并连线, 点击标注弹出该点信息
 */
public class TrackGeoMapActivity extends BaseActivity {

	@ViewInject(id = R.id.actionbar_title)
	TextView mBarTitle;

	@ViewInject(id = R.id.actionbar_home, click = "onClickHome")
	ImageView mBarHome;

	@ViewInject(id = R.id.map)
	MapView mMapView;

	private GoogleMap mMap;

	List<LatLng> points = new ArrayList<LatLng>();

	public List<TrackBean> trackList = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.track_geo_map);
		FinalActivity.initInjectedView(this);
		mBarTitle.setText(R.string.track_query);
		mMapView.onCreate(savedInstanceState);
		// When getMap gives null, the block below is skipped and nothing is drawn.
		mMap = mMapView.getMap();
		// 轨迹由 DeviceTrackActivity 查询后放在静态字段里
		trackList = DeviceTrackActivity.trackList;
		if (mMap != null) {
			mMap.getUiSettings().setCompassEnabled(false);
			mMap.getUiSettings().setRotateGesturesEnabled(false);
			// 点击标注时由默认行为弹出信息窗口
			mMap.setInfoWindowAdapter(new InfoWindowAdapter());
			showDeviceMarker();
		}
	}

	public void onClickHome(View v) {
		finish();
	}

	/** lonlat 为 "经度,纬度" 的 GPS 坐标, 转换后标注 */
	private void showDeviceMarker() {
		if (trackList == null || trackList.size() <= 0) {
			return;
		}
		for (TrackBean trackBean : trackList) {
			String lonlat = trackBean.lonlat;
			// Entries without a comma after the first character are skipped, because indexOf must
			// be above 0. So a value such as ",22.5" is skipped too.
			if (lonlat == null || !(lonlat.indexOf(",") > 0)) {
				continue;
			}
			// Example: "113.9,22.5" gives lng 113.9 and lat 22.5. transform takes latitude first,
			// and its result is read as latitude at [0] and longitude at [1].
			double lng = Double.parseDouble(lonlat.split(",")[0]);
			double lat = Double.parseDouble(lonlat.split(",")[1]);
			double[] ds = GpsCorrect.transform(lat, lng);
			LatLng latLng = new LatLng(ds[0], ds[1]);
			points.add(latLng);
			mMap.addMarker(new MarkerOptions().position(latLng)
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.rect_location))
					.snippet(initSnippet(trackBean)));
		}
		// A line needs at least two points, so a single point gets only its marker.
		if (points.size() > 1) {
			mMap.addPolyline(new PolylineOptions().addAll(points).width(5).color(Color.rgb(0x3F, 0xCC, 0xF8)));
		}
		if (points.size() > 0) {
			// Zoom level 16 on the first point that parsed.
			mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(points.get(0), 16));
		}
	}

	/** 信息窗口内容(html): 速度、定位方式、经纬度、停留时间 */
	public String initSnippet(TrackBean trackBean) {
		// times is "start,end" in milliseconds, and both parts are parsed below.
		String[] times = trackBean.times.split(",");
		StringBuffer content = new StringBuffer();
		content.append(getString(R.string.speed) + trackBean.speed + "km/h");
		content.append("<br/>");
		// loc_way "1" shows GPS. Any other value, null included, shows the LBS label.
		content.append(getString(R.string.loc_way) + ("1".equals(trackBean.loc_way) ? "GPS" : getString(R.string.loc_lbs)));
		content.append("<br/>");
		content.append(getString(R.string.device_lonlat, trackBean.lonlat));
		content.append("<br/>");
		content.append(getString(R.string.stop_time, timeToString(Long.parseLong(times[0])),
				timeToString(Long.parseLong(times[1]))));
		return content.toString();
	}

	public String timeToString(long time) {
		// A new formatter is made on each call and uses the default locale and time zone.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return formatter.format(new Date(time));
	}

	class InfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

		@Override
		public View getInfoWindow(Marker marker) {
			View v = getLayoutInflater().inflate(R.layout.infowindow_alert, null);
			TextView deviceLocation = (TextView) v.findViewById(R.id.device_location);
			// The navigation icon of the alert layout is hidden, so only the snippet text shows.
			v.findViewById(R.id.img_navigation).setVisibility(View.GONE);
			deviceLocation.setText(Html.fromHtml(marker.getSnippet()));
			return v;
		}

		@Override
		public View getInfoContents(Marker marker) {
			return null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		// The MapView is paused before the activity and destroyed before it, the reverse of the
		// resume order.
		mMapView.onPause();
		super.onPause();
	}

	@Override
	public void onDestroy() {
		mMapView.onDestroy();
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
		mMapView.onSaveInstanceState(outState);
	}
}

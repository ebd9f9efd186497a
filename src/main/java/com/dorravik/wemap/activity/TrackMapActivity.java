/*
 * Shows a device's recorded track on a map, reading the track points from the shared
 * `DeviceTrackActivity.trackList` when the screen is created. `showDeviceMarker` turns each
 * point's "lng,lat" text into a converted map coordinate, adds a marker carrying its `TrackBean`,
 * and joins the points with a line. An `OverlayManager` holds the markers. Marker clicks reach the
 * activity's listener, pass to that manager and end in `showInfoWindow`, which reads the bean back
 * from the marker. The `MapView` must receive the activity's resume, pause and destroy calls.
 */
package com.dorravik.wemap.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.dorravik.wemap.R;
import com.dorravik.wemap.bean.TrackBean;
import com.dorravik.wemap.tools.MapUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class TrackMapActivity extends BaseActivity implements BaiduMap.OnMarkerClickListener {

	@ViewInject(id = R.id.actionbar_title)
	TextView mBarTitle;

	@ViewInject(id = R.id.actionbar_action, click = "onClickAction")
	TextView mBarAction;

	@ViewInject(id = R.id.actionbar_home, click = "onClickHome")
	ImageView mBarHome;

	@ViewInject(id = R.id.map)
	MapView mMapView;

	/**
	 * Map handle from `mMapView`, set in `onCreate` before `showDeviceMarker` uses it.
	 */
	private BaiduMap mBaiduMap;
	private MapUtil mMapUtil;
	private OverlayManager overlayMgr;

	/**
	 * Marker options built per track point; the `OverlayManager` returns this list from
	 * `getOverlayOptions` when it adds markers to the map.
	 */
	private List<OverlayOptions> overlayOptions = new ArrayList<OverlayOptions>();

	/**
	 * Converted coordinates in track order, used as the polyline's vertices.
	 */
	List<LatLng> points = new ArrayList<LatLng>();

	CoordinateConverter converter = new CoordinateConverter();

	public List<TrackBean> trackList = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.track_map);
		FinalActivity.initInjectedView(this);
		mBarTitle.setText(R.string.track_query);
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setMyLocationEnabled(true);// 开启定位
		mBaiduMap.setOnMarkerClickListener(this);
		mBaiduMap.getUiSettings().setCompassEnabled(false);
		mBaiduMap.getUiSettings().setRotateGesturesEnabled(false);
		
		// Shares the list by reference with `DeviceTrackActivity`, so that list must be filled
		// before this screen starts; null or empty shows no markers.
		trackList = DeviceTrackActivity.trackList;
		
		showDeviceMarker();

	}

	public void onClickHome(View v) {
		finish();
	}

	private void showDeviceMarker() {
		if (trackList == null || trackList.size() <= 0) {
			return;
		}
		mMapUtil = MapUtil.getDefault(TrackMapActivity.this);
		LatLngBounds.Builder mBuilder = new LatLngBounds.Builder();
		for (int i = 0; i < trackList.size(); i++) {
			TrackBean trackBean = trackList.get(i);
			String lonlat = trackBean.lonlat;
			// Skips entries with no comma or with the comma first, since both halves of "lng,lat"
			// are needed below.
			if (lonlat == null || !(lonlat.indexOf(",") > 0)) {
				continue;
			}
			// The text is longitude first, so "116.4,39.9" gives lng 116.4 and lat 39.9, and
			// `LatLng` takes them as (lat, lng).
			double lng = Double.parseDouble(lonlat.split(",")[0]);
			double lat = Double.parseDouble(lonlat.split(",")[1]);
			LatLng latLng1 = new LatLng(lat, lng);
			// The stored point is treated as a GPS coordinate and converted to the map's
			// coordinate system before it is drawn.
			converter.from(CoordinateConverter.CoordType.GPS);
			converter.coord(latLng1);
			LatLng latLng = converter.convert();
			points.add(latLng);
			mBuilder.include(latLng);
			MarkerOptions markerOptions = mMapUtil.addMarker(latLng, mBaiduMap, R.drawable.rect_location);
			// The bean rides on the marker under "track" so `showInfoWindow` can recover it from
			// the clicked marker.
			Bundle bundle = new Bundle();
			bundle.putSerializable("track", trackBean);
			markerOptions.extraInfo(bundle);
			overlayOptions.add(markerOptions);
		}
		if (points != null && points.size() > 0) {
			drawLine();
		}
		
		overlayMgr = new OverlayManager(mBaiduMap) {
			
			@Override
			public List<OverlayOptions> getOverlayOptions() {
				return overlayOptions;
			}
			
			@Override
			public boolean onPolylineClick(Polyline arg0) {
				return false;
			}
			
			@Override
			public boolean onMarkerClick(Marker marker) {
				showInfoWindow(marker);
				// Returning false leaves the click unconsumed by this handler.
				return false;
			}
		};
		
		overlayMgr.addToMap();
		
		overlayMgr.zoomToSpan();
		
		// Applied after `zoomToSpan`, so this zoom level of 16 takes effect last.
		MapStatus mMapStatus = new MapStatus.Builder().zoom(16).build();// 级别

		MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);

		mBaiduMap.setMapStatus(mapStatusUpdate);

	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		overlayMgr.onMarkerClick(marker);
		return false;
	}

	public void showInfoWindow(Marker marker) {
		TrackBean trackBean = (TrackBean) marker.getExtraInfo().getSerializable("track");
		View v = getLayoutInflater().inflate(R.layout.infowindow_alert, null);
		TextView deviceLocation = (TextView) v.findViewById(R.id.device_location);
		ImageView imgNavigation = (ImageView) v.findViewById(R.id.img_navigation);
		imgNavigation.setVisibility(View.GONE);
		if (trackBean != null) {
			// `times` holds "start,end" as epoch milliseconds. Each half is formatted by
			// `timeToString` into the stop-time string.
			String[] times = trackBean.times.split(",");
			StringBuffer content = new StringBuffer();
			content.append(getString(R.string.speed) + trackBean.speed + "km/h");
			content.append("<br/>");
			// `loc_way` "1" means GPS; any other value shows the LBS label.
			content.append(getString(R.string.loc_way) + ("1".equals(trackBean.loc_way) ? "GPS" : getString(R.string.loc_lbs)));
			content.append("<br/>");
			content.append(getString(R.string.device_lonlat, trackBean.lonlat));
			content.append("<br/>");
			content.append(getString(R.string.stop_time,
					timeToString(Long.parseLong(times[0] == null ? "0" : times[0])),
					timeToString(Long.parseLong(times[1] == null ? "0" : times[1]))));
			// The text is built with `<br/>` tags, and `Html.fromHtml` turns them into line breaks
			// in the `TextView`.
			deviceLocation.setText(Html.fromHtml(content.toString()));
		} else {
			deviceLocation.setText(R.string.loc_over);
		}
		// The -10 y offset places the window 10 pixels relative to the marker position.
		InfoWindow infoWindow = new InfoWindow(v, marker.getPosition(), -10);
		mBaiduMap.showInfoWindow(infoWindow);
	}

	public void drawLine() {
		if (points == null) {
			return;
		}
		// A polyline needs at least two vertices, so a single point draws only its marker.
		if (points.size() < 2) {
			return;
		}

		// A 5-pixel line in RGB (0x3F, 0xCC, 0xF8), through all converted points in order.
		OverlayOptions ooPolyline = new PolylineOptions().width(5).color(Color.rgb(0x3F, 0xCC, 0xF8)).points(points);
		mBaiduMap.addOverlay(ooPolyline);
	}

	/**
	 * Formats epoch milliseconds as "yyyy-MM-dd HH:mm" in the device's default time zone.
	 */
	public String timeToString(long time) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date date = new Date();
		date.setTime(time);
		return formatter.format(date);
	}

	/**
	 * Builds the same speed, location-method and stop-time text as the info window, without the
	 * coordinate line. Going through `Html.fromHtml(...).toString()` strips the tags, leaving each
	 * `<br/>` as a newline.
	 */
	public String initSnippet(TrackBean trackBean) {
		String text;
		if (trackBean != null) {
			String[] times = trackBean.times.split(",");
			StringBuffer content = new StringBuffer();
			content.append(getString(R.string.speed) + trackBean.speed + "km/h");
			content.append("<br/>");
			content.append(getString(R.string.loc_way) + (trackBean.loc_way.equals("1") ? "GPS" : getString(R.string.loc_lbs)));
			content.append("<br/>");
			content.append(getString(R.string.stop_time, timeToString(Long.parseLong(times[0])),
					timeToString(Long.parseLong(times[1]))));
			text = Html.fromHtml(content.toString()).toString();
		} else {
			text = getString(R.string.loc_over);
		}
		return text;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The `MapView` needs the activity's resume, pause and destroy forwarded to manage its
		// rendering and resources.
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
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
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

}

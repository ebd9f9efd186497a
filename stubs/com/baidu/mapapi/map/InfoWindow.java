// Stand-in for Baidu's info window: BaiduMap.showInfoWindow puts its view into the MapView (not placed at the point).
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {
	final View view;

	public InfoWindow(View view, LatLng position, int yOffset) {
		this.view = view;
	}
}

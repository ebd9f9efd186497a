/*
 * Builds Baidu map marker options from a position and a drawable resource.
 */
package com.dorravik.wemap.tools;

import android.content.Context;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;

/**
 * 百度地图标注工具
 */
public class MapUtil {

	public static MapUtil getDefault(Context context) {
		// Returns a new instance on every call; context is not kept.
		return new MapUtil();
	}

	/**
	 * 生成指定图标的标注选项；由调用者（如 OverlayManager）加到地图上，以便先附加 extraInfo
	 */
	public MarkerOptions addMarker(LatLng latLng, BaiduMap map, int resId) {
		// map is never touched, so nothing appears until a caller adds the returned options.
		return new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromResource(resId));
	}
}

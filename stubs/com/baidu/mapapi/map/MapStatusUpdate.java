// Stand-in for Baidu's camera change: a new target and/or zoom, a zoom step, or bounds to fit; BaiduMap applies it.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public class MapStatusUpdate {
	final LatLng target;
	final float zoom;
	final float zoomBy;
	final LatLngBounds bounds;

	MapStatusUpdate(LatLng target, float zoom, float zoomBy, LatLngBounds bounds) {
		this.target = target;
		this.zoom = zoom;
		this.zoomBy = zoomBy;
		this.bounds = bounds;
	}
}

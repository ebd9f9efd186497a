// Stand-in for Baidu's distance helper: great-circle (haversine) distance in metres.
package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.LatLng;

public class DistanceUtil {
	public static double getDistance(LatLng a, LatLng b) {
		double f1 = Math.toRadians(a.latitude), f2 = Math.toRadians(b.latitude);
		double sinLat = Math.sin((f2 - f1) / 2), sinLon = Math.sin(Math.toRadians(b.longitude - a.longitude) / 2);
		double h = sinLat * sinLat + Math.cos(f1) * Math.cos(f2) * sinLon * sinLon;
		return 2 * 6371000 * Math.asin(Math.sqrt(h));
	}
}

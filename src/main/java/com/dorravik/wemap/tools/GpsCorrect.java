/*
 * Converts coordinates between map datums using closed-form offsets; every array is {latitude,
 * longitude}. transform adds polynomial-and-sine offsets measured from a fixed origin and scales
 * them into degrees with terms built from a and ee, while bd2gcj reverses a small polar shift.
 */
package com.dorravik.wemap.tools;

/**
 * 坐标纠偏：WGS-84 转 GCJ-02（火星坐标），BD-09 转 GCJ-02。数组均为 {纬度, 经度}。
 */
public class GpsCorrect {
	static final double pi = 3.14159265358979324;
	static final double x_pi = pi * 3000.0 / 180.0;
	static final double a = 6378245.0;
	static final double ee = 0.00669342162296594323;

	/** WGS-84 → GCJ-02，返回 {纬度, 经度}；国外坐标不变 */
	public static double[] transform(double wgLat, double wgLon) {
		// Points outside a fixed bounding box come back unchanged, as a new array.
		if (outOfChina(wgLat, wgLon)) {
			return new double[] { wgLat, wgLon };
		}
		// Both offsets are evaluated relative to longitude 105 and latitude 35, with longitude
		// passed as x.
		double dLat = transformLat(wgLon - 105.0, wgLat - 35.0);
		double dLon = transformLon(wgLon - 105.0, wgLat - 35.0);
		double radLat = wgLat / 180.0 * pi;
		double magic = Math.sin(radLat);
		// magic is 1 - ee * sin²(lat), and both scaling terms below use it.
		magic = 1 - ee * magic * magic;
		double sqrtMagic = Math.sqrt(magic);
		// Each offset is divided by a curvature-dependent length per degree; longitude is also
		// divided by cos(lat), so the same offset covers more degrees of longitude farther from
		// the equator.
		dLat = (dLat * 180.0) / ((a * (1 - ee)) / (magic * sqrtMagic) * pi);
		dLon = (dLon * 180.0) / (a / sqrtMagic * Math.cos(radLat) * pi);
		return new double[] { wgLat + dLat, wgLon + dLon };
	}

	/** BD-09 {纬度, 经度} → GCJ-02 {纬度, 经度} */
	public static double[] bd2gcj(double[] bd) {
		// Removes the fixed shift, then adjusts the radius and angle of the remaining vector
		// before converting back to latitude and longitude.
		double x = bd[1] - 0.0065, y = bd[0] - 0.006;
		double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * x_pi);
		double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * x_pi);
		return new double[] { z * Math.sin(theta), z * Math.cos(theta) };
	}

	static boolean outOfChina(double lat, double lon) {
		return lon < 72.004 || lon > 137.8347 || lat < 0.8293 || lat > 55.8271;
	}

	static double transformLat(double x, double y) {
		double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
		ret += (20.0 * Math.sin(6.0 * x * pi) + 20.0 * Math.sin(2.0 * x * pi)) * 2.0 / 3.0;
		ret += (20.0 * Math.sin(y * pi) + 40.0 * Math.sin(y / 3.0 * pi)) * 2.0 / 3.0;
		ret += (160.0 * Math.sin(y / 12.0 * pi) + 320 * Math.sin(y * pi / 30.0)) * 2.0 / 3.0;
		return ret;
	}

	static double transformLon(double x, double y) {
		double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
		ret += (20.0 * Math.sin(6.0 * x * pi) + 20.0 * Math.sin(2.0 * x * pi)) * 2.0 / 3.0;
		ret += (20.0 * Math.sin(x * pi) + 40.0 * Math.sin(x / 3.0 * pi)) * 2.0 / 3.0;
		ret += (150.0 * Math.sin(x / 12.0 * pi) + 300.0 * Math.sin(x / 30.0 * pi)) * 2.0 / 3.0;
		return ret;
	}
}

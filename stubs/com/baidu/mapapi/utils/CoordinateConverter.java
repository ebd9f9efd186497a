// Stand-in for Baidu's coordinate converter: WGS-84 (GPS) or GCJ-02 (COMMON) to BD-09, with the standard public formulas.
package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.LatLng;

public class CoordinateConverter {
	public enum CoordType { GPS, COMMON }

	private CoordType from;
	private LatLng coord;

	public CoordinateConverter from(CoordType from) {
		this.from = from;
		return this;
	}

	public CoordinateConverter coord(LatLng coord) {
		this.coord = coord;
		return this;
	}

	public LatLng convert() {
		LatLng g = from == CoordType.GPS ? gcj02(coord) : coord;
		double x = g.longitude, y = g.latitude, xPi = Math.PI * 3000 / 180;
		double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * xPi);
		double t = Math.atan2(y, x) + 0.000003 * Math.cos(x * xPi);
		return new LatLng(z * Math.sin(t) + 0.006, z * Math.cos(t) + 0.0065);
	}

	// WGS-84 to GCJ-02 (unchanged outside China); also used by the LocationClient stand-in
	public static LatLng gcj02(LatLng wgs) {
		double lat = wgs.latitude, lon = wgs.longitude;
		if (lon < 72.004 || lon > 137.8347 || lat < 0.8293 || lat > 55.8271) {
			return wgs;
		}
		double a = 6378245.0, ee = 0.00669342162296594323, x = lon - 105, y = lat - 35, pi = Math.PI;
		double common = 0.1 * x * y + (20 * Math.sin(6 * x * pi) + 20 * Math.sin(2 * x * pi)) * 2 / 3;
		double dLat = -100 + 2 * x + 3 * y + 0.2 * y * y + 0.2 * Math.sqrt(Math.abs(x)) + common
				+ (20 * Math.sin(y * pi) + 40 * Math.sin(y / 3 * pi)) * 2 / 3
				+ (160 * Math.sin(y / 12 * pi) + 320 * Math.sin(y * pi / 30)) * 2 / 3;
		double dLon = 300 + x + 2 * y + 0.1 * x * x + 0.1 * Math.sqrt(Math.abs(x)) + common
				+ (20 * Math.sin(x * pi) + 40 * Math.sin(x / 3 * pi)) * 2 / 3
				+ (150 * Math.sin(x / 12 * pi) + 300 * Math.sin(x / 30 * pi)) * 2 / 3;
		double rad = Math.toRadians(lat), magic = 1 - ee * Math.sin(rad) * Math.sin(rad), sqrtMagic = Math.sqrt(magic);
		dLat = dLat * 180 / ((a * (1 - ee)) / (magic * sqrtMagic) * pi);
		dLon = dLon * 180 / (a / sqrtMagic * Math.cos(rad) * pi);
		return new LatLng(lat + dLat, lon + dLon);
	}
}

// Stand-in for Baidu's projection: Web Mercator (256-pixel tiles) with the map's target at the centre of the view.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public class Projection {
	private final MapStatus status;
	private final int width, height;

	Projection(MapStatus status, int width, int height) {
		this.status = status;
		this.width = width;
		this.height = height;
	}

	public LatLng fromScreenLocation(Point p) {
		double scale = 256 * Math.pow(2, status.zoom);
		double x = x(status.target.longitude) + (p.x - width / 2.0) / scale;
		double y = y(status.target.latitude) + (p.y - height / 2.0) / scale;
		return new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y)))), x * 360 - 180);
	}

	// world coordinates in [0, 1], y growing southwards
	static double x(double lon) {
		return (lon + 180) / 360;
	}

	static double y(double lat) {
		double s = Math.sin(Math.toRadians(lat));
		return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
	}
}

// Stand-in for Google Maps' Projection: Web Mercator (256dp tiles) around the camera target at the view's centre.
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class Projection {
	private final double size, cx, cy;
	private final int w, h;

	/**
	 * Tilt and bearing are ignored here, unlike Google's Projection, where a tilted or rotated
	 * camera changes the mapping.
	 */
	Projection(CameraPosition camera, int width, int height, float density) {
		size = 256 * density * Math.pow(2, camera.zoom);
		cx = (camera.target.longitude + 180) / 360 * size;
		double s = Math.sin(Math.toRadians(camera.target.latitude));
		cy = (0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI)) * size;
		w = width;
		h = height;
	}

	public LatLng fromScreenLocation(Point p) {
		double x = cx + p.x - w / 2.0, y = cy + p.y - h / 2.0;
		return new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI - 2 * Math.PI * y / size))), x / size * 360 - 180);
	}

	public Point toScreenLocation(LatLng ll) {
		double s = Math.sin(Math.toRadians(ll.latitude));
		double x = (ll.longitude + 180) / 360 * size, y = (0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI)) * size;
		return new Point((int) Math.round(x - cx + w / 2.0), (int) Math.round(y - cy + h / 2.0));
	}
}

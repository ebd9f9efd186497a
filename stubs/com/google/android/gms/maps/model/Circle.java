// Stand-in for Google Maps' Circle: the options it was added with, on the map's circle list.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Circle {
	private final List<Circle> owner;
	public final CircleOptions options;

	public Circle(List<Circle> owner, CircleOptions options) {
		this.owner = owner;
		this.options = options;
	}

	public LatLng getCenter() {
		return options.getCenter();
	}

	public double getRadius() {
		return options.getRadius();
	}

	public void remove() {
		owner.remove(this);
	}
}

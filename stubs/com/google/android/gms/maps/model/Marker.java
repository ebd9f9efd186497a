// Stand-in for Google Maps' Marker: remembers its options on the GoogleMap that holds it; the info window
// is the map's InfoWindowAdapter view (getInfoWindow, else getInfoContents) kept in GoogleMap.infoWindow.
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

public final class Marker {
	private final GoogleMap map;
	private final MarkerOptions options;
	private LatLng position;

	public Marker(GoogleMap map, MarkerOptions options) {
		this.map = map;
		this.options = options;
		position = options.getPosition();
	}

	public LatLng getPosition() {
		return position;
	}

	public void setPosition(LatLng position) {
		this.position = position;
	}

	public String getTitle() {
		return options.getTitle();
	}

	public String getSnippet() {
		return options.getSnippet();
	}

	public BitmapDescriptor getIcon() {
		return options.getIcon();
	}

	public void showInfoWindow() {
		GoogleMap.InfoWindowAdapter a = map.infoWindowAdapter;
		map.infoWindow = a == null ? null : a.getInfoWindow(this);
		// If an adapter returns null from both getInfoWindow and getInfoContents, no window is
		// shown here, whereas Google Maps then falls back to its default rendering.
		if (a != null && map.infoWindow == null) {
			map.infoWindow = a.getInfoContents(this);
		}
		// the default window shows the title, so without an adapter a marker with no title has none
		map.infoWindowMarker = map.infoWindow != null || (a == null && getTitle() != null) ? this : null;
	}

	public void hideInfoWindow() {
		if (isInfoWindowShown()) {
			map.infoWindowMarker = null;
			map.infoWindow = null;
		}
	}

	public boolean isInfoWindowShown() {
		return map.infoWindowMarker == this;
	}

	public void remove() {
		hideInfoWindow();
		map.markers.remove(this);
	}
}

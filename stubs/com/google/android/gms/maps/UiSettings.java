// Stand-in for Google Maps' UiSettings: remembers the switches (there are no controls to show).
package com.google.android.gms.maps;

public final class UiSettings {
	private boolean compass = true, rotate = true, zoomControls = true;

	public void setCompassEnabled(boolean enabled) {
		compass = enabled;
	}

	public boolean isCompassEnabled() {
		return compass;
	}

	public void setRotateGesturesEnabled(boolean enabled) {
		rotate = enabled;
	}

	public boolean isRotateGesturesEnabled() {
		return rotate;
	}

	public void setZoomControlsEnabled(boolean enabled) {
		zoomControls = enabled;
	}

	public boolean isZoomControlsEnabled() {
		return zoomControls;
	}
}

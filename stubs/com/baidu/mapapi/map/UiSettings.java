// Stand-in for Baidu's map gesture settings: the stand-in has no gestures or compass.
package com.baidu.mapapi.map;

public class UiSettings {
	public void setCompassEnabled(boolean enabled) {
	}

	public void setRotateGesturesEnabled(boolean enabled) {
	}
}

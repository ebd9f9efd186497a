/*
 * Reverse-geocodes a Google Maps point by passing its latitude and longitude to MyGeoCoder's
 * shared search.
 */
package com.dorravik.wemap.tools;

import com.google.android.gms.maps.model.LatLng;

/**
 * Google 地图逆地址解析：与 MyGeoCoder 共用同一个 Geocoder，结果以 AddressEvent 发到 EventBus
 */
public class MyGoogleCoder {
	private static MyGoogleCoder instance;

	public static synchronized MyGoogleCoder getInstance() {
		if (instance == null) {
			instance = new MyGoogleCoder();
		}
		return instance;
	}

	public void searchAddress(LatLng latLng) {
		// Only the raw doubles are passed on, because the two LatLng classes are different types.
		MyGeoCoder.getInstance().search(latLng.latitude, latLng.longitude);
	}
}

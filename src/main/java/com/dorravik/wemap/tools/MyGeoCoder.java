/*
 * Reverse-geocodes a point into one address line, using a shared Geocoder and a fresh thread per
 * request, and posts an AddressEvent only when a line is found. The Geocoder is bound to
 * AppUtils.appContext, which must already be set.
 */
package com.dorravik.wemap.tools;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import com.baidu.mapapi.model.LatLng;
import com.dorravik.wemap.event.AddressEvent;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.List;

/**
 * 百度地图逆地址解析：后台线程查询地址，结果以 AddressEvent 发到 EventBus（查不到不发）。
 * 使用 AppUtils 保存的 Application context（BaseActivity.onCreate 中已初始化）。
 */
public class MyGeoCoder {
	private static MyGeoCoder instance;
	private Geocoder geocoder;
	private Context context;

	public static synchronized MyGeoCoder getInstance() {
		if (instance == null) {
			instance = new MyGeoCoder();
		}
		return instance;
	}

	/** 每个 Application 共用一个 Geocoder */
	synchronized Geocoder geocoder() {
		// Replaced whenever AppUtils now holds a different application context.
		if (geocoder == null || context != AppUtils.appContext) {
			context = AppUtils.appContext;
			geocoder = new Geocoder(context);
		}
		return geocoder;
	}

	public void searchAddress(LatLng latLng) {
		search(latLng.latitude, latLng.longitude);
	}

	void search(final double lat, final double lon) {
		final Geocoder g = geocoder();
		// Each call starts its own thread, so results from overlapping calls may arrive in any
		// order.
		new Thread() {
			@Override
			public void run() {
				try {
					List<Address> list = g.getFromLocation(lat, lon, 1);
					if (list != null && !list.isEmpty() && list.get(0).getAddressLine(0) != null) {
						EventBus.getDefault().post(new AddressEvent(list.get(0).getAddressLine(0)));
					}
				} catch (IOException e) {
					// Failures are only logged; no event reaches the caller.
					LogUtil.e("MyGeoCoder", "reverse geocode failed: " + e);
				}
			}
		}.start();
	}
}

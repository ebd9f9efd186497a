// Stand-in for Google's MapView (a renderer): an empty FrameLayout holding a GoogleMap; draws nothing.
// The map counts as loaded at the first layout; its camera is kept across onSaveInstanceState/onCreate.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public class MapView extends FrameLayout {
	private static final String KEY = "com.google.android.gms.maps.MapView.camera";
	private final GoogleMap map = new GoogleMap(this);

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GoogleMap getMap() {
		return map;
	}

	public void onCreate(Bundle savedInstanceState) {
		double[] c = savedInstanceState == null ? null : savedInstanceState.getDoubleArray(KEY);
		if (c != null) {
			map.setCamera(new CameraPosition(new LatLng(c[0], c[1]), (float) c[2], (float) c[3], (float) c[4]));
		}
	}

	public void onSaveInstanceState(Bundle outState) {
		CameraPosition p = map.getCameraPosition();
		outState.putDoubleArray(KEY, new double[] { p.target.latitude, p.target.longitude, p.zoom, p.tilt, p.bearing });
	}

	// nothing is rendered, so there is nothing to start, stop or free
	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}

	public void onLowMemory() {
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (r > l) {
			// after the layout pass, as the real map reports it once drawn
			post(new Runnable() {
				public void run() {
					map.loaded();
				}
			});
		}
	}
}

// Stand-in for Baidu's map (a renderer): keeps overlays, camera state, map type, info window and listeners; draws nothing.
package com.baidu.mapapi.map;

import android.view.ViewGroup;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
	public static final int MAP_TYPE_NORMAL = 1;
	public static final int MAP_TYPE_SATELLITE = 2;

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnPolylineClickListener {
		boolean onPolylineClick(Polyline polyline);
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng point);

		boolean onMapPoiClick(MapPoi poi);
	}

	public interface OnMapStatusChangeListener {
		void onMapStatusChangeStart(MapStatus status);

		void onMapStatusChange(MapStatus status);

		void onMapStatusChangeFinish(MapStatus status);
	}

	public interface OnMapLoadedCallback {
		void onMapLoaded();
	}

	private final MapView view;
	final List<Overlay> overlays = new ArrayList<Overlay>();
	private final UiSettings uiSettings = new UiSettings();
	// Baidu opens on Beijing
	private MapStatus status = new MapStatus(new LatLng(39.915, 116.404), 12);
	private int mapType = MAP_TYPE_NORMAL;
	private InfoWindow infoWindow;
	private OnMarkerClickListener markerClickListener;
	private OnMapClickListener mapClickListener;
	private OnMapStatusChangeListener statusListener;
	private OnMapLoadedCallback loadedCallback;
	private boolean drawn;
	private MapStatus pendingFrom;

	BaiduMap(MapView view) {
		this.view = view;
	}

	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.create();
		overlay.map = this;
		overlays.add(overlay);
		return overlay;
	}

	public void clear() {
		overlays.clear();
		showInfoWindow(null);
	}

	// the previous window goes; its view is added to the MapView
	public void showInfoWindow(InfoWindow window) {
		if (infoWindow != null) {
			view.removeView(infoWindow.view);
		}
		infoWindow = window;
		if (window != null) {
			view.addView(window.view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
	}

	public MapStatus getMapStatus() {
		return status;
	}

	public void setMapStatus(MapStatusUpdate update) {
		LatLng target = update.target;
		float zoom = update.zoom;
		if (update.bounds != null) {
			target = update.bounds.getCenter();
			if (view.getWidth() > 0 && view.getHeight() > 0) {
				double dx = Projection.x(update.bounds.northeast.longitude) - Projection.x(update.bounds.southwest.longitude);
				double dy = Projection.y(update.bounds.southwest.latitude) - Projection.y(update.bounds.northeast.latitude);
				zoom = (float) (Math.log(Math.min(view.getWidth() / (256 * dx), view.getHeight() / (256 * dy))) / Math.log(2));
			}
		}
		if (Float.isNaN(zoom)) {
			zoom = status.zoom + update.zoomBy;
		}
		MapStatus old = status;
		status = new MapStatus(target == null ? status.target : target, Math.max(getMinZoomLevel(), Math.min(getMaxZoomLevel(), zoom)));
		// like the real map, a change is reported once the map is drawn: before that, at its first layout
		if (drawn) {
			reportStatus(old);
		} else if (pendingFrom == null) {
			pendingFrom = old;
		}
	}

	private void reportStatus(MapStatus old) {
		if (statusListener != null) {
			statusListener.onMapStatusChangeStart(old);
			statusListener.onMapStatusChange(status);
			statusListener.onMapStatusChangeFinish(status);
		}
	}

	// no animation here: the new status applies at once
	public void animateMapStatus(MapStatusUpdate update) {
		setMapStatus(update);
	}

	public float getMaxZoomLevel() {
		return 19;
	}

	public float getMinZoomLevel() {
		return 3;
	}

	public Projection getProjection() {
		return new Projection(status, view.getWidth(), view.getHeight());
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	/**
	 * This is ignored here; the real map shows or hides its location layer.
	 */
	public void setMyLocationEnabled(boolean enabled) {
	}

	public void setMapType(int type) {
		mapType = type;
	}

	public int getMapType() {
		return mapType;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		mapClickListener = listener;
	}

	public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
		statusListener = listener;
	}

	public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
		loadedCallback = callback;
	}

	void loaded() {
		drawn = true;
		if (pendingFrom != null) {
			reportStatus(pendingFrom);
			pendingFrom = null;
		}
		if (loadedCallback != null) {
			loadedCallback.onMapLoaded();
		}
	}

	// for tests: what is on the map, and the user's taps
	public List<Overlay> getOverlays() {
		return overlays;
	}

	public InfoWindow getInfoWindow() {
		return infoWindow;
	}

	public boolean clickMarker(Marker marker) {
		return markerClickListener != null && markerClickListener.onMarkerClick(marker);
	}

	public void clickMap(LatLng point) {
		if (mapClickListener != null) {
			mapClickListener.onMapClick(point);
		}
	}
}

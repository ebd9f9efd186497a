// Stand-in for Google's GoogleMap (a renderer): keeps markers, circles, polylines, the camera, the map type
// and the listeners; draws nothing. The public fields and clickMarker/clickMap let tests read the map and
// fire what a user's tap would.
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
	public static final int MAP_TYPE_NONE = 0;
	public static final int MAP_TYPE_NORMAL = 1;
	public static final int MAP_TYPE_SATELLITE = 2;
	public static final int MAP_TYPE_TERRAIN = 3;
	public static final int MAP_TYPE_HYBRID = 4;

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng point);
	}

	public interface OnCameraChangeListener {
		void onCameraChange(CameraPosition position);
	}

	public interface OnMapLoadedCallback {
		void onMapLoaded();
	}

	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}

	public final List<Marker> markers = new ArrayList<Marker>();
	public final List<Circle> circles = new ArrayList<Circle>();
	public final List<Polyline> polylines = new ArrayList<Polyline>();
	public OnMarkerClickListener markerClickListener;
	public OnMapClickListener mapClickListener;
	public OnCameraChangeListener cameraChangeListener;
	public InfoWindowAdapter infoWindowAdapter;
	/** the marker whose info window is open, and the adapter's view for it (null without an adapter) */
	public Marker infoWindowMarker;
	public View infoWindow;

	private final MapView view;
	private final UiSettings uiSettings = new UiSettings();
	private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2, 0, 0);
	private int mapType = MAP_TYPE_NORMAL;
	private boolean loaded, changePending;
	private OnMapLoadedCallback loadedCallback;

	GoogleMap(MapView view) {
		this.view = view;
	}

	public Marker addMarker(MarkerOptions options) {
		Marker m = new Marker(this, options);
		markers.add(m);
		return m;
	}

	public Circle addCircle(CircleOptions options) {
		Circle c = new Circle(circles, options);
		circles.add(c);
		return c;
	}

	public Polyline addPolyline(PolylineOptions options) {
		Polyline p = new Polyline(polylines, options);
		polylines.add(p);
		return p;
	}

	public void clear() {
		markers.clear();
		circles.clear();
		polylines.clear();
		infoWindowMarker = null;
		infoWindow = null;
	}

	public void setMapType(int type) {
		mapType = type;
	}

	public int getMapType() {
		return mapType;
	}

	/**
	 * Fixed at 21 here, whereas Google's maximum depends on the camera position and map type.
	 */
	public float getMaxZoomLevel() {
		return 21;
	}

	public float getMinZoomLevel() {
		return 2;
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public CameraPosition getCameraPosition() {
		return camera;
	}

	public Projection getProjection() {
		return new Projection(camera, view.getWidth(), view.getHeight(), view.getResources().getDisplayMetrics().density);
	}

	public void moveCamera(CameraUpdate update) {
		setCamera(update.apply(camera));
	}

	// nothing is drawn, so an animation ends at once
	public void animateCamera(CameraUpdate update) {
		moveCamera(update);
	}

	// like the real map, reports the camera after the change is drawn (after layout), once per burst of moves
	void setCamera(CameraPosition p) {
		float zoom = Math.max(getMinZoomLevel(), Math.min(getMaxZoomLevel(), p.zoom));
		camera = new CameraPosition(p.target, zoom, p.tilt, p.bearing);
		if (changePending) {
			return;
		}
		changePending = true;
		view.post(new Runnable() {
			@Override
			public void run() {
				changePending = false;
				if (cameraChangeListener != null) {
					cameraChangeListener.onCameraChange(camera);
				}
			}
		});
	}

	void loaded() {
		loaded = true;
		if (loadedCallback != null) {
			OnMapLoadedCallback c = loadedCallback;
			loadedCallback = null;
			c.onMapLoaded();
		}
	}

	// called once, at once if the map has already been laid out
	public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
		loadedCallback = callback;
		if (loaded) {
			loaded();
		}
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		mapClickListener = listener;
	}

	public void setOnCameraChangeListener(OnCameraChangeListener listener) {
		cameraChangeListener = listener;
	}

	public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
		infoWindowAdapter = adapter;
	}

	/** A tap on a marker: the listener, or (when it returns false) the default: open its info window and centre on it. */
	public void clickMarker(Marker marker) {
		if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) {
			marker.showInfoWindow();
			animateCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
		}
	}

	/** A tap on the map away from markers: closes the info window, then tells the listener. */
	public void clickMap(LatLng point) {
		infoWindowMarker = null;
		infoWindow = null;
		if (mapClickListener != null) {
			mapClickListener.onMapClick(point);
		}
	}
}

// Stand-in for Baidu's overlay helper: adds the subclass's options to the map as one group and fits the camera to its markers.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener, BaiduMap.OnPolylineClickListener {
	private final BaiduMap map;
	private final List<Overlay> added = new ArrayList<Overlay>();

	public OverlayManager(BaiduMap map) {
		this.map = map;
	}

	public abstract List<OverlayOptions> getOverlayOptions();

	// replaces what this manager added before
	public final void addToMap() {
		for (Overlay o : added) {
			o.remove();
		}
		added.clear();
		for (OverlayOptions o : getOverlayOptions()) {
			added.add(map.addOverlay(o));
		}
	}

	public void zoomToSpan() {
		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		boolean any = false;
		for (Overlay o : added) {
			if (o instanceof Marker) {
				builder.include(((Marker) o).getPosition());
				any = true;
			}
		}
		if (any) {
			map.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
		}
	}
}

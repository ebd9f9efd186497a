// Stand-in for Google Maps' CameraUpdateFactory: each update computes the new camera from the current one.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

/**
 * Works before any map or MapsInitializer call, unlike Google's factory, which throws until Maps
 * is initialized.
 */
public final class CameraUpdateFactory {

	public static CameraUpdate newCameraPosition(final CameraPosition to) {
		return new CameraUpdate() {
			CameraPosition apply(CameraPosition p) {
				return to;
			}
		};
	}

	public static CameraUpdate newLatLng(final LatLng target) {
		return new CameraUpdate() {
			CameraPosition apply(CameraPosition p) {
				return new CameraPosition(target, p.zoom, p.tilt, p.bearing);
			}
		};
	}

	public static CameraUpdate newLatLngZoom(final LatLng target, final float zoom) {
		return new CameraUpdate() {
			CameraPosition apply(CameraPosition p) {
				return new CameraPosition(target, zoom, p.tilt, p.bearing);
			}
		};
	}

	public static CameraUpdate zoomTo(final float zoom) {
		return new CameraUpdate() {
			CameraPosition apply(CameraPosition p) {
				return new CameraPosition(p.target, zoom, p.tilt, p.bearing);
			}
		};
	}

	public static CameraUpdate zoomBy(final float amount) {
		return new CameraUpdate() {
			CameraPosition apply(CameraPosition p) {
				return new CameraPosition(p.target, p.zoom + amount, p.tilt, p.bearing);
			}
		};
	}

	public static CameraUpdate zoomIn() {
		return zoomBy(1);
	}

	public static CameraUpdate zoomOut() {
		return zoomBy(-1);
	}
}

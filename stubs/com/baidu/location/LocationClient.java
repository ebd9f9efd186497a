// Stand-in for Baidu's location client: hands on fixes from Android's LocationManager (GPS and network) as BDLocations.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private static final String[] PROVIDERS = { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER };

	private final LocationManager manager;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private final LocationListener fixes = new LocationListener() {
		@Override
		public void onLocationChanged(Location fix) {
			deliver(fix);
		}
	};

	public LocationClient(Context context) {
		manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		Location last = null;
		for (String p : PROVIDERS) {
			if (!manager.getAllProviders().contains(p)) {
				continue;
			}
			// Updates keep coming here whatever the span. With the real client, a span under 1000
			// ms gives a single fix.
			manager.requestLocationUpdates(p, option.scanSpan, 0, fixes, Looper.getMainLooper());
			Location l = manager.getLastKnownLocation(p);
			if (l != null && (last == null || l.getTime() > last.getTime())) {
				last = l;
			}
		}
		if (last != null) {
			final Location first = last;
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					deliver(first);
				}
			});
		}
	}

	public void stop() {
		manager.removeUpdates(fixes);
	}

	private void deliver(Location fix) {
		LatLng p = new LatLng(fix.getLatitude(), fix.getLongitude());
		if ("bd09ll".equals(option.coorType)) {
			p = new CoordinateConverter().from(CoordinateConverter.CoordType.GPS).coord(p).convert();
		} else if ("gcj02".equals(option.coorType)) {
			p = CoordinateConverter.gcj02(p);
		}
		BDLocation location = new BDLocation(fix, p.latitude, p.longitude);
		for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
			l.onReceiveLocation(location);
		}
	}
}

// Stand-in for Baidu's location fix, made from an android.location.Location.
package com.baidu.location;

import android.location.Location;
import android.location.LocationManager;

import java.text.SimpleDateFormat;
import java.util.Date;

public class BDLocation {
	public static final int TypeGpsLocation = 61;
	public static final int TypeNetWorkLocation = 161;

	private final Location fix;
	private final double lat, lon;

	// lat/lon are the fix already converted into the client's coordinate type
	BDLocation(Location fix, double lat, double lon) {
		this.fix = fix;
		this.lat = lat;
		this.lon = lon;
	}

	public String getTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(fix.getTime()));
	}

	public int getLocType() {
		// Only 61 or 162 are returned here. The real SDK also reports failure types such as 62 and
		// 167.
		return LocationManager.GPS_PROVIDER.equals(fix.getProvider()) ? TypeGpsLocation : TypeNetWorkLocation;
	}

	public double getLatitude() {
		return lat;
	}

	public double getLongitude() {
		return lon;
	}

	public float getRadius() {
		return fix.getAccuracy();
	}

	// km/h, as Baidu reports it
	public float getSpeed() {
		return fix.getSpeed() * 3.6f;
	}

	public int getSatelliteNumber() {
		return fix.getExtras() == null ? 0 : fix.getExtras().getInt("satellites");
	}

	public float getDirection() {
		return fix.getBearing();
	}

	// no address lookup here
	public String getAddrStr() {
		return null;
	}

	public int getOperators() {
		return 0;
	}
}

/*
 * Tests following, track playback, navigation and street view for the test account's devices on
 * both map kinds. Phone positions are simulated through the shadowed LocationManager, and device
 * positions and tracks come from the test server. Overlays are read straight off the map objects.
 * gpsFix and on are static so that other tests can share them.
 */
package com.dorravik.wemap;

import static com.dorravik.wemap.WorkModeSosTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.baidu.lbsapi.panoramaview.PanoramaView;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polyline;
import com.dorravik.wemap.activity.*;
import com.dorravik.wemap.event.FollowEvent;
import com.dorravik.wemap.tools.SPUtil;
import com.dorravik.wemap.widget.TimePicker;
import com.google.android.gms.maps.GoogleMap;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class FollowTrackNaviTest extends ServerTestBase {
	/**
	 * Feeds one GPS-provider location, timed now, to the listeners registered with the shadowed
	 * LocationManager.
	 */
	static void gpsFix(double lat, double lon) {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lon);
		l.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.simulateLocation(l);
	}

	/**
	 * Keeps only the overlays of the given class, in getOverlays() order; for example, on(map,
	 * Marker.class) returns the markers already cast.
	 */
	static <T> List<T> on(BaiduMap map, Class<T> type) {
		List<T> list = new ArrayList<>();
		for (Overlay o : map.getOverlays())
			if (type.isInstance(o))
				list.add(type.cast(o));
		return list;
	}

	/** The device info tab's screen, started as its tab starts it (Robolectric cannot run the tab's LocalActivityManager). */
	private Activity tab(Class<? extends Activity> type) throws Exception {
		return start(type, device(0));
	}

	@Test
	public void followRefreshesDrawsLineShowsAddressAndNavigates() throws Exception {
		// Sets the refresh preference to "1" so that several refreshes happen within one wait.
		SPUtil.getDefault(RuntimeEnvironment.getApplication()).setValue("follow_date", "1");
		Activity f = tab(DeviceFollowActivity.class);
		EventBus.getDefault().post(new FollowEvent(FollowEvent.STATE.FOLLOW_START)); // as the tab does when shown
		geocodesTo("深南大道1号");
		BaiduMap map = baidu(f);
		// a fix on opening, one when shown, then one each second (the default 10 s would time out); each
		// refresh redraws the one marker and the whole line
		waitFor(() -> on(map, Polyline.class).size() == 1 && on(map, Polyline.class).get(0).getPoints().size() >= 4
				&& text(f, R.id.device_address).contains("深南大道1号"));
		// Every refresh redraws the map, so exactly one marker remains however many refreshes have
		// run.
		assertEquals(1, on(map, Marker.class).size());
		assertTrue(text(f, R.id.tv_refresh_time).endsWith(f.getString(R.string.ss)));
		// The first navigation has no phone position yet, so it toasts while locating; the
		// position that follows finds no Baidu Map app installed.
		click(f, R.id.tv_navigation);
		assertEquals("准备导航,正在定位...", ShadowToast.getTextOfLatestToast());
		gpsFix(22.54, 114.05);
		waitForToast("没有安装百度地图客户端");
		assertTrue(App.lat > 22.54 && App.lon > 114.05); // handed on in Baidu's coordinates
		// Registering the package makes the second attempt hand off to that app, seen as the
		// package of the next started activity.
		PackageInfo baiduMap = new PackageInfo();
		baiduMap.packageName = "com.baidu.BaiduMap";
		shadowOf(f.getPackageManager()).installPackage(baiduMap);
		click(f, R.id.tv_navigation);
		gpsFix(22.54, 114.05);
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		assertEquals("com.baidu.BaiduMap", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getPackage());
	}

	@Test
	public void trackOfTodayShowsPointsLineAndInfoWindow() throws Exception {
		Activity t = tab(DeviceTrackActivity.class);
		click(t, R.id.ok); // today 00:00-23:59 as opened, GPS points only
		waitForStarted(t, TrackMapActivity.class);
		Activity m = start(TrackMapActivity.class, shadowOf(t).getNextStartedActivity());
		BaiduMap map = baidu(m);
		// Four track points give four markers and a four-point line; clicking the first shows its
		// coordinates and time window in the info view.
		List<Marker> points = on(map, Marker.class);
		assertEquals(4, points.size());
		assertEquals(4, on(map, Polyline.class).get(0).getPoints().size());
		map.clickMarker(points.get(0));
		String w = text(m, R.id.device_location);
		assertTrue(w, w.contains("GPS") && w.contains("113.934526,22.540503") && w.contains("08:00 至 ")
				&& w.contains("08:10"));
	}

	@Test
	public void trackWindowAndLbsPointsOnGoogleMap() throws Exception {
		SPUtil.getDefault(RuntimeEnvironment.getApplication()).setValue("map", "谷歌地图");
		Activity t = tab(DeviceTrackActivity.class);
		// An end time earlier than the 08:12 start is refused with a toast and the end keeps
		// 23:59; 09:00 is then accepted.
		pick(t, R.id.start_lyt, 8, 12);
		pick(t, R.id.end_lyt, 8, 0); // before the start: refused
		assertEquals(t.getString(R.string.end_dy_start), ShadowToast.getTextOfLatestToast());
		assertEquals("23:59", text(t, R.id.end_time));
		pick(t, R.id.end_lyt, 9, 0);
		assertEquals("08:12-09:00", text(t, R.id.start_time) + "-" + text(t, R.id.end_time));
		// rb_lbs switches to LBS points, and the 08:12-09:00 window gives three markers.
		click(t, R.id.rb_lbs);
		click(t, R.id.ok);
		waitForStarted(t, TrackGeoMapActivity.class);
		Activity m = start(TrackGeoMapActivity.class, shadowOf(t).getNextStartedActivity());
		GoogleMap map = google(m, R.id.map);
		assertEquals(3, map.markers.size()); // 08:30 by LBS, 08:15 and 08:45 by GPS
		assertEquals(1, map.polylines.size());
		// Index 1 is the LBS point at 08:30, so the info window must name LBS and that time
		// window.
		map.clickMarker(map.markers.get(1));
		String w = ((TextView) map.infoWindow.findViewById(R.id.device_location)).getText().toString();
		assertTrue(w, w.contains(t.getString(R.string.loc_lbs)) && w.contains("08:30 至 ") && w.contains("08:33"));
	}

	/**
	 * Opens the time popup for field, sets hour and minute on its TimePicker and confirms; the
	 * popup is taken as the latest one shown.
	 */
	private static void pick(Activity a, int field, int hour, int minute) {
		click(a, field);
		View pop = popup().getContentView();
		TimePicker tp = pop.findViewById(R.id.tp_picker);
		tp.setHourOfDay(hour);
		tp.setMinute(minute);
		pop.findViewById(R.id.confirm).performClick();
	}

	@Test
	public void streetViewShowsTheDevicePosition() throws Exception {
		loginAsTest();
		MapActivity map = start(MapActivity.class, new Intent());
		waitFor(() -> App.deviceList.size() == 2);
		// The street view opens at the current device's stored coordinates and is titled with its
		// nickname.
		click(map, R.id.tv_street);
		Activity s = start(BaiduStreetScapeActivity.class, shadowOf(map).getNextStartedActivity());
		PanoramaView p = s.findViewById(R.id.panorama);
		assertEquals(113.934526, p.getPanoramaLon(), 1e-9);
		assertEquals(22.540503, p.getPanoramaLat(), 1e-9);
		assertEquals(s.getString(R.string.street) + "(宝宝手表)", text(s, R.id.actionbar_title));
	}

	@Test
	public void googleMapNavigationSendsMapsIntent() throws Exception {
		loginAsTest();
		// The map preference is set to "Google Map" here, not the value the other tests use, and
		// the Google map still shows both devices.
		SPUtil.getDefault(RuntimeEnvironment.getApplication()).setValue("map", "Google Map");
		MapActivity a = start(MapActivity.class, new Intent());
		geocodesTo("福田区深南大道");
		GoogleMap map = google(a, R.id.geomap);
		waitFor(() -> map.markers.size() == 2);
		map.clickMarker(map.markers.get(0));
		waitFor(() -> text(a, R.id.device_address).contains("福田区深南大道"));
		// With the Google map, navigation sends ACTION_VIEW to the Maps package, with the geocoded
		// address URL-encoded as daddr.
		click(a, R.id.tv_navigation);
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals("com.google.android.apps.maps", i.getPackage());
		assertEquals("http://maps.google.com/maps?daddr=" + Uri.encode("福田区深南大道"), i.getDataString());
	}

	@Test
	public void naviCheckToastsAnEmptyAddressAtOnceAndAFixThatNeverComes() throws Exception {
		App app = (App) RuntimeEnvironment.getApplication();
		// An empty address toasts at once without locating; a real address waits for a position,
		// and with none the failure toast follows and no GPS request is left.
		app.naviCheck("");
		assertEquals("设备地址不对,或没有位置信息", ShadowToast.getTextOfLatestToast());
		app.naviCheck("福田区深南大道");
		waitForToast("定位失败,请确认手机的网络或GPS是否正常！"); // after 10 s without a fix
		assertTrue(shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty()); // the location client is stopped
	}
}

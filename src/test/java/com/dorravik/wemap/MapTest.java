/*
 * Tests the main map screen: device markers and the info panel, map type and zoom limits, the
 * advert, device events, the countdown reload, the Google variant and the refresh thread after
 * recreation. open() logs in and sets the map kind, countdown and advert preferences. It then
 * waits for the account's two devices in App.deviceList. The list is mirrored in SQLite through
 * SQLDeviceImpl, and several tests compare the two.
 */
package com.dorravik.wemap;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.dorravik.wemap.activity.BaiduStreetScapeActivity;
import com.dorravik.wemap.activity.DeviceInfoActivity;
import com.dorravik.wemap.activity.MapActivity;
import com.dorravik.wemap.bean.DeviceBean;
import com.dorravik.wemap.db.SQLDeviceImpl;
import com.dorravik.wemap.event.DeviceEvent;
import com.dorravik.wemap.tools.SPUtil;
import com.google.android.gms.maps.GoogleMap;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MapTest extends ServerTestBase {
	private MapActivity open(String map, String listenDate) throws Exception {
		loginAsTest();
		SPUtil sp = SPUtil.getDefault(RuntimeEnvironment.getApplication());
		sp.setValue("map", map);
		sp.setValue("listen_date", listenDate);
		sp.setValue("img", "http://203.0.113.10:9000/img/ad.png");
		sp.setValue("url", "http://203.0.113.10:9000/ad.html");
		MapActivity a = start(MapActivity.class, null);
		waitFor(() -> App.deviceList.size() == 2);
		return a;
	}

	/** The devices of the markers that carry one. */
	private static List<String> markerIds(MapActivity a) {
		List<String> ids = new ArrayList<String>();
		// Only overlays that carry extra info are counted, in the map's overlay order.
		for (Overlay o : baidu(a).getOverlays())
			if (o.getExtraInfo() != null)
				ids.add(((DeviceBean) o.getExtraInfo().getSerializable("device")).device_id);
		return ids;
	}

	@Test
	public void devicesOnMapCycleWithAddressAndOpenScreens() throws Exception {
		// Empty strings for the map and countdown preferences; the Baidu map is used.
		MapActivity a = open("", "");
		waitFor(() -> markerIds(a).size() == 2);
		assertEquals(Arrays.asList("868120201234561", "868120201234562"), markerIds(a));
		assertEquals(2, SQLDeviceImpl.getInstance(a).findDeviceLst().size());
		geocodesTo("深圳市南山区科技园");
		// img_right steps forward from no selection to the second device and then wraps to the
		// first, while img_left steps back.
		click(a, R.id.img_right);
		assertEquals(View.VISIBLE, a.findViewById(R.id.map_action).getVisibility());
		assertEquals("名称：宝宝手表", text(a, R.id.device_name));
		waitFor(() -> text(a, R.id.device_address).contains("深圳市南山区科技园"));
		click(a, R.id.img_right);
		assertEquals("名称：小白车", text(a, R.id.device_name));
		click(a, R.id.img_left);
		assertEquals("名称：宝宝手表", text(a, R.id.device_name));
		// one marker a device, and it opens the panel for that device
		List<Marker> markers = FollowTrackNaviTest.on(baidu(a), Marker.class);
		assertEquals(2, markers.size());
		for (Marker m : markers) {
			assertTrue(baidu(a).clickMarker(m));
			assertEquals("名称：" + ((DeviceBean) m.getExtraInfo().getSerializable("device")).nick_name,
					text(a, R.id.device_name));
		}
		// A tap on the empty map hides the panel.
		baidu(a).clickMap(null);
		assertEquals(View.GONE, a.findViewById(R.id.map_action).getVisibility());

		// The buttons act on the device last selected, the second one; follow opens the info
		// screen at index 1 and playback at index 2.
		click(a, R.id.tv_street);
		assertEquals("868120201234562", ((DeviceBean) next(a, BaiduStreetScapeActivity.class).getSerializableExtra("device")).device_id);
		click(a, R.id.tv_follow);
		assertEquals(1, next(a, DeviceInfoActivity.class).getIntExtra("index", -1));
		click(a, R.id.tv_playback);
		assertEquals(2, next(a, DeviceInfoActivity.class).getIntExtra("index", -1));
		click(a, R.id.device_info);
		Intent info = next(a, DeviceInfoActivity.class);
		assertEquals("868120201234562", ((DeviceBean) info.getSerializableExtra("device")).device_id);
		// curDevice must be the same object as the list entry, not an equal copy.
		assertSame(App.curDevice, App.deviceList.get(1));
	}

	@Test
	public void mapTypeZoomLimitsAndAd() throws Exception {
		MapActivity a = open("", "");
		click(a, R.id.mRadioButton);
		assertEquals(BaiduMap.MAP_TYPE_SATELLITE, baidu(a).getMapType());
		click(a, R.id.lRadioButton);
		assertEquals(BaiduMap.MAP_TYPE_NORMAL, baidu(a).getMapType());
		// Zooming in stops at level 19 when the maximum toast shows, and zooming out stops at 3;
		// each loop is capped at 25 clicks.
		for (int i = 0; i < 25 && !ShadowToast.showedToast("地图已经缩放到最大！"); i++)
			click(a, R.id.zoom_add);
		assertEquals(19f, baidu(a).getMapStatus().zoom, 0);
		for (int i = 0; i < 25 && !ShadowToast.showedToast("地图已经缩放到最小！"); i++)
			click(a, R.id.zoom_sub);
		assertEquals(3f, baidu(a).getMapStatus().zoom, 0);

		// The advert opens the url preference as ACTION_VIEW, and delImg hides both the advert and
		// its close button.
		click(a, R.id.adImg);
		Intent ad = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, ad.getAction());
		assertEquals("http://203.0.113.10:9000/ad.html", ad.getDataString());
		click(a, R.id.delImg);
		assertEquals(View.GONE, a.findViewById(R.id.adImg).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.delImg).getVisibility());
	}

	@Test
	public void deviceEventsUpdateListStoreAndMarkers() throws Exception {
		MapActivity a = open("", "");
		Gson gson = new Gson();
		// A Gson round trip gives an independent copy of device 0, which is edited into a third
		// device.
		DeviceBean added = gson.fromJson(gson.toJson(App.deviceList.get(0)), DeviceBean.class);
		added.device_id = "868120201234569";
		added.location.lonlat = "114.1,22.6";
		// ADD appends to the list and the store and draws a marker; MODIFY replaces the entry at
		// position 2; DEL removes it and leaves the first two markers.
		post(DeviceEvent.STATE.ADD, added);
		assertEquals(3, App.deviceList.size());
		assertEquals(3, SQLDeviceImpl.getInstance(a).findDeviceLst().size());
		assertTrue(markerIds(a).contains("868120201234569"));

		// changed is another object with the same device id, so MODIFY cannot match the entry by
		// identity.
		DeviceBean changed = gson.fromJson(gson.toJson(added), DeviceBean.class);
		changed.nick_name = "改名车";
		post(DeviceEvent.STATE.MODIFY, changed);
		assertEquals("改名车", App.deviceList.get(2).nick_name);
		assertEquals("改名车", SQLDeviceImpl.getInstance(a).findDeviceLst().get(2).nick_name);

		post(DeviceEvent.STATE.DEL, changed);
		assertEquals(2, App.deviceList.size());
		assertEquals(2, SQLDeviceImpl.getInstance(a).findDeviceLst().size());
		assertEquals(Arrays.asList("868120201234561", "868120201234562"), markerIds(a));
	}

	/**
	 * Builds the event from state and bean and posts it on the default EventBus.
	 */
	private static void post(DeviceEvent.STATE state, DeviceBean bean) {
		DeviceEvent e = new DeviceEvent();
		e.state = state;
		e.deviceBean = bean;
		EventBus.getDefault().post(e);
	}

	@Test
	public void countdownFromListenDateReloads() throws Exception {
		MapActivity a = open("", "1");
		// listen_date "1" shows a countdown in seconds; after both the memory list and the store
		// are cleared, the next reload refills both.
		waitFor(() -> text(a, R.id.actionbar_refresh).endsWith("秒"));
		App.clearDeviceList();
		SQLDeviceImpl.getInstance(a).clear();
		waitFor(() -> App.deviceList.size() == 2 && markerIds(a).size() == 2);
		assertEquals(2, SQLDeviceImpl.getInstance(a).findDeviceLst().size());
	}

	@Test
	public void googleMapMarkersPanelAndNavigation() throws Exception {
		MapActivity a = open("谷歌地图", "");
		GoogleMap g = google(a, R.id.geomap);
		assertEquals(View.VISIBLE, a.findViewById(R.id.geomap).getVisibility());
		waitFor(() -> g.markers.size() == 2);
		// Each Google marker's snippet holds its device id.
		assertEquals("868120201234562", g.markers.get(1).getSnippet());
		geocodesTo("深圳市福田区深南大道");
		g.clickMarker(g.markers.get(0));
		assertEquals(View.VISIBLE, a.findViewById(R.id.map_action).getVisibility());
		waitFor(() -> text(a, R.id.device_address).contains("深圳市福田区深南大道"));
		click(a, R.id.mRadioButton);
		assertEquals(GoogleMap.MAP_TYPE_SATELLITE, g.getMapType());
		// Navigation uses the geocoded address, and startsWith allows further parameters after it.
		click(a, R.id.tv_navigation);
		Intent navi = shadowOf(a).getNextStartedActivity();
		assertEquals("com.google.android.apps.maps", navi.getPackage());
		assertTrue(navi.getDataString().startsWith("http://maps.google.com/maps?daddr=" + Uri.encode("深圳市福田区深南大道")));
		g.clickMap(null);
		assertEquals(View.GONE, a.findViewById(R.id.map_action).getVisibility());
	}

	@Test
	public void recreatedMapLeavesOneRefreshThread() throws Exception {
		loginAsTest();
		// recreate() destroys and rebuilds the activity; exactly one RefreshThread must then be
		// alive, found by class name among all live threads.
		ActivityController<MapActivity> c = Robolectric.buildActivity(MapActivity.class).setup().recreate();
		waitFor(() -> Thread.getAllStackTraces().keySet().stream()
				.filter(t -> t.getClass().getName().endsWith("MapActivity$RefreshThread")).count() == 1);
		c.pause().stop().destroy();
	}
}

/*
 * Checks the main tab bar and the map screen's start without a server. The tab test clicks each
 * tab, reads the content intent of the current spec from the TabHost shadow and starts that screen
 * itself. The map test loads the list once, stops the server, clears the in-memory list and builds
 * a new map screen. That new screen fills its list from the stored copy.
 */
package com.dorravik.wemap;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dorravik.wemap.activity.*;
import com.dorravik.wemap.bean.DeviceBean;
import com.dorravik.wemap.tools.SPUtil;
import com.google.android.gms.maps.GoogleMap;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

public class MainTabsTest extends ServerTestBase {
	/** Robolectric's TabHost shadow keeps the tab specs without starting their content: start the current one. */
	@Test
	public void eachTabOpensItsScreen() throws Exception {
		loginAsTest();
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		int[] tabs = { R.id.main_tab_device, R.id.main_tab_message, R.id.main_tab_settings, R.id.main_tab_map };
		Class<?>[] screens = { DeviceActivity.class, MessageActivity.class, SettingActivity.class, MapActivity.class };
		// tabs and screens are parallel arrays, so entry i of one must match entry i of the other.
		for (int i = 0; i < tabs.length; i++) {
			main.findViewById(tabs[i]).performClick();
			Intent content = shadowOf(shadowOf(main.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
			assertEquals(screens[i].getName(), content.getComponent().getClassName());
			ActivityController<? extends Activity> c = Robolectric.buildActivity((Class<? extends Activity>) screens[i], content).setup();
			// A screen started as a tab hides its home button as INVISIBLE, so the button keeps
			// its space.
			assertEquals(View.INVISIBLE, c.get().findViewById(R.id.actionbar_home).getVisibility());
			// Each screen is torn down before the next tab so that none is left running.
			c.pause().stop().destroy();
		}
	}

	/** MapActivity keeps the loaded list in SQLite and starts from it when the server is out of reach; its markers open their device. */
	@Test
	public void mapStartsFromStoredDeviceList() throws Exception {
		loginAsTest();
		SPUtil.getDefault(RuntimeEnvironment.getApplication()).setValue("map", "谷歌地图");
		ActivityController<MapActivity> c = Robolectric.buildActivity(MapActivity.class).setup();
		waitFor(() -> App.deviceList.size() == 2);
		// The first map screen is destroyed before the server is stopped.
		c.pause().stop().destroy();
		server.stop();
		// Clearing only the in-memory list leaves the SQLite copy as the sole source for the next
		// screen.
		App.clearDeviceList();
		c = Robolectric.buildActivity(MapActivity.class).setup();
		waitForToast("网络异常,请重试！");
		List<String> names = new ArrayList<String>();
		for (DeviceBean d : App.deviceList)
			names.add(d.nick_name + " " + d.location.lonlat);
		// The stored order and lon,lat values are those the server gave on the first load.
		assertEquals("[小白车 114.057868,22.543099, 宝宝手表 113.934526,22.540503]", names.toString());
		GoogleMap g = google(c.get(), R.id.geomap);
		waitFor(() -> g.markers.size() == 2);
		// Marker 1 is the second device in list order; clicking it makes that device current and
		// shows the action panel.
		g.clickMarker(g.markers.get(1));
		assertEquals("宝宝手表", App.curDevice.nick_name);
		assertEquals(View.VISIBLE, c.get().findViewById(R.id.map_action).getVisibility());
		c.pause().stop().destroy();
	}
}

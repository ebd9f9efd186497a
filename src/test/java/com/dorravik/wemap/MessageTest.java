/*
 * Tests the alert list: five alerts on load, the category filter popup, an alert opened on a Baidu
 * or Google map, and the reload after a push broadcast. pick() opens the popup, checks the row's
 * label against the warm_string array, clicks it and expects the popup to close. open() clicks a
 * list row and starts the map screen from the intent it fires.
 */
package com.dorravik.wemap;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.dorravik.wemap.activity.MessageActivity;
import com.dorravik.wemap.activity.MessageGeoMapActivity;
import com.dorravik.wemap.activity.MessageMapActivity;
import com.dorravik.wemap.bean.MessageBean;
import com.dorravik.wemap.tools.SPUtil;
import com.google.android.gms.maps.GoogleMap;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

public class MessageTest extends ServerTestBase {
	private static ListView list(Activity a) {
		return (ListView) a.findViewById(R.id.messagelist);
	}

	private static int count(Activity a) {
		return list(a).getAdapter().getCount();
	}

	private static String row(Activity a, int i, int id) {
		View row = list(a).getAdapter().getView(i, null, list(a));
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private MessageActivity messages() throws Exception {
		loginAsTest();
		MessageActivity a = start(MessageActivity.class, new Intent());
		// Five is the full unfiltered list for the test account.
		waitFor(() -> count(a) == 5);
		return a;
	}

	private static void pick(MessageActivity a, int row) {
		click(a, R.id.actionbar_action);
		PopupWindow p = popup();
		assertTrue(p.isShowing());
		ListView lv = (ListView) p.getContentView().findViewById(R.id.lv_list_popup);
		// Popup row number row must show entry row of warm_string, so the same index picks the
		// category.
		assertEquals(Arrays.asList(a.getResources().getStringArray(R.array.warm_string)).get(row),
				((TextView) lv.getAdapter().getView(row, null, lv).findViewById(R.id.item_text)).getText().toString());
		lv.performItemClick(null, row, row);
		assertFalse(p.isShowing());
	}

	private <T extends Activity> T open(MessageActivity a, int row, Class<T> type) {
		list(a).performItemClick(null, row, row);
		return start(type, next(a, type));
	}

	@Test
	public void alertsFilterByCategoryAndOpenOnMap() throws Exception {
		MessageActivity a = messages();
		assertEquals("名称：小白车", row(a, 0, R.id.tv_device_name));
		assertTrue(row(a, 0, R.id.tv_message_type).startsWith("小白车进入围栏[公司]  20"));
		assertEquals("地址：广东省深圳市福田区深南大道", row(a, 0, R.id.tv_message_address));
		// The counts after the filters are 2, 1, 1 and 1; the last two waits also check the text,
		// because an old list of the same size would pass a count check alone.
		pick(a, 1); // SOS报警
		waitFor(() -> count(a) == 2);
		assertEquals("宝宝手表发出SOS求救", ((MessageBean) list(a).getAdapter().getItem(0)).msg);
		pick(a, 2); // 围栏报警
		waitFor(() -> count(a) == 1);
		pick(a, 4); // 超速报警
		waitFor(() -> count(a) == 1 && ((MessageBean) list(a).getAdapter().getItem(0)).msg.contains("超速"));
		pick(a, 3); // 低电报警
		waitFor(() -> count(a) == 1 && ((MessageBean) list(a).getAdapter().getItem(0)).msg.contains("电量过低"));

		// The last filter leaves one alert, and its single marker must lie within 0.02 degrees of
		// the expected position.
		MessageMapActivity m = open(a, 0, MessageMapActivity.class);
		BaiduMap map = baidu(m);
		assertEquals(1, map.getOverlays().size());
		Marker marker = (Marker) map.getOverlays().get(0);
		assertEquals(22.5405, marker.getPosition().latitude, 0.02);
		assertEquals(113.9345, marker.getPosition().longitude, 0.02);
		geocodesTo("深圳市南山区高新南一道");
		assertTrue(map.clickMarker(marker));
		assertEquals(View.VISIBLE, m.findViewById(R.id.map_action).getVisibility());
		// The panel first shows the message with a placeholder address, and the geocoded address
		// replaces it later.
		assertTrue(text(m, R.id.device_address).startsWith("消息：宝宝手表电量过低:18%\n地址：加载中...\n"));
		waitFor(() -> text(m, R.id.device_address).contains("地址：深圳市南山区高新南一道"));
	}

	@Test
	public void googleMapOpensTheAlert() throws Exception {
		SPUtil.getDefault(RuntimeEnvironment.getApplication()).setValue("map", "谷歌地图");
		MessageActivity a = messages();
		MessageGeoMapActivity m = open(a, 1, MessageGeoMapActivity.class);
		GoogleMap map = google(m, R.id.map);
		assertEquals(1, map.markers.size());
		assertFalse(App.headMp.values().iterator().next().getContext() instanceof Activity); // the app-wide cache keeps no screen
		assertTrue(map.markers.get(0).getSnippet().contains("小白车超速:96km/h"));
		assertEquals(22.5258, map.markers.get(0).getPosition().latitude, 0.02);
		map.clickMarker(map.markers.get(0));
		assertEquals(View.VISIBLE, m.findViewById(R.id.map_action).getVisibility());
		// The Google variant shows its own placeholder text before the address arrives.
		assertTrue(text(m, R.id.device_address).startsWith("消息：小白车超速:96km/h\n地址：loading...\n"));
	}

	@Test
	public void pushMessageReloadsAllAlerts() throws Exception {
		MessageActivity a = messages();
		pick(a, 1);
		waitFor(() -> count(a) == 2);
		// The push broadcast reloads every alert and drops the filter, so the count goes back from
		// 2 to 5.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED"));
		waitFor(() -> count(a) == 5);
	}
}

/*
 * Walks the device list end to end against the test server: the list after login, input checks and
 * server errors when adding, a successful add, deletion of that device, and opening another
 * device's info screen.
 */
package com.dorravik.wemap;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorravik.wemap.activity.DeviceActivity;
import com.dorravik.wemap.activity.DeviceAddActivity;
import com.dorravik.wemap.activity.DeviceInfoActivity;
import com.dorravik.wemap.activity.MapActivity;
import com.dorravik.wemap.bean.DeviceBean;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class DeviceListTest extends ServerTestBase {
	private static String name(ListView lv, int i) {
		// Builds a fresh row view for index i to read its displayed name.
		return ((TextView) lv.getAdapter().getView(i, null, lv).findViewById(R.id.tv_device_name)).getText().toString();
	}

	private static void add(DeviceAddActivity a, String id, String pwd) {
		((EditText) a.findViewById(R.id.device_id)).setText(id);
		((EditText) a.findViewById(R.id.device_pwd)).setText(pwd);
		// The action bar button submits the form.
		click(a, R.id.actionbar_action);
	}

	@Test
	public void listAddDeleteAndOpen() throws Exception {
		loginAsTest();
		start(MapActivity.class, null); // the map tab loads the list and applies DeviceEvents
		waitFor(() -> App.hm.size() == 2);
		DeviceActivity d = start(DeviceActivity.class, null);
		ListView lv = (ListView) d.findViewById(R.id.devicelist);
		assertEquals(2, lv.getAdapter().getCount());
		assertEquals(d.getString(R.string.device_name, "小白车"), name(lv, 0));

		click(d, R.id.actionbar_action);
		DeviceAddActivity a = start(DeviceAddActivity.class, shadowOf(d).getNextStartedActivity());
		// An empty id and an empty password are each rejected locally, each with its own toast.
		add(a, "", "888888");
		assertEquals(a.getString(R.string.toast_empty_device_id), ShadowToast.getTextOfLatestToast());
		add(a, "868120201234564", "");
		assertEquals(a.getString(R.string.toast_empty_pwd), ShadowToast.getTextOfLatestToast());
		// Server refusals arrive as toasts carrying the server's text.
		add(a, "868120209999999", "888888");
		waitForToast("设备不存在");
		add(a, "868120201234564", "000000");
		waitForToast("设备密码错误");
		assertEquals(View.GONE, a.findViewById(R.id.pd_info).getVisibility()); // the spinner no longer covers the form
		add(a, "868120201234564", "888888");
		// A successful add closes the form, and the list gains the new device as its third row.
		waitFor(a::isFinishing);
		assertEquals(3, lv.getAdapter().getCount());
		assertEquals(d.getString(R.string.device_name, "新设备"), name(lv, 2));

		// The row's action area deletes the device from both the list and the shared map.
		lv.getAdapter().getView(2, null, lv).findViewById(R.id.ll_action).performClick();
		waitFor(() -> lv.getAdapter().getCount() == 2);
		assertEquals(null, App.hm.get("868120201234564"));

		lv.getAdapter().getView(1, null, lv).findViewById(R.id.item_device_rly).performClick();
		// Tapping the second row must open the info screen with that row's device.
		Intent open = next(d, DeviceInfoActivity.class);
		assertEquals("868120201234562", ((DeviceBean) open.getSerializableExtra("device")).device_id);
	}
}

/*
 * Drives the device detail screen against the test server. It loads two devices through the map
 * screen, sends each toggle command, then opens a second screen from a snapshot of the old state
 * to check that refresh pulls in the server's state. It then confirms the listen, restart and
 * reset commands and checks that each menu row opens its screen.
 */
package com.dorravik.wemap;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dorravik.wemap.activity.DataAdapterActivity;
import com.dorravik.wemap.activity.DeviceDetailActivity;
import com.dorravik.wemap.activity.FenceActivity;
import com.dorravik.wemap.activity.MapActivity;
import com.dorravik.wemap.activity.SosActivity;
import com.dorravik.wemap.activity.WorkModeActivity;
import com.dorravik.wemap.bean.DeviceBean;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

public class DeviceDetailTest extends ServerTestBase {
	/** Clicks and waits for the request's toast. */
	private static void run(View v) throws Exception {
		// Each command ends with a toast, so a rise in the toast count marks its reply.
		int n = ShadowToast.shownToastCount();
		v.performClick();
		waitFor(() -> ShadowToast.shownToastCount() > n);
	}

	private static void confirm(Activity a, String text) throws Exception {
		ArrayList<View> found = new ArrayList<View>();
		// Finds the row by its label, opens its dialog and then confirms in the latest dialog.
		a.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();
		run(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn));
	}

	private static void opens(Activity a, int id, Class<?> type) {
		click(a, id);
		next(a, type);
	}

	@Test
	public void commandsKeptByServerAndConfirmed() throws Exception {
		loginAsTest();
		start(MapActivity.class, null); // applies the DeviceEvents to the shared list
		waitFor(() -> App.hm.size() == 2);
		DeviceBean bean = App.hm.get("868120201234561");
		// A Gson round trip copies the bean, so old keeps the state from before the commands even
		// if bean is changed in place.
		DeviceBean old = new Gson().fromJson(new Gson().toJson(bean), DeviceBean.class);
		Intent in = new Intent(RuntimeEnvironment.getApplication(), DeviceDetailActivity.class);
		DeviceDetailActivity d = start(DeviceDetailActivity.class, new Intent(in).putExtra("device", bean));
		assertEquals("小白车", text(d, R.id.tv_device_name));
		assertEquals(d.getString(R.string.fortification), text(d, R.id.device_sf));
		// Every toggle must succeed, and the defence toggle must change its label to disarm.
		for (int id : new int[] { R.id.device_sf, R.id.device_oil_power, R.id.device_vibrate, R.id.device_nopower,
				R.id.device_acc, R.id.radio_phone })
			run(d.findViewById(id));
		assertEquals(d.getString(R.string.toast_success), ShadowToast.getTextOfLatestToast());
		assertEquals(d.getString(R.string.disarm), text(d, R.id.device_sf));

		// a screen opened with the old state shows the server's state once refreshed
		DeviceDetailActivity d2 = start(DeviceDetailActivity.class, new Intent(in).putExtra("device", old));
		assertEquals(d.getString(R.string.fortification), text(d2, R.id.device_sf));
		run(d2.findViewById(R.id.device_refresh));
		assertEquals(d.getString(R.string.disarm), text(d2, R.id.device_sf));
		assertEquals(d.getString(R.string.re_oil_power_onoff), text(d2, R.id.device_oil_power));
		DeviceBean.Status s = App.hm.get("868120201234561").status;
		// The shared map holds the refreshed status, compared field by field as one string.
		assertEquals("1,0,0,1,1,2,0", s.is_defend + "," + s.acc + "," + s.shake_warn + "," + s.nopower_warn + ","
				+ s.acc_warn + "," + s.sos_mode + "," + s.call_monitor);

		confirm(d2, d.getString(R.string.listen_time));
		confirm(d2, d.getString(R.string.restart));
		run(d2.findViewById(R.id.device_refresh));
		// After a refresh, the listen command shows up as a call_monitor value of 1.
		assertEquals("1", App.hm.get("868120201234561").status.call_monitor);
		confirm(d2, d.getString(R.string.reset));
		run(d2.findViewById(R.id.device_refresh));
		// Reset brings the defence label back to fortification.
		assertEquals(d.getString(R.string.fortification), text(d2, R.id.device_sf));

		// Each row must start the named activity.
		opens(d2, R.id.device_frequency, DataAdapterActivity.class);
		opens(d2, R.id.device_work, WorkModeActivity.class);
		opens(d2, R.id.device_fence, FenceActivity.class);
		opens(d2, R.id.device_num_bind, SosActivity.class);
	}
}

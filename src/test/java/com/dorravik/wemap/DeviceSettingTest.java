/*
 * Drives the device settings screen against the test server. It checks the four values shown for
 * one device, changes each one through its choice screen, and reloads the map's device list to
 * confirm the server kept them. It then follows the links to the SOS and fence screens and deletes
 * the device twice. The screens share App.hm, the device map keyed by device id. The map screen
 * must be started and loaded first, because the settings screen gets its bean from App.hm through
 * the "device" extra.
 */
package com.dorravik.wemap;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorravik.wemap.activity.DataAdapterActivity;
import com.dorravik.wemap.activity.DeviceSettingActivity;
import com.dorravik.wemap.activity.FenceActivity;
import com.dorravik.wemap.activity.MapActivity;
import com.dorravik.wemap.activity.SosActivity;
import com.dorravik.wemap.bean.DeviceBean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class DeviceSettingTest extends ServerTestBase {
	private static final String ID = "868120201234561";

	/** Opens the row's choice screen, picks the value and saves. */
	private void choose(DeviceSettingActivity s, int row, String value) throws Exception {
		click(s, row);
		DataAdapterActivity a = start(DataAdapterActivity.class, shadowOf(s).getNextStartedActivity());
		ListView lv = (ListView) a.findViewById(R.id.list);
		// Every adapter row is built fresh with getView(i, null, lv) and its radio is clicked only
		// when its text equals value exactly; a value that matches no row clicks nothing before
		// the save.
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			TextView b = (TextView) lv.getAdapter().getView(i, null, lv).findViewById(R.id.check_radio);
			if (value.equals(b.getText().toString()))
				b.performClick();
		}
		click(a, R.id.actionbar_action);
		// Waiting for the choice screen to finish keeps the next choose call from clicking a row
		// before this save has returned to the settings screen.
		waitFor(a::isFinishing);
	}

	@Test
	public void settingsSavedShownAndDelete() throws Exception {
		loginAsTest();
		MapActivity map = start(MapActivity.class, null);
		// The account holds two devices, and the one with ID must be in App.hm before it is put
		// into the intent below.
		waitFor(() -> App.hm.size() == 2);
		Intent in = new Intent(RuntimeEnvironment.getApplication(), DeviceSettingActivity.class);
		DeviceSettingActivity s = start(DeviceSettingActivity.class, in.putExtra("device", App.hm.get(ID)));
		String on = s.getString(R.string.on), off = s.getString(R.string.off), min = s.getString(R.string.minute);
		// The four texts are joined with spaces, so the expected start is 80km/h, on, on, then 60
		// followed by the minute string.
		assertEquals("80km/h " + on + " " + on + " 60" + min, text(s, R.id.tv_speed_value) + " "
				+ text(s, R.id.tv_speed_warn_value) + " " + text(s, R.id.tv_low_power_value) + " " + text(s, R.id.tv_upload_rate_value));
		choose(s, R.id.tv_speed_lyt, "100");
		choose(s, R.id.tv_speed_warn_lyt, "0");
		choose(s, R.id.tv_power_lyt, "0");
		choose(s, R.id.tv_upload_rate_lyt, "30");
		assertEquals("100km/h " + off + " " + off + " 30" + min, text(s, R.id.tv_speed_value) + " "
				+ text(s, R.id.tv_speed_warn_value) + " " + text(s, R.id.tv_low_power_value) + " " + text(s, R.id.tv_upload_rate_value));
		// kept is the bean the screen was opened with; the reload puts new objects into App.hm, so
		// waiting for a different instance shows the server's list has arrived.
		DeviceBean kept = App.hm.get(ID);
		map.loadData(); // the server's list now
		waitFor(() -> App.hm.get(ID) != kept);
		DeviceBean.Status st = App.hm.get(ID).status;
		// The raw stored values match the choices made above: 100 for speed, "0" for both warnings
		// (shown as off) and 30 for the upload rate.
		assertEquals("100,0,0,30", st.top_speed + "," + st.overspeed_warn + "," + st.lowpower_warn + "," + st.loop);

		click(s, R.id.family_number_yld_lyt);
		next(s, SosActivity.class);
		click(s, R.id.rail_yld_lyt);
		next(s, FenceActivity.class);

		click(s, R.id.device_del_lyt);
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
		// After the delete only the other device is left in both app collections, and the progress
		// view must be hidden again.
		waitFor(() -> App.deviceList.size() == 1 && !App.hm.containsKey(ID));
		assertEquals(View.GONE, s.findViewById(R.id.pd_info).getVisibility());
		click(s, R.id.device_del_lyt); // no longer on the account: the server's refusal is shown
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
		waitForToast("设备不存在");
	}
}

/*
 * Tests the work-mode and SOS/family-number screens against the Server. Changes are checked by
 * reading the account's device list back over HTTP, through the proxy that ServerTestBase sets.
 * device(i) saves the demo login and turns the listed device into the "device" extra that these
 * screens are started with. The last test drives SosAdapter directly to check the row order and
 * row types.
 */
package com.dorravik.wemap;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorravik.wemap.activity.*;
import com.dorravik.wemap.adapter.SosAdapter;
import com.dorravik.wemap.bean.DeviceBean;
import com.dorravik.wemap.bean.FamilyBean;
import com.dorravik.wemap.bean.SosBean;
import com.dorravik.wemap.widget.TimePicker;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class WorkModeSosTest extends ServerTestBase {
	/** The account's device i as the server lists it now. */
	static JsonObject listed(int i) throws Exception {
		// account_id 1001 is the account loginAsTest saves. The request goes through the proxy
		// properties, so the Server answers it.
		URL u = new URL("http://203.0.113.10:9000/android/3/s1?account_id=1001");
		try (InputStreamReader r = new InputStreamReader(u.openStream(), "UTF-8")) {
			// The answer's "dt" array holds the devices; i indexes it without a bounds check of
			// its own.
			return JsonParser.parseReader(r).getAsJsonObject().getAsJsonArray("dt").get(i).getAsJsonObject();
		}
	}

	/** Logs in as the demo account and gives its device i as the "device" extra. */
	static Intent device(int i) throws Exception {
		loginAsTest();
		// Gson maps the listed JSON onto DeviceBean, the same shape the screens receive.
		return new Intent().putExtra("device", new Gson().fromJson(listed(i), DeviceBean.class));
	}

	static String workMode() throws Exception {
		// toString gives compact JSON in the server's field order, and the tests compare it as an
		// exact string.
		return listed(0).getAsJsonObject("status").get("work_mode").toString();
	}

	@Test
	public void workModeSavesEachModeWithPowerSavingTimes() throws Exception {
		// Device 0 starts in normal mode, so the power-saving times are hidden.
		DeviceDetailActivity detail = start(DeviceDetailActivity.class, device(0));
		click(detail, R.id.device_work);
		WorkModeActivity a = start(WorkModeActivity.class, shadowOf(detail).getNextStartedActivity());
		View work = a.findViewById(R.id.lyt_work);
		assertTrue(((CompoundButton) a.findViewById(R.id.radio_normal)).isChecked());
		assertEquals(View.GONE, work.getVisibility());
		click(a, R.id.radio_save_power);
		assertEquals(View.VISIBLE, work.getVisibility());
		click(a, R.id.work_time);
		// The time picker opened from work_time is the latest popup.
		View pop = popup().getContentView();
		TimePicker tp = pop.findViewById(R.id.tp_picker);
		tp.setHourOfDay(7);
		tp.setMinute(5);
		pop.findViewById(R.id.confirm).performClick();
		// Hours and minutes are zero-padded: 7 and 5 show as 07:05 and are sent as "0705".
		assertEquals("07:05", text(a, R.id.work_time));
		((EditText) a.findViewById(R.id.sleep_time)).setText("30");
		click(a, R.id.actionbar_action);
		waitForToast("Modify Success!!!");
		// Power saving is mode "3" and is saved together with its work time and sleep minutes.
		assertEquals("{\"mode\":\"3\",\"work_time\":\"0705\",\"sleep\":\"30\"}", workMode());
		// the other modes send no times
		click(a, R.id.radio_general_save_power);
		assertEquals(View.GONE, work.getVisibility());
		// The same success text was already shown, and showedToast matches any toast since the
		// last reset.
		ShadowToast.reset();
		click(a, R.id.actionbar_action);
		waitForToast("Modify Success!!!");
		// Mode "2" sends no times, so the server keeps the ones stored by the previous save.
		assertEquals("{\"mode\":\"2\",\"work_time\":\"0705\",\"sleep\":\"30\"}", workMode());
	}

	@Test
	public void powerSavingDeviceOpensWithItsTimesAndPickerClosesOnBackOrModeChange() throws Exception {
		// Device 1 is listed as power saving with 07:30 and 60, so the screen opens with those
		// filled in.
		WorkModeActivity a = start(WorkModeActivity.class, device(1));
		assertTrue(((CompoundButton) a.findViewById(R.id.radio_save_power)).isChecked());
		assertEquals("07:30", text(a, R.id.work_time));
		assertEquals("60", text(a, R.id.sleep_time));
		assertEquals(View.VISIBLE, a.findViewById(R.id.lyt_sleep).getVisibility());
		click(a, R.id.work_time);
		PopupWindow p = popup();
		assertTrue(p.isShowing());
		// With the picker open, back is consumed (true): it closes the picker and leaves the
		// screen open.
		assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(p.isShowing());
		assertFalse(a.isFinishing());
		click(a, R.id.work_time);
		p = popup();
		// Switching to normal mode also dismisses an open picker and hides the sleep row.
		click(a, R.id.radio_normal);
		assertFalse(p.isShowing());
		assertEquals(View.GONE, a.findViewById(R.id.lyt_sleep).getVisibility());
	}

	@Test
	public void sosShowsAndSavesFamilyNumbers() throws Exception {
		Intent d = device(0);
		DeviceDetailActivity detail = start(DeviceDetailActivity.class, d);
		// SosActivity is reached both from the device detail screen and from the device settings'
		// family-number entry.
		click(detail, R.id.device_num_bind);
		next(detail, SosActivity.class);
		DeviceSettingActivity setting = start(DeviceSettingActivity.class, d);
		click(setting, R.id.family_number_yld_lyt);
		Intent i = shadowOf(setting).getNextStartedActivity();
		SosActivity a = start(SosActivity.class, i);
		// The numbers load in the background, so the first family field is awaited before the
		// others are read.
		waitFor(() -> "13800138001".equals(text(a, R.id.family_value1)));
		assertEquals("13800138000", text(a, R.id.sos_value1));
		assertEquals("13800138002", text(a, R.id.family_value2));
		((EditText) a.findViewById(R.id.family_value3)).setText("13900001111");
		click(a, R.id.actionbar_action);
		// A successful save finishes the screen, and the success toast follows.
		waitFor(a::isFinishing);
		assertEquals(a.getString(R.string.toast_save_success), ShadowToast.getTextOfLatestToast());
		// The screen is reopened with the same intent to reload from the server. The new third
		// number is there and the others are unchanged.
		SosActivity b = start(SosActivity.class, i);
		waitFor(() -> "13900001111".equals(text(b, R.id.family_value3)));
		assertEquals("13800138001", text(b, R.id.family_value1));
	}

	@Test
	public void badSosNumberShowsServerMessageAndKeepsScreenOpen() throws Exception {
		SosActivity a = start(SosActivity.class, device(0));
		waitFor(() -> "13800138000".equals(text(a, R.id.sos_value1)));
		((EditText) a.findViewById(R.id.sos_value1)).setText("12ab");
		// The server refuses the number and its message is shown. The screen stays open and the
		// stored number is unchanged.
		click(a, R.id.actionbar_action);
		waitForToast("号码格式错误");
		assertFalse(a.isFinishing());
		assertEquals("13800138000", listed(0).getAsJsonObject("status").get("sos_value1").getAsString());
		((EditText) a.findViewById(R.id.sos_value1)).setText("+8613700000000");
		click(a, R.id.actionbar_action);
		waitFor(a::isFinishing);
		// A number with a leading + is accepted and stored as typed.
		assertEquals("+8613700000000", listed(0).getAsJsonObject("status").get("sos_value1").getAsString());
	}

	@Test
	public void sosAdapterListsFamilyThenSosNumbersUnderTheirTitles() {
		SosAdapter adapter = new SosAdapter(RuntimeEnvironment.getApplication());
		FamilyBean family = new FamilyBean();
		family.numbers = "13800138001,13800138002";
		SosBean sos = new SosBean();
		sos.numbers = "13800138000";
		// Family numbers are set before SOS numbers; the expected rows list the family group
		// first.
		adapter.setFamilyData(family);
		adapter.setSosData(sos);
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, null);
			// Type 0 is a title row, read from tv_device_name; type 1 is a number row, read from
			// device_name.
			rows.add(adapter.getItemViewType(i) + ":" + ((TextView) row.findViewById(
					adapter.getItemViewType(i) == 0 ? R.id.tv_device_name : R.id.device_name)).getText());
		}
		// Each group gets one title followed by one row per comma-separated number: 2 titles plus
		// 3 numbers make 5 rows.
		assertEquals("[0:亲情号码, 1:13800138001, 1:13800138002, 0:SOS号码, 1:13800138000]", rows.toString());
	}
}

/*
 * Exercises the fence list and its add and modify screens for one device on the test account. The
 * Baidu map is used by default, and the Google map when the "map" preference selects it.
 * fences(count) logs in, opens the list and waits until the adapter holds exactly count rows, so
 * calling it again shows the server's copy. The first test sets App.lat and App.lon as the phone
 * position that the new fence is centred on. The @After reset keeps that position from carrying
 * into other tests.
 */
package com.dorravik.wemap;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorravik.wemap.activity.AddModifyFenceActivity;
import com.dorravik.wemap.activity.AddModifyGeoFenceActivity;
import com.dorravik.wemap.activity.FenceActivity;
import com.dorravik.wemap.activity.FenceRecTipActivity;
import com.dorravik.wemap.bean.DeviceBean;
import com.dorravik.wemap.bean.FenceBean;
import com.dorravik.wemap.tools.SPUtil;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class FenceTest extends ServerTestBase {
	@After
	public void noFix() {
		App.lat = App.lon = 0;
	}

	/**
	 * Only device_id is set on the bean passed to the list screen.
	 */
	private FenceActivity fences(int count) throws Exception {
		loginAsTest();
		DeviceBean d = new DeviceBean();
		d.device_id = "868120201234561";
		FenceActivity f = start(FenceActivity.class, new Intent().putExtra("device", d));
		// Waiting on the exact count, rather than on any rows, also proves that an add or delete
		// has reached the server before a reload.
		waitFor(() -> list(f).getAdapter().getCount() == count);
		return f;
	}

	private static ListView list(FenceActivity f) {
		return (ListView) f.findViewById(R.id.fencelist);
	}

	private static String row(FenceActivity f, int i, int id) {
		return ((TextView) row(f, i).findViewById(id)).getText().toString();
	}

	/**
	 * Builds a new row view on every call with a null convertView; clicks on its children act on
	 * that position.
	 */
	private static View row(FenceActivity f, int i) {
		return list(f).getAdapter().getView(i, null, list(f));
	}

	/**
	 * Takes the intent that a fired for type and starts that activity from it.
	 */
	private <T extends Activity> T open(Activity a, Class<T> type) {
		return start(type, next(a, type));
	}

	/**
	 * Clicking view1 opens the name dialog, which is then taken as the latest dialog shown.
	 */
	private static AlertDialog nameDialog(Activity a) {
		click(a, R.id.view1);
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	@Test
	public void addFenceThroughDialogsTipsAndRadiusThenToggleAndDelete() throws Exception {
		App.lat = 22.5462;
		App.lon = 114.0693;
		FenceActivity f = fences(1);
		assertEquals("名称：公司", row(f, 0, R.id.tv_fence_name));
		assertEquals("进入报警,短信通知,10分钟,2次", row(f, 0, R.id.tv_fence_status));
		click(f, R.id.actionbar_action);
		AddModifyFenceActivity a = open(f, AddModifyFenceActivity.class);
		// the radius comes from the map once it is laid out; the server refuses a fence without one
		waitFor(() -> text(a, R.id.tv_radius).matches("半径：[1-9]\\d*米"));

		// Saving with no name is refused with a toast, and an empty OK in the dialog is refused
		// too, leaving the name field empty.
		click(a, R.id.actionbar_action);
		waitForToast("请输入围栏名称");
		AlertDialog d = nameDialog(a);
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitForToast(a.getString(R.string.setting_msg_null));
		assertEquals("", text(a, R.id.fence_name));
		// Picking school and then home leaves only the last preset in the edit field and, after
		// OK, in the screen's name.
		d.findViewById(R.id.school).performClick();
		d.findViewById(R.id.home).performClick();
		assertEquals("家", ((EditText) d.findViewById(R.id.radius_name)).getText().toString());
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> !d.isShowing());
		assertEquals("家", text(a, R.id.fence_name));

		// The type list is opened twice: choosing item 1 and then item 0 checks that a later pick
		// replaces the earlier one.
		click(a, R.id.view2);
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
		click(a, R.id.view2);
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
		assertEquals("进入提醒", text(a, R.id.fence_tip_type));

		click(a, R.id.view3);
		FenceRecTipActivity tip = open(a, FenceRecTipActivity.class);
		// The third option in both rows of the tip screen gives 15 minutes and 3 times, which the
		// screen shows after the tip screen closes.
		click(tip, R.id.rec_space_view3);
		click(tip, R.id.rec_max_view3);
		click(tip, R.id.actionbar_action);
		assertTrue(tip.isFinishing());
		assertEquals("15分钟,3次", text(a, R.id.fence_rec_tip));

		// On save the screen finishes and the open list gains the new row at position 1 without a
		// reload.
		click(a, R.id.actionbar_action);
		waitFor(() -> a.isFinishing());
		assertEquals(2, list(f).getAdapter().getCount());
		assertEquals("名称：家", row(f, 1, R.id.tv_fence_name));

		// A fresh load from the server must give two rows, proving the fence was stored.
		FenceActivity again = fences(2);
		// saved with the chosen type, centred where the unmoved map showed it
		assertEquals("进入报警,短信通知,15分钟,3次", row(again, 1, R.id.tv_fence_status));
		// circle.lonlat is "lon,lat", so index 0 must be 114.0693 and index 1 must be 22.5462.
		String[] centre = ((FenceBean) list(again).getAdapter().getItem(1)).circle.lonlat.split(",");
		assertEquals(114.0693, Double.parseDouble(centre[0]), 1e-4);
		assertEquals(22.5462, Double.parseDouble(centre[1]), 1e-4);
		// Switching row 0 off sets its status to "0", and ll_action on row 1 deletes it; the third
		// load confirms both changes on the server.
		row(again, 0).findViewById(R.id.checkbox_onoff).performClick();
		waitFor(() -> "0".equals(((FenceBean) list(again).getAdapter().getItem(0)).status));
		row(again, 1).findViewById(R.id.ll_action).performClick();
		waitFor(() -> list(again).getAdapter().getCount() == 1);
		FenceActivity third = fences(1);
		assertEquals("0", ((FenceBean) list(third).getAdapter().getItem(0)).status);
	}

	@Test
	public void googleFenceModifiesTheRow() throws Exception {
		// With the Google map selected, a tap on a row opens the Geo variant of the edit screen,
		// filled with the stored name, type and tip.
		SPUtil.getDefault(RuntimeEnvironment.getApplication()).setValue("map", "谷歌地图");
		FenceActivity f = fences(1);
		row(f, 0).findViewById(R.id.item_fence_rly).performClick();
		AddModifyGeoFenceActivity a = open(f, AddModifyGeoFenceActivity.class);
		assertEquals("公司", text(a, R.id.fence_name));
		assertEquals("进入提醒", text(a, R.id.fence_tip_type));
		assertEquals("10分钟,2次", text(a, R.id.fence_rec_tip));
		AlertDialog d = nameDialog(a);
		d.findViewById(R.id.school).performClick();
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> text(a, R.id.fence_name).equals("学校"));
		click(a, R.id.actionbar_action);
		waitFor(() -> a.isFinishing());
		assertEquals(1, list(f).getAdapter().getCount());
		assertEquals("名称：学校", row(f, 0, R.id.tv_fence_name));
		FenceActivity again = fences(1);
		assertEquals("名称：学校", row(again, 0, R.id.tv_fence_name));
		assertEquals("500", ((FenceBean) list(again).getAdapter().getItem(0)).circle.radius); // kept on the unzoomed map
	}
}

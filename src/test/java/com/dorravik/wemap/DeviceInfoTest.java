/*
 * Checks the device info tab host: which tab opens by default and by index, that the device
 * reaches every tab, that leaving and entering the follow tab posts stop and start events, and
 * that the action bar opens settings for the same device.
 */
package com.dorravik.wemap;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dorravik.wemap.activity.DeviceDetailActivity;
import com.dorravik.wemap.activity.DeviceFollowActivity;
import com.dorravik.wemap.activity.DeviceInfoActivity;
import com.dorravik.wemap.activity.DeviceSettingActivity;
import com.dorravik.wemap.activity.DeviceTrackActivity;
import com.dorravik.wemap.bean.DeviceBean;
import com.dorravik.wemap.event.FollowEvent;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

public class DeviceInfoTest extends ServerTestBase {
	/**
	 * EventBus subscriber that records every FollowEvent state in order.
	 */
	public static class Follow {
		public final List<FollowEvent.STATE> got = new ArrayList<FollowEvent.STATE>();

		public void onEvent(FollowEvent e) {
			got.add(e.state);
		}
	}

	/** The current tab's screen and the device it is given (Robolectric's TabHost keeps the tab intents unstarted). */
	private static String tab(DeviceInfoActivity a) {
		// Reads the current tab's unstarted intent and joins its class name and device id so one
		// assertion compares both.
		Intent i = shadowOf(shadowOf(a.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
		return i.getComponent().getClassName() + "/" + ((DeviceBean) i.getSerializableExtra("device")).device_id;
	}

	@Test
	public void tabsFollowEventsAndSettings() throws Exception {
		// Empty status and location objects are enough for the tabs.
		DeviceBean bean = new Gson().fromJson("{device_id:'868120201234561',status:{},location:{}}", DeviceBean.class);
		Follow f = new Follow();
		EventBus.getDefault().register(f);
		try {
			Intent in = new Intent(RuntimeEnvironment.getApplication(), DeviceInfoActivity.class).putExtra("device", bean);
			DeviceInfoActivity a = start(DeviceInfoActivity.class, in);
			assertEquals(DeviceDetailActivity.class.getName() + "/868120201234561", tab(a));
			// Opening on the detail tab must post no follow events.
			assertEquals(0, f.got.size());

			a = start(DeviceInfoActivity.class, new Intent(in).putExtra("index", 1));
			assertEquals(DeviceFollowActivity.class.getName() + "/868120201234561", tab(a));
			// Index 1 opens the follow tab, which posts FOLLOW_START at once.
			assertEquals(List.of(FollowEvent.STATE.FOLLOW_START), f.got);
			click(a, R.id.txt_device_track);
			assertEquals(DeviceTrackActivity.class.getName() + "/868120201234561", tab(a));
			click(a, R.id.txt_device_detail);
			click(a, R.id.txt_device_follow);
			click(a, R.id.txt_device_detail);
			// Leaving the follow tab posts FOLLOW_STOP; going from detail to follow and back to
			// detail adds another start and stop.
			assertEquals(List.of(FollowEvent.STATE.FOLLOW_START, FollowEvent.STATE.FOLLOW_STOP,
					FollowEvent.STATE.FOLLOW_START, FollowEvent.STATE.FOLLOW_STOP), f.got);
			assertEquals(true, a.findViewById(R.id.txt_device_detail).isSelected());
			assertEquals(false, a.findViewById(R.id.txt_device_follow).isSelected());

			click(a, R.id.actionbar_action);
			Intent set = shadowOf(a).getNextStartedActivity();
			assertEquals(DeviceSettingActivity.class.getName(), set.getComponent().getClassName());
			assertEquals("868120201234561", ((DeviceBean) set.getSerializableExtra("device")).device_id);
		} finally {
			// Unregistered in finally so that a failed assertion does not leave the subscriber
			// attached for later tests.
			EventBus.getDefault().unregister(f);
		}
	}
}

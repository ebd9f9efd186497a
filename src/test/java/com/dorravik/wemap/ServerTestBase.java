/*
 * Base for tests that run the app against the Server. Before each test it replaces the default
 * EventBus, starts the Server and points the JVM's HTTP proxy at it. It also empties App's static
 * device state. After each test it tears down the screens opened through start(), waits for map
 * refresh threads, stops the Server and checks every recorded request URI. The static helpers pump
 * the main looper until background answers arrive, and they read started intents, toasts, popups
 * and maps through Robolectric shadows.
 */
package com.dorravik.wemap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.dorravik.wemap.tools.MyGeoCoder;
import com.dorravik.wemap.tools.SPUtil;
import com.google.android.gms.maps.GoogleMap;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import server.Server;

/** Starts the server stand-in for each test and sends the app's fixed address to it through the proxy setting. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {
	protected Server server;
	private final List<ActivityController<?>> started = new ArrayList<>();

	@Before
	public void startServer() throws Exception {
		// a fresh default EventBus: a background post in flight when an earlier test ended can leave the old one's
		// main-thread poster stalled
		Field bus = EventBus.class.getDeclaredField("defaultInstance");
		bus.setAccessible(true);
		// With the static instance nulled, the next EventBus.getDefault() call builds a new bus,
		// so no poster from an earlier test is reused.
		bus.set(null, null);
		// Port 0 is passed, so the port actually used is read back through port() for the proxy
		// setting.
		server = Server.start(0);
		// These JVM-wide properties route plain-HTTP URLConnections through the Server. This is
		// how requests to the app's fixed host, and listed() in WorkModeSosTest, are answered by
		// it.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		// App keeps the device list and current device in statics. They are emptied so each test
		// starts with no device chosen, which SettingTest's toast asking to add a device relies
		// on.
		App.clearDeviceList();
		App.curDevice = null;
		App.curIndex = 0;
		App.headMp.clear();
	}

	/** Destroys the screens start() opened (off the event bus), ends MapActivity's refresh threads, stops the server. */
	@After
	public void stopServer() throws Exception {
		// Only controllers from start() are tracked; screens made with Robolectric.setupActivity
		// are not torn down here. The isDestroyed check skips a screen that the test already
		// destroyed.
		for (ActivityController<?> c : started)
			if (!c.get().isDestroyed())
				c.pause().stop().destroy();
		// This runs after the destroys, because a refresh thread only ends once its MapActivity is
		// destroyed.
		stopRefresh();
		server.stop();
		// passwords (login, device add, password change) travel in the request body, never in the address
		for (String uri : server.requests)
			assertFalse(uri, uri.contains("password="));
	}

	/** A RefreshThread stops within a second of its MapActivity's destroy: wait for them (also any left by others) so none leaks. */
	protected static void stopRefresh() throws Exception {
		// The class is matched by name. A thread still alive after 3 s is left running and does
		// not fail the test.
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t.getClass().getName().endsWith("MapActivity$RefreshThread"))
				t.join(3000);
	}

	/** Runs the main looper until the condition holds (background requests post their answers there). */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		// The deadline is 15 s. The condition is checked after each idle and before the time
		// check, so it always gets at least one look.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call())
				return;
			// After the deadline this fails with "timed out"; otherwise it sleeps 20 ms so
			// background threads can post before the next idle.
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	protected static void waitForToast(final String text) throws Exception {
		// showedToast matches any toast shown since the last ShadowToast.reset, not just the
		// latest one. Waiting twice for the same text therefore needs a reset in between.
		waitFor(() -> ShadowToast.showedToast(text));
	}

	protected static void waitForStarted(final Activity activity, final Class<?> next) throws Exception {
		waitFor(() -> {
			// peek leaves the intent queued, so next() or getNextStartedActivity can still take it
			// afterwards.
			Intent intent = shadowOf(activity).peekNextStartedActivity();
			return intent != null && next.getName().equals(intent.getComponent().getClassName());
		});
	}

	/** Saves the demo account's login as LoginActivity does after a successful login. */
	protected static void loginAsTest() {
		// Account 1001 is the one WorkModeSosTest.listed queries, and 123456 is the old password
		// that SettingTest changes.
		SPUtil.getDefault(RuntimeEnvironment.getApplication()).saveLoginInfo("1001", "test", "123456", "体验用户",
				"13800138000");
	}

	/** Starts the screen; it is destroyed after the test. */
	protected <T extends Activity> T start(Class<T> type, Intent intent) {
		// setup() takes the screen through create, start, resume and visible before it is
		// returned.
		ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
		started.add(c);
		return c.get();
	}

	protected static void click(Activity activity, int id) {
		View v = activity.findViewById(id);
		v.performClick();
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The screen started last, which must be of this type. */
	protected static Intent next(Activity a, Class<?> type) {
		// This call takes the intent off the queue, so a second call returns the one started after
		// it.
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(type.getName(), i.getComponent().getClassName());
		return i;
	}

	protected static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	protected static BaiduMap baidu(Activity a) {
		return ((MapView) a.findViewById(R.id.map)).getMap();
	}

	protected static GoogleMap google(Activity a, int id) {
		return ((com.google.android.gms.maps.MapView) a.findViewById(id)).getMap();
	}

	/** The geocoder MyGeoCoder asks now finds these addresses (none: lookups post no AddressEvent). */
	protected static void geocodesTo(String... lines) throws Exception {
		// geocoder() is private, so it is reached by reflection to get the Geocoder instance
		// MyGeoCoder uses.
		Method m = MyGeoCoder.class.getDeclaredMethod("geocoder");
		m.setAccessible(true);
		List<Address> found = new ArrayList<>();
		for (String line : lines) {
			Address a = new Address(Locale.CHINA);
			a.setAddressLine(0, line);
			found.add(a);
		}
		// From now on every getFromLocation on that Geocoder returns this list. With no lines it
		// returns an empty list.
		shadowOf((Geocoder) m.invoke(MyGeoCoder.getInstance())).setFromLocation(found);
	}
}

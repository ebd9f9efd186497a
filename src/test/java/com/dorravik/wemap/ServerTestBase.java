package com.dorravik.wemap;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.dorravik.wemap.tools.SPUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import server.Server;

/** Starts the server stand-in for each test and sends the app's fixed address to it through the proxy setting. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {
	protected Server server;

	@Before
	public void startServer() throws Exception {
		server = Server.start(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		App.clearDeviceList();
		App.curDevice = null;
		App.curIndex = 0;
		App.headMp.clear();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs the main looper until the condition holds (background requests post their answers there). */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call())
				return;
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	protected static void waitForToast(final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.showedToast(text);
			}
		});
	}

	protected static void waitForStarted(final Activity activity, final Class<?> next) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Intent intent = shadowOf(activity).peekNextStartedActivity();
				return intent != null && next.getName().equals(intent.getComponent().getClassName());
			}
		});
	}

	/** Saves the demo account's login as LoginActivity does after a successful login. */
	protected static void loginAsTest() {
		SPUtil.getDefault(RuntimeEnvironment.getApplication()).saveLoginInfo("1001", "test", "123456", "体验用户",
				"13800138000");
	}

	protected static <T extends Activity> T start(Class<T> type, Intent intent) {
		ActivityController<T> c = Robolectric.buildActivity(type, intent);
		return c.setup().get();
	}

	protected static void click(Activity activity, int id) {
		View v = activity.findViewById(id);
		v.performClick();
	}
}

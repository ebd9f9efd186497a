/*
 * Tests the settings screen and the screens it opens: the map choice, the version check with
 * download and install, the about and device-info links, password change, and logout. Each test
 * saves the demo login before creating SettingActivity. Child screens are built by hand from the
 * intents the settings screen started. Server answers arrive on the main looper, so results are
 * awaited with waitFor and waitForToast.
 */
package com.dorravik.wemap;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.dorravik.wemap.activity.*;
import com.dorravik.wemap.bean.DeviceBean;
import com.dorravik.wemap.tools.SPUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.security.Permission;

public class SettingTest extends ServerTestBase {
	/**
	 * The login is saved before the activity is created, so it is present from onCreate on.
	 */
	private SettingActivity setting() {
		loginAsTest();
		return Robolectric.setupActivity(SettingActivity.class);
	}

	private static String text(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	/** Shows the version dialog and returns it. */
	private Dialog versionDialog(SettingActivity a) throws Exception {
		// Without the reset, a dialog from earlier in the test would end the wait at once.
		ShadowDialog.reset();
		click(a, R.id.verion_yld_lyt);
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void mapChoiceIsSavedAndShown() {
		SettingActivity a = setting();
		assertEquals(a.getString(R.string.baidu_map), text(a, R.id.tv_map_value));
		click(a, R.id.tv_map_lyt);
		Intent i = shadowOf(a).getNextStartedActivity();
		// Robolectric records started intents without launching them, so the chooser is built from
		// that intent here.
		SettingDataAdapterActivity d = Robolectric.buildActivity(SettingDataAdapterActivity.class, i).setup().get();
		ListView list = d.findViewById(R.id.list);
		// The shadow makes the ListView create its rows, so getChildCount and getChildAt see both
		// entries.
		shadowOf(list).populateItems();
		assertEquals(2, list.getChildCount());
		// Row 0 is checked, matching the Baidu default shown by the settings screen.
		assertTrue(((RadioButton) list.getChildAt(0).findViewById(R.id.check_radio)).isChecked());
		shadowOf(list).performItemClick(1);
		click(d, R.id.actionbar_action);
		assertTrue(d.isFinishing());
		// The choice is stored under the key "map" as display text, while the settings screen
		// shows it from the google_map resource.
		assertEquals("谷歌地图", SPUtil.getDefault(d).getValue("map"));
		assertEquals(a.getString(R.string.google_map), text(a, R.id.tv_map_value));
	}

	@Test
	public void newVersionDownloadsAndInstalls() throws Exception {
		SettingActivity a = setting();
		Dialog d = versionDialog(a);
		assertEquals(a.getString(R.string.verion_update_prompt), text(d, R.id.title));
		assertTrue(text(d, R.id.summary).startsWith("新增谷歌地图<br/>"));
		d.findViewById(R.id.confirm_btn).performClick();
		// The install intent is only started once the download finishes in the background.
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals("application/vnd.android.package-archive", i.getType());
		// The intent's data is the downloaded file; the Server serves 32 * 1024 = 32768 bytes.
		assertEquals(32 * 1024, new File(i.getData().getPath()).length());
		// The latest dialog is now the download progress dialog. It reached 100 and was dismissed
		// before the install intent.
		ProgressDialog p = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals(100, p.getProgress());
		assertFalse(p.isShowing());
	}

	@Test
	public void installedLatestBuildIsLatest() throws Exception {
		// the installed app is already the seed's build 2
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo("com.dorravik.wemap").versionCode = 2;
		// With versionCode equal to the server's build, the check reports the app as up to date.
		SettingActivity a = setting();
		Dialog d = versionDialog(a);
		assertEquals(a.getString(R.string.verion_is_latest), text(d, R.id.summary));
		// The up-to-date dialog has no cancel button, only a single one.
		assertNull(d.findViewById(R.id.cancel_btn));
	}

	@Test
	public void aboutAndCurrentDevice() {
		SettingActivity a = setting();
		click(a, R.id.about_yld_lyt);
		next(a, AboutActivity.class);
		click(a, R.id.device_info_lyt);
		// App.curDevice was cleared in startServer, so the toast is shown and nothing is started.
		assertEquals("请先添加设备！", ShadowToast.getTextOfLatestToast());
		// The about intent was already taken by next(), so null here proves the device-info tap
		// started nothing.
		assertNull(shadowOf(a).getNextStartedActivity());
		DeviceBean dev = new DeviceBean();
		dev.device_id = "868120201234561";
		// The current device goes to DeviceInfoActivity as the serializable "device" extra.
		App.curDevice = dev;
		click(a, R.id.device_info_lyt);
		Intent i = next(a, DeviceInfoActivity.class);
		assertEquals("868120201234561", ((DeviceBean) i.getSerializableExtra("device")).device_id);
	}

	@Test
	public void modifyPasswordChecksAndChanges() throws Exception {
		SettingActivity s = setting();
		click(s, R.id.modify_pwd_lyt);
		ModifyPasswordActivity a = Robolectric.buildActivity(ModifyPasswordActivity.class,
				shadowOf(s).getNextStartedActivity()).setup().get();
		// Each row holds the old password, the new one, the repeat and the expected toast. The
		// first three fail local checks, the fourth is refused by the server, and the fifth
		// changes the password to "abc". The success row must come last, because after it 123456
		// is no longer the old password.
		String[][] cases = { { "", "a", "a", a.getString(R.string.old_password_hint) },
				{ "123456", "", "", a.getString(R.string.new_password_hint) },
				{ "123456", "abc", "abd", a.getString(R.string.repassword_hint) }, { "111111", "abc", "abc", "原密码错误" },
				{ "123456", "abc", "abc", "Modify Pwd Success!" } };
		for (String[] c : cases) {
			((EditText) a.findViewById(R.id.old_password)).setText(c[0]);
			((EditText) a.findViewById(R.id.password)).setText(c[1]);
			((EditText) a.findViewById(R.id.password_)).setText(c[2]);
			click(a, R.id.actionbar_action);
			// The expected texts differ from row to row, so a toast left over from an earlier row
			// cannot satisfy this wait.
			waitForToast(c[3]);
		}
		// the next login needs the new password
		SPUtil.getDefault(a).clearLoginInfo();
		LoginActivity l = Robolectric.setupActivity(LoginActivity.class);
		((EditText) l.findViewById(R.id.user_name)).setText("test");
		((EditText) l.findViewById(R.id.password)).setText("123456");
		click(l, R.id.login);
		// The old password is now refused, so no MainActivity is started.
		waitForToast("密码错误");
		((EditText) l.findViewById(R.id.password)).setText("abc");
		click(l, R.id.login);
		waitForStarted(l, MainActivity.class);
	}

	@Test
	public void logoutStopsPushClearsLoginAndFinishesAll() {
		SettingActivity a = setting();
		AboutActivity other = Robolectric.setupActivity(AboutActivity.class);
		SecurityManager old = System.getSecurityManager();
		// The manager allows every permission but turns System.exit into a SecurityException
		// carrying the status. This keeps the test JVM alive and lets the status be checked.
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission p) {
			}

			public void checkPermission(Permission p, Object c) {
			}

			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			click(a, R.id.logout_lyt);
			// fail throws an AssertionError, which the catch below does not take.
			fail("System.exit expected");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			System.setSecurityManager(old);
		}
		// Logout records the stop through JPushInterface before exiting.
		assertTrue(JPushInterface.isPushStopped(a));
		assertEquals("", SPUtil.getDefault(a).getId());
		// The AboutActivity opened separately is finishing too, so logout closes every open
		// screen, not only the settings screen.
		assertTrue(a.isFinishing() && other.isFinishing());
	}
}

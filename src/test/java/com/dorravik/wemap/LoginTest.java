/*
 * Checks login against the test server: the right and wrong passwords, empty fields, automatic
 * login from saved credentials, and the demo button. login() builds a fresh LoginActivity, fills
 * both fields and clicks login. Success shows as MainActivity being started and the id, name and
 * password stored through SPUtil.
 */
package com.dorravik.wemap;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.dorravik.wemap.activity.LoginActivity;
import com.dorravik.wemap.activity.MainActivity;
import com.dorravik.wemap.tools.SPUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends ServerTestBase {
	private LoginActivity login(String name, String pwd) {
		LoginActivity a = Robolectric.setupActivity(LoginActivity.class);
		((EditText) a.findViewById(R.id.user_name)).setText(name);
		((EditText) a.findViewById(R.id.password)).setText(pwd);
		click(a, R.id.login);
		return a;
	}

	@Test
	public void rightPasswordSavesLoginAndOpensMain() throws Exception {
		LoginActivity a = login("test", "123456");
		waitForStarted(a, MainActivity.class);
		SPUtil sp = SPUtil.getDefault(a);
		assertEquals("1001", sp.getId());
		assertEquals("test", sp.getLoginName());
		assertEquals("123456", sp.getPassword());
	}

	@Test
	public void emptyFieldsToastAndSendNothing() {
		LoginActivity a = login("", "123456");
		assertEquals(a.getString(R.string.toast_empty_name), ShadowToast.getTextOfLatestToast());
		a = login("test", "");
		assertEquals(a.getString(R.string.toast_empty_pwd), ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(a).peekNextStartedActivity());
	}

	@Test
	public void wrongPasswordShowsServerMessage() throws Exception {
		LoginActivity a = login("test", "654321");
		waitForToast("密码错误");
		assertEquals(null, shadowOf(a).peekNextStartedActivity());
		// A refused login stores no id.
		assertEquals("", SPUtil.getDefault(a).getId());
	}

	@Test
	public void savedLoginLogsInAgainOnResume() throws Exception {
		// With credentials saved by loginAsTest, a new login screen logs in by itself and opens
		// the main screen.
		loginAsTest();
		LoginActivity a = Robolectric.setupActivity(LoginActivity.class);
		waitForStarted(a, MainActivity.class);
	}

	@Test
	public void experienceLogsInAsDemoAccount() throws Exception {
		LoginActivity a = Robolectric.setupActivity(LoginActivity.class);
		// The experience button logs in as the demo account, whose saved login name is test.
		click(a, R.id.experience);
		waitForStarted(a, MainActivity.class);
		assertEquals("test", SPUtil.getDefault(RuntimeEnvironment.getApplication()).getLoginName());
	}
}

/*
 * Drives LoginActivity under Robolectric against the StandIn server, whose Store holds the
 * accounts, sessions and SMS codes the assertions compare with. Each test builds fresh activities
 * and clicks their views. It then blocks in StandIn.await until an activity starts or a toast
 * shows, and inspects the next started intent. For a role choice it builds
 * SettingSelectRoleActivity from that intent to see which role BaseApplication ends up holding.
 * Tests that change a seeded account put its password back in a finally block, so later tests can
 * still log in with it.
 */
package cn.teltaren.xxt.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.EditText;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cn.teltaren.xxt.bean.Role;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.ui.setting.SettingSelectRoleActivity;
import settings.cn.qtone.xxt.R;
import standin.Store;
import teltaren.xxt.gz.StandIn;

/**
 * The login screen against the stand-in: account login and role choice up to the main screen,
 * remembered passwords, the visitor login by SMS code, the assisted login and the anti-hijack
 * warning.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
	/**
	 * Fetched again before each test; read for the session and SMS codes the server issued, and
	 * written to when a test alters a seeded account.
	 */
	private Store store;

	@Before
	public void setUp() throws Exception {
		store = StandIn.server().store();
		// Role, items and rememberName are static, so each test clears them first; otherwise a
		// login from an earlier test would still be in place.
		BaseApplication.setRole(null);
		BaseApplication.setItems(null);
		LoginActivity.rememberName = "";
	}

	/**
	 * setText fires the field's text watchers just as typing does; the remembered-password test
	 * depends on this to trigger the fill.
	 */
	private static void type(LoginActivity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Logs in with the account and waits for the screen the login opens. */
	private static Intent login(LoginActivity a, String account, String password) throws Exception {
		type(a, R.id.login_editText_personName, account);
		type(a, R.id.login_editText_password, password);
		a.findViewById(R.id.login_btn).performClick();
		// Success starts an activity and failure shows a toast, so both ends the wait; waiting for
		// an activity alone would never end on a wrong password.
		StandIn.await(() -> shadowOf(a).peekNextStartedActivity() != null || ShadowToast.shownToastCount() > 0);
		// Unlike peek, get removes the intent from the queue, and it returns null when only a
		// toast appeared.
		return shadowOf(a).getNextStartedActivity();
	}

	/** The role choice opened by a login: a single role goes on to the main screen. */
	private static Role chooseRole(Intent intent) {
		// setup runs create, start and resume. With one role the choice screen is expected to
		// forward to the main screen by itself, so the started intent is read without any click.
		SettingSelectRoleActivity choice = Robolectric.buildActivity(SettingSelectRoleActivity.class, intent).setup().get();
		Intent main = shadowOf(choice).getNextStartedActivity();
		assertEquals("teltaren.xxt.gz.MainActivity", main.getAction());
		// The main screen is expected to open on tab index 2.
		assertEquals(2, main.getIntExtra("currentTab", 0));
		return BaseApplication.getRole();
	}

	@Test
	public void teacherAndParentLogInAndReachTheMainScreenWithTheirRole() throws Exception {
		Intent choice = login(Robolectric.buildActivity(LoginActivity.class).setup().get(), "13800000001", "teacher123");
		assertEquals(SettingSelectRoleActivity.class.getName(), choice.getComponent().getClassName());
		// The session the store issued must be held both in memory and in the "login.xml"
		// preferences.
		assertEquals(store.account("13800000001").get("session").getAsString(), BaseApplication.getSession());
		assertEquals(store.account("13800000001").get("session").getAsString(),
				RuntimeEnvironment.getApplication().getSharedPreferences("login.xml", Context.MODE_PRIVATE).getString("session", ""));
		Role teacher = chooseRole(choice);
		assertEquals(1001, teacher.getUserId());
		assertEquals(1, teacher.getUserType());

		// A second login on a new activity replaces the teacher role that chooseRole left in
		// BaseApplication.
		Role parent = chooseRole(login(Robolectric.buildActivity(LoginActivity.class).setup().get(), "13800000002", "parent123"));
		assertEquals(2001, parent.getUserId());
		assertEquals(2, parent.getUserType());
		assertEquals("李小明", parent.getStuName());
		// The "?" default tells a missing key from an empty one, so this asserts the key was
		// written, and written empty, for a password not flagged as simple.
		assertEquals("", PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString("pwdIsSimple", "?"));
	}

	@Test
	public void wrongPasswordShowsTheServersMessageAndStaysOnLogin() throws Exception {
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Null means no activity was started; only the error toast ended the wait.
		assertNull(login(a, "13800000001", "wrong-password"));
		assertEquals("用户名或密码错误，请您再次输入", ShadowToast.getTextOfLatestToast());
		// Items are still the null set in setUp, so a failed login stores no role list.
		assertNull(BaseApplication.getItems());
	}

	@Test
	public void simplePasswordIsRememberedForTheMainScreen() throws Exception {
		// addProperty overwrites the seeded password in the store's JSON with one the server is
		// expected to flag as simple.
		store.account("13800000003").addProperty("password", "12345678");
		try {
			assertNotNull(login(Robolectric.buildActivity(LoginActivity.class).setup().get(), "13800000003", "12345678"));
		} finally {
			// Restores the seeded value even when the login fails, because other tests log in as
			// this account.
			store.account("13800000003").addProperty("password", "parent456");
		}
		assertEquals("您的密码过于简单,请立即更改",
				PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString("pwdIsSimple", ""));
	}

	@Test
	public void rememberedAccountFillsItsPasswordAndAForgottenOneDoesNot() throws Exception {
		// The remember box is left as the screen sets it, so this account's password is kept.
		login(Robolectric.buildActivity(LoginActivity.class).setup().get(), "13800000001", "teacher123");
		LoginActivity noRemember = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((CheckBox) noRemember.findViewById(R.id.login_remember_pass)).setChecked(false);
		// The box is unchecked before the click, so this login keeps the name but not the
		// password.
		login(noRemember, "13800000002", "parent123");

		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The last account is filled in; it was not remembered, so its password is not.
		assertEquals("13800000002", a.loginName.getText().toString());
		assertEquals("", a.loginPwd.getText().toString());
		// Typing a remembered name fires the name watcher, which fills in that account's saved
		// password.
		type(a, R.id.login_editText_personName, "13800000001");
		assertEquals("teacher123", a.loginPwd.getText().toString());
	}

	@Test
	public void visitorLogsInWithTheSmsCodeTheStandInSent() throws Exception {
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Switches the form to its visitor fields, which use their own view ids.
		a.findViewById(R.id.visitor).performClick();
		type(a, R.id.login_editText_personName_visitor, "13900000009");
		a.findViewById(R.id.login_button_verify_code_visitor).performClick();
		// Waits both for the code to reach the store and for the button to disable, so the request
		// has finished and the code can be read.
		StandIn.await(() -> store.lastSms("13900000009") != null && !a.login_button_verify_code_visitor.isEnabled());

		// The "x" prefix yields a code that cannot equal the one sent.
		type(a, R.id.login_verify_code_visitor, "x" + store.lastSms("13900000009"));
		a.findViewById(R.id.login_btn).performClick();
		StandIn.await(() -> "验证码错误，请重新输入".equals(ShadowToast.getTextOfLatestToast()));
		// A rejected code starts nothing.
		assertNull(shadowOf(a).peekNextStartedActivity());

		type(a, R.id.login_verify_code_visitor, store.lastSms("13900000009"));
		a.findViewById(R.id.login_btn).performClick();
		StandIn.await(() -> shadowOf(a).peekNextStartedActivity() != null);
		assertEquals(SettingSelectRoleActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		// The visitor's role carries user type 4.
		assertEquals(4, BaseApplication.getItems().get(0).getUserType());
		// a guest is handed the pages of a guest (功能介绍)
		assertEquals(StandIn.server().baseUrl() + "/h5/intro/guest.html", BaseApplication.getItems().get(0).getHtml5Items().get(0).getUrl());
	}

	@Test
	public void assistedLoginLogsInAnActiveAccountAndSendsANewOneToFirstLogin() throws Exception {
		// fromType 10011 with account and password extras makes the screen log in during setup,
		// without any click.
		Intent assisted = new Intent().putExtra("fromType", 10011).putExtra("account", "13800000004").putExtra("password", "both1234");
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class, assisted).setup().get();
		StandIn.await(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent choice = shadowOf(a).getNextStartedActivity();
		assertEquals(SettingSelectRoleActivity.class.getName(), choice.getComponent().getClassName());
		assertEquals(10011, choice.getIntExtra("fromType", 0));
		// This account has two roles, and both are handed to BaseApplication.
		assertEquals(2, BaseApplication.getItems().size());

		// Reuses the same intent for an account whose store record is not activated, and the login
		// sends it to activation.
		assisted.putExtra("account", "13800000005").putExtra("password", "x");
		LoginActivity first = Robolectric.buildActivity(LoginActivity.class, assisted).setup().get();
		StandIn.await(() -> shadowOf(first).peekNextStartedActivity() != null);
		Intent next = shadowOf(first).getNextStartedActivity();
		assertEquals(FirstLoginActivity.class.getName(), next.getComponent().getClassName());
		// The phone goes along as telNo so the activation screen can prefill it.
		assertEquals("13800000005", next.getStringExtra("telNo"));
		// with no role yet the activation screen opens as the guest
		Robolectric.buildActivity(FirstLoginActivity.class, next).setup();
		// setUp left no role, so the one with user id 112 was set while the activation screen
		// started.
		assertEquals(112, BaseApplication.getRole().getUserId());
	}

	@Test
	public void leavingTheLoginScreenWarnsOnlyWhenAnotherAppIsInFront() throws Exception {
		ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.RunningAppProcessInfo front = new ActivityManager.RunningAppProcessInfo(
				RuntimeEnvironment.getApplication().getPackageName(), 1, null);
		front.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
		// Robolectric's ActivityManager reports this one process. The app's own process at
		// foreground importance means the app is still in front.
		shadowOf(am).setProcesses(Collections.singletonList(front));
		// Pausing and then stopping the screen runs its check; with the app in front no toast
		// appears.
		Robolectric.buildActivity(LoginActivity.class).setup().pause().stop();
		assertEquals(0, ShadowToast.shownToastCount());

		// The same info object is changed in place, so the shadow now reports the app as no longer
		// in front.
		front.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
		ActivityController<LoginActivity> covered = Robolectric.buildActivity(LoginActivity.class).setup();
		covered.pause().stop();
		assertEquals("您已离开和校园登陆页面!", ShadowToast.getTextOfLatestToast());

		// Leaving by one of the screen's own buttons is no hijack.
		ShadowToast.reset();
		ActivityController<LoginActivity> own = Robolectric.buildActivity(LoginActivity.class).setup();
		// This button starts QuickLoginActivity, and the screen's stop check then treats the
		// departure as its own.
		own.get().findViewById(R.id.login_dynamic_password).performClick();
		own.pause().stop();
		assertEquals(0, ShadowToast.shownToastCount());
		assertTrue(shadowOf(own.get()).getNextStartedActivity().getComponent().getClassName().endsWith("QuickLoginActivity"));
	}
}

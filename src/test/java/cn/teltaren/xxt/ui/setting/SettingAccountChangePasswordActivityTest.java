/*
 * Drives the password-change screen with Robolectric against the StandIn server and its Store. The
 * submit helper builds a fresh screen, fills the old, new and repeated password and clicks submit.
 * The login helper replays a login with the intent that the change screen started. One test
 * follows a good change through logout, the remembered password and two logins. The other walks a
 * table of inputs the screen refuses by itself, then a wrong old password that only the server
 * refuses, and checks that the stored password is unchanged.
 */
package cn.teltaren.xxt.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.teltaren.xxt.ui.login.LoginActivity;
import settings.cn.qtone.xxt.R;
import standin.Store;
import teltaren.xxt.gz.StandIn;

/**
 * Changing the password (10004) against the stand-in: the rules checked before the request, and
 * a good change that logs out, after which only the new password logs in.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingAccountChangePasswordActivityTest {
	/**
	 * Store of the StandIn server, read and edited directly by the tests.
	 */
	private Store store;

	@Before
	public void setUp() throws Exception {
		store = StandIn.server().store();
		// rememberName is a static field, so it is cleared before each test to keep a name left by
		// another test from leaking in.
		LoginActivity.rememberName = "";
	}

	private static void type(android.app.Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/**
	 * A new screen is built on every call, so each table row below starts from empty fields.
	 */
	private SettingAccountChangePasswordActivity submit(String old, String pass, String again) {
		SettingAccountChangePasswordActivity a = Robolectric.buildActivity(SettingAccountChangePasswordActivity.class).setup().get();
		type(a, R.id.setting_account_change_password_old, old);
		type(a, R.id.setting_account_change_password_new, pass);
		type(a, R.id.setting_account_change_password_new_re, again);
		a.findViewById(R.id.setting_change_password_submit).performClick();
		return a;
	}

	/** Logs in on the login screen; the screen the login opens, or null (then a toast says why). */
	private static Intent login(Intent intent, String password) throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		type(login, R.id.login_editText_personName, "13800000001");
		type(login, R.id.login_editText_password, password);
		// The toast count is taken before the click so the wait can tell a new toast from an older
		// one. The wait ends on an opened screen or a new toast, and in the toast case
		// getNextStartedActivity returns null.
		int toasts = ShadowToast.shownToastCount();
		login.findViewById(R.id.login_btn).performClick();
		StandIn.await(() -> shadowOf(login).peekNextStartedActivity() != null || ShadowToast.shownToastCount() > toasts);
		return shadowOf(login).getNextStartedActivity();
	}

	@Test
	public void goodChangeLogsOutAndOnlyTheNewPasswordLogsIn() throws Exception {
		// Acts as user 1001, whose account logs in as 13800000001 with the old password
		// teacher123.
		StandIn.actAs(1001);
		SettingAccountChangePasswordActivity a = submit("teacher123", "Teach2024x", "Teach2024x");
		StandIn.await(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent back = shadowOf(a).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());
		// The logout goes back to login with fromType 2.
		assertEquals(2, back.getIntExtra("fromType", 0));
		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());

		// The remembered account now fills in the new password.
		LoginActivity remembered = Robolectric.buildActivity(LoginActivity.class, back).setup().get();
		type(remembered, R.id.login_editText_personName, "13800000001");
		// Typing only the name fills the password field, which shows that the remembered account
		// now holds the new password.
		assertEquals("Teach2024x", ((EditText) remembered.findViewById(R.id.login_editText_password)).getText().toString());

		// The old password now yields no screen and the error toast, and the new one reaches role
		// selection.
		assertNull(login(back, "teacher123"));
		assertEquals("用户名或密码错误，请您再次输入", ShadowToast.getTextOfLatestToast());
		assertEquals(SettingSelectRoleActivity.class.getName(), login(back, "Teach2024x").getComponent().getClassName());
	}

	@Test
	public void rulesRefuseWithoutARequestAndAWrongOldPasswordIsRefusedByTheServer() throws Exception {
		// The username added here is what the fourth table row's new password repeats.
		store.role(1001, -1).addProperty("username", "teacher2024");
		StandIn.actAs(1001);
		// Each row holds the old, new and repeated password and the expected toast: too short,
		// mismatched, same as the old one, and same as the account name.
		String[][] refused = {
				{ "teacher123", "short12", "short12", "请输入大于8位的密码" },
				{ "teacher123", "Teach2024x", "Teach2024y", "两次输入的新密码不一致，请检查" },
				{ "teacher123", "teacher123", "teacher123", "新密码不能与旧密码相同" },
				{ "teacher123", "teacher2024", "teacher2024", "密码不能与帐户名相同" } };
		for (String[] c : refused) {
			submit(c[0], c[1], c[2]);
			assertEquals(c[3], ShadowToast.getTextOfLatestToast());
			// After every row no dialog may have appeared, which the test takes as the sign that
			// no request was sent.
			assertNull(ShadowDialog.getLatestDialog());
		}
		SettingAccountChangePasswordActivity a = submit("wrong-old", "Teach2024x", "Teach2024x");
		StandIn.await(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(a).peekNextStartedActivity());
		// The Store still holds the old password after the refused request.
		assertEquals("teacher123", Store.str(store.account("13800000001"), "password"));
	}
}

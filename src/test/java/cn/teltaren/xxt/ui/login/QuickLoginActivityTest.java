/*
 * Tests QuickLoginActivity in its forgotten-password (type 1) and registration (type 3) forms, its
 * FirstLoginActivity subclass, and NoLoginActivity, against the StandIn server's store. submit is
 * the shared path: phone, code request, a wait for the code button to disable, code, password
 * twice, then submit. It returns the started intent, or null when only a toast appeared. setUp
 * installs a role with user id 112 and type 2 before every test. Tests that alter a seeded account
 * restore its fields in finally, so other tests see the seeded state.
 */
package cn.teltaren.xxt.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.teltaren.xxt.bean.Role;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.ui.login.openbusiness.OpenBusinessTest;
import cn.teltaren.xxt.ui.login.registration.RegistrationActivity;
import cn.teltaren.xxt.ui.setting.SettingSelectRoleActivity;
import settings.cn.qtone.xxt.R;
import standin.Store;
import teltaren.xxt.gz.StandIn;

/**
 * Forgotten password, new-user registration and first-login activation with an SMS code of the
 * stand-in, and the no-login screen of guests.
 */
@RunWith(RobolectricTestRunner.class)
public class QuickLoginActivityTest {
	private Store store;

	@Before
	public void setUp() throws Exception {
		store = StandIn.server().store();
		// The installed role has user id 112 and type 2; the no-login test later switches it with
		// StandIn.actAs.
		Role guest = new Role();
		guest.setUserId(112);
		guest.setUserType(2);
		BaseApplication.setRole(guest);
	}

	/**
	 * The bounded type lets FirstLoginActivity, which extends QuickLoginActivity, go through the
	 * same helper and submit.
	 */
	private static QuickLoginActivity open(Class<? extends QuickLoginActivity> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private static void type(QuickLoginActivity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Asks for the code and submits the form with the given code and password. */
	private Intent submit(QuickLoginActivity a, String phone, String code, String password) throws Exception {
		type(a, R.id.tel_num_et, phone);
		a.findViewById(R.id.login_code_btn).performClick();
		// The code button disables once the countdown starts, which happens after the request, so
		// the SMS is in the store by then.
		StandIn.await(() -> !a.code.isEnabled());
		// A null code means the one the store last recorded for this phone, the correct code.
		type(a, R.id.et_verifiction_code, code == null ? store.lastSms(phone) : code);
		type(a, R.id.et_new_password, password);
		type(a, R.id.et_reapet_password, password);
		// Clears toasts from the code request so they cannot end the wait below early.
		ShadowToast.reset();
		a.findViewById(R.id.login_submit_btn).performClick();
		StandIn.await(() -> shadowOf(a).peekNextStartedActivity() != null || ShadowToast.shownToastCount() > 0);
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void forgottenPasswordIsResetWithTheSmsCodeOnly() throws Exception {
		JsonObject account = store.account("13800000003");
		try {
			QuickLoginActivity a = open(QuickLoginActivity.class, new Intent().putExtra("type", 1));
			assertEquals("找回密码", ((TextView) a.findViewById(R.id.login_edit_title)).getText().toString());
			// The wrong code is chosen to differ from the one sent: "1111" if the sent code is
			// "0000", otherwise "0000".
			assertNull(submit(a, "13800000003", "0000".equals(store.lastSms("13800000003")) ? "1111" : "0000", "newpass456"));
			assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
			// A rejected code leaves the stored password unchanged.
			assertEquals("parent456", account.get("password").getAsString());

			// A fresh screen with the real code; success opens LoginActivity and the store holds
			// the new password.
			Intent login = submit(open(QuickLoginActivity.class, new Intent().putExtra("type", 1)), "13800000003", null, "newpass456");
			assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
			assertEquals("newpass456", account.get("password").getAsString());
		} finally {
			account.addProperty("password", "parent456");
		}
	}

	@Test
	public void newUserRegistersAsParentAndGoesOnToRegistration() throws Exception {
		QuickLoginActivity a = open(QuickLoginActivity.class, new Intent().putExtra("type", 3));
		a.findViewById(R.id.login_quick_gd_teacher).performClick();
		// Clicking teacher and then parent leaves parent picked, which is why UserType 2 is
		// expected.
		a.findViewById(R.id.login_quick_gd_parent).performClick();
		Intent registration = submit(a, "13900000123", null, "family2024");
		assertEquals(RegistrationActivity.class.getName(), registration.getComponent().getClassName());
		assertEquals(2, registration.getIntExtra("UserType", 0));
		assertEquals("13900000123", registration.getStringExtra("account"));
		// The form receives the account id the store just gave the new phone.
		assertEquals(store.account("13900000123").get("accountId").getAsInt(), registration.getIntExtra("accountId", 0));

		// Registration: the child in the picked class becomes the account's role, and the account logs in.
		RegistrationActivity form = Robolectric.buildActivity(RegistrationActivity.class, registration).setup().get();
		((EditText) form.findViewById(R.id.registration_child_name)).setText("刘小文");
		form.findViewById(R.id.ll_select_city).performClick();
		// pick consumes the intent the city row started and clicks the city and then the district
		// in that picker.
		OpenBusinessTest.pick(form, "贵阳市", "南明区");
		form.findViewById(R.id.ll_select_school).performClick();
		OpenBusinessTest.pick(form, "贵阳市第一实验小学", "三年级1班");
		assertEquals("贵阳市第一实验小学 三年级1班", ((TextView) form.findViewById(R.id.registration_school_name)).getText().toString());
		form.findViewById(R.id.registration_submit).performClick();
		StandIn.await(() -> shadowOf(form).peekNextStartedActivity() != null);
		assertEquals(SettingSelectRoleActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
		assertEquals("刘小文", BaseApplication.getItems().get(0).getStuName());
		// 301 is the class id of the picked class in the seeded data.
		assertEquals(301, BaseApplication.getItems().get(0).getClassId());

		// The same phone cannot register again.
		assertNull(submit(open(QuickLoginActivity.class, new Intent().putExtra("type", 3)), "13900000123", null, "family2024"));
		assertEquals("该手机号已注册，请直接登录", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void firstLoginActivatesTheAccountOfTheAssistedLogin() throws Exception {
		JsonObject account = store.account("13800000005");
		try {
			QuickLoginActivity a = open(FirstLoginActivity.class, new Intent().putExtra("telNo", "13800000005"));
			assertEquals("激活账号", ((TextView) a.findViewById(R.id.login_edit_title)).getText().toString());
			// Compared with spaces removed, so the check does not depend on how the field groups
			// the digits.
			assertEquals("13800000005", ((TextView) a.findViewById(R.id.tel_num_et)).getText().toString().replace(" ", ""));
			Intent login = submit(a, "13800000005", null, "firstpass1");
			assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
			assertTrue(account.get("activated").getAsBoolean());
			assertEquals("firstpass1", account.get("password").getAsString());
		} finally {
			// Puts the account back to unactivated with an empty password, so the assisted-login
			// test still routes it to activation.
			account.addProperty("activated", false);
			account.addProperty("password", "");
		}
	}

	@Test
	public void noLoginScreenTellsTheGuestAndOpensLoginOrTheOpening() throws Exception {
		// The type extra names the screen the guest came from and decides the title shown.
		NoLoginActivity a = Robolectric.buildActivity(NoLoginActivity.class, new Intent().putExtra("type", "HuDongMsgActivity"))
				.setup().get();
		assertEquals("学习圈", ((TextView) a.findViewById(R.id.noLogin_title)).getText().toString());
		a.findViewById(R.id.go_login_btn).performClick();
		// For the guest, the button opens login by its action string.
		assertEquals("teltaren.xxt.gz.LoginActivity", shadowOf(a).getNextStartedActivity().getAction());

		// Acting as user 2001 swaps the guest for a signed-in role, so the same button opens
		// OpenActivity instead.
		StandIn.actAs(2001);
		NoLoginActivity circle = Robolectric.buildActivity(NoLoginActivity.class,
				new Intent().putExtra("type", "HomeSchoolMainActivity")).setup().get();
		assertEquals("家校圈", ((TextView) circle.findViewById(R.id.noLogin_title)).getText().toString());
		circle.findViewById(R.id.go_login_btn).performClick();
		assertEquals("teltaren.xxt.gz.OpenActivity", shadowOf(circle).getNextStartedActivity().getAction());
		// The no-login screen stays open after starting OpenActivity.
		assertFalse(circle.isFinishing());
	}
}

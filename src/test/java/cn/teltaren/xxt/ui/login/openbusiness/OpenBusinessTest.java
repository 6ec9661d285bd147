/*
 * Covers opening the business: phone and SMS code, the bound-role confirmation, the native
 * registration form with chained pickers, the scanned-code form, the code countdown and school
 * search. Two helpers are public and used by other test classes: pick builds whatever picker a
 * screen started last and clicks rows by their text, and unpaidOrder checks the store's order
 * lists by substring. phoneAndCode runs the common first screen and returns the intent it starts.
 * That intent leads to the confirm screen for a phone with parent roles, or to the native form for
 * a new phone.
 */
package cn.teltaren.xxt.ui.login.openbusiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;

import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.teltaren.ssp.util.encryption.CustomDES3Util;
import cn.teltaren.xxt.bean.Role;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.ui.login.LoginActivity;
import cn.teltaren.xxt.ui.login.QuickLoginActivity;
import cn.teltaren.xxt.ui.setting.SettingSelectRoleActivity;
import settings.cn.qtone.xxt.R;
import standin.Store;
import teltaren.xxt.gz.StandIn;

/**
 * Opening the business from the login screen: the phone's SMS code, its bound roles, the
 * registration of a child with the class and business pickers (then the phone logs in), the
 * old-style form filled from a scanned code, and the school search.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenBusinessTest {

	/** Asks for the code of the phone and goes on with it; returns the screen that opens. */
	private static Intent phoneAndCode(String phone) throws Exception {
		Store store = StandIn.server().store();
		OpenBusinessInputPhoneActivity a = Robolectric.buildActivity(OpenBusinessInputPhoneActivity.class).setup().get();
		((EditText) a.findViewById(R.id.open_business_input_phone_edittext)).setText(phone);
		a.findViewById(R.id.code_btn).performClick();
		// The code button disables once the request is made; by then the code is in the store.
		StandIn.await(() -> !a.codeBtn.isEnabled());
		a.codeEt.setText(store.lastSms(phone));
		a.next_submit.performClick();
		// The next screen starts only after the server checks the code, so the test waits for it.
		StandIn.await(() -> shadowOf(a).peekNextStartedActivity() != null);
		return shadowOf(a).getNextStartedActivity();
	}

	/** Opens the picker the screen started and picks the rows with those names. */
	public static Activity pick(Activity from, String... names) throws Exception {
		// Consumes the screen's next started intent, so each call needs a picker started since the
		// last one.
		Intent intent = shadowOf(from).getNextStartedActivity();
		// The picker class is looked up by name so any picker screen works; asSubclass fails at
		// once if the class is no Activity.
		Activity picker = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class), intent).setup().get();
		// The pickers share this list id, which lets one helper drive them all.
		ListView list = (ListView) picker.findViewById(R.id.open_business_select_city_list);
		for (String name : names) {
			// Rows load asynchronously, and a click can reload the list with the next level (city,
			// then district), so each name is awaited separately.
			StandIn.await(() -> row(list, name) >= 0);
			// The view is null and the id 0; the handler is given only the position row found.
			list.performItemClick(null, row(list, name), 0);
		}
		// Runs the work the clicks posted to the main thread before the picker is handed back, so
		// the caller sees its result.
		shadowOf(Looper.getMainLooper()).idle();
		return picker;
	}

	/** Registering orders the business by the phone bill, left unpaid and the business unopened. */
	public static boolean unpaidOrder(Store store, String familyAndBusiness) {
		// Matches the JSON text. The argument is spliced after "familyId":, so
		// "2001,\"businessCode\":\"XXT02\"" must appear followed by ,"type":0 in some order, and
		// must not appear among the opened businesses.
		return store.list("orders").toString().contains("\"familyId\":" + familyAndBusiness + ",\"type\":0")
				&& store.list("orders").toString().contains("\"paid\":false")
				&& !store.list("openedBusinesses").toString().contains("\"familyId\":" + familyAndBusiness);
	}

	/**
	 * Builds each row's view through the adapter and returns the first index whose text equals
	 * name, or -1 when none does.
	 */
	private static int row(ListView list, String name) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Casting assumes the adapter's row view is a TextView.
			if (((TextView) list.getAdapter().getView(i, null, list)).getText().toString().equals(name)) {
				return i;
			}
		}
		return -1;
	}

	@Test
	public void phoneWithParentRolesListsThemBeforeRegistering() throws Exception {
		Intent confirm = phoneAndCode("13800000002");
		assertEquals(OpenBusinessConfirmActivity.class.getName(), confirm.getComponent().getClassName());
		OpenBusinessConfirmActivity a = Robolectric.buildActivity(OpenBusinessConfirmActivity.class, confirm).setup().get();
		RecyclerView roles = (RecyclerView) a.findViewById(R.id.id_recycleview);
		// This phone has one parent role bound, and the confirm screen lists it.
		assertEquals(1, roles.getAdapter().getItemCount());
		// Registering is still offered and leads to the native form.
		a.findViewById(R.id.registe).performClick();
		assertEquals(OpenBusinessNativeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void newPhoneRegistersAChildInThePickedClassWithThePickedBusiness() throws Exception {
		Role guest = new Role();
		guest.setUserId(112);
		BaseApplication.setRole(guest);
		Intent form = phoneAndCode("13900000777");
		assertEquals(OpenBusinessNativeActivity.class.getName(), form.getComponent().getClassName());
		OpenBusinessNativeActivity a = Robolectric.buildActivity(OpenBusinessNativeActivity.class, form).setup().get();
		a.nameEdit.setText("王小明");
		// Starts the city picker. Each picker then starts the next, so the following pick calls
		// read the intent the previous picker started.
		a.findViewById(R.id.iv_select).performClick();
		Activity city = pick(a, "贵阳市", "南明区");
		Activity school = pick(city, "贵阳市第一实验小学");
		Activity classes = pick(school, "三年级2班");
		assertEquals("贵阳市第一实验小学 三年级2班", a.classEdit.getText().toString());
		// Each picker in the chain has finished once its pick is made.
		assertTrue(city.isFinishing() && school.isFinishing() && classes.isFinishing());

		a.findViewById(R.id.iv_select_bus).performClick();
		pick(a, "和校园增值版");
		assertEquals("和校园增值版", a.busTv.getText().toString());

		a.submit.performClick();
		// The custom dialog layout is present only once the result dialog shows.
		StandIn.await(() -> ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.public_exit_content) != null);
		AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("注册成功，请查收中国移动向您发送的确认短信",
				((TextView) done.findViewById(R.id.public_exit_content)).getText().toString());
		// Confirming the dialog sends the user to login.
		done.findViewById(R.id.public_exit_submit).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		Store store = StandIn.server().store();
		JsonElement role = store.account("13900000777").getAsJsonArray("roles").get(0);
		assertEquals("王小明", role.getAsJsonObject().get("stuName").getAsString());
		assertEquals(302, role.getAsJsonObject().get("classId").getAsInt());
		// The userId element's toString gives the bare number that the familyId field holds.
		assertTrue(unpaidOrder(store, role.getAsJsonObject().get("userId") + ",\"businessCode\":\"XXT02\""));

		// The registered phone sets its password with an SMS code and logs in with the child's role.
		QuickLoginActivity reset = Robolectric.buildActivity(QuickLoginActivity.class, new Intent().putExtra("type", 1)).setup().get();
		((EditText) reset.findViewById(R.id.tel_num_et)).setText("13900000777");
		reset.findViewById(R.id.login_code_btn).performClick();
		StandIn.await(() -> !reset.findViewById(R.id.login_code_btn).isEnabled());
		((EditText) reset.findViewById(R.id.et_verifiction_code)).setText(store.lastSms("13900000777"));
		((EditText) reset.findViewById(R.id.et_new_password)).setText("wang2024x");
		((EditText) reset.findViewById(R.id.et_reapet_password)).setText("wang2024x");
		reset.findViewById(R.id.login_submit_btn).performClick();
		StandIn.await(() -> shadowOf(reset).peekNextStartedActivity() != null);
		// Login is built from the intent the reset screen started.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(reset).getNextStartedActivity()).setup().get();
		((EditText) login.findViewById(R.id.login_editText_personName)).setText("13900000777");
		((EditText) login.findViewById(R.id.login_editText_password)).setText("wang2024x");
		login.findViewById(R.id.login_btn).performClick();
		StandIn.await(() -> shadowOf(login).peekNextStartedActivity() != null);
		assertEquals(SettingSelectRoleActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		assertEquals("王小明", BaseApplication.getItems().get(0).getStuName());
		// the new role is handed the pages of a parent, as the seed's parents are
		assertEquals(StandIn.server().baseUrl() + "/h5/intro/parent.html", BaseApplication.getItems().get(0).getHtml5Items().get(0).getUrl());
	}

	@Test
	public void scannedCodeRegistersInItsClassOnceTheSmsCodeIsRight() throws Exception {
		Store store = StandIn.server().store();
		OpenBusinessActivity start = Robolectric.buildActivity(OpenBusinessActivity.class).setup().get();
		start.findViewById(R.id.open_business_open_button).performClick();
		assertEquals(OpenBusinessInputNameActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());

		// The payload is triple-DES encrypted in ECB mode with PKCS5 padding, keyed by
		// CustomDES3Util.secretKey, and Base64 encoded, as the screen expects of a scanned code.
		Cipher des = Cipher.getInstance("desede/ECB/PKCS5Padding");
		des.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("desede")
				.generateSecret(new DESedeKeySpec(CustomDES3Util.secretKey.getBytes("utf-8"))));
		String qr = Base64.getEncoder().encodeToString(des.doFinal(
				"{\"classId\":\"301\",\"className\":\"三年级1班\",\"businessId\":\"XXT01\",\"businessName\":\"和校园基础版\"}".getBytes("utf-8")));
		OpenBusinessInputNameActivity a = Robolectric.buildActivity(OpenBusinessInputNameActivity.class,
				new Intent().putExtra(OpenBusinessInputNameActivity.SWEEP, qr)).setup().get();
		// The class and business fields are filled from the decoded payload.
		assertEquals("三年级1班", ((TextView) a.findViewById(R.id.et_class)).getText().toString());
		assertEquals("和校园基础版", ((TextView) a.findViewById(R.id.tv_bus)).getText().toString());
		((EditText) a.findViewById(R.id.open_business_input_phone_edittext)).setText("13900000888");
		((EditText) a.findViewById(R.id.open_business_input_name_edittext)).setText("陈小雨");
		a.findViewById(R.id.code_btn).performClick();
		// The hint view that the code request makes visible marks that the request has finished.
		StandIn.await(() -> a.findViewById(R.id.open_business_newcount_hint).getVisibility() == View.VISIBLE);
		EditText code = (EditText) a.findViewById(R.id.et_verifiction_code);
		// A code chosen to differ from the one sent, as in QuickLoginActivityTest.
		code.setText("0000".equals(store.lastSms("13900000888")) ? "1111" : "0000");
		a.findViewById(R.id.open_business_input_name_submit).performClick();
		StandIn.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		// A rejected code creates no account.
		assertEquals(null, store.account("13900000888"));

		code.setText(store.lastSms("13900000888"));
		a.findViewById(R.id.open_business_input_name_submit).performClick();
		StandIn.await(() -> ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.public_exit_content) != null);
		JsonElement role = store.account("13900000888").getAsJsonArray("roles").get(0);
		assertEquals("陈小雨", role.getAsJsonObject().get("stuName").getAsString());
		assertEquals(301, role.getAsJsonObject().get("classId").getAsInt());
		assertTrue(unpaidOrder(store, role.getAsJsonObject().get("userId") + ",\"businessCode\":\"XXT01\""));
	}

	@Test
	public void secondSmsCodeCountsDownAgain() throws Exception {
		OpenBusinessInputNameActivity a = Robolectric.buildActivity(OpenBusinessInputNameActivity.class).setup().get();
		View codeBtn = a.findViewById(R.id.code_btn);
		((EditText) a.findViewById(R.id.open_business_input_phone_edittext)).setText("13900000888");
		codeBtn.performClick();
		StandIn.await(() -> !codeBtn.isEnabled());
		// Advancing the main looper's clock 61 seconds runs the countdown to its end, and the
		// button enables again.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(61));
		assertTrue(codeBtn.isEnabled());
		ShadowToast.reset();
		codeBtn.performClick();
		// The toast marks the second request's reply; settle lets the work it started finish
		// before the button is checked.
		StandIn.await(() -> ShadowToast.shownToastCount() > 0);
		StandIn.settle();
		// A disabled button shows the countdown started again on the second request.
		assertFalse(codeBtn.isEnabled());
	}

	@Test
	public void schoolsAreSearchedByTheStartOfTheirPinyinOrName() throws Exception {
		StandIn.server();
		OpenBusinessSelectSchoolActivity a = Robolectric.buildActivity(OpenBusinessSelectSchoolActivity.class,
				new Intent().putExtra("replyId", "520102").putExtra("areaAbb", "gy")).setup().get();
		ListView list = (ListView) a.findViewById(R.id.open_business_select_city_list);
		StandIn.await(() -> list.getAdapter().getCount() == 1);
		EditText search = (EditText) a.findViewById(R.id.et_search);
		// Filtering runs synchronously on each text change: a pinyin start matches, an unrelated
		// pinyin matches nothing, and a Chinese name prefix matches.
		search.setText("guiyang");
		assertEquals(1, list.getAdapter().getCount());
		search.setText("zunyi");
		assertEquals(0, list.getAdapter().getCount());
		search.setText("贵阳市第一");
		assertEquals(1, list.getAdapter().getCount());
	}
}

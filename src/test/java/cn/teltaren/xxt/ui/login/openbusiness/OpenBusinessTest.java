package cn.teltaren.xxt.ui.login.openbusiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.teltaren.xxt.bean.Role;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.ui.login.LoginActivity;
import settings.cn.qtone.xxt.R;
import standin.Store;
import teltaren.xxt.gz.StandIn;

/**
 * Opening the business from the login screen: the phone's SMS code, its bound roles, and the
 * registration of a child with the class and business pickers.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenBusinessTest {

	/** Asks for the code of the phone and goes on with it; returns the screen that opens. */
	private static Intent phoneAndCode(String phone) throws Exception {
		Store store = StandIn.server().store();
		OpenBusinessInputPhoneActivity a = Robolectric.buildActivity(OpenBusinessInputPhoneActivity.class).setup().get();
		((EditText) a.findViewById(R.id.open_business_input_phone_edittext)).setText(phone);
		a.findViewById(R.id.code_btn).performClick();
		StandIn.await(() -> !a.codeBtn.isEnabled());
		a.codeEt.setText(store.lastSms(phone));
		a.next_submit.performClick();
		StandIn.await(() -> shadowOf(a).peekNextStartedActivity() != null);
		return shadowOf(a).getNextStartedActivity();
	}

	/** Opens the picker the screen started and picks the rows with those names. */
	public static Activity pick(Activity from, String... names) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		Activity picker = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class), intent).setup().get();
		ListView list = (ListView) picker.findViewById(R.id.open_business_select_city_list);
		for (String name : names) {
			StandIn.await(() -> row(list, name) >= 0);
			list.performItemClick(null, row(list, name), 0);
		}
		shadowOf(Looper.getMainLooper()).idle();
		return picker;
	}

	private static int row(ListView list, String name) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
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
		assertEquals(1, roles.getAdapter().getItemCount());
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
		a.findViewById(R.id.iv_select).performClick();
		Activity city = pick(a, "贵阳市", "南明区");
		Activity school = pick(city, "贵阳市第一实验小学");
		Activity classes = pick(school, "三年级2班");
		assertEquals("贵阳市第一实验小学 三年级2班", a.classEdit.getText().toString());
		assertTrue(city.isFinishing() && school.isFinishing() && classes.isFinishing());

		a.findViewById(R.id.iv_select_bus).performClick();
		pick(a, "和校园增值版");
		assertEquals("和校园增值版", a.busTv.getText().toString());

		a.submit.performClick();
		StandIn.await(() -> ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.public_exit_content) != null);
		AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("注册成功，请查收中国移动向您发送的确认短信",
				((TextView) done.findViewById(R.id.public_exit_content)).getText().toString());
		done.findViewById(R.id.public_exit_submit).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		Store store = StandIn.server().store();
		JsonElement role = store.account("13900000777").getAsJsonArray("roles").get(0);
		assertEquals("王小明", role.getAsJsonObject().get("stuName").getAsString());
		assertEquals(302, role.getAsJsonObject().get("classId").getAsInt());
		String opened = store.list("openedBusinesses").toString();
		assertTrue(opened, opened.contains("\"familyId\":" + role.getAsJsonObject().get("userId") + ",\"businessCode\":\"XXT02\""));
	}
}

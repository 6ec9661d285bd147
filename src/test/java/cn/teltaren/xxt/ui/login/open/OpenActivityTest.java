/*
 * Checks OpenActivity, where a signed-in role fills in its child's name, sex, class and business
 * and submits, and LoginRequestApi.getXJInfo, reading results from the StandIn store. The first
 * test acts as user 2001 and uses OpenBusinessTest.pick for each picker. It waits for the success
 * dialog before reading the role record and the orders. The second test collects the callback's
 * JSON and checks that the record comes from the ids passed in.
 */
package cn.teltaren.xxt.ui.login.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.xxt.http.login.LoginRequestApi;
import cn.teltaren.xxt.ui.login.openbusiness.OpenBusinessTest;
import settings.cn.qtone.xxt.R;
import standin.Store;
import teltaren.xxt.gz.StandIn;

/** A signed-in role completes its child's record and orders a business (100016, 100015). */
@RunWith(RobolectricTestRunner.class)
public class OpenActivityTest {

	@Test
	public void roleMovesItsChildToThePickedClassInPlaceAndOrdersTheBusinessUnpaid() throws Exception {
		Store store = StandIn.server().store();
		StandIn.actAs(2001);
		OpenActivity a = Robolectric.buildActivity(OpenActivity.class).setup().get();
		a.findViewById(R.id.registration_submit).performClick();
		// An empty child name is rejected with a toast before any request is sent.
		assertEquals("孩子姓名不能为空", ShadowToast.getTextOfLatestToast());
		a.userNameEt.setText("李小明");
		a.findViewById(R.id.open_sex_female).performClick();
		a.findViewById(R.id.ll_select_city).performClick();
		OpenBusinessTest.pick(a, "贵阳市", "南明区");
		a.findViewById(R.id.ll_select_school).performClick();
		OpenBusinessTest.pick(a, "贵阳市第一实验小学", "三年级2班");
		a.findViewById(R.id.ll_select_business).performClick();
		OpenBusinessTest.pick(a, "和校园增值版");
		assertEquals("和校园增值版", ((TextView) a.findViewById(R.id.registration_business_name)).getText().toString());
		// Picking the female option sets sex to 2.
		assertEquals(2, a.sex);

		a.findViewById(R.id.registration_submit).performClick();
		// The dialog appears only after the server answers, so the wait checks both that a dialog
		// exists and what it says.
		StandIn.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "提交成功，业务开通后您将收到短信通知".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
		// The role record for user 2001, type 2, is updated in place: it now holds class 302 and
		// the typed child name.
		JsonObject role = store.role(2001, 2);
		assertEquals(302, role.get("classId").getAsInt());
		assertEquals("李小明", role.get("stuName").getAsString());
		// The four ids and the name are joined into one string, so a failure shows them all at
		// once.
		assertEquals("{9002, 7002, 5001, 李爸爸}", "{" + role.get("accountId") + ", " + role.get("joinId") + ", " + role.get("studentId")
				+ ", " + role.get("username").getAsString() + "}");
		// An order for family 2001 and business XXT02 is expected, left unpaid and not yet opened.
		assertTrue(OpenBusinessTest.unpaidOrder(store, "2001,\"businessCode\":\"XXT02\""));
	}

	@Test
	public void theRecordOfTheRoleAskedForComesNotTheCurrentRoles() throws Exception {
		// the account's teacher role is the current one; its parent role's record is asked for
		StandIn.actAs(1002);
		// The callback may run on another thread, so the test waits until this list is non-empty
		// before reading it.
		List<JSONObject> answers = new ArrayList<JSONObject>();
		// The ids passed belong to a role other than the acting 1002, so the answer shows which
		// role's record the request fetched.
		LoginRequestApi.getInstance().getXJInfo(RuntimeEnvironment.getApplication(), 2003, 2, 9004, 7005, new IApiCallBack() {
			@Override
			public void onGetResult(String url, String cmd, JSONObject json, int code) {
				answers.add(json);
			}
		});
		StandIn.await(() -> !answers.isEmpty());
		assertEquals("赵小刚", answers.get(0).optString("stuName"));
	}
}

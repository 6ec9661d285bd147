/*
 * Drives role selection with Robolectric for account 13800000004, which has a teacher and a parent
 * role. setUp builds a LoginBean from that account's roles in the StandIn Store, serializes it,
 * sets it as the app's items and clears the role. The tests check the list, where a tap stores the
 * chosen role, and the menu mode (type "2"), where back only closes and a choice also moves the
 * database to the chosen role.
 */
package cn.teltaren.xxt.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.teltaren.ssp.db.util.DatabaseHelper;
import cn.teltaren.ssp.util.gson.JsonUtil;
import cn.teltaren.ssp.xxtUitl.rolerSerializable.RoleSerializableUtil;
import cn.teltaren.xxt.bean.LoginBean;
import cn.teltaren.xxt.ui.BaseApplication;
import settings.cn.qtone.xxt.R;
import teltaren.xxt.gz.StandIn;

/**
 * Role choice of an account with a teacher and a parent role.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingSelectRoleActivityTest {

	@Before
	public void setUp() throws Exception {
		// The LoginBean JSON has state 1, session "s" and the account's stored roles as items.
		LoginBean bean = JsonUtil.parseObject("{\"state\":1,\"session\":\"s\",\"items\":"
				+ StandIn.server().store().account("13800000004").get("roles") + "}", LoginBean.class);
		RoleSerializableUtil.serializePerson(RuntimeEnvironment.getApplication(), bean);
		BaseApplication.setItems(bean.getItems());
		// The role is cleared so that only a tap in the screen can set it.
		BaseApplication.setRole(null);
	}

	@Test
	public void tappedRoleBecomesTheAppsRoleAndTheMainScreenOpens() throws Exception {
		SettingSelectRoleActivity a = Robolectric.buildActivity(SettingSelectRoleActivity.class).setup().get();
		ListView list = (ListView) a.findViewById(R.id.lv_role);
		// Both roles are listed, and row 1 shows the name with the role in brackets.
		assertEquals(2, list.getAdapter().getCount());
		TextView row = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.role_name);
		assertEquals("陈家长（家长）", row.getText().toString());
		assertNull(shadowOf(a).peekNextStartedActivity());

		// Position 1 is the role with user id 2003. It must show up in the app, in selectUserId in
		// login.xml and in the serialized current role.
		list.performItemClick(null, 1, 1);
		StandIn.await(() -> shadowOf(a).peekNextStartedActivity() != null);
		assertEquals("teltaren.xxt.gz.MainActivity", shadowOf(a).getNextStartedActivity().getAction());
		assertEquals(2003, BaseApplication.getRole().getUserId());
		assertEquals(2003, a.getSharedPreferences("login.xml", Context.MODE_PRIVATE).getInt("selectUserId", 0));
		assertEquals(2003, RoleSerializableUtil.getCurrentRole(a).getUserId());
		assertTrue(a.isFinishing());
	}

	@Test
	public void switchingFromTheMenuListsASingleRoleAndBackOnlyCloses() {
		// Only the first role is left for the menu-mode screen.
		BaseApplication.setItems(BaseApplication.getItems().subList(0, 1));
		SettingSelectRoleActivity a = Robolectric.buildActivity(SettingSelectRoleActivity.class,
				new Intent().putExtra("type", "2")).setup().get();
		assertEquals(1, ((ListView) a.findViewById(R.id.lv_role)).getAdapter().getCount());
		a.findViewById(R.id.btn_back).performClick();
		assertNull(shadowOf(a).peekNextStartedActivity());
		assertTrue(a.isFinishing());
	}

	@Test
	public void switchingFromTheMenuMovesTheAppToTheChosenRoleAndItsDatabase() throws Exception {
		StandIn.actAs(1002);
		// A database for 1002 is opened first, so the choice has one to switch away from.
		DatabaseHelper.getHelper(RuntimeEnvironment.getApplication(), 1002, 1);
		SettingSelectRoleActivity a = Robolectric.buildActivity(SettingSelectRoleActivity.class,
				new Intent().putExtra("type", "2")).setup().get();
		ListView list = (ListView) a.findViewById(R.id.lv_role);
		list.performItemClick(null, 1, 1);
		StandIn.await(() -> shadowOf(a).peekNextStartedActivity() != null);
		assertEquals("teltaren.xxt.gz.MainActivity", shadowOf(a).getNextStartedActivity().getAction());
		assertEquals(2003, BaseApplication.getRole().getUserId());
		// DatabaseHelper.userid joins the chosen user id and a second number with an underscore.
		assertEquals("2003_2", DatabaseHelper.userid);
		assertTrue(a.isFinishing());
	}
}

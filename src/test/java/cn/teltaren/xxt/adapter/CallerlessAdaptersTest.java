/*
 * Builds several list adapters, each over a one-item list of beans parsed from JSON, asks getView
 * for row 0 with no view to recycle, and checks by id that the row's TextViews show the bean's
 * fields. A role is put on BaseApplication before any adapter is built. The contact search adapter
 * is also checked when it is handed a view built for a group row. The public account adapter's
 * follow control is driven through its confirmation dialog while StandIn acts as user 2001, and
 * the follow the server refuses must leave the bean unfollowed.
 */
package cn.teltaren.xxt.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.teltaren.ssp.util.gson.JsonUtil;
import cn.teltaren.xxt.bean.CampusNews;
import cn.teltaren.xxt.bean.ContactsInformation;
import cn.teltaren.xxt.bean.OpenBussinessItem;
import cn.teltaren.xxt.bean.PublicCountDetailsList;
import cn.teltaren.xxt.bean.PublicCountTypeList;
import cn.teltaren.xxt.bean.Role;
import cn.teltaren.xxt.bean.TeacherClassItem;
import cn.teltaren.xxt.ui.BaseApplication;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import teltaren.xxt.gz.StandIn;

/**
 * The adapters no first-commit screen uses yet each bind a row of their own layout from their bean.
 */
@RunWith(RobolectricTestRunner.class)
public class CallerlessAdaptersTest {

	/**
	 * The cast throws ClassCastException if the id names a view that is not a TextView. A missing
	 * id makes findViewById return null, which ends in a NullPointerException.
	 */
	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void eachAdapterShowsItsBeanInItsRow() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		FrameLayout parent = new FrameLayout(activity);
		// The role is set first, so any adapter that reads BaseApplication's role finds user 1001
		// of type 1.
		BaseApplication.setRole(JsonUtil.parseObject("{\"userId\":1001,\"userType\":1}", Role.class));

		BaseAdapter grad = new GradClassChoseAdapter(activity,
				Arrays.asList(JsonUtil.parseObject("{\"id\":\"301\",\"name\":\"三年级1班\"}", OpenBussinessItem.class)));
		// Resource ids are qualified by the library R class they belong to (contacts, attendance,
		// homecircles), not by the app's own R.
		assertEquals("三年级1班", text(grad.getView(0, null, parent), contacts.cn.qtone.xxt.R.id.content_tv));

		// ClasstAdapter takes null as its second argument and 0 as its last, and the class name
		// lands in the rb_light view.
		View classRow = new ClasstAdapter(activity, null,
				Arrays.asList(JsonUtil.parseObject("{\"name\":\"三年级2班\"}", TeacherClassItem.class)), 0).getView(0, null, parent);
		assertEquals("三年级2班", text(classRow, attendance.cn.qtone.xxt.R.id.rb_light));

		ArrayList<PublicCountTypeList> types = new ArrayList<>();
		types.add(JsonUtil.parseObject("{\"name\":\"校园公告\"}", PublicCountTypeList.class));
		assertEquals("校园公告", text(new PublicCountTypeAdapter(activity, types).getView(0, null, parent),
				contacts.cn.qtone.xxt.R.id.name));

		ArrayList<PublicCountDetailsList> accounts = new ArrayList<>();
		accounts.add(JsonUtil.parseObject("{\"name\":\"贵阳一小\",\"remarks\":\"学校公众号\"}", PublicCountDetailsList.class));
		View account = new PublicCountDetailsAdapter(activity, accounts).getView(0, null, parent);
		assertEquals("学校公众号", text(account, contacts.cn.qtone.xxt.R.id.nameNumber));

		// The adapter is built without a list, and appendToList supplies the row that getView(0)
		// reads.
		ContactSearch4AttendanceListViewAdapter search = new ContactSearch4AttendanceListViewAdapter(activity,
				new Handler(), "teltaren.xxt.gz", 0, 1);
		search.appendToList(Arrays.asList(JsonUtil.parseObject(
				"{\"id\":2001,\"name\":\"李爸爸\",\"type\":2,\"stuName\":\"李小明\"}", ContactsInformation.class)));
		View contact = search.getView(0, null, parent);
		assertEquals("李爸爸", text(contact, attendance.cn.qtone.xxt.R.id.contactsName_tv));
		// A contact of type 2 is labelled "家长" in contactSort_tv.
		assertEquals("家长", text(contact, attendance.cn.qtone.xxt.R.id.contactSort_tv));

		// The bean list is a mutable ArrayList copy. The dt value is passed as a string of epoch
		// milliseconds.
		View topic = new MyTopicAdapter(activity, new ArrayList<>(Arrays.asList(JsonUtil.parseObject(
				"{\"userId\":1001,\"userName\":\"王老师\",\"dt\":\"1700000000000\",\"content\":\"好[微笑]\",\"likeCount\":3,\"commentCount\":1}",
				CampusNews.class)))).getView(0, null, parent);
		assertEquals("王老师", text(topic, homecircles.cn.qtone.xxt.R.id.school_dynamic_title));
		// likeCount 3 is shown as the text "3" in the praise number view.
		assertEquals("3", text(topic, homecircles.cn.qtone.xxt.R.id.school_dynamic_praise_number));
		// Only the first character of the content is compared, so whatever the row does with the
		// [微笑] face that follows it is left out of the check.
		assertEquals('好', text(topic, homecircles.cn.qtone.xxt.R.id.school_dynamic_content).charAt(0));
	}

	@Test
	public void aContactRowReusingAGroupRowsViewOffersItsButtons() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		FrameLayout parent = new FrameLayout(activity);
		BaseApplication.setRole(JsonUtil.parseObject("{\"userId\":1001,\"userType\":1}", Role.class));
		ContactSearch4AttendanceListViewAdapter search = new ContactSearch4AttendanceListViewAdapter(activity,
				new Handler(), "teltaren.xxt.gz", 0, 1);
		// Row 0 is a group of type 21 and row 1 is a contact of type 2. getView(1) is handed the
		// view built for row 0 as its convertView, so the contact row must show its phone and chat
		// buttons even on a view first built for a group.
		search.appendToList(Arrays.asList(JsonUtil.parseObject("{\"name\":\"三年级1班\",\"type\":21}", ContactsInformation.class),
				JsonUtil.parseObject("{\"id\":2001,\"name\":\"李爸爸\",\"type\":2}", ContactsInformation.class)));
		View contact = search.getView(1, search.getView(0, null, parent), parent);
		assertEquals(View.VISIBLE, contact.findViewById(attendance.cn.qtone.xxt.R.id.contacts_phone).getVisibility());
		assertEquals(View.VISIBLE, contact.findViewById(attendance.cn.qtone.xxt.R.id.contacts_chat).getVisibility());
	}

	@Test
	public void aFollowTheServerRefusesKeepsTheAccountUnfollowed() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		StandIn.server();
		StandIn.actAs(2001);
		ArrayList<PublicCountDetailsList> accounts = new ArrayList<>();
		// following "0" is the unfollowed state that the refused request must leave in place.
		accounts.add(JsonUtil.parseObject("{\"id\":5,\"name\":\"贵阳一小\",\"following\":\"0\"}", PublicCountDetailsList.class));
		new PublicCountDetailsAdapter(activity, accounts).getView(0, null, new FrameLayout(activity))
				.findViewById(contacts.cn.qtone.xxt.R.id.public_account_check).performClick();
		// The click opens a confirmation dialog, and its positive button sends the follow request.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// drain lets the server's answer arrive before the asserts. The bean must still read "0",
		// and "关注成功！" must not be the latest toast.
		StandIn.drain();
		assertEquals("0", accounts.get(0).getFollowing());
		assertNotEquals("关注成功！", ShadowToast.getTextOfLatestToast());
	}
}

/*
 * Drives the system-message list, the term-week setting screen and the received-message list in
 * Robolectric against the StandIn server, acting as different users through StandIn.actAs. Each
 * test builds its activities to the resumed state and waits with StandIn.await for the
 * asynchronous server replies. It then reads the views, or the intents the screens start. The
 * term-week test saves through one user's screen and reads the result back through another user's
 * screen, so it relies on the server keeping what the first user saved.
 */
package cn.teltaren.xxt.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import cn.teltaren.ssp.db.ormlite.android.apptools.OpenHelperManager;
import cn.teltaren.ssp.db.util.DatabaseHelper;
import cn.teltaren.ssp.util.gson.JsonUtil;
import cn.teltaren.xxt.bean.IStudyMessBean;
import cn.teltaren.xxt.bean.Role;
import cn.teltaren.xxt.bean.SendGroupsMsgBean;
import cn.teltaren.ssp.util.date.DateUtil;
import cn.teltaren.xxt.config.ShareData;
import cn.teltaren.xxt.teacher.HomeworkScreens;
import cn.teltaren.xxt.utils.MsgUtils;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import msg.cn.qtone.xxt.R;
import standin.Store;
import teltaren.xxt.gz.StandIn;

/**
 * The system messages and the term weeks against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageListsTest {

	@Before
	public void setUp() throws Exception {
		// Resets the database helper held by OpenHelperManager before each test, so the screens
		// open one for the user that StandIn.actAs sets.
		OpenHelperManager.setHelperNull();
		StandIn.server();
	}

	@Test
	public void systemMessagesAreListedNewestFirstAndCountedRead() throws Exception {
		StandIn.actAs(2002);
		// Two unread system messages are recorded before the screen opens; the test then checks
		// that opening the list sets the count back to "0".
		ShareData.newSystemMsgNumber = "2";
		SystemMsgActivity activity = Robolectric.buildActivity(SystemMsgActivity.class).setup().get();
		final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycleview);
		// The adapter is only set once the server's reply arrives, so the test waits for it
		// instead of reading the list straight after setup.
		StandIn.await(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getItemCount());
		assertEquals("0", ShareData.newSystemMsgNumber);
		// Creates and binds the holder for position 0 directly, so the row's text can be read
		// without relying on layout. The expected text is the newest message, which shows the list
		// is newest first.
		RecyclerView.ViewHolder first = list.getAdapter().createViewHolder(list, 0);
		list.getAdapter().bindViewHolder(first, 0);
		assertEquals("和校园新版本已发布，欢迎体验", ((TextView) first.itemView.findViewById(R.id.system_msg_content)).getText().toString());
	}

	/**
	 * Sets one date through the screen's own picker. The click on the row opens a dialog, the
	 * picker takes the day's year, month and day of month, and the right-hand button confirms it.
	 * The dialog used is the latest one shown, so each call must follow the previous one.
	 */
	private static void pick(TermWeekSettingActivity activity, int id, Calendar day) {
		activity.findViewById(id).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((DatePicker) dialog.findViewById(R.id.date_picker_dialog_picker)).updateDate(day.get(Calendar.YEAR),
				day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		dialog.findViewById(R.id.date_picker_dialog_right).performClick();
	}

	@Test
	public void termWeeksSetHereAreSavedOnTheServerAndSyncedBack() throws Exception {
		StandIn.actAs(1001);
		TermWeekSettingActivity set = Robolectric.buildActivity(TermWeekSettingActivity.class).setup().get();
		Calendar start = Calendar.getInstance();
		// The start is 30 days ago and the end 100 days ahead, a span of 130 days that the screen
		// shows as 19 weeks.
		start.add(Calendar.DAY_OF_MONTH, -30);
		Calendar end = Calendar.getInstance();
		end.add(Calendar.DAY_OF_MONTH, 100);
		pick(set, R.id.term_start_time_linear, start);
		pick(set, R.id.term_end_time_linear, end);
		assertEquals("本学期周数: 19周", ((TextView) set.findViewById(R.id.term_week_count)).getText().toString());
		set.findViewById(R.id.complete_setting_btn).performClick();
		final Store store = StandIn.server().store();
		// Waits until the server store holds the end-week value computed for this screen's role,
		// which shows the save request reached the server.
		StandIn.await(() -> store.data().toString().contains(String.valueOf(MsgUtils.getEndTermWeek(set, set.role))));

		// A second user opens a fresh screen and pulls the settings with the sync button, so the
		// shown end date and week count can only have come from the server.
		StandIn.actAs(1002);
		TermWeekSettingActivity other = Robolectric.buildActivity(TermWeekSettingActivity.class).setup().get();
		other.findViewById(R.id.term_week_sync_btn).performClick();
		final TextView endText = (TextView) other.findViewById(R.id.term_end_time);
		// The end date is compared in the form DateUtil.getStandardFormatTime gives for the picked
		// end day.
		StandIn.await(() -> endText.getText().toString().equals(DateUtil.getStandardFormatTime(end.getTimeInMillis())));
		assertEquals("本学期周数: 19周", ((TextView) other.findViewById(R.id.term_week_count)).getText().toString());
	}

	@Test
	public void receivedSmsAreListedAndAStudyTopicOpensItsPageWithTheClasses() throws Exception {
		StandIn.actAs(2001);
		// Feeds one received message into the app as JSON before the list screen opens, so the
		// list loads it during setup.
		HomeworkScreens.received("{\"msgId\":\"t1\",\"sendType\":4,\"dt\":5,\"senderId\":1001,\"senderType\":1,"
				+ "\"senderName\":\"王老师\",\"content\":\"明天春游\"}");
		ShowMsgAndSmsActivity sms = Robolectric.buildActivity(ShowMsgAndSmsActivity.class).setup().get();
		ListView list = (ListView) sms.findViewById(R.id.msg_listview);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("明天春游", ((SendGroupsMsgBean) list.getAdapter().getItem(0)).getContent());

		Role role = BaseApplication.getRole();
		// Writes a study topic straight into the database for the current role's user id and type,
		// which the "istudy" screen then lists.
		DatabaseHelper.getHelper(sms, role.getUserId(), role.getUserType()).getClassDao(IStudyMessBean.class).create(JsonUtil.parseObject(
				"{\"ATitle\":\"班级阅读\",\"contentType\":3,\"h5Url\":\"http://127.0.0.1/topic\",\"isRead\":1,\"dateCreate\":9}",
				IStudyMessBean.class));
		ShowMsgAndSmsActivity topics = Robolectric.buildActivity(ShowMsgAndSmsActivity.class,
				new Intent(sms, ShowMsgAndSmsActivity.class).putExtra("type", "istudy")).setup().get();
		ListView topicList = (ListView) topics.findViewById(R.id.msg_listview);
		// Clicks the topic just stored at position 0. The page is started asynchronously, so the
		// test waits for the started intent.
		topicList.performItemClick(null, 0, 0);
		StandIn.await(() -> shadowOf(topics).peekNextStartedActivity() != null);
		Intent page = shadowOf(topics).getNextStartedActivity();
		// The topic's address gets the user's id appended as xxtId, 2001 for the user set above,
		// and the class list passed along contains the user's class.
		assertEquals("http://127.0.0.1/topic?xxtId=2001", page.getStringExtra("url"));
		assertTrue(page.getStringExtra("allClass"), page.getStringExtra("allClass").contains("三年级1班"));
	}
}

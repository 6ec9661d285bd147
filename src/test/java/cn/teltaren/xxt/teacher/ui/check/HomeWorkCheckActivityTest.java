/*
 * Tests the teacher's check screen for the seeded homework as teacher 1001. setUp opens the screen
 * with HomeworkScreens.seeded() and waits until comment 910001 is listed; drain runs after every
 * test. commentRow and listed scan the adapter's items past the header views. comment reads a
 * comment from the store's homework JSON. Several tests edit that JSON in place and rely on the
 * screens seeing the change on their next request. The tests cover tiles, likes, face text,
 * deletion, replies, fragment recreation and SMS reminders.
 */
package cn.teltaren.xxt.teacher.ui.check;

import static cn.teltaren.xxt.teacher.HomeworkScreens.click;
import static cn.teltaren.xxt.teacher.HomeworkScreens.row;
import static cn.teltaren.xxt.teacher.HomeworkScreens.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.teltaren.widget.pulltorefresh.PullToRefreshListView;
import cn.teltaren.xxt.bean.ContactsInformation;
import cn.teltaren.xxt.bean.homework.CommentHomeworkBean;
import cn.teltaren.xxt.common.ui.reply.HomeworkReplyActivity;
import cn.teltaren.xxt.teacher.HomeworkScreens;
import cn.teltaren.xxt.teacher.ui.check.fragment.HomeWorkCheckDetailsOverSignatureFragment;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import hw.cn.teltaren.xxt.R;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import teltaren.xxt.gz.StandIn;

@RunWith(RobolectricTestRunner.class)
public class HomeWorkCheckActivityTest {
	/**
	 * Both fields are replaced on every setUp call; one test calls setUp a second time to reload
	 * the screen.
	 */
	private HomeWorkCheckActivity check;
	private ListView list;

	@Before
	public void setUp() throws Exception {
		// Clears the local database helper first, so each test starts with no cached rows.
		HomeworkScreens.actAs(1001);
		Intent intent = new Intent().putExtra("bean", HomeworkScreens.seeded());
		check = Robolectric.buildActivity(HomeWorkCheckActivity.class, intent).setup().get();
		// The pull-to-refresh widget wraps the real ListView. Adapter positions on that inner list
		// include its header views.
		list = ((PullToRefreshListView) check.findViewById(R.id.home_work_check_listview)).getRefreshableView();
		// commentRow returns -1 until the comments have loaded, so this also waits for the first
		// page.
		StandIn.await(() -> commentRow(910001) >= 0);
		StandIn.settle();
	}

	/** The screens' requests are answered here, not in the next test. */
	@After
	public void drain() throws Exception {
		StandIn.drain();
	}

	/**
	 * Gives the data-row index, counted after the headers as row() expects, of the comment with
	 * this id, or -1 if it is not listed. For example, with one header and the comment as the
	 * second item, it returns 1.
	 */
	private int commentRow(long id) {
		for (int i = 0; i < rows(list); i++) {
			if (((CommentHomeworkBean) list.getAdapter().getItem(list.getHeaderViewsCount() + i)).getId() == id) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Returns null once the comment has been removed from the store. It throws if the seeded
	 * homework or its comments array is missing.
	 */
	private static JsonObject comment(long id) throws Exception {
		for (JsonElement e : HomeworkScreens.homework(HomeworkScreens.SEEDED).getAsJsonArray("comments")) {
			if (e.getAsJsonObject().get("id").getAsLong() == id) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	@Test
	public void homeworkShowsItsDetailsTilesAndCommentsAndOpensTheirScreens() {
		assertEquals("完成练习册第12页", ((TextView) check.findViewById(R.id.home_work_check_top_content)).getText().toString());
		assertEquals("三年级1班", ((TextView) check.findViewById(R.id.home_work_check_top_class_name)).getText().toString());
		GridView tiles = (GridView) check.findViewById(R.id.home_work_check_top_check_gridview);
		// The read tile at position 0 must show one reader.
		assertEquals(4, tiles.getAdapter().getCount());
		View read = tiles.getAdapter().getView(0, null, tiles);
		assertEquals("1人", ((TextView) read.findViewById(R.id.homework_check_number)).getText().toString());
		assertEquals("孩子已经完成了", ((TextView) row(list, commentRow(910001)).findViewById(R.id.school_dynamic_content)).getText().toString());

		// The details screen receives the tile's index as "position", here 0 for the read tile.
		read.performClick();
		Intent details = shadowOf(check).getNextStartedActivity();
		assertEquals(HomeWorkCheckDetailsActivity.class.getName(), details.getComponent().getClassName());
		assertEquals(0, details.getIntExtra("position", -1));
		click(check, R.id.et_comment);
		// The comment screen is started by action, so the action string is compared rather than a
		// component class.
		assertEquals("teltaren.xxt.gz.CreateCommentNewActivity", shadowOf(check).getNextStartedActivity().getAction());
	}

	@Test
	public void likingACommentShowsItsNewCountAndUnlikingTakesItBack() throws Exception {
		int i = commentRow(910001);
		row(list, i).findViewById(R.id.school_dynamic_praise).performClick();
		// The row is redrawn from the adapter on each poll, so the count shows the adapter's
		// current data.
		StandIn.await(() -> "2".equals(((TextView) row(list, i).findViewById(R.id.school_dynamic_praise_number)).getText().toString()));
		// The count goes from 1 to 2: 2002 had already liked the comment, and 1001 is added.
		// Unliking must leave only 2002.
		assertTrue(comment(910001).getAsJsonArray("likes").toString().contains("1001"));

		row(list, i).findViewById(R.id.school_dynamic_praise).performClick();
		StandIn.await(() -> "1".equals(((TextView) row(list, i).findViewById(R.id.school_dynamic_praise_number)).getText().toString()));
		assertEquals("[2002]", comment(910001).getAsJsonArray("likes").toString());
	}

	@Test
	public void textAfterTheLastFaceOfACommentIsShown() throws Exception {
		// The stored comment text is edited, then setUp runs again so a fresh screen loads the
		// changed comment.
		comment(910001).addProperty("comment", "写得好<f001>继续加油");
		setUp();
		String shown = ((TextView) row(list, commentRow(910001)).findViewById(R.id.school_dynamic_content)).getText().toString();
		// Only the text before and after the face marker is checked. Whatever the marker renders
		// as between them is not.
		assertTrue(shown, shown.startsWith("写得好") && shown.endsWith("继续加油"));
	}

	@Test
	public void onlyOwnCommentsOfferDeleteAndADeletedCommentLeavesTheList() throws Exception {
		// 910001 is someone else's comment, so its delete label is empty. 910002 is deletable and
		// shows the delete label.
		assertEquals("", ((TextView) row(list, commentRow(910001)).findViewById(R.id.tv_delete)).getText().toString());
		TextView delete = (TextView) row(list, commentRow(910002)).findViewById(R.id.tv_delete);
		assertEquals("删除", delete.getText().toString());
		delete.performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Waits for both the success toast and the row leaving the list, then checks the store as
		// well.
		StandIn.await(() -> ShadowToast.showedToast("删除成功") && !listed(910002));
		assertEquals(null, comment(910002));
	}

	/**
	 * Same scan as commentRow, reduced to a yes or no.
	 */
	private boolean listed(long commentId) {
		for (int r = 0; r < rows(list); r++) {
			if (((CommentHomeworkBean) list.getAdapter().getItem(list.getHeaderViewsCount() + r)).getId() == commentId) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void replyToACommentIsPostedUnderIt() throws Exception {
		// Tapping a comment's reply count starts the reply screen. It is built here from the
		// intent that tap started.
		row(list, commentRow(910001)).findViewById(R.id.school_dynamic_comment_number).performClick();
		Intent started = shadowOf(check).getNextStartedActivity();
		HomeworkReplyActivity reply = Robolectric.buildActivity(HomeworkReplyActivity.class, started).setup().get();
		click(reply, R.id.tv_send_reply);
		// An empty reply is refused with a toast, before any request is made.
		assertEquals("回复内容不能为空!", ShadowToast.getTextOfLatestToast());
		((EditText) reply.findViewById(R.id.et_content)).setText("谢谢老师");
		click(reply, R.id.tv_send_reply);
		StandIn.await(() -> reply.isFinishing());
		assertTrue(comment(910001).getAsJsonArray("replyItems").toString().contains("谢谢老师"));
	}

	@Test
	public void replyToACommentDeletedMeanwhileIsNotReportedAsPosted() throws Exception {
		row(list, commentRow(910001)).findViewById(R.id.school_dynamic_comment_number).performClick();
		HomeworkReplyActivity reply = Robolectric.buildActivity(HomeworkReplyActivity.class, shadowOf(check).getNextStartedActivity()).setup().get();
		// The comment is removed from the store after the reply screen opens, so the reply is
		// posted to a comment that no longer exists.
		HomeworkScreens.homework(HomeworkScreens.SEEDED).getAsJsonArray("comments").remove(comment(910001));
		((EditText) reply.findViewById(R.id.et_content)).setText("谢谢老师");
		click(reply, R.id.tv_send_reply);
		// Waits for either outcome, so a screen that wrongly finishes fails the asserts below
		// instead of never ending the wait.
		StandIn.await(() -> reply.isFinishing() || "网络异常，请检查网络稍后再试...".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("网络异常，请检查网络稍后再试...", ShadowToast.getTextOfLatestToast());
		assertTrue(!reply.isFinishing());
		// On failure the screen stays open and keeps the typed reply text.
		assertEquals("谢谢老师", ((EditText) reply.findViewById(R.id.et_content)).getText().toString());
	}

	@Test
	public void signedTabStillListsItsParentsWhenRecreated() throws Exception {
		ArrayList<ContactsInformation> signed = new ArrayList<ContactsInformation>();
		ContactsInformation parent = new ContactsInformation();
		parent.setName("王芳");
		signed.add(parent);
		// A plain FragmentActivity hosts the fragment alone, so recreation tests only the
		// fragment's own state.
		ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
		host.get().getSupportFragmentManager().beginTransaction()
				.add(android.R.id.content, new HomeWorkCheckDetailsOverSignatureFragment(signed), "signed").commitNow();
		// recreate destroys and rebuilds the activity. The fragment manager restores the tagged
		// fragment, which must still list its one parent.
		host.recreate();
		View shown = host.get().getSupportFragmentManager().findFragmentByTag("signed").getView();
		assertEquals("已签字 1人", ((TextView) shown.findViewById(R.id.over_signature_fragment_number)).getText().toString());
	}

	@Test
	public void readTabsListWhoReadAndRemindTheOthersBySms() throws Exception {
		// Puts parents 2001 and 2002 in the local contacts, which the reminder needs to find the
		// unread parent.
		HomeworkScreens.storeContacts();
		// Position 1 opens the details screen on the not-read tab, where one parent is unread.
		Intent intent = new Intent().putExtra("bean", HomeworkScreens.seeded()).putExtra("position", 1);
		HomeWorkCheckDetailsActivity details = Robolectric.buildActivity(HomeWorkCheckDetailsActivity.class, intent).setup().get();
		StandIn.await(() -> details.findViewById(R.id.not_check_fragment_number) != null);
		assertEquals("未查阅 1人", ((TextView) details.findViewById(R.id.not_check_fragment_number)).getText().toString());
		((CheckBox) details.findViewById(R.id.not_check_fragment_cb)).setChecked(true);
		// Runs the pending main-looper work from the check change before remind is clicked.
		shadowOf(Looper.getMainLooper()).idle();
		click(details, R.id.not_check_fragment_remind);
		StandIn.await(() -> "提醒家长查阅成功！".equals(ShadowToast.getTextOfLatestToast()));
		// The first stored reminder must target the unread parent 2002, with the phone number the
		// store holds.
		JsonObject sms = HomeworkScreens.store().list("homeworkReminders").get(0).getAsJsonObject();
		assertEquals(2002, sms.get("userId").getAsLong());
		assertEquals("13800000003", sms.get("phone").getAsString());

		// rb1 switches to the read tab, whose fragment is waited for before its count is read.
		click(details, R.id.home_work_check_details_rb1);
		StandIn.await(() -> details.findViewById(R.id.over_check_fragment_number) != null);
		assertEquals("已查阅 1人", ((TextView) details.findViewById(R.id.over_check_fragment_number)).getText().toString());
	}
}

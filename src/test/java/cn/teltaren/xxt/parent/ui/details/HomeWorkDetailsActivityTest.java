/*
 * Runs the parent's homework detail screen end to end. ParentHomework has the teacher set the
 * homework through the create screen, then opens its detail as parent 2001. The tests cover the
 * shown text, class and teacher name, the read receipt, copying and comment entry, and the overdue
 * state. They also cover refusal of another class's homework and the done and not-done forms with
 * their required fields, after which both answer buttons are disabled. A not-done answer must
 * reach the teacher as reminders and in the not-finished list, and the parent's posted result must
 * change the detail's show area.
 */
package cn.teltaren.xxt.parent.ui.details;

import static cn.teltaren.xxt.teacher.HomeworkScreens.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.teltaren.xxt.bean.homework.HomeworkBean;
import cn.teltaren.xxt.common.ui.achievements.show.HomeWorkShowActivity;
import cn.teltaren.xxt.common.ui.notice.HomeWorkNoticeActivityGZ;
import cn.teltaren.xxt.parent.ParentHomework;
import cn.teltaren.xxt.teacher.HomeworkScreens;
import cn.teltaren.xxt.teacher.ui.main.HomeWorkTeacherActivity;
import cn.teltaren.xxt.teacher.ui.report.CompleteStatusActivity;
import cn.teltaren.xxt.ui.HomeworkListActivity;
import cn.teltaren.xxt.ui.MessageBoardTest;
import cn.thinkjoy.im.mqtt.manager.IMManager;

import com.google.gson.JsonObject;

import hw.cn.teltaren.xxt.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import teltaren.xxt.gz.StandIn;

@RunWith(RobolectricTestRunner.class)
public class HomeWorkDetailsActivityTest {

	/**
	 * Both overloads read a TextView's text by id, one from an activity and one from a view.
	 */
	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** The screens' requests are answered here, not in the next test. */
	@After
	public void drain() throws Exception {
		StandIn.drain();
	}

	@Test
	public void parentSeesTheTeachersHomeworkWithTheTeachersNameMarksItReadAndCopiesItsText() throws Exception {
		// setByTeacher returns the new homework's id and leaves the app acting as parent 2001.
		long id = ParentHomework.setByTeacher("背诵古诗两首");
		HomeWorkDetailsActivity details = ParentHomework.details(id);
		assertEquals("背诵古诗两首", text(details, R.id.home_work_details_top_content));
		assertEquals("三年级1班", text(details, R.id.home_work_details_top_class_name));
		assertEquals("王老师", text(details, R.id.teacher_name_tv));
		// Opening the detail records a read, so the store's "reads" field, as JSON text, must come
		// to contain 2001.
		StandIn.await(() -> ParentHomework.json(id, "reads").contains("2001"));

		// The header is two levels above the content text. Long-pressing it opens a popup whose
		// copy item puts the content on the clipboard.
		View header = (View) details.findViewById(R.id.home_work_details_top_content).getParent().getParent();
		header.performLongClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.popup_copy).performClick();
		ClipboardManager clipboard = (ClipboardManager) details.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("背诵古诗两首", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		click(details, R.id.et_comment);
		// The comment box starts its screen by an action string, not by a class.
		assertEquals("teltaren.xxt.gz.CreateCommentNewActivity", shadowOf(details).getNextStartedActivity().getAction());
	}

	@Test
	public void expiredHomeworkShowsItIsOverdueAndCannotBeSigned() throws Exception {
		long id = ParentHomework.setByTeacher("抄写生字两遍");
		// Moves dt two days back: 2 × 24 × 3600 × 1000 = 172,800,000 ms, with 1000L keeping the
		// arithmetic in long.
		HomeworkScreens.homework(id).addProperty("dt", System.currentTimeMillis() - 2 * 24 * 3600 * 1000L);
		HomeWorkDetailsActivity details = ParentHomework.details(id);
		assertEquals(View.VISIBLE, details.findViewById(R.id.home_work_details_top_exceed_datatime).getVisibility());
		// Overdue homework shows the exceed label and disables the sign control.
		assertFalse(details.findViewById(R.id.home_work_details_top_not_signature).isEnabled());
	}

	@Test
	public void homeworkOfAnotherClassIsRefusedWithTheServersWord() throws Exception {
		HomeworkScreens.actAs(2001);
		// A copy of the seeded homework under a fresh id with classId 302, added straight to the
		// store.
		long other = HomeworkScreens.store().nextId();
		JsonObject hw = HomeworkScreens.homework(HomeworkScreens.SEEDED).deepCopy();
		hw.addProperty("id", other);
		hw.addProperty("classId", 302);
		HomeworkScreens.store().list("homeworks").add(hw);
		// Opened by the "homeworkId" extra alone, without a bean, so the screen must ask the
		// server, which answers "作业不存在".
		Robolectric.buildActivity(HomeWorkDetailsActivity.class, new Intent().putExtra("homeworkId", other)).setup();
		StandIn.await(() -> "作业不存在".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void doneNeedsTheTimeSpentAndSendsItWithACommentAndAPhoto() throws Exception {
		long id = ParentHomework.setByTeacher("完成口算练习");
		HomeWorkDetailsActivity details = ParentHomework.details(id);
		click(details, R.id.homework_details_ok);
		HomeworkScreens.answer(details, DetailsOKActivity.class, done -> {
			RadioGroup times = (RadioGroup) done.findViewById(R.id.details_radiogroup_date);
			// The time choices arrive asynchronously, so three options must appear before one can
			// be picked.
			ParentHomework.until(() -> times.getChildCount() == 3);
			// Submitting before anything is chosen is refused with a toast.
			click(done, R.id.details_submit);
			assertEquals("请填写完整信息再提交。", ShadowToast.getTextOfLatestToast());
			// Picking child 1 of the time group is what the store later shows as elapsed 2.
			times.check(times.getChildAt(1).getId());
			RadioGroup levels = (RadioGroup) done.findViewById(R.id.details_radiogroup_difficulty);
			levels.check(levels.getChildAt(2).getId());
			((EditText) done.findViewById(R.id.et_content_txt)).setText("孩子写得很认真");
			// Storage is reported mounted before the camera result with request code 1 is
			// delivered.
			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
			Intent photo = new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
			shadowOf(done).callOnActivityResult(1, Activity.RESULT_OK, photo);
			click(done, R.id.details_submit);
			ParentHomework.until(() -> done.isFinishing());
		});
		// ofChild finds child 5001's entry in "finishes", which must read isFinished 1 and elapsed
		// 2.
		JsonObject finish = ParentHomework.ofChild(id, "finishes");
		assertEquals(1, finish.get("isFinished").getAsInt());
		assertEquals(2, finish.get("elapsed").getAsInt());
		String comments = HomeworkScreens.homework(id).getAsJsonArray("comments").toString();
		assertTrue(comments.contains("孩子写得很认真"));
		assertTrue(comments.contains("/files/"));
		// After a done answer, both the done and not-done buttons are disabled.
		assertFalse(details.findViewById(R.id.homework_details_ok).isEnabled());
		assertFalse(details.findViewById(R.id.homework_details_not_over).isEnabled());
	}

	@Test
	public void notDoneNeedsAReasonThatTheTeacherIsToldOfAndSeesInTheNotFinishedList() throws Exception {
		long start = System.currentTimeMillis();
		long id = ParentHomework.setByTeacher("预习第六课");
		HomeWorkDetailsActivity details = ParentHomework.details(id);
		click(details, R.id.homework_details_not_over);
		HomeworkScreens.answer(details, DetailsNotOverActivity.class, notDone -> {
			click(notDone, R.id.details_submit);
			// An empty reason is refused with a toast.
			assertEquals("请填写未完成作业原因", ShadowToast.getTextOfLatestToast());
			((EditText) notDone.findViewById(R.id.et_content_txt)).setText("孩子发烧请假了");
			click(notDone, R.id.details_submit);
			ParentHomework.until(() -> notDone.isFinishing());
		});
		// A not-done answer stores isFinished 0 for the child, and the done button is disabled as
		// well.
		assertEquals(0, ParentHomework.ofChild(id, "finishes").get("isFinished").getAsInt());
		assertFalse(details.findViewById(R.id.homework_details_ok).isEnabled());

		HomeworkScreens.actAs(1001);
		// the teacher took the messages held before, so the reminder is notified; it opens the teacher's list
		Context app = RuntimeEnvironment.getApplication();
		IMManager.getInstance(app).setLastMessageTimeByCreateTime(app, start);
		// The first notification's content intent is then read back through Robolectric's shadows
		// of NotificationManager and PendingIntent.
		HomeworkScreens.receive(2);
		Intent notified = shadowOf(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications().get(0).contentIntent).getSavedIntent();
		// The notification opens HomeworkListActivity, which in turn starts
		// HomeWorkTeacherActivity.
		assertEquals(HomeworkListActivity.class.getName(), MessageBoardTest.screen(notified));
		HomeworkListActivity homework = Robolectric.buildActivity(HomeworkListActivity.class, notified).setup().get();
		assertEquals(HomeWorkTeacherActivity.class.getName(), MessageBoardTest.screen(shadowOf(homework).getNextStartedActivity()));
		HomeWorkNoticeActivityGZ notices = Robolectric.buildActivity(HomeWorkNoticeActivityGZ.class).setup().get();
		ListView reminders = (ListView) notices.findViewById(R.id.home_work_notice_listview);
		// The first two reminder rows are joined as "sender：content" lines, so the check does not
		// depend on their order. One line names the unfinished child and the other carries the
		// parent's reason.
		String told = "";
		for (int i = 0; i < 2; i++) {
			View reminder = reminders.getAdapter().getView(i, null, reminders);
			told += text(reminder, R.id.homework_notice_item_text) + "：" + text(reminder, R.id.homework_notice_item_content) + "\n";
		}
		assertTrue(told, told.contains("李爸爸：李小明未完成作业\n") && told.contains("李爸爸：孩子发烧请假了\n"));
		HomeworkBean bean = new HomeworkBean();
		bean.setId(id);
		CompleteStatusActivity status = Robolectric.buildActivity(CompleteStatusActivity.class, new Intent().putExtra("bean", bean)).setup().get();
		// The not-finished tab's title counts this one child, and its first row shows the reason.
		StandIn.await(() -> "做不完 （1人）".equals(text(status, R.id.tv_no_finish)));
		View notFinished = ((ListView) status.findViewById(R.id.lv_no_finish_status)).getAdapter().getView(0, null, null);
		assertEquals("孩子发烧请假了", text(notFinished, R.id.tv_reason));
	}

	@Test
	public void parentShowsOwnHomeworkWithAPhotoAndTheDetailShowsIt() throws Exception {
		long id = ParentHomework.setByTeacher("画一幅春天的画");
		HomeWorkDetailsActivity details = ParentHomework.details(id);
		// With no result posted, the parent's show text reads "哇哦,我要第一个". After the post it
		// changes to "我也去" and the results grid becomes visible.
		assertEquals("哇哦,我要第一个", text(details, R.id.home_work_details_top_parent_show_text));
		click(details, R.id.home_work_details_top_parent_show_btn);
		HomeworkScreens.answer(details, HomeWorkShowActivity.class, show -> {
			((EditText) show.findViewById(R.id.home_work_show_edit)).setText("我家孩子的画");
			Intent photo = new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
			shadowOf(show).callOnActivityResult(1, Activity.RESULT_OK, photo);
			click(show, R.id.home_work_show_submit);
			ParentHomework.until(() -> show.isFinishing());
		});
		// The store's first result is the parent's: user 2001 with the comment typed on the show
		// screen.
		JsonObject result = HomeworkScreens.homework(id).getAsJsonArray("results").get(0).getAsJsonObject();
		assertEquals(2001, result.get("userId").getAsLong());
		assertEquals("我家孩子的画", result.get("comment").getAsString());
		StandIn.await(() -> "我也去".equals(text(details, R.id.home_work_details_top_parent_show_text)));
		assertEquals(View.VISIBLE, details.findViewById(R.id.home_work_details_top_parent_achievements_gridview).getVisibility());
	}
}

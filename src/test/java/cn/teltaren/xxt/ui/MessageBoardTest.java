/*
 * Robolectric tests of the message tab against the StandIn server: messages reach the board's
 * rows, the conversation list and a notification, and become read once opened; banners, the
 * promoted activity and tool taps open their screens; the home tool choice needs at least four
 * tools and is kept per user. Tests build GuizhouHuDongMsgActivity and other screens, wait with
 * StandIn.await on their rows or views, then tap and resolve the recorded intent to an activity
 * class with screen. The row and tap helpers find a board row by its "type" value, so assertions
 * don't depend on row order. Controllers and the data service are destroyed in finally blocks so
 * their work does not run on into later tests.
 */
package cn.teltaren.xxt.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.teltaren.ssp.db.ormlite.android.apptools.OpenHelperManager;
import cn.teltaren.ssp.xxtUitl.gdMsgHelper.GdMsgToolsListHelper;
import cn.teltaren.ssp.xxtUitl.ui.UIUtil;
import cn.teltaren.xxt.bean.ContactsInformation;
import cn.teltaren.xxt.bean.Role;
import cn.teltaren.xxt.common.ui.notice.HomeWorkNoticeActivityGZ;
import cn.teltaren.xxt.config.ModuleBroadcastAction;
import cn.teltaren.xxt.config.ShareData;
import cn.teltaren.xxt.db.MsgDBHelper;
import cn.teltaren.xxt.listener.GdHuDongMsgToolsListener;
import cn.teltaren.xxt.parent.ParentHomework;
import cn.teltaren.xxt.service.GuangdongLoadDataService;
import cn.teltaren.xxt.teacher.HomeworkScreens;
import cn.teltaren.xxt.view.XxtScrollLayout;

import com.gc.flashview.FlashView;

import java.time.Duration;
import java.util.Arrays;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import msg.cn.qtone.xxt.R;
import teltaren.xxt.gz.StandIn;

/**
 * The message tab against the stand-in: messages the IM server holds reach the board, their list
 * and a notification, and are read once opened; the tool grid and its taps; choosing the home
 * tools.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageBoardTest {
	/**
	 * Application context, used for system services and the local broadcast manager.
	 */
	private Context app;

	@Before
	public void setUp() throws Exception {
		// Clears the helper held by OpenHelperManager before each test, so a database helper from
		// an earlier test's application is not reused.
		OpenHelperManager.setHelperNull();
		app = RuntimeEnvironment.getApplication();
		// Called for its effect of making the server available; tests that need the store call
		// StandIn.server() again.
		StandIn.server();
	}

	/** The screen that the manifest gives an intent the app started. */
	public static String screen(Intent intent) {
		// Resolves the intent through the package manager against the manifest, so implicit
		// intents started by action also map to a class name; if nothing matches, resolveActivity
		// gives null and this throws.
		return RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
	}

	/** Taps the board's row of that type. */
	private static Intent tap(GuizhouHuDongMsgActivity board, String type) {
		// If no row has that type, row returns null, indexOf gives -1 and the click goes to
		// position -1.
		int position = board.msglist.indexOf(row(board, type));
		((ListView) board.findViewById(R.id.hudong_listview)).performItemClick(null, position, position);
		return shadowOf(board).getNextStartedActivity();
	}

	/**
	 * Linear search that returns the first row whose "type" entry equals the given type, or null
	 * when none does.
	 */
	private static Map<String, String> row(GuizhouHuDongMsgActivity board, String type) {
		for (Map<String, String> row : board.msglist) {
			if (type.equals(row.get("type"))) {
				return row;
			}
		}
		return null;
	}

	@Test
	public void aMessageTheServerHoldsReachesTheBoardItsListAndANotificationAndIsReadWhenOpened() throws Exception {
		// The teacher's homework text set here is what the board's type "2" row and the reminder
		// list are expected to show.
		ParentHomework.setByTeacher("朗读英语课文");
		// The sender 1001 is stored as a contact first, so the conversation and notification can
		// show the teacher's name.
		ContactsScreensTest.store(Arrays.asList(ContactsScreensTest.person(1001, "王老师", 1)));
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName("com.android.launcher", "Launcher");
		// A launcher component is placed at the top of the running tasks, so the app is not the
		// top task when messages arrive.
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Arrays.asList(task));
		ActivityController<GuizhouHuDongMsgActivity> controller = Robolectric.buildActivity(GuizhouHuDongMsgActivity.class).setup();
		GuizhouHuDongMsgActivity board = controller.get();
		// The board starts GuangdongLoadDataService, but Robolectric only records that start, so
		// the test creates the service itself.
		assertEquals(GuangdongLoadDataService.class.getName(), shadowOf(board).getNextStartedService().getComponent().getClassName());
		ServiceController<GuangdongLoadDataService> service = Robolectric.buildService(GuangdongLoadDataService.class).create();
		try {
			// the notice the IM server holds and the one of the message polling, the newest shown
			StandIn.await(() -> row(board, "15") != null && "2".equals(row(board, "15").get("unRead")));
			assertEquals("周五下午家长会，请准时参加", row(board, "15").get("context"));
			assertEquals("王老师: 李爸爸您好，小明今天表现很好", row(board, "9").get("context"));
			assertEquals("2", row(board, "28").get("unRead"));
			assertEquals("王老师：朗读英语课文", row(board, "2").get("context"));
			HomeWorkNoticeActivityGZ notices = Robolectric.buildActivity(HomeWorkNoticeActivityGZ.class).setup().get();
			ListView reminders = (ListView) notices.findViewById(R.id.home_work_notice_listview);
			View reminder = reminders.getAdapter().getView(0, null, reminders);
			assertEquals("朗读英语课文", ((TextView) reminder.findViewById(R.id.homework_notice_item_content)).getText().toString());
			assertEquals(ParentMsgNotifyListActivityGZ.class.getName(), screen(tap(board, "15")));

			ActivityController<GroupAndOneListActivity> listController = Robolectric.buildActivity(GroupAndOneListActivity.class,
					new Intent(app, GroupAndOneListActivity.class).putExtra("sendType", "4")).setup();
			GroupAndOneListActivity list = listController.get();
			assertEquals(1, list.groupListAdapter.getCount());
			View conversation = list.groupListAdapter.getView(0, null, null);
			// Opening the conversation starts the history screen and sets the stored unread count
			// for send type 4 to 0.
			list.onItemClick(null, conversation, 0, 0);
			Intent history = shadowOf(list).getNextStartedActivity();
			assertEquals(LaoshiShuoHistoryActivity.class.getName(), history.getComponent().getClassName());
			assertEquals("王老师", history.getStringExtra("name"));
			assertEquals("0", MsgDBHelper.getInstance().queryNewShouYe(4).getUnreadcount());

			// Cycling the board through pause, stop, restart, start and resume makes it reload its
			// rows, so the notice count read elsewhere drops to 0.
			controller.pause().stop().restart().start().resume();
			StandIn.await(() -> "0".equals(row(board, "15").get("unRead")));

			// Advancing the main looper by 11 seconds runs the delayed work that posts the
			// notification checked next.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
			Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
					.getAllNotifications().get(0);
			assertEquals("王老师", shadowOf(notification).getContentTitle().toString());
			assertEquals(ChatActivity.class.getName(), screen(shadowOf(notification.contentIntent).getSavedIntent()));
			listController.destroy();
		} finally {
			// The service and the board are destroyed even when an assertion fails, so their
			// pending work does not reach later tests.
			service.destroy();
			controller.destroy();
		}
	}

	@Test
	public void aMessageTipShowsTheRowsAgainAndATapOpensTheRowShown() throws Exception {
		// Reset to "0" so the await below can see the board's own query for new system messages
		// change it.
		ShareData.newSystemMsgNumber = "0";
		StandIn.actAs(2001);
		ActivityController<GuizhouHuDongMsgActivity> controller = Robolectric.buildActivity(GuizhouHuDongMsgActivity.class).setup();
		GuizhouHuDongMsgActivity board = controller.get();
		try {
			// the board's own question: new system messages
			StandIn.await(() -> !"0".equals(ShareData.newSystemMsgNumber));
			// The MESSAGETIP local broadcast makes the board rebuild its rows; the await checks
			// they are filled again before the tap.
			UIUtil.getLocalBroadcastManager(app).sendBroadcast(new Intent(ModuleBroadcastAction.MESSAGETIP));
			StandIn.await(() -> row(board, "28").get("unRead") != null);
			assertEquals(ParentMsgNotifyListActivityGZ.class.getName(), screen(tap(board, "15")));
		} finally {
			controller.destroy();
		}
	}

	@Test
	public void aNewsNotificationOpensTheNewsScreen() throws Exception {
		StandIn.actAs(1001);
		HomeworkScreens.receive(0);
		Notification news = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
		assertEquals(ClassAlbumActivity.class.getName(), screen(shadowOf(news.contentIntent).getSavedIntent()));
	}

	@Test
	public void aChatWithSomeoneNotYetInTheAddressBookOpensOnceItIsFetched() throws Exception {
		StandIn.actAs(2001);
		HomeworkScreens.received("{\"msgId\":\"c1\",\"sendType\":1,\"dt\":5,\"senderId\":1001,\"senderType\":1,"
				+ "\"senderName\":\"王老师\",\"receiverId\":\"2001\",\"groupId\":\"0\",\"content\":\"你好\"}");
		GroupAndOneListActivity list = Robolectric.buildActivity(GroupAndOneListActivity.class).setup().get();
		list.onItemClick(null, list.groupListAdapter.getView(0, null, null), 0, 0);
		StandIn.await(() -> shadowOf(list).peekNextStartedActivity() != null);
		assertEquals("王老师", ((ContactsInformation) shadowOf(list).getNextStartedActivity().getSerializableExtra("personContacts")).getName());
	}

	@Test
	public void aPromotedActivityWithAShortTitleIsShown() throws Exception {
		StandIn.actAs(2001);
		// The first promoted activity gets a short title before the board starts; the notice bar
		// must then become visible.
		StandIn.server().store().list("extendActivities").get(0).getAsJsonObject().addProperty("title", "阅读挑战赛");
		ActivityController<GuizhouHuDongMsgActivity> controller = Robolectric.buildActivity(GuizhouHuDongMsgActivity.class).setup();
		try {
			StandIn.await(() -> controller.get().findViewById(R.id.txt_notice_linear).getVisibility() == View.VISIBLE);
		} finally {
			controller.destroy();
		}
	}

	@Test
	public void bannersAndThePromotedActivityOpenTheirPagesAndAToolTapOpensItsScreenAndATeachersClassToolItsClass() throws Exception {
		Role teacher = StandIn.actAs(1001);
		ActivityController<GuizhouHuDongMsgActivity> controller = Robolectric.buildActivity(GuizhouHuDongMsgActivity.class).setup();
		GuizhouHuDongMsgActivity board = controller.get();
		try {
			final XxtScrollLayout pages = (XxtScrollLayout) board.findViewById(R.id.ScrollLayoutTest);
			// Lets 400 ms of main-looper work run before waiting for the tool pages to be filled.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
			StandIn.await(() -> pages.getChildCount() > 0);
			FlashView banner = (FlashView) board.findViewById(R.id.found_slideshowView);
			StandIn.await(() -> banner.getVisibility() == View.VISIBLE && board.findViewById(R.id.txt_notice_linear).getVisibility() == View.VISIBLE);
			((ViewGroup) banner).getChildAt(0).performClick();
			assertEquals(StandIn.server().baseUrl() + "/h5/ads/safety.html", shadowOf(board).getNextStartedActivity().getStringExtra("url"));
			// the next picture, an app's, opens the app's detail
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
			((ViewGroup) banner).getChildAt(0).performClick();
			Intent app = shadowOf(board).getNextStartedActivity();
			assertEquals("teltaren.xxt.gz.FoundDetailNewActivity", app.getAction());
			assertEquals("11", app.getStringExtra("id"));
			board.findViewById(R.id.txt_notice_linear).performClick();
			assertEquals(StandIn.server().baseUrl() + "/h5/activity/reading.html", shadowOf(board).getNextStartedActivity().getStringExtra("url"));
			GridView page = (GridView) pages.getChildAt(0);
			page.performItemClick(page.getAdapter().getView(0, null, page), 0, 0);
			Intent bus = shadowOf(board).getNextStartedActivity();
			assertTrue(bus.getStringExtra("url"), bus.getStringExtra("url").contains("educationBus.do"));
			// Tool types 43 and 30 open browser pages, so only the url extra is compared.
			GdHuDongMsgToolsListener.mStartActivity(board, teacher, 43);
			assertEquals(StandIn.server().baseUrl() + "/h5/timetable.html", shadowOf(board).getNextStartedActivity().getStringExtra("url"));
			GdHuDongMsgToolsListener.mStartActivity(board, teacher, 30);
			assertEquals(StandIn.server().baseUrl() + "/h5/bureau.html", shadowOf(board).getNextStartedActivity().getStringExtra("url"));

			// a teacher of two classes picks the class; a teacher of one goes straight to it
			GdHuDongMsgToolsListener.mStartActivity(board, teacher, 10);
			// A ProgressDialog can be the latest dialog while the classes load, so the wait skips
			// it until the picker appears.
			StandIn.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
			ShadowAlertDialog picker = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
			assertEquals("[三年级1班, 三年级2班]", Arrays.toString(picker.getItems()));
			picker.clickOnItem(1);
			assertEquals(302L, shadowOf(board).getNextStartedActivity().getLongExtra("classId", 0));
			// Teacher 1002 has one class, so the album opens straight away with class 301 and no
			// picker.
			GdHuDongMsgToolsListener.mStartActivity(board, StandIn.actAs(1002), 10);
			StandIn.await(() -> shadowOf(board).peekNextStartedActivity() != null);
			Intent album = shadowOf(board).getNextStartedActivity();
			assertEquals("teltaren.xxt.gz.ClassAlbumActivity", album.getAction());
			assertEquals(301L, album.getLongExtra("classId", 0));

			// the notices of the board's row and the tools that each have a screen
			assertEquals(TeacherMsgNotifyListActivity.class.getName(), screen(tap(board, "15")));
			GdHuDongMsgToolsListener.mStartActivity(board, teacher, 4);
			assertEquals(TeacherCreateMsgNotifyActivityGZ.class.getName(), screen(shadowOf(board).getNextStartedActivity()));
			Role parent = StandIn.actAs(2001);
			GdHuDongMsgToolsListener.mStartActivity(board, parent, 8);
			assertEquals(ParentAttendanceDetailActivity.class.getName(), screen(shadowOf(board).getNextStartedActivity()));
			GdHuDongMsgToolsListener.mStartActivity(board, parent, 27);
			assertEquals(SafetyGuardActivity.class.getName(), screen(shadowOf(board).getNextStartedActivity()));
			// types and titled are parallel arrays: types[i] must open titled[i].
			int[] types = { 7, 14, 15, 16 };
			Class<?>[] titled = { HuoDongListActivity.class, ShareDocumentListActivity.class, GzHomeCircleActivity.class, VoteListActivity.class };
			for (int i = 0; i < types.length; i++) {
				GdHuDongMsgToolsListener.mStartActivity(board, parent, types[i]);
				assertEquals(titled[i].getName(), screen(shadowOf(board).getNextStartedActivity()));
			}
			GdHuDongMsgToolsListener.mStartActivity(board, parent, 9);
			assertEquals(StandIn.server().baseUrl() + "/h5/scores.html", shadowOf(board).getNextStartedActivity().getStringExtra("url"));
		} finally {
			controller.destroy();
		}
	}

	@Test
	public void fewerThanFourHomeToolsAreRefusedAndTheChoiceIsKeptPerUser() throws Exception {
		Role parent = StandIn.actAs(2001);
		GdMsgToolsListHelper tools = GdMsgToolsListHelper.getInstance();
		// Builds the tool lists for user 2001; the same call is repeated below to read back what
		// was saved.
		tools.initGdMsgToolsList(app, parent, 60000);
		ToolsActivity activity = Robolectric.buildActivity(ToolsActivity.class).setup().get();
		View settings = activity.findViewById(R.id.guangdong_tools_settings_id);
		settings.performClick();
		GridView grid = (GridView) activity.findViewById(R.id.guangdong_tools_gridview_id);
		// Toggles every tool from position 3 on; the settings tap then refuses with a toast and
		// the screen stays open.
		for (int i = 3; i < grid.getAdapter().getCount(); i++) {
			grid.performItemClick(null, i, i);
		}
		settings.performClick();
		assertEquals("至少选择4个功能到首页", ShadowToast.getTextOfLatestToast());
		assertTrue(!activity.isFinishing());

		// Toggling position 3 again brings the choice to four, which is accepted and finishes the
		// screen.
		grid.performItemClick(null, 3, 3);
		settings.performClick();
		assertTrue(activity.isFinishing());
		// Rebuilding for the same user returns the four saved tools.
		tools.initGdMsgToolsList(app, parent, 60000);
		assertEquals(4, tools.getmCheckedToolBeanList().size());
		// User 2002 made no choice, so all of that user's tools count as chosen; the choice saved
		// for 2001 does not carry over.
		tools.initGdMsgToolsList(app, StandIn.actAs(2002), 60000);
		assertEquals(tools.getmToolBeanList().size(), tools.getmCheckedToolBeanList().size());
	}
}

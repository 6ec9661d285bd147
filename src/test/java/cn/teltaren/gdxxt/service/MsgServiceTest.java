/*
 * Runs MsgService under Robolectric against the server that StandIn provides; each test adds the
 * messages it polls to that server's "pollMessages" list through send. Each test picks the app in
 * front with front, then starts the service as a given user with a matching session. It then waits
 * with StandIn.await, or idles the main looper for simulated time so that the poll timers fire.
 * MESSAGETIP broadcasts are collected in tips, and notifications are read from the shadow
 * NotificationManager. setUp and tearDown reset the shared state so one test does not leak into
 * the next.
 */
package cn.teltaren.gdxxt.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import cn.teltaren.gdxxt.ui.MainActivity;
import cn.teltaren.ssp.db.ormlite.android.apptools.OpenHelperManager;
import cn.teltaren.ssp.xxtUitl.contact.Contacts_Utils;
import cn.teltaren.ssp.xxtUitl.ui.UIUtil;
import cn.teltaren.xxt.bean.ContactsBean;
import cn.teltaren.xxt.bean.SendGroupsMsgBean;
import cn.teltaren.xxt.config.ModuleBroadcastAction;
import cn.teltaren.xxt.db.ContactsDBHelper;
import cn.teltaren.xxt.db.MsgDBHelper;
import cn.teltaren.xxt.service.GuangdongLoadDataService;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.ui.GroupAndOneListActivity;
import cn.teltaren.xxt.ui.ShowMsgAndSmsActivity;
import standin.Store;
import teltaren.xxt.gz.StandIn;

/**
 * The message polling service against the stand-in: new messages come as a message tip and, while
 * another app is in front, a notification; a contacts change reloads the contacts; the minute
 * tick restarts the service; without a session it stops polling.
 */
@RunWith(RobolectricTestRunner.class)
public class MsgServiceTest {
	private Application app;
	private Store store;
	private ServiceController<MsgService> service;
	private final List<Intent> tips = new ArrayList<Intent>();
	private final BroadcastReceiver tipReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Every MESSAGETIP broadcast is recorded, so a test can count the tips that the polls
			// have produced.
			tips.add(intent);
		}
	};

	@Before
	public void setUp() throws Exception {
		OpenHelperManager.setHelperNull();
		app = RuntimeEnvironment.getApplication();
		store = StandIn.server().store();
		// The static message cache is cleared, so an earlier test's messages do not change what
		// this test sees.
		Contacts_Utils.msgs = null;
		UIUtil.getLocalBroadcastManager(app).registerReceiver(tipReceiver, new IntentFilter(ModuleBroadcastAction.MESSAGETIP));
	}

	@After
	public void tearDown() throws Exception {
		StandIn.drain();
		if (service != null) {
			service.destroy();
		}
	}

	/** Which app is in front: another one, or this one (its process is then the foreground one). */
	private void front(String packageName) {
		// Exactly one process entry is set, with the app's own name. Its importance is FOREGROUND
		// only when packageName is the app's own package, and CACHED otherwise, so passing the
		// launcher's package puts the app in the background.
		ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
		process.processName = app.getPackageName();
		process.importance = app.getPackageName().equals(packageName) ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
				: ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Arrays.asList(process));
	}

	private void send(long to, int toType, String payload) {
		JsonObject message = new JsonObject();
		message.addProperty("to", to);
		message.addProperty("toType", toType);
		message.add("payload", JsonParser.parseString(payload));
		// Access is locked on the store, which other threads also use while the service polls.
		synchronized (store) {
			store.list("pollMessages").add(message);
		}
	}

	private List<Notification> notifications() {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	private MsgService start(long userId) throws Exception {
		StandIn.actAs(userId);
		BaseApplication.getInstance().setSession("session-" + userId);
		// create and then startCommand(0, 1) give the service the calls it would get from
		// startService. The controller is kept so that tearDown can destroy it.
		service = Robolectric.buildService(MsgService.class).create().startCommand(0, 1);
		return service.get();
	}

	@Test
	public void aMessageAddedToTheStandInArrivesAsANotification() throws Exception {
		front("com.android.launcher");
		start(2001);
		// The first poll runs at start, so a message already held by the server for user 2001
		// gives one notification without any send.
		StandIn.await(() -> notifications().size() == 1);
		assertEquals("王老师", shadowOf(notifications().get(0)).getContentTitle().toString());
		assertEquals(1, tips.size());
		// on a channel the system knows (Android 8 and later drop one without)
		String channel = notifications().get(0).getChannelId();
		assertNotNull(channel);
		// The channel must also be registered with the NotificationManager, not merely named on
		// the notification.
		assertNotNull(((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotificationChannel(channel));

		send(2001, 2, "{\"msgId\":\"t-1\",\"sendType\":12,\"senderId\":1,\"title\":\"校园新闻\",\"content\":\"运动会下周一开幕\"}");
		// Ten simulated seconds on the main looper let the next poll be scheduled. The second tip
		// then comes from that poll, so the test waits for it rather than asserting at once.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		StandIn.await(() -> tips.size() == 2);
		// Index 0 is read again, and it now carries the news title and content.
		Notification news = notifications().get(0);
		assertEquals("新闻", shadowOf(news).getContentTitle().toString());
		assertEquals("运动会下周一开幕", shadowOf(news).getContentText().toString());

		// each message is polled once: the next poll brings nothing new
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		// The real sleep gives any background poll time to finish, and the idle delivers a tip it
		// may have posted. The count stays at 2.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, tips.size());
	}

	@Test
	public void whileAnotherAppIsInFrontOfTheAppsOwnTaskAMessageIsNotified() throws Exception {
		front("com.android.launcher");
		// the running tasks that Android 5 and later hand an app: only its own
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		// Only the app's own MainActivity is on top of the task list, while the process is CACHED.
		// The notification must still come, so the service cannot judge the front app from the top
		// activity alone.
		task.topActivity = new ComponentName(app.getPackageName(), MainActivity.class.getName());
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Arrays.asList(task));
		start(2001);
		StandIn.await(() -> notifications().size() == 1);
	}

	@Test
	public void aNoticeOpensTheNoticeListOfAParentAndNothingIsNotifiedWhileTheAppIsInFront() throws Exception {
		// With the app's own package in front, the first message gives a tip but no notification.
		front("teltaren.xxt.gz");
		start(2001);
		StandIn.await(() -> tips.size() == 1);
		assertTrue(notifications().isEmpty());

		front("com.android.launcher");
		send(2001, 2, "{\"msgId\":\"t-2\",\"sendType\":4,\"senderId\":1001,\"senderName\":\"王老师\",\"content\":\"明天带画笔\","
				+ "\"images\":[{\"original\":\"x.jpg\",\"thumb\":\"x.jpg\"}]}");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		StandIn.await(() -> notifications().size() == 1);
		Notification notice = notifications().get(0);
		// A message with images has "[图片]" as the notification text.
		assertEquals("[图片]", shadowOf(notice).getContentText().toString());
		Intent opens = shadowOf(notice.contentIntent).getSavedIntent();
		assertEquals(GroupAndOneListActivity.class.getName(), opens.getComponent().getClassName());
		// The sendType extra is compared as the string "4".
		assertEquals("4", opens.getStringExtra("sendType"));
	}

	@Test
	public void aTeachersPolledNoticeOpensTheSmsHistoryThatListsIt() throws Exception {
		front("com.android.launcher");
		// The message is queued before the service starts, so the very first poll for user 1002
		// brings it.
		send(1002, 1, "{\"msgId\":\"t-5\",\"sendType\":4,\"dt\":1719905000000,\"senderId\":1001,\"senderType\":1,"
				+ "\"senderName\":\"王老师\",\"content\":\"下午三点教研会\"}");
		start(1002);
		// GuangdongLoadDataService runs alongside the poll, and the finally block destroys it even
		// when an assertion fails.
		ServiceController<GuangdongLoadDataService> im = Robolectric.buildService(GuangdongLoadDataService.class).create();
		try {
			StandIn.await(() -> notifications().size() == 1);
			Intent opens = shadowOf(notifications().get(0).contentIntent).getSavedIntent();
			assertEquals(ShowMsgAndSmsActivity.class.getName(), opens.getComponent().getClassName());
			// The test waits until MsgDBHelper lists the message for user 1002 before it opens the
			// history. Opening it earlier could find an empty list.
			StandIn.await(() -> {
				try {
					return !MsgDBHelper.getInstance().getReceiveList(1002, 4, 1).isEmpty();
				} catch (Exception e) {
					return false;
				}
			});
			// The history screen is started from the notification's own saved intent, so the test
			// shows that this intent carries enough to list the message.
			ShowMsgAndSmsActivity history = Robolectric.buildActivity(ShowMsgAndSmsActivity.class, opens).setup().get();
			ListView list = (ListView) history.findViewById(msg.cn.qtone.xxt.R.id.msg_listview);
			assertEquals(1, list.getAdapter().getCount());
			assertEquals("下午三点教研会", ((SendGroupsMsgBean) list.getAdapter().getItem(0)).getContent());
		} finally {
			im.destroy();
		}
	}

	@Test
	public void aContactsChangeReloadsTheContactsWithoutANotification() throws Exception {
		front("com.android.launcher");
		// A sendType 22 message reloads the contacts; the test checks that it yields neither a
		// notification nor a tip.
		send(1002, 1, "{\"msgId\":\"t-3\",\"sendType\":22,\"content\":\"通讯录有更新\"}");
		start(1002);
		StandIn.await(() -> {
			try {
				ContactsBean contacts = ContactsDBHelper.getInstance(app).queryContacts();
				return contacts != null && contacts.getUserId() == 1002 && contacts.getContacts() != null;
			} catch (Exception e) {
				return false;
			}
		});
		assertTrue(ContactsDBHelper.getInstance(app).queryOneInfromation("1001") != null);
		// The per-user preference flag reads true by default, so the wait ends only once the
		// reload has written false.
		StandIn.await(() -> !app.getSharedPreferences("1002_1_isupdatecontacts.xml", 0).getBoolean("isupdatecontacts", true));
		assertTrue(notifications().isEmpty());
		assertTrue(tips.isEmpty());
	}

	@Test
	public void theMinuteTickStartsTheServiceWhenItIsNotRunning() throws Exception {
		start(1001);
		// Clearing the list of started services means the next started service can only come from
		// the tick.
		shadowOf(app).clearStartedServices();
		// The minute tick is sent as a normal broadcast, and idling the main looper delivers it.
		app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(MsgService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void withoutASessionTheServiceStopsPolling() throws Exception {
		MsgService running = start(1001);
		StandIn.await(() -> tips.size() == 1);
		// With a session set, onStartCommand asks to be restarted (START_STICKY). After the
		// session is cleared it returns START_NOT_STICKY.
		assertEquals(Service.START_STICKY, running.onStartCommand(null, 0, 2));
		BaseApplication.getInstance().setSession("");
		assertEquals(Service.START_NOT_STICKY, running.onStartCommand(null, 0, 3));
		send(1001, 1, "{\"msgId\":\"t-4\",\"sendType\":12,\"content\":\"新学期开学\"}");
		// Eleven seconds is more than the ten used between polls in the other tests, so a poll
		// timer would have fired. The tip count must stay at 1.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, tips.size());
	}
}

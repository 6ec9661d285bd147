package cn.teltaren.xxt.teacher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import cn.teltaren.ssp.db.ormlite.android.apptools.OpenHelperManager;
import cn.teltaren.ssp.util.gson.JsonUtil;
import cn.teltaren.xxt.bean.ChatMessage;
import cn.teltaren.xxt.bean.ContactsBean;
import cn.teltaren.xxt.bean.ContactsInformation;
import cn.teltaren.xxt.bean.homework.HomeworkBean;
import cn.teltaren.xxt.db.ContactsDBHelper;
import cn.teltaren.xxt.db.MsgDBHelper;
import cn.teltaren.xxt.service.GuangdongLoadDataService;
import cn.teltaren.xxt.teacher.ui.create.GZCreateHomeworkActivity;
import cn.teltaren.xxt.teacher.ui.create.HomeWorkDialogActivity;
import cn.teltaren.xxt.teacher.ui.create.SelectSubjectOrClassActivity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import hw.cn.teltaren.xxt.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;

import standin.Store;
import teltaren.xxt.gz.StandIn;

/**
 * Test support of the homework screens: acting as a seed role with a fresh local database,
 * the teacher's contacts as the contacts download stores them, the seeded homework, and the
 * screens one screen starts for a result, run for real and their result handed back.
 */
public final class HomeworkScreens {
	public static final long SEEDED = 900001;

	private HomeworkScreens() {
	}

	public static Store store() throws Exception {
		return StandIn.server().store();
	}

	/** Acts as the role of the seed, with its own empty local database. */
	public static void actAs(long userId) throws Exception {
		OpenHelperManager.setHelperNull();
		StandIn.actAs(userId);
	}

	/** The parents of class 301 in the teacher's contacts. */
	public static void storeContacts() throws Exception {
		List<ContactsInformation> contacts = new ArrayList<ContactsInformation>();
		for (long id : new long[] { 2001, 2002 }) {
			JsonObject role = store().role(id, 2);
			JsonObject contact = new JsonObject();
			contact.addProperty("id", id);
			contact.addProperty("type", 2);
			contact.add("name", role.get("username"));
			contact.add("studentId", role.get("studentId"));
			contacts.add(JsonUtil.parseObject(contact.toString(), ContactsInformation.class));
		}
		ContactsBean bean = new ContactsBean();
		bean.setContacts(contacts);
		ContactsDBHelper.getInstance(RuntimeEnvironment.getApplication()).insetContactsBean(bean);
	}

	/** Homework messages pushed to the user (sendType 5 reminders, 7 board), stored as the message service stores them. */
	public static void pushed(String msgId, int sendType, String content) throws Exception {
		received("{\"msgId\":\"" + msgId + "\",\"sendType\":" + sendType + ",\"dt\":"
				+ System.currentTimeMillis() + ",\"senderId\":1001,\"senderType\":1,\"content\":\"" + content + "\"}");
	}

	/** A message (its JSON) received by the user, stored as the message service stores it. */
	public static void received(String message) throws Exception {
		ArrayList<ChatMessage> batch = new ArrayList<ChatMessage>();
		batch.add(JsonUtil.parseObject(message, ChatMessage.class));
		List<Object> told = new ArrayList<Object>();
		MsgDBHelper.getInstance().insertMqttList(batch, (url, cmd, list, code) -> told.add(list), "getmessage", "10011", 0);
		StandIn.await(() -> !told.isEmpty());
	}

	/**
	 * Runs the app's IM service (started by the message board) until it stored this many homework
	 * reminders and told of them (after its first-start delay of 10 s).
	 */
	public static void receive(int reminders) throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName("com.android.launcher", "Launcher");
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Arrays.asList(task));
		ServiceController<GuangdongLoadDataService> service = Robolectric.buildService(GuangdongLoadDataService.class).create();
		MsgDBHelper messages = MsgDBHelper.getInstance();
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		try {
			StandIn.await(() -> {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
				return messages.queryzuoyelist().size() == reminders && !shadowOf(notifications).getAllNotifications().isEmpty();
			});
		} finally {
			service.destroy();
		}
	}

	/** The seeded homework as the teacher's list shows it. */
	public static HomeworkBean seeded() throws Exception {
		HomeworkBean bean = new HomeworkBean();
		bean.setId(SEEDED);
		bean.setRequire(3);
		bean.setSubjectName("数学");
		return bean;
	}

	public static JsonObject homework(long id) throws Exception {
		for (JsonElement e : store().list("homeworks")) {
			if (e.getAsJsonObject().get("id").getAsLong() == id) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/**
	 * Runs the screen `from` started for a result: checks it is `screen`, lets `act` work on it,
	 * and hands its result back to `from`.
	 */
	public static <T extends Activity> T answer(Activity from, Class<T> screen, Consumer<T> act) {
		ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
		shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), started.intent.getComponent().getClassName());
		T helper = Robolectric.buildActivity(screen, started.intent).setup().get();
		act.accept(helper);
		shadowOf(from).receiveResult(started.intent, shadowOf(helper).getResultCode(), shadowOf(helper).getResultIntent());
		return helper;
	}

	/** Chooses items of the teacher's subjects or classes (the row rowId opens) in the real choice screen. */
	public static void choose(GZCreateHomeworkActivity create, int rowId, int... positions) throws Exception {
		StandIn.await(() -> {
			click(create, rowId);
			return shadowOf(create).peekNextStartedActivityForResult() != null;
		});
		answer(create, SelectSubjectOrClassActivity.class, screen -> {
			GridView grid = (GridView) screen.findViewById(R.id.more_subject_grid);
			for (int position : positions) {
				grid.performItemClick(null, position, position);
			}
			click(screen, R.id.create_text);
		});
	}

	/** Sets homework of the teacher's first subject for class 301 through the create screen. */
	public static void setHomework(String content) throws Exception {
		GZCreateHomeworkActivity create = Robolectric.buildActivity(GZCreateHomeworkActivity.class).setup().get();
		((EditText) create.findViewById(R.id.create_content)).setText(content);
		choose(create, R.id.create_subject_layout, 0);
		choose(create, R.id.create_class_layout, 0);
		click(create, R.id.create_send);
		answer(create, HomeWorkDialogActivity.class, dialog -> click(dialog, R.id.home_save_btn));
		StandIn.await(() -> create.isFinishing());
	}

	public static void click(Activity activity, int id) {
		((View) activity.findViewById(id)).performClick();
	}

	/** Row i of a list, as its adapter draws it (after the list's header views). */
	public static View row(ListView list, int i) {
		return list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
	}

	public static int rows(ListView list) {
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** The intent of the screen `from` started next, by class or by action. */
	public static String nextScreen(Activity from) {
		Intent next = shadowOf(from).getNextStartedActivity();
		return next.getComponent() != null ? next.getComponent().getClassName() : next.getAction();
	}
}

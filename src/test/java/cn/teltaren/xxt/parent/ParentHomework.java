package cn.teltaren.xxt.parent;

import static cn.teltaren.xxt.teacher.HomeworkScreens.click;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import cn.teltaren.widget.pulltorefresh.PullToRefreshListView;
import cn.teltaren.xxt.bean.homework.HomeworkBean;
import cn.teltaren.xxt.listener.GdHuDongMsgToolsListener;
import cn.teltaren.xxt.parent.ui.details.HomeWorkDetailsActivity;
import cn.teltaren.xxt.teacher.HomeworkScreens;
import cn.teltaren.xxt.teacher.ui.create.GZCreateHomeworkActivity;
import cn.teltaren.xxt.teacher.ui.create.HomeWorkDialogActivity;
import cn.teltaren.xxt.teacher.ui.create.SelectFeedbackActivity;
import cn.teltaren.xxt.ui.BaseApplication;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import hw.cn.teltaren.xxt.R;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import teltaren.xxt.gz.StandIn;

/**
 * Test support of the parent's homework screens: homework the teacher 1001 sets for class 301
 * through the teacher's screens, then read by the parent 2001 (李爸爸, child 5001).
 */
public final class ParentHomework {
	private ParentHomework() {
	}

	/**
	 * The teacher sets the homework for class 301, asking parents to sign, through the create
	 * screen; the parent is the app's role afterwards. Returns its id.
	 */
	public static long setByTeacher(String content) throws Exception {
		HomeworkScreens.actAs(1001);
		GZCreateHomeworkActivity create = Robolectric.buildActivity(GZCreateHomeworkActivity.class).setup().get();
		((EditText) create.findViewById(R.id.create_content)).setText(content);
		HomeworkScreens.choose(create, R.id.create_subject_layout, 0);
		HomeworkScreens.choose(create, R.id.create_class_layout, 0);
		click(create, R.id.create_feedback_layout);
		HomeworkScreens.answer(create, SelectFeedbackActivity.class, feedback -> {
			((CheckBox) feedback.findViewById(R.id.cb_check1)).setChecked(true);
			click(feedback, R.id.qr_btn);
		});
		click(create, R.id.create_send);
		HomeworkScreens.answer(create, HomeWorkDialogActivity.class, dialog -> click(dialog, R.id.home_save_btn));
		StandIn.await(() -> create.isFinishing());
		HomeworkScreens.actAs(2001);
		// the main screen's tools, which the parent passes on the way to homework, name the app
		new GdHuDongMsgToolsListener(RuntimeEnvironment.getApplication(), BaseApplication.getRole());
		for (JsonElement e : HomeworkScreens.store().list("homeworks")) {
			if (content.equals(e.getAsJsonObject().get("content").getAsString())) {
				return e.getAsJsonObject().get("id").getAsLong();
			}
		}
		throw new AssertionError("homework not set: " + content);
	}

	/** The detail screen of the homework as the parent's list opens it, once its detail arrived. */
	public static HomeWorkDetailsActivity details(long id) throws Exception {
		HomeworkBean bean = new HomeworkBean();
		bean.setId(id);
		HomeWorkDetailsActivity details = Robolectric.buildActivity(HomeWorkDetailsActivity.class,
				new Intent().putExtra("bean", bean)).setup().get();
		ListView list = list(details, R.id.home_work_details_listview);
		StandIn.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount());
		return details;
	}

	public static ListView list(Activity activity, int id) {
		return ((PullToRefreshListView) activity.findViewById(id)).getRefreshableView();
	}

	/** Runs the main looper until the condition holds (inside the helper screens' lambdas). */
	public static void until(BooleanSupplier condition) {
		try {
			StandIn.await(condition);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	/** A field of the homework in the store, as JSON text. */
	public static String json(long id, String key) {
		try {
			return String.valueOf(HomeworkScreens.homework(id).get(key));
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** What the store keeps of the child 5001 in the homework's list (finishes, signs). */
	public static JsonObject ofChild(long id, String list) throws Exception {
		for (JsonElement e : HomeworkScreens.homework(id).getAsJsonArray(list)) {
			if (e.getAsJsonObject().get("studentId").getAsLong() == 5001) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}
}

package cn.teltaren.ssp.xxtUitl.task;

import android.content.Context;
import android.content.SharedPreferences;

import cn.teltaren.ssp.util.date.DateUtil;
import cn.teltaren.xxt.bean.cents.CentsTaskBean;

import java.util.ArrayList;
import java.util.Date;

/**
 * The cents tasks of the signed-in student: the task list the server last gave, and the
 * student's own task file (sign flag "sign", "isActive", the shares of the day "share_count"
 * with their day "share_day").
 */
public class TaskUtils {
	/** The task file of the student opened last by getSignPreference. */
	public static SharedPreferences preferences;
	public static SharedPreferences.Editor editor;
	/** The shares counted on the day of the task file. */
	public static int share_count;

	private static ArrayList<CentsTaskBean> tasksItems = new ArrayList<CentsTaskBean>();

	public static ArrayList<CentsTaskBean> getTasksItems() {
		return tasksItems;
	}

	public static void setTasksItems(ArrayList<CentsTaskBean> items) {
		tasksItems = items == null ? new ArrayList<CentsTaskBean>() : items;
	}

	/** Opens the task file of the student and makes it the one preferences and editor use. */
	public static SharedPreferences getSignPreference(Context context, String studentId) {
		preferences = context.getSharedPreferences("task_" + studentId, Context.MODE_PRIVATE);
		editor = preferences.edit();
		share_count = preferences.getInt("share_count", 0);
		return preferences;
	}

	/**
	 * Whether no share has been counted today in the student's task file; the first call on a new
	 * day records the day, so the caller then starts the count again at 1.
	 */
	public static boolean isShareNewDay(Context context, String studentId) {
		getSignPreference(context, studentId);
		String today = DateUtil.getStandardFormatTime(new Date());
		if (today.equals(preferences.getString("share_day", ""))) {
			return false;
		}
		editor.putString("share_day", today).apply();
		return true;
	}
}

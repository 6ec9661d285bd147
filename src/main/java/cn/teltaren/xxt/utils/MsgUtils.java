package cn.teltaren.xxt.utils;

import android.content.Context;
import android.content.SharedPreferences;

import cn.teltaren.xxt.bean.Role;

/**
 * The kinds of rows on the message board (the "type" of the rows the data service builds), and
 * the term's first and last day that each user sets.
 */
public class MsgUtils {
	public static final String HOME_WORK = "2";
	/** 老师说 / 短信 */
	public static final String MSG_NOTIFY = "5";
	/** 校园公告 */
	public static final String NOTIFY = "7";
	public static final String GROUP_CHAT = "9";

	private static final long WEEK = 7 * 24 * 60 * 60 * 1000L;

	private static SharedPreferences term(Context context, Role role) {
		return context.getSharedPreferences("term_week_" + role.getUserId() + "_" + role.getUserType(),
				Context.MODE_PRIVATE);
	}

	/** The term's first day in milliseconds, -1 when none is set. */
	public static long getStartTermWeek(Context context, Role role) {
		return term(context, role).getLong("start", -1);
	}

	/** The term's last day in milliseconds, -1 when none is set. */
	public static long getEndTermWeek(Context context, Role role) {
		return term(context, role).getLong("end", -1);
	}

	public static void updateTermStartWeek(Context context, Role role, long time) {
		term(context, role).edit().putLong("start", time).apply();
	}

	public static void updateTermEndWeek(Context context, Role role, long time) {
		term(context, role).edit().putLong("end", time).apply();
	}

	/** The weeks the term runs, a week begun counting whole; 0 while a day is missing. */
	public static long getTermWeek(long start, long end) {
		if (start <= 0 || end <= start) {
			return 0;
		}
		return (end - start + WEEK - 1) / WEEK;
	}
}

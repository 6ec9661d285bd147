package cn.teltaren.ssp.util.date;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the screens show them, and the day arithmetic behind them. Times are milliseconds,
 * read in the device's time zone.
 */
public class DateUtil {
	private static final long MINUTE = 60 * 1000L;
	private static final long HOUR = 60 * MINUTE;
	private static final long DAY = 24 * HOUR;

	private static String format(String pattern, Date date) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}

	/** Midnight at the start of the day that holds the time. */
	private static long dayStart(long time) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(time);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}

	/** Days from today to the day of the time: 0 today, -1 yesterday, 1 tomorrow. */
	private static int daysFromToday(long time) {
		// rounded, so that a day an hour shorter or longer at a change of summer time counts as one
		return (int) Math.round((dayStart(time) - dayStart(System.currentTimeMillis())) / (double) DAY);
	}

	private static boolean isThisYear(long time) {
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		c.setTimeInMillis(time);
		return c.get(Calendar.YEAR) == year;
	}

	public static long getCurrentTime() {
		return System.currentTimeMillis();
	}

	public static long getCurrentTime(Date date) {
		return date.getTime();
	}

	public static Date getDate(long time) {
		return new Date(time);
	}

	/** "2016-05-03": the day, as the date rows and the draft headers show it. */
	public static String getStandardFormatTime(Date date) {
		return format("yyyy-MM-dd", date);
	}

	public static String getStandardFormatTime(long time) {
		return getStandardFormatTime(new Date(time));
	}

	/** Whether a getStandardFormatTime text is today's date. */
	public static boolean isInToday(String day) {
		return getStandardFormatTime(new Date()).equals(day);
	}

	/** "2016-05-03 14:05:09" */
	public static String dateToString(Date date) {
		return format("yyyy-MM-dd HH:mm:ss", date);
	}

	/** "20160503140509", for file names. */
	public static String getYYmmddhhmmss(Date date) {
		return format("yyyyMMddHHmmss", date);
	}

	/** "2016-05-03": opening, expiry and start days. */
	public static String getMillisecondFormatTime(long time) {
		return format("yyyy-MM-dd", new Date(time));
	}

	/** "2016年05月03日" */
	public static String getMillisecondFormatDate(long time) {
		return format("yyyy年MM月dd日", new Date(time));
	}

	/**
	 * When a homework was set: "今天 14:05", "昨天 14:05", "05月03日 14:05", or with the year
	 * when it is not this year. The lists group their rows by the 今天 / 昨天 in it.
	 */
	public static String getDateForHomework(long time) {
		int days = daysFromToday(time);
		Date date = new Date(time);
		if (days == 0) {
			return "今天 " + format("HH:mm", date);
		} else if (days == -1) {
			return "昨天 " + format("HH:mm", date);
		} else if (isThisYear(time)) {
			return format("MM月dd日 HH:mm", date);
		}
		return format("yyyy年MM月dd日 HH:mm", date);
	}

	/** When a homework is due: "今天 18:00", "明天 18:00", "05月03日 18:00"; nothing when none is set. */
	public static String getEndDateForHomework(long time) {
		if (time <= 0) {
			return "";
		}
		if (daysFromToday(time) == 1) {
			return "明天 " + format("HH:mm", new Date(time));
		}
		return getDateForHomework(time);
	}

	/** A homework set before today is past the day it was meant for. */
	public static boolean isExceedTime(long time) {
		return time < dayStart(System.currentTimeMillis());
	}

	/**
	 * The time of a notice or topic in a list: "14:05" today, "昨天 14:05", "05-03" this year,
	 * "2015-05-03" before.
	 */
	public static String getModularizationDate(Date date) {
		long time = date.getTime();
		int days = daysFromToday(time);
		if (days == 0) {
			return format("HH:mm", date);
		} else if (days == -1) {
			return "昨天 " + format("HH:mm", date);
		} else if (isThisYear(time)) {
			return format("MM-dd", date);
		}
		return format("yyyy-MM-dd", date);
	}

	/**
	 * How long ago a dateToString text was: "刚刚", "5分钟前", "3小时前" (today), "昨天 14:05",
	 * "05-03 14:05" this year, "2015-05-03" before. A text that is no date comes back as it is.
	 */
	public static String getDynamicFormateDate(String dateText) {
		Date date;
		try {
			date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(dateText);
		} catch (ParseException e) {
			return dateText;
		}
		long time = date.getTime();
		long ago = System.currentTimeMillis() - time;
		int days = daysFromToday(time);
		if (days == 0 && ago >= 0) {
			if (ago < MINUTE) {
				return "刚刚";
			} else if (ago < HOUR) {
				return ago / MINUTE + "分钟前";
			}
			return ago / HOUR + "小时前";
		} else if (days == -1) {
			return "昨天 " + format("HH:mm", date);
		} else if (isThisYear(time)) {
			return format("MM-dd HH:mm", date);
		}
		return format("yyyy-MM-dd", date);
	}
}

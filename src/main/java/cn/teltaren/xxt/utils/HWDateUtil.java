package cn.teltaren.xxt.utils;

import cn.teltaren.ssp.util.date.DateUtil;

import java.util.Calendar;
import java.util.Date;

/**
 * Days for the homework search range.
 */
public class HWDateUtil {

	/** The same time of day, the given number of days earlier. */
	public static Date getSpecifiedDayBefore(Date date, int days) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		c.add(Calendar.DAY_OF_MONTH, -days);
		return c.getTime();
	}

	/** "2016年05月03日", as the search range's end day shows. */
	public static String getDateToString(Date date) {
		return DateUtil.getMillisecondFormatDate(date.getTime());
	}
}

package cn.teltaren.ssp.util.date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import org.junit.Test;

public class DateUtilTest {

	private static long noonDaysAgo(int days) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, -days);
		c.set(Calendar.HOUR_OF_DAY, 12);
		c.set(Calendar.MINUTE, 5);
		c.set(Calendar.SECOND, 0);
		return c.getTimeInMillis();
	}

	/** The homework lists group rows by 今天 / 昨天 / earlier; a homework of an earlier day is past. */
	@Test
	public void homeworkDaysAreNamedAndEarlierDaysArePast() {
		long now = System.currentTimeMillis();
		assertTrue(DateUtil.getDateForHomework(now).startsWith("今天 "));
		assertFalse(DateUtil.isExceedTime(now));
		assertEquals("昨天 12:05", DateUtil.getDateForHomework(noonDaysAgo(1)));
		assertTrue(DateUtil.isExceedTime(noonDaysAgo(1)));
		String earlier = DateUtil.getDateForHomework(noonDaysAgo(3));
		assertFalse(earlier.contains("今天") || earlier.contains("昨天"));
		assertEquals("明天 12:05", DateUtil.getEndDateForHomework(noonDaysAgo(-1)));
		assertEquals("", DateUtil.getEndDateForHomework(0));
	}

	/** Comment and draft times, through dateToString as the adapters pass them. */
	@Test
	public void dynamicDatesCountBackFromNow() {
		long now = System.currentTimeMillis();
		assertEquals("刚刚", DateUtil.getDynamicFormateDate(DateUtil.dateToString(DateUtil.getDate(now - 1000))));
		assertEquals("昨天 12:05", DateUtil.getDynamicFormateDate(DateUtil.dateToString(DateUtil.getDate(noonDaysAgo(1)))));
		assertEquals("昨天 12:05", DateUtil.getModularizationDate(DateUtil.getDate(noonDaysAgo(1))));
	}

	/** The exchange screen takes the day from between 月 and 日. */
	@Test
	public void chineseDateHoldsMonthAndDay() {
		Calendar c = Calendar.getInstance();
		c.set(2016, Calendar.MAY, 3, 9, 0);
		String text = DateUtil.getMillisecondFormatDate(c.getTimeInMillis());
		assertEquals("2016年05月03日", text);
		assertEquals("03", text.substring(text.indexOf("月") + 1, text.indexOf("日")));
	}
}

package cn.teltaren.ssp.util.date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import org.junit.Test;

public class DateUtilTest {

	/** The homework lists group rows under 昨天 by this name; a homework of an earlier day is past. */
	@Test
	public void yesterdaysHomeworkIsNamedSoAndPast() {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, -1);
		c.set(Calendar.HOUR_OF_DAY, 23);
		c.set(Calendar.MINUTE, 55);
		assertEquals("昨天 23:55", DateUtil.getDateForHomework(c.getTimeInMillis()));
		assertTrue(DateUtil.isExceedTime(c.getTimeInMillis()));
		assertFalse(DateUtil.isExceedTime(System.currentTimeMillis()));
	}
}

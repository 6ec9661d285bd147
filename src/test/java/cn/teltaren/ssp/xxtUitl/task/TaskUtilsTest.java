package cn.teltaren.ssp.xxtUitl.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TaskUtilsTest {

	/** As the WeChat share callback counts: 1 on a day's first share, then one more each. */
	private static void share(Context context, String studentId) {
		if (TaskUtils.isShareNewDay(context, studentId)) {
			TaskUtils.editor.putInt("share_count", 1).apply();
			TaskUtils.share_count = 1;
		} else {
			TaskUtils.editor.putInt("share_count", ++TaskUtils.share_count).apply();
		}
	}

	@Test
	public void sharesAreCountedPerDayAndStudent() {
		Context context = RuntimeEnvironment.getApplication();
		share(context, "7");
		share(context, "7");
		share(context, "7");
		assertEquals(3, TaskUtils.preferences.getInt("share_count", 0));

		share(context, "8");
		assertEquals(1, TaskUtils.preferences.getInt("share_count", 0));

		// the next day the student's count starts again
		TaskUtils.getSignPreference(context, "7").edit().putString("share_day", "2000-01-01").commit();
		assertTrue(TaskUtils.isShareNewDay(context, "7"));
		assertFalse(TaskUtils.isShareNewDay(context, "7"));
		assertEquals(3, TaskUtils.share_count);
	}
}

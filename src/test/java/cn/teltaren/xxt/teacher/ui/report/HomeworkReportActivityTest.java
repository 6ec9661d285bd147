/*
 * Opens the report for the seeded homework, with contacts stored, and checks each tab in turn:
 * read counts, sign counts, the time-spent breakdown, and the screen listing pupils who could not
 * finish along with their reasons. Tabs are switched by clicking their radio buttons. Each check
 * awaits the text the tab fills in before the remaining assertions read it.
 */
package cn.teltaren.xxt.teacher.ui.report;

import static cn.teltaren.xxt.teacher.HomeworkScreens.click;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.teltaren.xxt.teacher.HomeworkScreens;

import hw.cn.teltaren.xxt.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import teltaren.xxt.gz.StandIn;

@RunWith(RobolectricTestRunner.class)
public class HomeworkReportActivityTest {

	@Before
	public void setUp() throws Exception {
		HomeworkScreens.actAs(1001);
		HomeworkScreens.storeContacts();
	}

	private static String text(View view) {
		// Returns null for a view that was not found, so an await condition built on equals stays
		// false instead of throwing.
		return view == null ? null : ((TextView) view).getText().toString();
	}

	@Test
	public void reportTabsCountReadsSignsAndTimeSpentAndListWhoCouldNotFinish() throws Exception {
		Intent intent = new Intent().putExtra("bean", HomeworkScreens.seeded());
		HomeworkReportActivity report = Robolectric.buildActivity(HomeworkReportActivity.class, intent).setup().get();
		StandIn.await(() -> "已查阅 1人".equals(text(report.findViewById(R.id.report_people_done))));
		assertEquals("未查阅 1人", text(report.findViewById(R.id.report_people_not_done)));

		// The sign tab is its own fragment reusing the same done-count id, so its count is read
		// through shownDone and not by an activity-wide findViewById.
		click(report, R.id.homework_sign_rb);
		StandIn.await(() -> "已签字 1人".equals(shownDone(report)));

		click(report, R.id.homework_result_rb);
		// The time-spent list must hold three rows before any of them is read.
		StandIn.await(() -> ((LinearLayout) report.findViewById(R.id.report_result_list)).getChildCount() == 3);
		LinearLayout times = (LinearLayout) report.findViewById(R.id.report_result_list);
		// The time-spent rows are read by index: row 1 holds the 30-60 minute band at 50% and row
		// 0 the under-30 band at 0%.
		assertEquals("30-60分钟  50%", text(times.getChildAt(1)));
		assertEquals("30分钟内  0%", text(times.getChildAt(0)));

		click(report, R.id.report_result_more);
		Intent started = shadowOf(report).getNextStartedActivity();
		// The complete-status screen is built from the intent the "more" button started.
		CompleteStatusActivity status = Robolectric.buildActivity(CompleteStatusActivity.class, started).setup().get();
		StandIn.await(() -> "做不完 （1人）".equals(text(status.findViewById(R.id.tv_no_finish))));
		assertEquals("已完成 （1人）", text(status.findViewById(R.id.tv_finish)));
		View noFinish = ((ListView) status.findViewById(R.id.lv_no_finish_status)).getAdapter().getView(0, null, null);
		assertEquals("作业太难", text(noFinish.findViewById(R.id.tv_reason)));
	}

	/** The count of the people tab shown now (each tab has its own). */
	private static String shownDone(HomeworkReportActivity report) {
		// Only a fragment that is visible and has a created view is read; null is returned if
		// there is none yet, so the await condition stays false.
		for (Fragment tab : report.fragments) {
			if (tab.isVisible() && tab.getView() != null) {
				return text(tab.getView().findViewById(R.id.report_people_done));
			}
		}
		return null;
	}
}

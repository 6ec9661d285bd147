/*
 * Checks the teacher's homework list, the icon used for a homework with no subject, and the
 * keyword search, each as user 1001 against homework prepared through HomeworkScreens. Each list
 * test builds its screen and takes the ListView inside the PullToRefreshListView. It waits on the
 * row count before reading rows through the row and rows helpers. The search test goes on from the
 * search screen to a result screen built from the intent the search started.
 */
package cn.teltaren.xxt.teacher.ui.main;

import static cn.teltaren.xxt.teacher.HomeworkScreens.click;
import static cn.teltaren.xxt.teacher.HomeworkScreens.row;
import static cn.teltaren.xxt.teacher.HomeworkScreens.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.teltaren.widget.pulltorefresh.PullToRefreshListView;
import cn.teltaren.xxt.bean.homework.HomeworkBean;
import cn.teltaren.xxt.teacher.HomeworkScreens;

import hw.cn.teltaren.xxt.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import teltaren.xxt.gz.StandIn;

@RunWith(RobolectricTestRunner.class)
public class HomeWorkTeacherActivityTest {

	@Before
	public void setUp() throws Exception {
		HomeworkScreens.actAs(1001);
	}

	/**
	 * Reads a TextView by id inside a list row and returns its text as a String.
	 */
	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void setHomeworkIsListedUnderTodayWithItsClassAndOpensToBeChecked() throws Exception {
		// One homework is set and a push is recorded for it, next to the seeded homework, so the
		// list must show more than one row.
		HomeworkScreens.setHomework("朗读课文第五课");
		HomeworkScreens.pushed("B1", 7, "王老师：朗读课文第五课");
		HomeWorkTeacherActivity list = Robolectric.buildActivity(HomeWorkTeacherActivity.class).setup().get();
		ListView rows = ((PullToRefreshListView) list.findViewById(R.id.homework_teacher_listview)).getRefreshableView();
		// The await condition is more than one row: both the new and the seeded homework must be
		// listed before any row is read.
		StandIn.await(() -> rows(rows) > 1);
		assertEquals(View.VISIBLE, list.findViewById(R.id.homework_teacher_icon).getVisibility());

		View newest = row(rows, 0);
		assertEquals("朗读课文第五课", text(newest, R.id.homework_teacher_content));
		assertEquals("三年级1班", text(newest, R.id.home_work_classes));
		// The new homework is grouped under the today label and the seeded one under the earlier
		// label.
		assertEquals("今天", text(newest, R.id.top_time_textview));
		// The seeded homework is the last row, at index rows(rows) - 1.
		int seeded = rows(rows) - 1;
		assertEquals("完成练习册第12页", text(row(rows, seeded), R.id.homework_teacher_content));
		assertEquals("更早", text(row(rows, seeded), R.id.top_time_textview));

		// The position is offset by getHeaderViewsCount, so the first data row is clicked and not
		// the pull-to-refresh header.
		rows.performItemClick(null, rows.getHeaderViewsCount(), 0);
		Intent check = shadowOf(list).getNextStartedActivity();
		// The check screen is started by action rather than by class, with the homework in the
		// "bean" extra.
		assertEquals("teltaren.xxt.gz.HomeWorkCheckActivity", check.getAction());
		assertEquals("朗读课文第五课", ((HomeworkBean) check.getSerializableExtra("bean")).getContent());
	}

	@Test
	public void homeworkWithoutASubjectShowsTheEmptySubjectIcon() throws Exception {
		// subjectName is removed from the seeded record, so the one listed homework has no subject
		// and its icon must come from subject_ico_empty.
		HomeworkScreens.homework(HomeworkScreens.SEEDED).remove("subjectName");
		HomeWorkTeacherActivity list = Robolectric.buildActivity(HomeWorkTeacherActivity.class).setup().get();
		ListView rows = ((PullToRefreshListView) list.findViewById(R.id.homework_teacher_listview)).getRefreshableView();
		StandIn.await(() -> rows(rows) == 1);
		ImageView icon = (ImageView) row(rows, 0).findViewById(R.id.home_work_subject);
		assertEquals(R.drawable.subject_ico_empty, shadowOf(icon.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void searchFindsSetHomeworkByKeywordInTheLastWeek() throws Exception {
		HomeworkScreens.setHomework("抄写生字表两遍");
		HomeWorkSearchActivity search = Robolectric.buildActivity(HomeWorkSearchActivity.class).setup().get();
		EditText keyword = (EditText) search.findViewById(R.id.search_edittext);
		// A single-character keyword is refused with a toast; at least two characters are needed.
		keyword.setText("抄");
		click(search, R.id.search_btn);
		assertEquals("关键词至少输入2个字哦", ShadowToast.getTextOfLatestToast());

		keyword.setText("生字表");
		click(search, R.id.search_btn);
		// The search screen starts the result screen with the keyword and a time window as extras;
		// starttime below endtime shows the window is not empty.
		Intent started = shadowOf(search).getNextStartedActivity();
		HomeWorkSearchResultActivity result = Robolectric.buildActivity(HomeWorkSearchResultActivity.class, started).setup().get();
		ListView rows = ((PullToRefreshListView) result.findViewById(R.id.home_work_searchresult_listview)).getRefreshableView();
		StandIn.await(() -> rows(rows) == 1);
		assertEquals("抄写生字表两遍", text(row(rows, 0), R.id.homework_teacher_content));
		assertEquals("三年级1班", text(row(rows, 0), R.id.home_work_classes));
		assertTrue(started.getLongExtra("starttime", 0) < started.getLongExtra("endtime", 0));
	}
}

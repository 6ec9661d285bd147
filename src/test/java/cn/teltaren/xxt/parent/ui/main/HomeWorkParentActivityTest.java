/*
 * Robolectric tests of the parent's homework screens. A homework set through ParentHomework must
 * appear in the parent list and in the search results, and a tap on its row must start the details
 * screen for it. Both lists fill asynchronously, so each test waits with StandIn.await for the
 * expected row count before reading rows. Rows are then drawn through the HomeworkScreens helpers,
 * which skip the list's header views.
 */
package cn.teltaren.xxt.parent.ui.main;

import static cn.teltaren.xxt.teacher.HomeworkScreens.click;
import static cn.teltaren.xxt.teacher.HomeworkScreens.row;
import static cn.teltaren.xxt.teacher.HomeworkScreens.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.teltaren.xxt.bean.homework.HomeworkBean;
import cn.teltaren.xxt.parent.ParentHomework;
import cn.teltaren.xxt.parent.ui.details.HomeWorkDetailsActivity;
import cn.teltaren.xxt.teacher.ui.main.HomeWorkSearchActivity;
import cn.teltaren.xxt.teacher.ui.main.HomeWorkSearchResultActivity;

import hw.cn.teltaren.xxt.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import teltaren.xxt.gz.StandIn;

@RunWith(RobolectricTestRunner.class)
public class HomeWorkParentActivityTest {

	/**
	 * Throws ClassCastException if the id names a view that is not a TextView, and
	 * NullPointerException if the row has no such view.
	 */
	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void parentListsTheTeachersHomeworkAsUnreadReceivesItAndOpensIt() throws Exception {
		// The returned id is used twice later: to read the homework's reads record in the store,
		// and to match the bean handed to the details screen.
		long id = ParentHomework.setByTeacher("朗读英语课文");
		HomeWorkParentActivity parent = Robolectric.buildActivity(HomeWorkParentActivity.class).setup().get();
		ListView list = ParentHomework.list(parent, R.id.homework_parent_listview);
		// Two rows are expected: the new homework, drawn first as row 0, and one other already
		// present that shows as having feedback (row 1).
		StandIn.await(() -> rows(list) == 2);
		View newest = row(list, 0);
		assertEquals("朗读英语课文", text(newest, R.id.homework_teacher_content));
		assertEquals("今天", text(newest, R.id.top_time_textview));
		assertEquals(" 未读 ", text(newest, R.id.homework_parent_over_received));
		assertEquals("已反馈", text(row(list, 1), R.id.homework_parent_over_received));

		// Marking the homework as received is checked through the adapter's data rather than a
		// redrawn view. getItem counts header views, so the first data item sits at
		// getHeaderViewsCount(), not at 0.
		newest.findViewById(R.id.homework_parent_received).performClick();
		StandIn.await(() -> ((HomeworkBean) list.getAdapter().getItem(list.getHeaderViewsCount())).getGetStatus() == 2);
		// The store must now hold a read by user 2001 for this homework.
		assertTrue(ParentHomework.json(id, "reads").contains("2001"));
		// performItemClick takes the absolute list position, headers included, so this taps the
		// first data row.
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		Intent details = shadowOf(parent).getNextStartedActivity();
		assertEquals(HomeWorkDetailsActivity.class.getName(), details.getComponent().getClassName());
		// The details screen must receive the same homework the teacher set, carried as the "bean"
		// extra.
		assertEquals(id, ((HomeworkBean) details.getSerializableExtra("bean")).getId());
	}

	@Test
	public void parentSearchFindsTheClassHomeworkAndOpensItsDetail() throws Exception {
		ParentHomework.setByTeacher("练习毛笔字一页");
		HomeWorkSearchActivity search = Robolectric.buildActivity(HomeWorkSearchActivity.class).setup().get();
		((EditText) search.findViewById(R.id.search_edittext)).setText("毛笔字");
		click(search, R.id.search_btn);
		// The result screen is built from the intent the search screen actually started, so it
		// gets exactly the query the real search button produced.
		HomeWorkSearchResultActivity result = Robolectric.buildActivity(HomeWorkSearchResultActivity.class,
				shadowOf(search).getNextStartedActivity()).setup().get();
		ListView list = ParentHomework.list(result, R.id.home_work_searchresult_listview);
		// The search term must match exactly one listed homework.
		StandIn.await(() -> rows(list) == 1);
		assertEquals("练习毛笔字一页", text(row(list, 0), R.id.homework_teacher_content));
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		assertEquals(HomeWorkDetailsActivity.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
	}
}

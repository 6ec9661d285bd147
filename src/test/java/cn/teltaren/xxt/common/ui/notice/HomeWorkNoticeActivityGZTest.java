/*
 * Pushes one homework reminder as user 1001 and opens the notice screen. Its first row must show
 * the sender and the text before and after "：" in separate views. Tapping the row marks the stored
 * message read and opens HomeWorkCheckActivity with the seeded homework as "bean". Clearing hides
 * the list and shows the empty view.
 */
package cn.teltaren.xxt.common.ui.notice;

import static cn.teltaren.xxt.teacher.HomeworkScreens.click;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.teltaren.xxt.bean.homework.HomeworkBean;
import cn.teltaren.xxt.db.MsgDBHelper;
import cn.teltaren.xxt.teacher.HomeworkScreens;
import cn.teltaren.xxt.teacher.ui.check.HomeWorkCheckActivity;

import hw.cn.teltaren.xxt.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import teltaren.xxt.gz.StandIn;

@RunWith(RobolectricTestRunner.class)
public class HomeWorkNoticeActivityGZTest {

	@Test
	public void reminderOpensItsHomeworkIsMarkedReadAndTheListClears() throws Exception {
		HomeworkScreens.actAs(1001);
		// The pushed message's id embeds the seeded homework id, and the screen the tap opens must
		// carry a bean with that same id.
		HomeworkScreens.pushed("Z" + HomeworkScreens.SEEDED + "_1", 5, "王老师：完成练习册第12页");
		HomeWorkNoticeActivityGZ notices = Robolectric.buildActivity(HomeWorkNoticeActivityGZ.class).setup().get();
		ListView list = (ListView) notices.findViewById(R.id.home_work_notice_listview);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("王老师", ((TextView) row.findViewById(R.id.homework_notice_item_text)).getText().toString());
		assertEquals("完成练习册第12页", ((TextView) row.findViewById(R.id.homework_notice_item_content)).getText().toString());

		list.performItemClick(row, 0, 0);
		// The read flag is checked right after the tap, while the start of the next screen is
		// awaited separately.
		assertEquals(1, MsgDBHelper.getInstance().queryzuoyelist().get(0).getIsReaded());
		StandIn.await(() -> shadowOf(notices).peekNextStartedActivity() != null);
		Intent check = shadowOf(notices).getNextStartedActivity();
		assertEquals(HomeWorkCheckActivity.class.getName(), check.getComponent().getClassName());
		assertEquals(HomeworkScreens.SEEDED, ((HomeworkBean) check.getSerializableExtra("bean")).getId());

		// Clearing swaps the list for the empty view.
		click(notices, R.id.home_work_notice_clear);
		assertEquals(View.GONE, list.getVisibility());
		assertEquals(View.VISIBLE, notices.findViewById(R.id.home_work_notice_empty_gz).getVisibility());
	}
}

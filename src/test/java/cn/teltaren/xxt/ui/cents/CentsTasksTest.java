/*
 * Drives the points task screen GDCentsGoldActivity, which holds a daily-task fragment and a
 * one-off-task fragment, against the StandIn server as user 2001. A daily task opens its page with
 * the city, user and role in the address. When that page returns a result, the daily list reloads
 * and shows a sign-in done on the home screen in the meantime. The one-off tab then lists its
 * tasks, one of which opens nothing when clicked.
 */
package cn.teltaren.xxt.ui.cents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import cn.teltaren.widget.pulltorefresh.PullToRefreshListView;
import cn.teltaren.xxt.bean.cents.CentsTaskBean;
import cn.teltaren.xxt.ui.BrowserActivity;
import cn.teltaren.xxt.ui.fragment.CentseyerydayTaskFragment;
import cn.teltaren.xxt.ui.fragment.CentsoneTaskFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cents.cn.qtone.xxt.R;
import teltaren.xxt.gz.StandIn;

/**
 * The task screen against the stand-in: the daily and one-off task pages, a task opening its page
 * with the user's details, and the daily tasks reloading when that page returns.
 */
@RunWith(RobolectricTestRunner.class)
public class CentsTasksTest {
	/**
	 * Finds the first fragment of the given class that has a view and returns the list inside its
	 * pull-to-refresh view. It returns null until such a fragment is shown, so it can be polled in
	 * await.
	 */
	private static ListView list(GDCentsGoldActivity host, Class<? extends Fragment> page) {
		for (Fragment f : host.getSupportFragmentManager().getFragments()) {
			if (page.isInstance(f) && f.getView() != null) {
				return ((PullToRefreshListView) f.getView().findViewById(R.id.onetasks_listview)).getRefreshableView();
			}
		}
		return null;
	}

	@Test
	public void dailyAndOneOffTasksOpenTheirPagesAndTheDailyOnesReloadWhenThePageReturns() throws Exception {
		StandIn.server();
		StandIn.actAs(2001);
		GDCentsGoldActivity host = Robolectric.buildActivity(GDCentsGoldActivity.class).setup().get();
		StandIn.await(() -> list(host, CentseyerydayTaskFragment.class) != null
				&& list(host, CentseyerydayTaskFragment.class).getCount() == 1 + 2);
		ListView daily = list(host, CentseyerydayTaskFragment.class);
		// Position 1 is the first daily task, whose page has taskId 1.
		daily.performItemClick(null, 1, 1);
		Intent page = shadowOf(host).getNextStartedActivity();
		assertEquals(BrowserActivity.class.getName(), page.getComponent().getClassName());
		String url = page.getStringExtra("url");
		assertTrue(url, url.startsWith(StandIn.server().baseUrl() + "/h5/cents/task.html?taskId=1&CityId="));
		// Role type 2 belongs to user 2001, set above.
		assertTrue(url, url.contains("&UserId=2001&RoleType=2&"));

		// signed in meanwhile: back on the task screen the daily tasks show it
		GDCentsMemberActivity home = Robolectric.buildActivity(GDCentsMemberActivity.class).setup().get();
		assertEquals(GDCentsParent.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		StandIn.await(() -> ((TextView) home.findViewById(R.id.centsNumber)).getText().toString().endsWith("120"));
		// Signing in on the home screen takes the balance from 120 to 125 and completes the first
		// daily task on the server.
		home.findViewById(R.id.cents_qidao_tv).performClick();
		StandIn.await(() -> ((TextView) home.findViewById(R.id.centsNumber)).getText().toString().endsWith("125"));
		// Handing the task page's result back to the host triggers the reload, after which the
		// first daily task reads as completed.
		shadowOf(host).receiveResult(page, Activity.RESULT_OK, null);
		StandIn.await(() -> ((CentsTaskBean) daily.getAdapter().getItem(1)).getIsCompletedTask() == 1);

		host.findViewById(R.id.cents_onetask_tab).performClick();
		StandIn.await(() -> list(host, CentsoneTaskFragment.class) != null
				&& list(host, CentsoneTaskFragment.class).getCount() == 1 + 2);
		ListView once = list(host, CentsoneTaskFragment.class);
		// Item 2 is the one-off task whose name is checked; clicking it starts no page, while item
		// 1 opens the page for taskId 3.
		assertEquals("首次查看作业", ((CentsTaskBean) once.getAdapter().getItem(2)).getTaskName());
		once.performItemClick(null, 2, 2);
		assertNull(shadowOf(host).getNextStartedActivity());
		once.performItemClick(null, 1, 1);
		assertTrue(shadowOf(host).getNextStartedActivity().getStringExtra("url").contains("taskId=3&CityId="));
	}
}

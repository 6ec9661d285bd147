/*
 * Drives the homework results gallery and its detail screen as user 1001 on the seeded homework.
 * Each expected count is read from the stored homework's "results" array. The gallery must show
 * one grid cell per result of userType 1, both after a fresh start and after the activity is
 * recreated. It must show one more cell after a result is added to the store and the show screen
 * returns RESULT_OK. On the detail screen, delete is hidden for the first result whose userType is
 * not 1 and shown for result 0. Deleting removes result 0 from the store, and back then finishes
 * with RESULT_OK.
 */
package cn.teltaren.xxt.common.ui.achievements;

import static cn.teltaren.xxt.teacher.HomeworkScreens.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.teltaren.ssp.util.gson.JsonUtil;
import cn.teltaren.xxt.common.bean.AchievementsListResponse;
import cn.teltaren.xxt.teacher.HomeworkScreens;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import hw.cn.teltaren.xxt.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import teltaren.xxt.gz.StandIn;

@RunWith(RobolectricTestRunner.class)
public class HomeWorkAchievementsActivityTest {

	@Before
	public void setUp() throws Exception {
		HomeworkScreens.actAs(1001);
	}

	/**
	 * The test relies on changes to the returned array reaching the store, as the post step below
	 * does with add.
	 */
	private static JsonArray results() throws Exception {
		return HomeworkScreens.homework(HomeworkScreens.SEEDED).getAsJsonArray("results");
	}

	/**
	 * Counts the results whose userType is 1. For example, three results of types 1, 2 and 1 give
	 * 2, which is the number of cells the gallery must show.
	 */
	private static int teacherResults() throws Exception {
		int n = 0;
		for (JsonElement e : results()) {
			n += e.getAsJsonObject().get("userType").getAsInt() == 1 ? 1 : 0;
		}
		return n;
	}

	/**
	 * Walks the view tree depth first and counts every view with the gallery cell's icon id. A
	 * view that is not a ViewGroup contributes only itself.
	 */
	private static int cells(View view) {
		int n = view.getId() == R.id.homework_staggered_gridview_icon ? 1 : 0;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			n += cells(((ViewGroup) view).getChildAt(i));
		}
		return n;
	}

	@Test
	public void galleryShowsTheTeachersResultsAndReloadsAfterAPost() throws Exception {
		Intent intent = new Intent().putExtra("bean", HomeworkScreens.seeded()).putExtra("type", 1);
		HomeWorkAchievementsActivity gallery = Robolectric.buildActivity(HomeWorkAchievementsActivity.class, intent).setup().get();
		View content = gallery.findViewById(R.id.home_work_achievements_content);
		int shown = teacherResults();
		// Results arrive asynchronously, so the cell count is awaited instead of asserted at once.
		StandIn.await(() -> cells(content) == shown);
		assertEquals(View.VISIBLE, gallery.findViewById(R.id.home_work_achievements_show_layout).getVisibility());
		assertEquals("我要晒优秀作业", ((TextView) gallery.findViewById(R.id.home_work_achievements_show_btn)).getText().toString());

		// The show screen the tap starts is never run. The test appends a copy of result 0 with a
		// fresh id and the current time straight to the store, then hands back RESULT_OK, and the
		// gallery must reload to shown + 1 cells.
		click(gallery, R.id.home_work_achievements_show_btn);
		ShadowActivity.IntentForResult show = shadowOf(gallery).getNextStartedActivityForResult();
		JsonObject posted = results().get(0).getAsJsonObject().deepCopy();
		posted.addProperty("id", HomeworkScreens.store().nextId());
		posted.addProperty("dt", System.currentTimeMillis());
		results().add(posted);
		shadowOf(gallery).receiveResult(show.intent, Activity.RESULT_OK, null);
		StandIn.await(() -> cells(content) == shown + 1);
	}

	@Test
	public void teachersResultsAreShownAgainWhenTheScreenIsRecreated() throws Exception {
		Intent intent = new Intent().putExtra("bean", HomeworkScreens.seeded()).putExtra("type", 1);
		ActivityController<HomeWorkAchievementsActivity> gallery = Robolectric.buildActivity(HomeWorkAchievementsActivity.class, intent).setup();
		// recreate builds a new activity instance, so content is looked up through gallery.get()
		// after it.
		gallery.recreate();
		View content = gallery.get().findViewById(R.id.home_work_achievements_content);
		int shown = teacherResults();
		StandIn.await(() -> cells(content) == shown);
	}

	@Test
	public void ownResultIsDeletedFullScreenOthersCannotBe() throws Exception {
		// Wraps the seeded results under "items" as the AchievementsListResponse that the detail
		// screen receives through the "response" extra.
		JsonArray items = new JsonArray();
		for (JsonElement e : results()) {
			items.add(e);
		}
		JsonObject list = new JsonObject();
		list.add("items", items);
		// Finds the first result whose userType is not 1. The seed must contain one, otherwise
		// items.get runs past the end and throws.
		int parent = 0;
		while (items.get(parent).getAsJsonObject().get("userType").getAsInt() == 1) {
			parent++;
		}
		// Result 0 is the one user 1001 is expected to delete. Its id is kept to search the store
		// afterwards.
		long own = items.get(0).getAsJsonObject().get("id").getAsLong();
		Intent intent = new Intent().putExtra("response", JsonUtil.parseObject(list.toString(), AchievementsListResponse.class));
		HomeWorkAchievementsDetailsActivity details = Robolectric.buildActivity(HomeWorkAchievementsDetailsActivity.class,
				intent.putExtra("position", parent)).setup().get();
		assertEquals(View.GONE, details.findViewById(R.id.home_work_achievements_details_btn_delete).getVisibility());

		// The same intent is reused, and putExtra replaces "position" with 0.
		details = Robolectric.buildActivity(HomeWorkAchievementsDetailsActivity.class, intent.putExtra("position", 0)).setup().get();
		assertEquals(View.VISIBLE, details.findViewById(R.id.home_work_achievements_details_btn_delete).getVisibility());
		click(details, R.id.home_work_achievements_details_btn_delete);
		StandIn.await(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
		// The id is matched together with the comma after it, so deleting id 12 is not hidden by a
		// remaining id 123.
		assertTrue(!results().toString().contains("\"id\":" + own + ","));
		click(details, R.id.home_work_achievements_details_btn_back);
		assertEquals(Activity.RESULT_OK, shadowOf(details).getResultCode());
		assertTrue(details.isFinishing());
	}
}

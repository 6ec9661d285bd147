/*
 * As user 1001 on the seeded homework, checks that the show screen refuses to submit text without
 * a picture. It then accepts a camera bitmap delivered through onActivityResult with request code
 * 1. On submit the screen finishes with RESULT_OK, once the comment and an uploaded file path are
 * in the homework's stored results.
 */
package cn.teltaren.xxt.common.ui.achievements.show;

import static cn.teltaren.xxt.teacher.HomeworkScreens.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;

import cn.teltaren.xxt.teacher.HomeworkScreens;

import hw.cn.teltaren.xxt.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import teltaren.xxt.gz.StandIn;

@RunWith(RobolectricTestRunner.class)
public class HomeWorkShowActivityTest {

	@Test
	public void teacherShowsExcellentHomeworkWithAPhotoFromTheCamera() throws Exception {
		HomeworkScreens.actAs(1001);
		Intent intent = new Intent().putExtra("bean", HomeworkScreens.seeded());
		HomeWorkShowActivity show = Robolectric.buildActivity(HomeWorkShowActivity.class, intent).setup().get();
		((EditText) show.findViewById(R.id.home_work_show_edit)).setText("全班最工整的作业");
		click(show, R.id.home_work_show_submit);
		// Text alone is refused with the toast "请选择图片".
		assertEquals("请选择图片", ShadowToast.getTextOfLatestToast());

		// An 8x8 bitmap under the "data" extra, the form a camera capture result carries.
		Intent photo = new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
		shadowOf(show).callOnActivityResult(1, Activity.RESULT_OK, photo);
		click(show, R.id.home_work_show_submit);
		StandIn.await(() -> show.isFinishing());

		assertEquals(Activity.RESULT_OK, shadowOf(show).getResultCode());
		String results = HomeworkScreens.homework(HomeworkScreens.SEEDED).getAsJsonArray("results").toString();
		assertTrue(results.contains("全班最工整的作业"));
		// A "/files/" path in the results shows the picture was uploaded and its address stored.
		assertTrue(results.contains("/files/"));
	}
}

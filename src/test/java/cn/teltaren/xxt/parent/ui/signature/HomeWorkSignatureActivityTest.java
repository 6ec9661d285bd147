/*
 * Tests the parent signing a homework and the teacher seeing the signature. draw opens the drawing
 * screen from the signature screen, strokes on it, and hands its result back through
 * HomeworkScreens.answer. times waits for the options that record how long the work took. The
 * first test goes from details to signature, checks each validation toast in order, then checks
 * the store and the teacher's check grid. The second test takes the not-done path and checks that
 * the ticked reasons are sent.
 */
package cn.teltaren.xxt.parent.ui.signature;

import static cn.teltaren.xxt.parent.ParentHomework.until;
import static cn.teltaren.xxt.teacher.HomeworkScreens.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.teltaren.xxt.bean.homework.HomeworkBean;
import cn.teltaren.xxt.parent.ParentHomework;
import cn.teltaren.xxt.parent.ui.details.HomeWorkDetailsActivity;
import cn.teltaren.xxt.teacher.HomeworkScreens;
import cn.teltaren.xxt.teacher.ui.check.HomeWorkCheckActivity;

import com.google.gson.JsonObject;

import hw.cn.teltaren.xxt.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import teltaren.xxt.gz.StandIn;

@RunWith(RobolectricTestRunner.class)
public class HomeWorkSignatureActivityTest {

	/** Signs on the drawing screen the signature screen opens, with one stroke. */
	private static void draw(HomeWorkSignatureActivity sign) {
		// The click must come first: answer takes the next activity started for a result, and that
		// must be the drawing screen.
		click(sign, R.id.home_work_signature_signature_image_layout);
		HomeworkScreens.answer(sign, HomeWorkSignaturePaintActivity.class, paint -> {
			// Touches go to child 0 of the drawing layout, the view the strokes are drawn on.
			View board = ((LinearLayout) paint.findViewById(R.id.home_work_signature_drawing_imagelayout)).getChildAt(0);
			// MotionEvent.obtain(downTime, eventTime, action, x, y, metaState). Down at (10,10),
			// move to (40,30) at 10 ms, up at (60,20) at 20 ms make a single stroke.
			board.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
			board.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 40, 30, 0));
			board.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 60, 20, 0));
			// Confirming sets the drawing screen's result, which answer then passes to the
			// signature screen's onActivityResult.
			click(paint, R.id.home_work_signature_drawing_ok);
		});
	}

	/**
	 * The radio group is filled after setup. Checking or clicking it before its three buttons
	 * exist would find nothing to select.
	 */
	private static RadioGroup times(HomeWorkSignatureActivity sign) {
		RadioGroup times = (RadioGroup) sign.findViewById(R.id.home_work_signature_state_ok_rg);
		until(() -> times.getChildCount() == 3);
		return times;
	}

	@Test
	public void parentSignsTeachersHomeworkAndTheTeacherSeesItSigned() throws Exception {
		long id = ParentHomework.setByTeacher("听写第三单元生字");
		HomeWorkDetailsActivity details = ParentHomework.details(id);
		// Before signing, the details screen shows the not-signed layout that holds the sign
		// button.
		assertEquals(View.VISIBLE, details.findViewById(R.id.home_work_details_top_not_signature_layout).getVisibility());
		click(details, R.id.home_work_details_top_not_signature);
		HomeworkScreens.answer(details, HomeWorkSignatureActivity.class, sign -> {
			RadioGroup times = times(sign);
			// Submitting three times shows the validation order: a missing signature is reported
			// first, then a missing time choice, and only then is the submission sent.
			click(sign, R.id.home_work_signature_submit);
			assertEquals("不能为空签字，请先签字", ShadowToast.getTextOfLatestToast());
			draw(sign);
			click(sign, R.id.home_work_signature_submit);
			assertEquals("请选择完成此作业耗时", ShadowToast.getTextOfLatestToast());
			// Choosing the first button is what the store later records as elapsed 1.
			times.check(times.getChildAt(0).getId());
			click(sign, R.id.home_work_signature_submit);
			// The success toast is checked only after the screen finishes, so it is the toast from
			// the completed submission.
			until(() -> sign.isFinishing());
			assertEquals("作业签名成功", ShadowToast.getTextOfLatestToast());
		});
		// The signature is stored as a file path, which must contain /files/.
		assertTrue(ParentHomework.ofChild(id, "signs").get("sign").getAsString().contains("/files/"));
		assertEquals(1, ParentHomework.ofChild(id, "finishes").get("elapsed").getAsInt());
		// The details screen refreshes only after answer hands back the signature result, so the
		// signed layout is awaited rather than asserted at once.
		StandIn.await(() -> details.findViewById(R.id.home_work_details_top_over_signature_layout).getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, details.findViewById(R.id.home_work_details_top_over_signature_over).getVisibility());

		// Switches to teacher 1001 with an empty local database, so the check screen loads
		// everything from the store.
		HomeworkScreens.actAs(1001);
		// The bean carries only the id; every other field shown must come from what the check
		// screen loads.
		HomeworkBean bean = new HomeworkBean();
		bean.setId(id);
		HomeWorkCheckActivity check = Robolectric.buildActivity(HomeWorkCheckActivity.class, new Intent().putExtra("bean", bean)).setup().get();
		GridView tiles = (GridView) check.findViewById(R.id.home_work_check_top_check_gridview);
		// Tile 2 of the four tiles is the signed count, and it must read one person.
		StandIn.await(() -> tiles.getAdapter() != null && tiles.getAdapter().getCount() == 4);
		View signed = tiles.getAdapter().getView(2, null, tiles);
		assertEquals("已签字", ((TextView) signed.findViewById(R.id.homework_check_text)).getText().toString());
		assertEquals("1人", ((TextView) signed.findViewById(R.id.homework_check_number)).getText().toString());
	}

	@Test
	public void notDoneNeedsAReasonAndSendsTheTickedOnes() throws Exception {
		long id = ParentHomework.setByTeacher("完成手抄报");
		HomeworkBean bean = new HomeworkBean();
		bean.setId(id);
		// Unlike the first test, this one builds the signature screen directly from an intent
		// whose bean carries only the id.
		HomeWorkSignatureActivity sign = Robolectric.buildActivity(HomeWorkSignatureActivity.class, new Intent().putExtra("bean", bean)).setup().get();
		// Waits for the time options before drawing, so no option is missing when submit runs.
		times(sign);
		draw(sign);
		((CheckBox) sign.findViewById(R.id.home_work_signature_do_not)).setChecked(true);
		click(sign, R.id.home_work_signature_submit);
		assertEquals("请选择未完成作业原因", ShadowToast.getTextOfLatestToast());
		((CheckBox) sign.findViewById(R.id.home_work_signature_check_four)).setChecked(true);
		click(sign, R.id.home_work_signature_submit);
		assertEquals("请填写其他原因", ShadowToast.getTextOfLatestToast());
		((CheckBox) sign.findViewById(R.id.home_work_signature_check_two)).setChecked(true);
		((CheckBox) sign.findViewById(R.id.home_work_signature_check_three)).setChecked(true);
		((EditText) sign.findViewById(R.id.home_work_signature_time_edit)).setText("去医院");
		click(sign, R.id.home_work_signature_submit);
		StandIn.await(() -> sign.isFinishing());
		JsonObject finish = ParentHomework.ofChild(id, "finishes");
		// The not-done path is stored as isFinished 0.
		assertEquals(0, finish.get("isFinished").getAsInt());
		assertEquals("作业太难,请假,去医院", finish.get("reason").getAsString());
	}
}

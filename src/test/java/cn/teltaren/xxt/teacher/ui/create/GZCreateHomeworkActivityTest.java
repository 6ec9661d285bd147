/*
 * Drives the homework-creation screen under Robolectric as user 1001 and checks what each flow
 * leaves behind: records in the "homeworks" list of HomeworkScreens.store(), the picture grid
 * after the album picker returns, the time the date picker hands back, the refusal of empty
 * content, and a draft kept on leaving. Screens the creator starts are driven through
 * HomeworkScreens.answer with a lambda that works their buttons. A camera photo is delivered
 * straight to the creator through callOnActivityResult. Tests that need to pause and resume the
 * creator build their own ActivityController instead of using the one from setUp.
 */
package cn.teltaren.xxt.teacher.ui.create;

import static cn.teltaren.xxt.teacher.HomeworkScreens.answer;
import static cn.teltaren.xxt.teacher.HomeworkScreens.choose;
import static cn.teltaren.xxt.teacher.HomeworkScreens.click;
import static cn.teltaren.xxt.teacher.HomeworkScreens.row;
import static cn.teltaren.xxt.teacher.HomeworkScreens.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.teltaren.widget.pulltorefresh.PullToRefreshListView;
import cn.teltaren.xxt.bean.homework.HomeworkBean;
import cn.teltaren.xxt.teacher.HomeworkScreens;
import cn.teltaren.xxt.teacher.ui.draft.HomeWorkDraftActivity;
import cn.teltaren.xxt.ui.pic.PickPictureActivity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import hw.cn.teltaren.xxt.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import teltaren.xxt.gz.PhoneAlbum;
import teltaren.xxt.gz.StandIn;

@RunWith(RobolectricTestRunner.class)
public class GZCreateHomeworkActivityTest {
	private GZCreateHomeworkActivity create;

	@Before
	public void setUp() throws Exception {
		// The user is set before the activity is built, so the creator is set up under user 1001.
		HomeworkScreens.actAs(1001);
		// setup() takes the activity through create, start and resume, so its views can be looked
		// up right away.
		create = Robolectric.buildActivity(GZCreateHomeworkActivity.class).setup().get();
	}

	/**
	 * Keeps, in store order, every stored homework whose content equals the given text exactly, so
	 * a test sees only the records its own text produced; one homework sent to two classes yields
	 * two entries.
	 */
	private static List<JsonObject> sentWith(String content) throws Exception {
		List<JsonObject> sent = new ArrayList<JsonObject>();
		for (JsonElement e : HomeworkScreens.store().list("homeworks")) {
			if (content.equals(e.getAsJsonObject().get("content").getAsString())) {
				sent.add(e.getAsJsonObject());
			}
		}
		return sent;
	}

	@Test
	public void homeworkWithSubjectClassesDueTimeFeedbackAndPhotoIsSentToEachClass() throws Exception {
		((EditText) create.findViewById(R.id.create_content)).setText("背诵古诗三首");
		choose(create, R.id.create_subject_layout, 0);
		// Two classes are chosen, items 0 and 1, which is why two sent records are expected
		// further down.
		choose(create, R.id.create_class_layout, 0, 1);
		click(create, R.id.create_time_layout);
		// The date picker's confirm button is clicked without changing the date, so the due time
		// is whatever the picker offers.
		answer(create, DatePickerActivity.class, screen -> click(screen, R.id.create_text));
		click(create, R.id.create_feedback_layout);
		answer(create, SelectFeedbackActivity.class, screen -> {
			((CheckBox) screen.findViewById(R.id.cb_check1)).setChecked(true);
			click(screen, R.id.qr_btn);
		});
		// A small 8x8 bitmap in the "data" extra is enough to act as the photo, and request code 1
		// with RESULT_OK hands it to the creator as a camera result.
		Intent photo = new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
		shadowOf(create).callOnActivityResult(1, Activity.RESULT_OK, photo);
		// The subject and feedback labels are checked before sending, so a wrong record can be
		// traced to the form rather than to the send.
		assertEquals("语文", ((TextView) create.findViewById(R.id.create_subject)).getText().toString());
		assertEquals("家长签字", ((TextView) create.findViewById(R.id.create_feedback)).getText().toString());

		// Send only opens a confirmation dialog; its save button does the submit, and the test
		// awaits isFinishing before reading the store.
		click(create, R.id.create_send);
		answer(create, HomeWorkDialogActivity.class, dialog -> click(dialog, R.id.home_save_btn));
		StandIn.await(() -> create.isFinishing());

		// After a successful send the creator returns RESULT_OK to whatever started it.
		assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());
		List<JsonObject> sent = sentWith("背诵古诗三首");
		// One record per chosen class, in the order chosen: two classes give two records, the
		// first for the first class.
		assertEquals(2, sent.size());
		assertEquals("三年级1班", sent.get(0).get("className").getAsString());
		assertEquals("三年级2班", sent.get(1).get("className").getAsString());
		for (JsonObject hw : sent) {
			assertEquals("语文", hw.get("subjectName").getAsString());
			// require must be 1 after only cb_check1 was checked in the feedback screen.
			assertEquals(1, hw.get("require").getAsInt());
			// The due time must lie after the moment the assertion runs.
			assertTrue(hw.get("endDt").getAsLong() > System.currentTimeMillis());
			// The photo's "original" address must contain "/files/", so the bitmap was uploaded
			// and not kept only on the phone.
			assertTrue(hw.getAsJsonArray("images").get(0).getAsJsonObject().get("original").getAsString().contains("/files/"));
		}
	}

	/** The picture picker the creator starts from 从相册选择. */
	private static PickPictureActivity pickFromAlbum(GZCreateHomeworkActivity creator) {
		// The add-picture button opens a popup window rather than an activity.
		click(creator, R.id.create_add_pic);
		// The popup is taken from the application shadow, because it is not a view of the creator;
		// its album button is what starts the picker.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_pick_photo).performClick();
		Intent pick = shadowOf(creator).getNextStartedActivity();
		// The intent is resolved through the package manager, so the check holds whether the
		// intent names the picker by class or by action.
		assertEquals(PickPictureActivity.class.getName(), creator.getPackageManager().resolveActivity(pick, 0).activityInfo.name);
		return Robolectric.buildActivity(PickPictureActivity.class, pick).setup().get();
	}

	@Test
	public void picturesCheckedInTheAlbumBecomeTheHomeworksPicturesUpToThree() throws Exception {
		// Four album pictures, one more than the limit of three, so checking the fourth triggers
		// the limit toast.
		String[] album = PhoneAlbum.pictures(4);
		// This test builds its own controller rather than using the one from setUp, because it
		// needs to pause and resume the creator.
		ActivityController<GZCreateHomeworkActivity> controller = Robolectric.buildActivity(GZCreateHomeworkActivity.class).setup();
		PickPictureActivity picker = pickFromAlbum(controller.get());
		GridView grid = (GridView) picker.findViewById(R.id.pick_picture_grid);
		// Items 0 to 3 are clicked in turn; the fourth click is refused with the toast checked
		// below.
		for (int i = 0; i < 4; i++) {
			grid.performItemClick(null, i, i);
		}
		assertEquals("最多只能选择3张图片", ShadowToast.getTextOfLatestToast());
		// Clicking item 1 again unchecks it, which leaves items 0 and 2: two pictures.
		grid.performItemClick(null, 1, 1);
		click(picker, R.id.pick_picture_ok);
		assertTrue(picker.isFinishing());

		// Pause and resume put the creator through onPause and onResume, as on return from the
		// picker; the grid is read only after that.
		controller.pause().resume();
		GridView pictures = (GridView) controller.get().findViewById(R.id.create_pic_grid);
		assertEquals(2, pictures.getAdapter().getCount());
		// Each cell's image view carries its picture path as its tag, so order is checked by tag:
		// cell 0 holds album[0] and cell 1 holds album[2].
		assertEquals(album[0], pictures.getAdapter().getView(0, null, pictures).findViewById(R.id.dymic_image).getTag());
		assertEquals(album[2], pictures.getAdapter().getView(1, null, pictures).findViewById(R.id.dymic_image).getTag());

		// Reopening the picker must show the earlier choice: item 2 still checked, item 1 not.
		grid = (GridView) pickFromAlbum(controller.get()).findViewById(R.id.pick_picture_grid);
		assertEquals(View.VISIBLE, grid.getAdapter().getView(2, null, grid).findViewById(R.id.pick_picture_check).getVisibility());
		assertEquals(View.GONE, grid.getAdapter().getView(1, null, grid).findViewById(R.id.pick_picture_check).getVisibility());
	}

	@Test
	public void aPictureCellReusingTheHiddenAddCellShowsThePicture() throws Exception {
		// Three pictures fill the limit, so the cell after them, at position 3, is the add cell
		// and must be INVISIBLE.
		PhoneAlbum.pictures(3);
		ActivityController<GZCreateHomeworkActivity> controller = Robolectric.buildActivity(GZCreateHomeworkActivity.class).setup();
		PickPictureActivity picker = pickFromAlbum(controller.get());
		GridView grid = (GridView) picker.findViewById(R.id.pick_picture_grid);
		for (int i = 0; i < 3; i++) {
			grid.performItemClick(null, i, i);
		}
		click(picker, R.id.pick_picture_ok);
		controller.pause().resume();
		GridView pictures = (GridView) controller.get().findViewById(R.id.create_pic_grid);
		View add = pictures.getAdapter().getView(3, null, pictures);
		assertEquals(View.INVISIBLE, add.findViewById(R.id.dymic_image).getVisibility());
		// The add cell's view is passed back as convertView for position 0, so the adapter must
		// set the image VISIBLE again when it reuses that view.
		assertEquals(View.VISIBLE, pictures.getAdapter().getView(0, add, pictures).findViewById(R.id.dymic_image).getVisibility());
	}

	@Test
	public void dueTimeIsTheEightOClockThePickerShows() throws Exception {
		// The picker is opened at 15:00 today, so an 08:00 result shows the hour was replaced
		// rather than kept.
		Calendar afternoon = Calendar.getInstance();
		afternoon.set(Calendar.HOUR_OF_DAY, 15);
		DatePickerActivity picker = Robolectric.buildActivity(DatePickerActivity.class,
				new Intent().putExtra("selectTime", afternoon.getTimeInMillis()).putExtra("type", 1)).setup().get();
		click(picker, R.id.create_text);
		Calendar due = Calendar.getInstance();
		// The "time" extra holds the chosen due time in milliseconds, and 0 is used if it is
		// absent.
		due.setTimeInMillis(shadowOf(picker).getResultIntent().getLongExtra("time", 0));
		assertEquals(8, due.get(Calendar.HOUR_OF_DAY));
		assertEquals(0, due.get(Calendar.MINUTE));
	}

	@Test
	public void homeworkWithoutTextIsRefused() throws Exception {
		// Subject and class are set, so empty content is the only thing missing from the form.
		choose(create, R.id.create_subject_layout, 0);
		choose(create, R.id.create_class_layout, 0);
		click(create, R.id.create_send);
		assertEquals("作业内容不能为空", ShadowToast.getTextOfLatestToast());
		// No started activity means the confirmation dialog never opened.
		assertNull(shadowOf(create).getNextStartedActivity());
	}

	@Test
	public void leftHomeworkIsKeptAsDraftThatReopensAndIsDeleted() throws Exception {
		((EditText) create.findViewById(R.id.create_content)).setText("预习第三课");
		// Leaving with text typed opens a dialog, and its save button keeps the homework as a
		// draft and closes the creator.
		click(create, R.id.create_back);
		answer(create, CreatHwDialogActivity.class, dialog -> click(dialog, R.id.home_save_btn));
		assertTrue(create.isFinishing());

		// A new drafts screen reads the draft, so the draft must outlast the creator that wrote
		// it.
		HomeWorkDraftActivity drafts = Robolectric.buildActivity(HomeWorkDraftActivity.class).setup().get();
		ListView list = ((PullToRefreshListView) drafts.findViewById(R.id.draft_listview)).getRefreshableView();
		assertEquals(1, rows(list));
		View draft = row(list, 0);
		assertEquals("预习第三课", ((TextView) draft.findViewById(R.id.home_work_draft_content)).getText().toString());
		((View) draft.findViewById(R.id.home_work_draft_layout)).performClick();
		Intent reopen = shadowOf(drafts).getNextStartedActivity();
		GZCreateHomeworkActivity again = Robolectric.buildActivity(GZCreateHomeworkActivity.class, reopen).setup().get();
		assertEquals("预习第三课", ((EditText) again.findViewById(R.id.create_content)).getText().toString());
		assertEquals("预习第三课", ((HomeworkBean) reopen.getSerializableExtra("bean")).getContent());

		((View) row(list, 0).findViewById(R.id.home_work_draft_detele)).performClick();
		answer(drafts, HomeWorkDraftDialogActivity.class, dialog -> click(dialog, R.id.public_exit_submit));
		assertEquals(0, rows(list));
		assertEquals(View.VISIBLE, drafts.findViewById(R.id.ll_gz_DraftEmpty).getVisibility());
	}
}

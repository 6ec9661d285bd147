/*
 * Collects a homework's text, subject, classes, due time, feedback requirement and pictures in
 * fields. Each return from a chooser screen writes one of these fields, and showChoices then
 * redraws them all. Sending is a chain: onClick checks the text, subject and classes, and the
 * confirmation's answer reaches dialogAnswered. send then opens a progress dialog, uploadNext
 * uploads picList one file per server reply into uploaded, and sendHomework posts the homework
 * once uploaded matches picList in size. Subject and class lists load asynchronously at start and
 * stay null until the server answers, and picks travel back through static fields of
 * SelectSubjectOrClassActivity and, for the picker, Util's check list.
 */
package cn.teltaren.xxt.teacher.ui.create;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.date.DateUtil;
import cn.teltaren.ssp.xxtUitl.contact.Util;
import cn.teltaren.ssp.xxtUitl.customView.DialogUtil;
import cn.teltaren.ssp.xxtUitl.customView.ToastUtil;
import cn.teltaren.ssp.xxtUitl.file.FileManager;
import cn.teltaren.ssp.xxtUitl.intent.IntentProjectUtil;
import cn.teltaren.ssp.xxtUitl.intent.IntentStaticString;
import cn.teltaren.ssp.xxtUitl.ui.UIUtil;
import cn.teltaren.xxt.bean.Image;
import cn.teltaren.xxt.bean.homework.HomeworkBean;
import cn.teltaren.xxt.bean.homework.HomeworkDraftBean;
import cn.teltaren.xxt.config.CommanConstantSet;
import cn.teltaren.xxt.db.HWDBHelper;
import cn.teltaren.xxt.http.homework.HomeWorkRequestApi;
import cn.teltaren.xxt.http.media.image.ImageSendRequestApi;
import cn.teltaren.xxt.http.setting.SettingApi;
import cn.teltaren.xxt.teacher.adapter.HomeworkDymicImageAdapter;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.ui.XXTBaseActivity;
import cn.teltaren.xxt.view.SelectPicPopupWindow;

import hw.cn.teltaren.xxt.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The teacher sets homework: its text, subject and classes (chosen in SelectSubjectOrClassActivity
 * from the teacher's courses and classes), the day it is due (DatePickerActivity), what parents
 * give back (SelectFeedbackActivity) and up to three pictures from the camera or the picker. Send
 * shows the message parents get (HomeWorkDialogActivity) and, confirmed, uploads the pictures and
 * sends the homework. Leaving with something written offers to keep it as a draft; a draft
 * ("bean" from the drafts list) opens here to be changed, kept again or sent.
 */
public class GZCreateHomeworkActivity extends XXTBaseActivity implements View.OnClickListener {
	/**
	 * Request codes that tell onActivityResult which screen answered; REQUEST_DIALOG serves the
	 * send, clear and leave dialogs alike, which are then told apart by the answer's backType.
	 */
	private static final int REQUEST_DIALOG = 100;
	private static final int REQUEST_SUBJECT = 101;
	private static final int REQUEST_CLASS = 102;
	private static final int REQUEST_DATE = 103;
	private static final int REQUEST_FEEDBACK = 104;
	private static final int CAMERA_REQUEST_CODE = 1;
	private static final int PICTURE_PAGER = 111;
	/**
	 * The cap on pictures is checked before the source menu opens, passed to the picker, and
	 * applied again when the picker's paths are read in onResume.
	 */
	private static final int MAX_PICTURE_COUNT = 3;

	private EditText content;
	private TextView subjectText;
	private TextView classText;
	private TextView timeText;
	private TextView feedbackText;
	private GridView pictureGrid;
	private HomeworkDymicImageAdapter pictureAdapter;
	private SelectPicPopupWindow menuWindow;

	/**
	 * These lists stay null until loadChoices' reply arrives, and a failed reply sets them back to
	 * null; choose treats null as still loading.
	 */
	private List<Map<String, String>> subjects;
	private List<Map<String, String>> classes;
	private final List<Image> picList = new ArrayList<Image>();
	/**
	 * Server addresses of the pictures uploaded so far in this send; its size is also the index of
	 * the next file in picList to upload.
	 */
	private final List<Image> uploaded = new ArrayList<Image>();

	private int subjectId;
	private String subjectName = "";
	/**
	 * Comma-joined class ids and names built in onActivityResult; an empty classIds means no class
	 * is chosen, and it blocks sending.
	 */
	private String classIds = "";
	private String classNames = "";
	/**
	 * The due time in milliseconds; 0 means none is chosen and shows as empty text.
	 */
	private long endDt;
	/**
	 * An index into showChoices' label array; the default 4 picks its last label, and a draft
	 * holding 0 falls back to 4.
	 */
	private int require = 4;
	/** The draft being changed, or 0 for new homework. */
	private long draftId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.home_work_create_activity);
		content = (EditText) findViewById(R.id.create_content);
		subjectText = (TextView) findViewById(R.id.create_subject);
		classText = (TextView) findViewById(R.id.create_class);
		timeText = (TextView) findViewById(R.id.create_time);
		feedbackText = (TextView) findViewById(R.id.create_feedback);
		pictureGrid = (GridView) findViewById(R.id.create_pic_grid);
		pictureAdapter = new HomeworkDymicImageAdapter(this, picList, pictureGrid);
		pictureGrid.setAdapter(pictureAdapter);
		for (int id : new int[] { R.id.create_back, R.id.create_send, R.id.create_clear, R.id.create_add_pic,
				R.id.create_subject_layout, R.id.create_class_layout, R.id.create_time_layout,
				R.id.create_feedback_layout }) {
			findViewById(id).setOnClickListener(this);
		}
		// A draft is copied into the fields before showChoices runs, so its values are what is
		// shown first.
		HomeworkBean draft = (HomeworkBean) getIntent().getSerializableExtra("bean");
		if (draft != null) {
			showDraft(draft);
		}
		showChoices();
		loadChoices();
	}

	/**
	 * Null strings from the draft become empty, so later isEmpty checks and joins see no "null";
	 * its pictures are appended to picList, which is still empty at this point of onCreate.
	 */
	private void showDraft(HomeworkBean draft) {
		draftId = draft.getId();
		content.setText(draft.getContent());
		subjectId = draft.getSubjectId();
		subjectName = draft.getSubjectName() == null ? "" : draft.getSubjectName();
		classIds = draft.getClassIdString() == null ? "" : draft.getClassIdString();
		classNames = draft.getClassName() == null ? "" : draft.getClassName();
		endDt = draft.getEndDt();
		require = draft.getRequire() == 0 ? 4 : draft.getRequire();
		if (draft.getImages() != null) {
			picList.addAll(draft.getImages());
		}
	}

	/**
	 * Redraws all choices from the fields; onActivityResult calls it after every handled answer,
	 * and the clear answer calls it after emptying the text and pictures.
	 */
	private void showChoices() {
		subjectText.setText(subjectName);
		classText.setText(classNames);
		timeText.setText(endDt > 0 ? DateUtil.getEndDateForHomework(endDt) : "");
		String[] requires = { "", "家长签字", "上传作业成果", "家长签字、上传作业成果", "无要求" };
		// For example, require 2 shows requires[2], while 0, a negative value or 5 and above show
		// empty text.
		feedbackText.setText(require > 0 && require < requires.length ? requires[require] : "");
		pictureAdapter.notifyDataSetChanged();
	}

	/** The teacher's courses (50002) and classes (50001), as the choice lists. */
	private void loadChoices() {
		// Both requests go out at once and may answer in either order; each reply fills only its
		// own list.
		SettingApi.getInstance().getKechengList(this, new IApiCallBack() {
			@Override
			public void onGetResult(String url, String cmd, JSONObject json, int code) {
				subjects = choices(json, code);
			}
		});
		SettingApi.getInstance().getClassList(this, new IApiCallBack() {
			@Override
			public void onGetResult(String url, String cmd, JSONObject json, int code) {
				classes = choices(json, code);
			}
		});
	}

	/**
	 * Turns a reply's items array into maps with "id" and "name" strings. A nonzero code, no json,
	 * or a state other than success gives null, while a success with no items array gives an empty
	 * list.
	 */
	private static List<Map<String, String>> choices(JSONObject json, int code) {
		if (code != 0 || json == null || json.optInt("state") != CommanConstantSet.XXT_CMD_STATE_SUCCESS) {
			return null;
		}
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		JSONArray items = json.optJSONArray("items");
		for (int i = 0; items != null && i < items.length(); i++) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("id", items.optJSONObject(i).optString("id"));
			map.put("name", items.optJSONObject(i).optString("name"));
			list.add(map);
		}
		return list;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.create_back) {
			leave();
		} else if (id == R.id.create_send) {
			// The checks run in order and stop at the first that fails, so only one toast shows:
			// text first, then subject name, then class ids.
			if (TextUtils.isEmpty(content.getText().toString().trim())) {
				ToastUtil.showToast(mContext, "作业内容不能为空");
			} else if (TextUtils.isEmpty(subjectName)) {
				ToastUtil.showToast(mContext, "请选择科目");
			} else if (TextUtils.isEmpty(classIds)) {
				ToastUtil.showToast(mContext, "请选择班级");
			} else {
				// Type "1" only opens the confirmation; the send itself waits for the dialog's
				// answer in dialogAnswered.
				dialog(HomeWorkDialogActivity.class, "1");
			}
		} else if (id == R.id.create_clear) {
			dialog(HomeWorkDialogActivity.class, "2");
		} else if (id == R.id.create_add_pic) {
			// At three pictures the source menu does not open at all.
			if (picList.size() >= MAX_PICTURE_COUNT) {
				ToastUtil.showToast(mContext, "最多只能选择" + MAX_PICTURE_COUNT + "张图片");
			} else {
				menuWindow = new SelectPicPopupWindow(this, pictureSource);
				menuWindow.showAtLocation((View) findViewById(R.id.create_content), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		} else if (id == R.id.create_subject_layout) {
			choose(subjects, 0, REQUEST_SUBJECT);
		} else if (id == R.id.create_class_layout) {
			choose(classes, 1, REQUEST_CLASS);
		} else if (id == R.id.create_time_layout) {
			Intent intent = new Intent(this, DatePickerActivity.class);
			// With no due time yet, the picker opens at the current time with type 1; otherwise it
			// opens at the chosen time with type 2.
			intent.putExtra("selectTime", endDt > 0 ? endDt : System.currentTimeMillis());
			intent.putExtra("type", endDt > 0 ? 2 : 1);
			startActivityForResult(intent, REQUEST_DATE);
		} else if (id == R.id.create_feedback_layout) {
			startActivityForResult(new Intent(this, SelectFeedbackActivity.class), REQUEST_FEEDBACK);
		}
	}

	/**
	 * Opens a dialog screen with the type and the trimmed text. Every caller shares
	 * REQUEST_DIALOG, so the answer's backType alone decides what happens.
	 */
	private void dialog(Class<?> screen, String type) {
		Intent intent = new Intent(this, screen);
		intent.putExtra("type", type);
		intent.putExtra("content", content.getText().toString().trim());
		startActivityForResult(intent, REQUEST_DIALOG);
	}

	/**
	 * With the list still null, this reloads both lists and returns without opening the chooser,
	 * so the user must tap again. The list and the type, 0 for subjects and 1 for classes, are
	 * handed over through static fields, which must be set before the chooser starts.
	 */
	private void choose(List<Map<String, String>> list, int type, int requestCode) {
		if (list == null) {
			ToastUtil.showToast(mContext, "正在获取数据，请稍候...");
			loadChoices();
			return;
		}
		SelectSubjectOrClassActivity.sujectList = list;
		SelectSubjectOrClassActivity.type = type;
		startActivityForResult(new Intent(this, SelectSubjectOrClassActivity.class), requestCode);
	}

	/** Back: with nothing written the screen closes, else it asks whether to keep a draft. */
	private void leave() {
		// Only text and pictures count as written, so a chosen subject, class or date alone closes
		// the screen without asking.
		if (TextUtils.isEmpty(content.getText().toString().trim()) && picList.isEmpty()) {
			finish();
		} else {
			// A draft being changed asks through HomeWorkDialogActivity and new homework through
			// CreatHwDialogActivity, both with type "3".
			dialog(draftId > 0 ? HomeWorkDialogActivity.class : CreatHwDialogActivity.class, "3");
		}
	}

	@Override
	public void onBackPressed() {
		leave();
	}

	/**
	 * The camera answers under CAMERA_REQUEST_CODE. The picker gets this screen's name, the cap
	 * and the paths already in picList, and its choice is read back in onResume.
	 */
	private final View.OnClickListener pictureSource = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			menuWindow.dismiss();
			if (v.getId() == R.id.btn_take_photo) {
				startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAMERA_REQUEST_CODE);
			} else if (v.getId() == R.id.btn_pick_photo) {
				Bundle bundle = new Bundle();
				bundle.putString("formIdentify", "GZCreateHomeworkActivity");
				bundle.putInt("pictureMaxCount", MAX_PICTURE_COUNT);
				ArrayList<String> chosen = new ArrayList<String>();
				for (Image image : picList) {
					chosen.add(image.getFilePath());
				}
				bundle.putStringArrayList("albumSelectedPicture", chosen);
				IntentProjectUtil.startActivityByActionName(GZCreateHomeworkActivity.this,
						IntentStaticString.PickPictureActivityStr, bundle);
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// The picker leaves its choice in Util's check list.
		if (!Util.getCheckList().isEmpty()) {
			picList.clear();
			for (String path : Util.getCheckList()) {
				if (picList.size() < MAX_PICTURE_COUNT) {
					Image image = new Image();
					image.setFilePath(path);
					picList.add(image);
				}
			}
			Util.getCheckList().clear();
			pictureAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Dialog answers come with result code 100 and are checked first. Every other request
		// needs RESULT_OK, and any other result code returns before showChoices.
		if (requestCode == REQUEST_DIALOG && resultCode == 100 && data != null) {
			dialogAnswered(data.getStringExtra("backType"), data.getStringExtra("iscancel"));
		} else if (resultCode != RESULT_OK) {
			return;
		} else if (requestCode == REQUEST_SUBJECT && !SelectSubjectOrClassActivity.checkList.isEmpty()) {
			Map<String, String> subject = SelectSubjectOrClassActivity.checkList.get(0);
			subjectId = Integer.parseInt(subject.get("id"));
			subjectName = subject.get("name");
		} else if (requestCode == REQUEST_CLASS && !SelectSubjectOrClassActivity.checkList.isEmpty()) {
			StringBuilder ids = new StringBuilder();
			StringBuilder names = new StringBuilder();
			for (Map<String, String> chosen : SelectSubjectOrClassActivity.checkList) {
				// For example, picks with ids 7 and 9 named A and B give classIds "7,9" and
				// classNames "A,B"; a comma is added only once the builder holds something.
				ids.append(ids.length() > 0 ? "," : "").append(chosen.get("id"));
				names.append(names.length() > 0 ? "," : "").append(chosen.get("name"));
			}
			classIds = ids.toString();
			classNames = names.toString();
		} else if (requestCode == REQUEST_DATE && data != null) {
			// If the extra is missing, the old due time is kept; the same holds for require below.
			endDt = data.getLongExtra("time", endDt);
		} else if (requestCode == REQUEST_FEEDBACK && data != null) {
			require = data.getIntExtra("require", require);
		} else if (requestCode == CAMERA_REQUEST_CODE && data != null && data.getExtras() != null) {
			// With no output file given, the camera returns its picture as a bitmap in the "data"
			// extra, and that bitmap is what gets saved.
			savePhoto((Bitmap) data.getExtras().get("data"));
		} else if (requestCode == PICTURE_PAGER && data != null && data.getStringArrayExtra("image_urls") != null) {
			picList.clear();
			for (String path : data.getStringArrayExtra("image_urls")) {
				Image image = new Image();
				image.setFilePath(path);
				picList.add(image);
			}
		}
		showChoices();
	}

	private void dialogAnswered(String backType, String iscancel) {
		// Any other pair, such as backType "3" with another iscancel, leaves the screen open and
		// unchanged.
		if ("1".equals(backType)) {
			send();
		} else if ("2".equals(backType)) {
			// Clearing empties only the text and pictures; subject, classes, due time and feedback
			// stay as they were.
			content.setText("");
			picList.clear();
			showChoices();
		} else if ("3".equals(backType) && "0".equals(iscancel)) {
			// The draft is stored before finish, while the fields still hold what is on screen.
			saveDraft();
			finish();
		} else if ("3".equals(backType) && "2".equals(iscancel)) {
			finish();
		}
	}

	/**
	 * A null bitmap adds nothing. The file name joins a timestamp with the current picture count,
	 * so two photos taken in the same second differ by count, for example ...0.jpg and ...1.jpg.
	 * The picture joins picList only after the file is written and closed; on any exception it
	 * only toasts.
	 */
	private void savePhoto(Bitmap bitmap) {
		if (bitmap == null) {
			return;
		}
		String path = FileManager.getImageCachePath(mContext) + File.separator
				+ DateUtil.getYYmmddhhmmss(new Date()) + picList.size() + ".jpg";
		try {
			FileOutputStream out = new FileOutputStream(path);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
			Image image = new Image();
			image.setFilePath(path);
			picList.add(image);
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtil.showToast(mContext, "保存照片失败");
		}
	}

	private void saveDraft() {
		HomeworkDraftBean draft = new HomeworkDraftBean();
		draft.setId(draftId);
		draft.setContent(content.getText().toString().trim());
		draft.setSubjectId(subjectId);
		draft.setSubjectName(subjectName);
		draft.setClassId(classIds);
		draft.setClassName(classNames);
		draft.setEndDt(endDt);
		draft.setRequire(require);
		draft.setDt(System.currentTimeMillis());
		// Paths are joined with "|", so a.jpg and b.jpg become "a.jpg|b.jpg"; dt records the save
		// time in milliseconds.
		StringBuilder images = new StringBuilder();
		for (Image image : picList) {
			images.append(images.length() > 0 ? "|" : "").append(image.getFilePath());
		}
		draft.setImages(images.toString());
		// A storage failure is caught here and toasted, and dialogAnswered still calls finish
		// afterward.
		try {
			HWDBHelper.getInstance(mContext).saveHWBean(draft);
			ToastUtil.showToast(mContext, "已保存到草稿箱");
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtil.showToast(mContext, "保存草稿失败");
		}
	}

	/** Uploads the pictures one after another, then sends the homework with their addresses. */
	private void send() {
		// uploaded is emptied first because its size is the upload index, so a retry after a
		// failed upload starts again from the first picture.
		uploaded.clear();
		DialogUtil.showProgressDialog(this, "正在发送作业，请稍候...");
		uploadNext();
	}

	private void uploadNext() {
		// This ends the chain; with no pictures it is true at once, and the homework goes out
		// without uploads.
		if (uploaded.size() == picList.size()) {
			sendHomework();
			return;
		}
		// The upload folder depends on the package name from the app's config.
		String dir = "teltaren.xxt.gz".equals(BaseApplication.getConfig().getPkName()) ? "image/homework" : "homework";
		ImageSendRequestApi.getInstance().imageSendMobile(this, dir, role.getAreaAbb(), role.getUserId() + "",
				role.getUserType() + "", new File(picList.get(uploaded.size()).getFilePath()), new IApiCallBack() {
					@Override
					public void onGetResult(String url, String cmd, JSONObject json, int code) {
						// Each success records the returned original and thumb addresses and calls
						// uploadNext for the next file. A failure closes the progress dialog and
						// stops, so nothing is sent.
						if (code == 0 && json != null && json.optInt("state") == CommanConstantSet.XXT_CMD_STATE_SUCCESS) {
							Image image = new Image();
							image.setOriginal(json.optString("original"));
							image.setThumb(json.optString("thumb"));
							uploaded.add(image);
							uploadNext();
						} else {
							DialogUtil.closeProgressDialog();
							ToastUtil.showToast(mContext, "图片上传失败,请重试！");
						}
					}
				});
	}

	private void sendHomework() {
		HomeWorkRequestApi.getInstance().sendHomework(this, content.getText().toString().trim(), subjectId,
				subjectName, classIds, endDt, require, uploaded, new IApiCallBack() {
					@Override
					public void onGetResult(String url, String cmd, JSONObject json, int code) {
						DialogUtil.closeProgressDialog();
						if (code != 0 || json == null) {
							ToastUtil.showToast(mContext, "网络连接出错，请稍候重试...");
						} else if (json.optInt("state") != CommanConstantSet.XXT_CMD_STATE_SUCCESS) {
							ToastUtil.showToast(mContext, json.optString("msg"));
						} else {
							// After a successful send, an open draft is deleted from storage; a
							// failed delete is only printed, and the send still completes.
							if (draftId > 0) {
								try {
									HWDBHelper.getInstance(mContext).DeleteHWBean(String.valueOf(draftId));
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							// A local broadcast of "cn.teltaren.xxt.hw.refresh" goes out before
							// the result is set and the screen closes.
							UIUtil.getLocalBroadcastManager(getApplicationContext())
									.sendBroadcast(new Intent("cn.teltaren.xxt.hw.refresh"));
							ToastUtil.showToast(mContext, "作业发送成功");
							setResult(RESULT_OK);
							finish();
						}
					}
				});
	}
}

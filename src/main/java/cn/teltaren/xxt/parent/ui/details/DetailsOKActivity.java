/*
 * Screen where a parent marks a homework as done, by choosing a time-spent option (and a
 * difficulty option) and then optionally posting a comment with text and up to three pictures.
 * onCreate reads the HomeworkBean from the intent and asks the server for the option lists, and
 * the 100617 reply fills both radio groups. Submit sends SubmitHomework, and the 100613 reply
 * drives the handler chain: upload each picture in turn, then post the comment, whose 10066 reply
 * closes the screen. picList is shared by the camera, the album picker, onResume and handler
 * message 10, which redraws the thumbnails from it.
 */
package cn.teltaren.xxt.parent.ui.details;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.date.DateUtil;
import cn.teltaren.ssp.util.gson.JsonUtil;
import cn.teltaren.ssp.util.string.StringUtil;
import cn.teltaren.ssp.xxtUitl.contact.Util;
import cn.teltaren.ssp.xxtUitl.customView.DialogUtil;
import cn.teltaren.ssp.xxtUitl.customView.ToastUtil;
import cn.teltaren.ssp.xxtUitl.file.FileManager;
import cn.teltaren.ssp.xxtUitl.intent.IntentProjectUtil;
import cn.teltaren.ssp.xxtUitl.intent.IntentStaticString;
import cn.teltaren.ssp.xxtUitl.ui.UIUtil;
import cn.teltaren.xxt.bean.Image;
import cn.teltaren.xxt.bean.Role;
import cn.teltaren.xxt.bean.homework.HomeworkBean;
import cn.teltaren.xxt.bean.homework.HomeworkDetailsDifficulty;
import cn.teltaren.xxt.bean.homework.HomeworkDetailsElapsed;
import cn.teltaren.xxt.bean.homework.HomeworkDetailsMessage;
import cn.teltaren.xxt.http.homework.HomeWorkRequestApi;
import cn.teltaren.xxt.http.media.image.ImageSendRequestApi;
import cn.teltaren.xxt.listener.GdHuDongMsgToolsListener;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.view.SelectPicPopupWindow;

import hw.cn.teltaren.xxt.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailsOKActivity extends Activity implements OnClickListener ,IApiCallBack {
	/** 系统拍照 */
	private static final int CAMERA_REQUEST_CODE = 1;
	/**
	 * Compared with requestCode in onActivityResult to take the album result from the "urls"
	 * extra.
	 */
	private static final byte OPEN_CAMERA_ALBUM = 5;

	Context mContext;
	SelectPicPopupWindow menuWindow;
	/**
	 * 上传图片错误标识
	 */
	static int TOAST_ERRO_INT = 0xD3;
	/**
	 * 作业对象及作业ID
	 */
	private HomeworkBean bean = null;
	private long homeworkId;
	/**
	 * Stays 0 until a time-spent option is checked; the submit button refuses to submit while it
	 * is 0.
	 */
	int elapsed = 0;
	int difficulty = 0;
	/**
	 * Filled from the 100617 reply; the radio button ids index into these lists.
	 */
	List<HomeworkDetailsElapsed> elapsedList = null;
	List<HomeworkDetailsDifficulty> difficultyList = null;

	private ImageView back;
	private TextView submit;
	RadioGroup rgDt;
	RadioGroup rgDf;
	RadioButton rbDt;
	RadioButton rbDf;
	private Role role;
	/**
	 * Next view id for a time-spent radio button; it counts up from 0, so the first button is 0,
	 * the second 1, and so on.
	 */
	private int dtId = 0;
	private int dfId = 0;
	/**
	 * Holds the checked id of whichever group changed last; it is used only as the list index.
	 */
	int rgId = 0;

	/**
	 * 下面是发送动态的控件
	 */
	private ImageView addPic;
	LinearLayout llPics;
	private EditText contentTxt;
	/** 选择的图片集合 **/
	public List<Image> picList = new ArrayList<Image>();

	/**
	 * Number of upload callbacks handled so far; it is also the picList index of the next picture
	 * to upload.
	 */
	int indexPic = 0;
	List<Image> picSelect = new ArrayList<Image>();



	@Override
	@SuppressLint("ResourceAsColor")
	public void onGetResult(String flag, String code, JSONObject json, int compent) {
		try {
			if (compent == 0 && json != null) {
				// Submission accepted: the caller gets RESULT_OK with isOk=true whether or not a
				// comment follows.
				if ("100613".equals(code)) {
					Intent data = new Intent();
					data.putExtra("isOk", true);
					setResult(Activity.RESULT_OK, data);
					// With no text and no pictures nothing is posted and the screen closes at
					// once. Pictures start the upload chain (message 2). Text alone shows the
					// server msg and posts it directly (message 1).
					if (StringUtil.isEmpty(contentTxt.getText().toString().trim())&&picList.size()<1) {
						finish();
					} else {
						if (picList.size() > 0) {
							handler.sendEmptyMessage(2);
						} else {
							UIUtil.showToast(mContext, json.getString("msg"));
							handler.sendEmptyMessage(1);
						}
					}
				} else if ("100617".equals(code)) {
					HomeworkDetailsMessage details = JsonUtil.parseObject(json.toString(),
							HomeworkDetailsMessage.class);
					elapsedList = details.getElapsed();
					difficultyList = details.getDifficulty();
					// Each button's id is its list position, so the checked id can index
					// elapsedList directly. With three entries the ids are 0, 1 and 2.
					for (int i = 0; i < elapsedList.size(); i++) {
						RadioButton rb = new RadioButton(this);
						rb.setText(elapsedList.get(i).getTitle());
						rb.setButtonDrawable(R.drawable.details_radio_dt_bg);
						rb.setPadding(80, 10, 0, 0);
						rb.setTextColor(getResources().getColor(R.color.black));
						rb.setId(dtId);
						rgDt.addView(rb);
						dtId++;
					}

					// Same scheme for difficulty, with ids again starting at 0 within rgDf.
					for (int i = 0; i < difficultyList.size(); i++) {
						RadioButton rb = new RadioButton(this);
						rb.setText(difficultyList.get(i).getTitle());
						rb.setButtonDrawable(R.drawable.details_radio_difficulty_bg);
						rb.setPadding(80, 10, 0, 0);
						rb.setTextColor(getResources().getColor(R.color.black));
						rb.setId(dfId);
						rgDf.addView(rb);
						dfId++;
					}

				} else if ("10066".equals(code)) {
					DialogUtil.closeProgressDialog();
					UIUtil.showToast(mContext, json.getString("msg"));
					finish();
				}
			} else {
				UIUtil.showToast(mContext, "请求失败!");
				DialogUtil.closeProgressDialog();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume(){
		super.onResume();
		// When Util's check list holds paths, they replace the current pictures and the shared
		// list is then cleared so they are not re-applied on the next resume.
		if(Util.getCheckList() != null&&Util.getCheckList().size() >0){

			if(picList != null){
				picList.clear();
			}else{
				picList = new ArrayList<Image>();
			}
			for(String filePath:Util.getCheckList() ){
				Image bean = new  Image();
				bean.setFilePath(filePath);
				picList.add(bean);
			}
			Util.getCheckList().clear();
		}
		// Sent on every resume, so thumbnails are redrawn after returning from the camera, the
		// picker or elsewhere.
		handler.sendEmptyMessage(10);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.details_popup_ok_activity);
		mContext = this;
		role = BaseApplication.getRole();
		this.getBundle();

		this.initView();
		this.initListener();

		getHomeworkMessage();// 获取界面数据

	}

	// 退出此界面
	private void OutsideTouchable() {
		finish();
	}

	private void getBundle() {
		// Requires a HomeworkBean under "bean"; without it getId throws and the screen cannot
		// start.
		bean = (HomeworkBean) this.getIntent().getSerializableExtra("bean");
		homeworkId = bean.getId();
	}

	private void initView() {
		rgDt = (RadioGroup) findViewById(R.id.details_radiogroup_date);
		rgDf = (RadioGroup) findViewById(R.id.details_radiogroup_difficulty);

		addPic = (ImageView) findViewById(R.id.iv_pic_add);
		llPics = (LinearLayout) findViewById(R.id.ll_pics);
		contentTxt = (EditText) findViewById(R.id.et_content_txt);
		findViewById(R.id.ll_images).setVisibility(View.VISIBLE);
		findViewById(R.id.ll_text_content).setVisibility(View.VISIBLE);
		findViewById(R.id.ll_share_result).setVisibility(View.VISIBLE);



	}

	private void initListener() {
		rgDt.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The checked id doubles as the index into elapsedList. Checking the second button
				// gives id 1, so elapsed becomes elapsedList.get(1).getId().
				rgId = rgDt.getCheckedRadioButtonId();
				rbDt = (RadioButton) findViewById(rgDt.getCheckedRadioButtonId());
				elapsed = elapsedList.get(rgId).getId();
			}
		});

		rgDf.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				rgId = rgDf.getCheckedRadioButtonId();
				rbDf = (RadioButton) findViewById(rgDf.getCheckedRadioButtonId());
				// The chosen difficulty is stored here, but initData sends only elapsed.
				difficulty = difficultyList.get(rgId).getId();
			}
		});

		submit = (TextView) findViewById(R.id.details_submit);
		submit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (elapsed == 0) {
					ToastUtil.showToast(mContext, "请填写完整信息再提交。");
				} else {
					initData();
				}
			}
		});
		back = (ImageView) findViewById(R.id.details_back);
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				DetailsOKActivity.this.finish();
			}
		});
		addPic.setOnClickListener(this);
	}

	/**
	 * The dialog is made non-cancelable so it stays up until a reply handler closes it or the
	 * screen finishes.
	 */
	final void initData() {

		DialogUtil.showProgressDialog(this, "数据提交中.....");
		DialogUtil.setDialogCancelable(false);

		// The reply arrives in onGetResult with code 100613.
		HomeWorkRequestApi.getInstance().SubmitHomework(this, homeworkId, elapsed, 1, this);
	}

	private void getHomeworkMessage() {

		// The reply arrives in onGetResult with code 100617 and supplies both option lists.
		HomeWorkRequestApi.getInstance().getHomeworkMessage(this, 0, this);

	}

	/**
	 * 发送动态的评论
	 */
	final void sendDynamicText() {
		// picSelect holds URLs already returned by the image server, not local files; without
		// pictures null is passed for the image list.
		if (picSelect.size() > 0) {
			// 发送有图片的评论
			HomeWorkRequestApi.getInstance().HomeworkPostComment(this, bean.getId(), 0, contentTxt.getText().toString(),
					picSelect, this);
		} else {
			// 发送没有图片的评论
			HomeWorkRequestApi.getInstance().HomeworkPostComment(this, bean.getId(), 0, contentTxt.getText().toString(),
					null, this);
		}
	}

	/**
	 * 发送个空间评论的图片
	 * 
	 * @param image
	 */
	final void sendImages(File image) {
		// An upload path is passed only when the package is teltaren.xxt.gz. Otherwise it is null.
		String cropUrl = GdHuDongMsgToolsListener.pkName.equals("teltaren.xxt.gz") ? "image/homework" : null;
		// Uploads one file, and the callback continues the chain. With three pictures: message 2
		// uploads index 0; the callback sets indexPic to 1, which differs from 3, so message 3
		// uploads index 1; then index 2; then indexPic reaches 3 and message 1 posts the comment.
		ImageSendRequestApi.getInstance().imageSendMobile(this, cropUrl, role.getAreaAbb(), "" + role.getUserId(),
				"" + role.getUserType(), image, new IApiCallBack() {

					@Override
					public void onGetResult(String flag, String code, JSONObject json, int compent) {
						// A failed upload aborts the whole chain through the error message, which
						// also finishes the screen.
						if (compent == 1 || json == null) {
							handler.sendEmptyMessage(TOAST_ERRO_INT);
							return;
						}
						Image bean = new Image();
						try {
							bean.setOriginal(json.getString("original"));
							bean.setThumb(json.getString("thumb"));
							picSelect.add(bean);

						} catch (JSONException e) {
							// A missing field still advances the counter below, so that picture is
							// left out of picSelect, but the chain goes on.
							e.printStackTrace();
						}

						indexPic++;

						if (indexPic != picList.size()) {
							handler.sendEmptyMessage(3);
							return;
						}
						handler.sendEmptyMessage(1);
					}
				});
	}

	/**
	 * Runs on the thread that created the activity, so UI rebuilds and the next upload step are
	 * ordered one message at a time.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
				case 10:// 动态显示图片

					// Rebuilds every thumbnail from picList. Each one is inserted at position 0,
					// so the row shows pictures in reverse list order.
					llPics.removeAllViews();
					for (final Image bean : picList) {

						final FrameLayout frameLayout = new FrameLayout(DetailsOKActivity.this);
						LayoutParams lpr = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
								LayoutParams.WRAP_CONTENT);
						lpr.gravity = Gravity.RIGHT;
						frameLayout.setLayoutParams(lpr);

						LinearLayout lp = new LinearLayout(DetailsOKActivity.this);// 设置图片网格控件参数
						LinearLayout.LayoutParams lparam = new LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT,
								android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
						lparam.setMargins(0, 4, 4, 0);
						lp.setOrientation(LinearLayout.VERTICAL);
						lp.setLayoutParams(lparam);

						ImageView imgPic = new ImageView(DetailsOKActivity.this);// 设置网格控件参数
						int size1 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 55, getResources()
								.getDisplayMetrics());
						imgPic.setPadding(2, 0, 2, 0);
						imgPic.setScaleType(ScaleType.CENTER_CROP);
						imgPic.setLayoutParams(new LinearLayout.LayoutParams(size1, size1));
						BitmapFactory.Options option = new BitmapFactory.Options();
						// Decodes at a quarter of the width and height (1/16 of the pixels) to
						// keep thumbnail memory small.
						option.inSampleSize = 4;
						Bitmap bitmap = BitmapFactory.decodeFile(bean.getFilePath(), option);
						imgPic.setImageBitmap(bitmap);
						lp.addView(imgPic);

						final ImageView imgDel = new ImageView(DetailsOKActivity.this);// 设置删除按钮
						int size2 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, mContext
								.getResources().getDisplayMetrics());
						imgDel.setLayoutParams(new LinearLayout.LayoutParams(size2, size2));
						imgDel.setAdjustViewBounds(true);
						// Hidden until the thumbnail is long-pressed.
						imgDel.setVisibility(View.GONE);
						imgDel.setImageBitmap(BitmapFactory
								.decodeResource(DetailsOKActivity.this.getResources(), R.drawable.delete_icon));
						imgDel.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								llPics.removeView(frameLayout);
								// Removes the view and the list entry together, so the count
								// checked by the add button stays in step with what is shown.
								picList.remove(bean);
							}
						});

						lp.setOrientation(LinearLayout.VERTICAL);
						frameLayout.addView(lp, 0); // 这句需在上一句之后，不然删除按钮被图片遮盖
						frameLayout.addView(imgDel, 1);

						frameLayout.setOnLongClickListener(new OnLongClickListener() {

							@Override
							public boolean onLongClick(View v) {
								imgDel.setVisibility(View.VISIBLE);
								// Returning false lets a regular click also run after the long
								// press.
								return false;
							}
						});
						llPics.addView(frameLayout, 0);
					}
					break;
				case 1:// 上传文字评论
					sendDynamicText();
					break;
				case 2:// 上传第一张图片
					// Starts the chain; the callback in sendImages picks the next index from
					// indexPic.
					sendImages(new File(picList.get(0).getFilePath()));
					break;
				case 3:// 上传下一张图片
					sendImages(new File(picList.get(indexPic).getFilePath()));
					break;
				default:
					// Resets the chain state before finishing, so nothing is posted after a failed
					// upload.
					if (msg.what == TOAST_ERRO_INT) {
						picSelect.clear();
						indexPic = 0;
						ToastUtil.showToast(DetailsOKActivity.this, "上传图片失败,请重试!");
						DialogUtil.closeProgressDialog();
						finish();
					}
					break;
			}
		};
	};
	private OnClickListener itemsOnClick = new OnClickListener() {

		public void onClick(View v) {
			menuWindow.dismiss();
			int id = v.getId();
			// Checked again here because the popup was opened while the list might have had room.
			if (picList.size() >= 3) {
				ToastUtil.showToast(getApplicationContext(), "最多只能选择3张图片,长按可以删除添加的图片");
			} else {
				if (id == R.id.btn_take_photo) {
					Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
					startActivityForResult(intent, CAMERA_REQUEST_CODE);
				} else if (id == R.id.btn_pick_photo) {

					Bundle bundle = new Bundle();
					// Passes the current paths as preselected so the picker can show them and
					// apply its three-picture cap of pictureMaxCount.
					if (picList != null && picList.size() > 0) {
						ArrayList<String> tempList = new ArrayList<String>();
						for (Image bean : picList) {
							if (bean != null && bean.getFilePath() != null && bean.getFilePath().length() != 0) {
								tempList.add(bean.getFilePath());
							}
						}
						bundle.putStringArrayList("albumSelectedPicture", tempList);
					}

					bundle.putInt("pictureMaxCount", 3);
					bundle.putString("formIdentify", "HomeworkCreateActivity");
					IntentProjectUtil.startActivityByActionName(DetailsOKActivity.this,
							IntentStaticString.PickPictureActivityStr, bundle);
				}
			}

		}

	};

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

			case R.id.iv_pic_add:
				// Limit of three pictures; below it, the popup offers camera or album.
				if (picList.size() >= 3) {

					ToastUtil.showToast(getApplicationContext(), "最多只能选择3张图片,长按可以删除添加的图片");

				} else {
					menuWindow = new SelectPicPopupWindow(DetailsOKActivity.this, itemsOnClick);
					menuWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				}

				break;
			default:
				break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == OPEN_CAMERA_ALBUM) {
			if (data == null) {
				return;
			}
			if (data.getStringArrayListExtra("urls") == null || data.getStringArrayListExtra("urls").size() <= 0) {
				return;
			}
			// The list is cleared before the count check, so more than three returned paths leave
			// it empty and the thumbnails are not redrawn.
			picList.clear();

			ArrayList<String> filesUrl = data.getStringArrayListExtra("urls");
			if (filesUrl.size() > 3) {
				ToastUtil.showToast(mContext, "照片不能超过三张，请重新选择照片");
			} else {
				for (String file : filesUrl) {
					Image bean = new Image();
					bean.setFilePath(file);
					picList.add(bean);
				}
				handler.sendEmptyMessage(10);
			}
			return;
		} else if (requestCode == CAMERA_REQUEST_CODE) {
			if (picList.size() < 3) {
				if (hasSdcard()) {
					// The timestamp-based name keeps photos apart as long as they are taken in
					// different seconds.
					String fileName = DateUtil.getYYmmddhhmmss(new Date()) + ".jpg";// 照片命名
					if (data != null) {
						Bundle bundle = data.getExtras();
						// With no output file given to IMAGE_CAPTURE, the camera returns a small
						// bitmap in the "data" extra.
						Bitmap bitmap = (Bitmap) bundle.get("data");// 获取相机返回的数据，并转换为图片格式

					FileOutputStream fout = null;
					String filePath = FileManager.getImageCachePath(mContext) + File.separator + fileName;
					try {
						fout = new FileOutputStream(filePath);
						// Written as JPEG at full quality into the image cache directory; the path
						// is added to picList and message 10 redraws the row.
						bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fout);
						Image bean = new Image();
						bean.setFilePath(filePath);
						picList.add(bean);
						handler.sendEmptyMessage(10);
						fout.flush();
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						if (fout != null) {
							try {
								fout.close();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}
				} else {
					Toast.makeText(this, "未找到存储卡，无法存储照片！", Toast.LENGTH_LONG).show();
				}
			} else {
				ToastUtil.showToast(mContext, "照片不能超过3张");
			}

		}
	}

	/**
	 * True only when external storage is mounted; the camera branch needs it before writing the
	 * photo.
	 */
	public boolean hasSdcard() {
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}
}

/*
 * Collects a short text and a set of images for one homework item, uploads the images one at a
 * time, then posts the text with the returned image references as its result. Images enter picList
 * from the camera, from the album picker's shared check list read in onResume, or from request 111
 * in onActivityResult; the handler rebuilds or refreshes the grid after each change. Submitting
 * starts a chain where each successful upload callback adds to picSelect and posts either the next
 * upload or FINISH_SEND_IMAGES, which calls sendResult. picIndex and picSelect are shared by that
 * chain and reset on any failed upload.
 */
package cn.teltaren.xxt.common.ui.achievements.show;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.date.DateUtil;
import cn.teltaren.ssp.util.keyboard.KeyboardUtility;
import cn.teltaren.ssp.util.log.LogUtil;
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
import cn.teltaren.xxt.common.adapter.HomeworkShowImageAdapter;
import cn.teltaren.xxt.config.CommanConstantSet;
import cn.teltaren.xxt.http.homework.HomeWorkRequestApi;
import cn.teltaren.xxt.http.media.image.ImageSendRequestApi;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.ui.XXTBaseActivity;
import cn.teltaren.xxt.view.NoScrollGridView;
import cn.teltaren.xxt.view.SelectPicPopupWindow;

import hw.cn.teltaren.xxt.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Acts as the TextWatcher of its own EditText and as the click listener of the back and submit
 * views.
 */
public class HomeWorkShowActivity extends XXTBaseActivity implements TextWatcher, OnClickListener {
	private ImageView back;
	private TextView sendContentSize;
	private TextView submit;
	private EditText edit;
	Context mContext;
	private Activity context;
	/**
	 * Read from the "bean" extra; sendResult sends its id, and it stays null when the extra is
	 * absent.
	 */
	private HomeworkBean bean;
	private Bundle bundle;
	View bottom;
	// 图片九宫格
	int MAX_PICTURE_COUNT = 9;
	/**
	 * Local file paths of the chosen images; the same list object is handed to each new grid
	 * adapter.
	 */
	public List<Image> picList = new ArrayList<Image>();
	/**
	 * Server references (original and thumb) collected in upload order; its size reaching
	 * picList's size marks the end of the upload chain.
	 */
	List<Image> picSelect = new ArrayList<Image>();
	private Point mPoint = new Point(0, 0);
	/**
	 * What codes for handler messages; onActivityResult posts the literal 10, which is this value.
	 */
	private static final int PICTURE_HANDLE_INT = 10;// 图片处理
	
	private static final int FINISH_SEND_IMAGES = 105;
	private static final int SEND_PIC_FILE_INT = 108;
	private static final int CAMERA_REQUEST_CODE = 1;
	private static final int MAX_COUNT = 250;
	NoScrollGridView gridView;
	HomeworkShowImageAdapter imageAdapter;

	/**
	 * 分析传入的Bundle
	 */
	private void getBundle() {
		// Leaves bundle and bean null when the activity was started without extras.
		bundle = getIntent().getExtras();
		if (bundle != null) {
			if (bundle.containsKey("bean")) {
				bean = (HomeworkBean) bundle.getSerializable("bean");;
			}
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Picker selections arrive through Util's shared check list; they replace picList wholly,
		// and the list is cleared so a later resume does not add them again.
		if (Util.getCheckList() != null && Util.getCheckList().size() > 0) {
			picList.clear();
			for(String path: Util.getCheckList()){
				Image image = new Image();
				image.setFilePath(path);
				picList.add(image);
			}
			Util.getCheckList().clear();
		}
		// Posted on every resume, so the grid is rebuilt even when picList did not change, for
		// example after a camera result.
		handler.sendEmptyMessage(PICTURE_HANDLE_INT);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, or the window feature cannot be requested.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.home_work_show_activity);
		context = this;
		mContext = this;
		getBundle();
		initView();
		builder = new AlertDialog.Builder(this.mContext);
		initOnclickListener();
	}

	private void initOnclickListener() {
		back.setOnClickListener(this);
		submit.setOnClickListener(this);
	}

	private void initView() {
		
		back = (ImageView) this.findViewById(R.id.home_work_show_back);
		submit = (TextView) this.findViewById(R.id.home_work_show_submit);
		edit = (EditText) this.findViewById(R.id.home_work_show_edit);
		bottom = findViewById(R.id.bottom);
		edit.addTextChangedListener(this);
		
		gridView = (NoScrollGridView) findViewById(R.id.image_gridview);
		tip = (TextView) findViewById(R.id.tv_tip);
		// From here MAX_PICTURE_COUNT is chosen by role user type and package name; any other user
		// type keeps the default 9 and the tip text is left as the layout sets it.
		sendContentSize = (TextView) findViewById(R.id.home_work_show_length);
		// The package test in the second branch applies to both types 2 and 3. Type 1 elsewhere
		// gets 6 and types 2 and 3 elsewhere get 3.
		if (role.getUserType() == 1 && ("cn.teltaren.xxt.guangdong".equals(getPackageName())||"teltaren.xxt.gz".equals(getPackageName()))) {
			//广东安卓教师端强制添加几张图片
			MAX_PICTURE_COUNT = 9;
			tip.setText("添加图片(最多" + MAX_PICTURE_COUNT + "张)");
		}else if((role.getUserType() == 2 || role.getUserType() == 3) && ("cn.teltaren.xxt.guangdong".equals(getPackageName())||"teltaren.xxt.gz".equals(getPackageName()))){
			//广东安卓家长端强制添加几张图片
			MAX_PICTURE_COUNT = 9;
			tip.setText("添加图片(最多" + MAX_PICTURE_COUNT + "张)");
		}
		else if(role.getUserType() == 1){
			//图片数量
			MAX_PICTURE_COUNT = 6;
			tip.setText("添加图片(最多" + MAX_PICTURE_COUNT + "张)");
			
		}else if (role.getUserType() == 2 || role.getUserType() == 3) {
			MAX_PICTURE_COUNT = 3;
			tip.setText("添加图片(最多" + MAX_PICTURE_COUNT + "张)");
		}
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only the last cell opens the picker: with 3 images and a count of 4, only
				// position 3 does anything. This check refuses at 9 images; the per-role cap is
				// checked later in itemsOnClick.
				if(position + 1 == parent.getCount()){
					KeyboardUtility.closeKeyboard(HomeWorkShowActivity.this);
					if (picList.size() >= 9) {
						ToastUtil.showToast(getApplicationContext(), "最多只能选择9张图片,长按可以删除添加的图片");
					}else {
						menuWindow = new SelectPicPopupWindow(HomeWorkShowActivity.this, itemsOnClick);
						menuWindow.showAtLocation(bottom, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
					}
				}
			}
		});
		gridView.setVisibility(View.VISIBLE);
	}
	
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.home_work_show_back) {
			this.finish();
		} else if (id == R.id.home_work_show_submit) {
			// The text limit is checked before the image check, so empty text is accepted as long
			// as at least one image is chosen.
			if (getInputCount() > 250) {
				UIUtil.showToast(mContext, "最多可以输入250个字");
			}else if (picList.size() == 0) {
				UIUtil.showToast(mContext, "请选择图片");
			}else {
				DialogUtil.showProgressDialog(mContext, "正在晒成果，请稍候...");
				if (picList.size() > 0) {
					picSelect.clear();
					// picIndex starts at 0 because sendPic increments it before uploading: this
					// call sends file 0 and leaves picIndex at 1.
					picIndex = 0;
					sendPic(new File(picList.get(0).getFilePath()));
				}else {
					sendResult();
				}
			}
		}
	}
	
	private String[] items = { "删除" };
	private List<ImageView> imgList = new ArrayList<ImageView>();
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		String imagePath = "";
		// Cancelled or failed results are ignored for every request code.
		if (resultCode == RESULT_OK) {
			Bitmap bitmap = null;
			switch (requestCode) {
			case CAMERA_REQUEST_CODE:
				//相机
				String fileName = DateUtil.getYYmmddhhmmss(new Date())+".jpg";
				if (data != null) {
					// 把返回数据显示出来
					bitmap = (Bitmap) data.getExtras().get("data");
					String dateTime = fileName;
					imagePath = FileManager.getImageCachePath(mContext) + File.separator + dateTime;
					try {
						FileOutputStream out = new FileOutputStream(imagePath);
						// Written as a JPEG at quality 100 into the image cache; the image is
						// added to picList only if every step succeeds, otherwise the exception is
						// printed and nothing is added.
						bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
						Image image = new Image();
						image.setFilePath(imagePath);
						out.flush();
						out.close();
						picList.add(image);
						handler.sendEmptyMessage(10);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			case 111:
				//相册
				String[] imageUrls = data.getStringArrayExtra("image_urls");
				if (imageUrls != null) {
					picList.clear();
					for (int i = 0; i < imageUrls.length; i++) {
						Image image = new Image();
						image.setFilePath(imageUrls[i]);
						picList.add(image);
					}
					imageAdapter.notifyDataSetChanged();
				}
				break;
			default:
				break;
			}
		}
	}
	
	
	
	int picIndex = 0;
	/**
	 * Created in a field initializer on the main thread, so messages run there; upload callbacks
	 * post here to start the next upload or the final send.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == PICTURE_HANDLE_INT) {
				imageAdapter = new HomeworkShowImageAdapter(HomeWorkShowActivity.this, picList,gridView);
				gridView.setAdapter(imageAdapter);
			}else if(msg.what == FINISH_SEND_IMAGES) {
				sendResult();
			}else if (msg.what == SEND_PIC_FILE_INT) {
				// picIndex was already advanced by the previous sendPic, so it names the next
				// file: after file 0 it is 1.
				sendPic(new File(picList.get(picIndex).getFilePath()));
			}
		}
	};
	
	/**
	 * 发送图片
	 */
	final void sendPic(File fileName) {
		Role role = BaseApplication.getRole();
		// Incremented first so the dialog shows a 1-based number; the first upload reads "第1张".
		picIndex ++;
		DialogUtil.showProgressDialog(mContext, "正在上传第" + picIndex + "张图片，请稍候...");
		String dir = "";
		// The upload directory depends on the configured package name.
		if ("teltaren.xxt.gz".equals(BaseApplication.getConfig().getPkName())) {
			dir = "image/homework";
		}else {
			dir = "homework";
		}
		ImageSendRequestApi.getInstance().imageSendMobile(this, dir, role.getAreaAbb(), role.getUserId() + "",
				role.getUserType() + "", fileName, new IApiCallBack() {
					public void onGetResult(String outTime, String errorMsg, JSONObject result, int flag) {
						if (flag == 0 && result != null) {
							LogUtil.showLog("HomeWorkShowActivity", "图片返回数据==" + result.toString());
							try {
								if (result.getInt("state") == CommanConstantSet.XXT_CMD_STATE_SUCCESS) {
									Image image = new Image();
									image.setOriginal(result.getString("original"));
									image.setThumb(result.getString("thumb"));
									picSelect.add(image);
									// Completion is judged by count: with 3 images, the third
									// success makes picSelect size 3, so picList is cleared and
									// sendResult runs with picSelect.
									if (picSelect.size() == picList.size()) {
										picIndex = 0;
										picList.clear();
										DialogUtil.closeProgressDialog();
										handler.sendEmptyMessage(FINISH_SEND_IMAGES);
									}else {
										handler.sendEmptyMessage(SEND_PIC_FILE_INT);
									}
								} else {
									// A server-side failure resets the chain, so the next submit
									// uploads every image again from the first one.
									DialogUtil.closeProgressDialog();
									ToastUtil.showToast(mContext, "图片上传失败,请重试！");
									picSelect.clear();
									picIndex = 0;
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							// Reached when flag is non-zero or there is no result; it resets the
							// same state as a server failure.
							picIndex = 0;
							picSelect.clear();
							ToastUtil.showToast(mContext, "网络连接出错，请重试...");
							DialogUtil.closeProgressDialog();
						}
					}
				});
	}
	
	
	

	
	/** 发送作业成果 */
	final void sendResult(){
		// Sends the trimmed text and picSelect, the uploaded references, not the local paths.
		DialogUtil.showProgressDialog(this, "正在晒作业成果，请稍候...");
		HomeWorkRequestApi.getInstance().sendResult(this,
				bean.getId(), edit.getText().toString().trim(), picSelect,new IApiCallBack() {
					@Override
					public void onGetResult(String outTime, String errorMsg, JSONObject result, int flag) {
						DialogUtil.closeProgressDialog();
						if(flag == 0){
							try {
								if(result.getInt("state") == CommanConstantSet.XXT_CMD_STATE_SUCCESS){
									Intent intent = new Intent();
									// A local broadcast with this action is sent before finishing,
									// then RESULT_OK is returned to the caller.
									intent.setAction("cn.teltaren.xxt.hw.refresh");
									UIUtil.getLocalBroadcastManager(mContext.getApplicationContext()).sendBroadcast(intent);
									ToastUtil.showToast(mContext, "晒作业成果成功");
									setResult(RESULT_OK);
									finish();
								}else{
									ToastUtil.showToast(mContext, "晒作业成果失败，请重试！");
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}else{
							ToastUtil.showToast(mContext, "网络连接出错，请重试...");
						}
					}
				});
	}
	
	
	
	// 动态获取图片
	SelectPicPopupWindow menuWindow;
	private TextView tip;
	AlertDialog.Builder builder;
	/** 添加图片按钮点击事件 */
	OnClickListener itemsOnClick = new OnClickListener() {
		public void onClick(View v) {
			// The popup is dismissed before the cap check, so it closes even when adding is
			// refused.
			menuWindow.dismiss();
			int id = v.getId();
			// Uses the per-role cap set in initView, which may be 3, 6 or 9.
			if (picList.size() >= MAX_PICTURE_COUNT) {
				ToastUtil.showToast(getApplicationContext(), "最多只能选择" + MAX_PICTURE_COUNT + "张图片,长按可以删除添加的图片");
			}else{
				if (id == R.id.btn_take_photo) {
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					startActivityForResult(intent, CAMERA_REQUEST_CODE);
				} else if (id == R.id.btn_pick_photo) {
					Bundle bundle = new Bundle();
					// 接受图片路径的地方传入Activity的简单类名标识只能是英文字符串，第一个参数为Key值字段
					// 第二个参数 ： 图片选择的最大张数
					
					if (role.getUserType() == 1) {
						if ("teltaren.xxt.gz".equals(getPackageName())) {//区分广东教师版
							// 教师版图片选择的最大张数
							bundle.putString("formIdentify", "HomeWorkShowActivity_Teacher");
							bundle.putInt("pictureMaxCount", 9);
							bundle.putString("type", "homeworkshowactivity");
						}
					} else if((role.getUserType() == 2 || role.getUserType() == 3)
							&& "teltaren.xxt.gz".equals(getPackageName())){
						// 家长版图片选择的最大张数
						bundle.putString("formIdentify", "HomeWorkShowActivity_Parent");
						bundle.putInt("pictureMaxCount", 9);
						bundle.putString("type", "homeworkshowactivity");
					}
					// 获取已经选过的图片列表，为String类型放入to_presenter的ArrayList中
					if (null != picList && picList.size() > 0) {
						ArrayList<String> to_presenter = new ArrayList<String>();
						for (Image info : picList) {
							if (info != null && info.getFilePath() != null && info.getFilePath().length() != 0) {
								// 放入路径到to_presenter ArrayList 中
								to_presenter.add(info.getFilePath());
							}
						}
						// 把路径的 ArrayList 封装入bundle ，key值为albumSelectedPicture
						bundle.putStringArrayList("albumSelectedPicture", to_presenter);
					}
					IntentProjectUtil.startActivityByActionName(HomeWorkShowActivity.this, IntentStaticString.PickPictureActivityStr, bundle);
				}
			}
		}
	};
	
	private long getInputCount() {
		// Length as StringUtil.calculateLength measures it; both the counter and the 250 limit at
		// submit use this value.
		return StringUtil.calculateLength(edit.getText().toString());
	}
	
	private void setLeftCount() {
		int count = (int) getInputCount();
		String conlength = String.valueOf(count) + "/" + 250;
		// Over the limit only the number is red: "260/250" puts the span over positions 0 to 3,
		// the index of "/".
		if (count > 250) {
			int index = conlength.indexOf("/");
			SpannableStringBuilder builder = new SpannableStringBuilder(conlength);
			ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
			builder.setSpan(redSpan, 0, index, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			sendContentSize.setText(builder);
		} else {
			sendContentSize.setText(String.valueOf(count) + "/" + 250);
		}
	}
	
	
	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// Runs after every edit, keeping the counter in step with the text.
		setLeftCount();
	}
}

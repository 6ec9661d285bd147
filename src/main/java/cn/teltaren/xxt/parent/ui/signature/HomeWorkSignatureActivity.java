/*
 * Lets a parent sign a homework item and report whether it was finished. onCreate loads the
 * time-spent options from the server into a radio group. Tapping the image area opens the paint
 * screen; its PNG bytes come back through onActivityResult, which shows the image, saves it to a
 * temporary file and records the stroke size. Submit checks the completion state, reasons, time
 * spent and signature, then sendPic uploads the file. On success it posts SEND_SIGN_INT to the
 * handler, whose sendSign submits the uploaded original path with the chosen state. Every
 * temporary file is kept in list and deleted through the handler after the activity is destroyed.
 */
package cn.teltaren.xxt.parent.ui.signature;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.date.DateUtil;
import cn.teltaren.ssp.util.gson.JsonUtil;
import cn.teltaren.ssp.util.string.StringUtil;
import cn.teltaren.ssp.util.log.LogUtil;
import cn.teltaren.ssp.xxtUitl.customView.DialogUtil;
import cn.teltaren.ssp.xxtUitl.customView.ToastUtil;
import cn.teltaren.ssp.xxtUitl.ui.UIUtil;
import cn.teltaren.xxt.bean.Image;
import cn.teltaren.xxt.bean.homework.HomeworkBean;
import cn.teltaren.xxt.bean.homework.HomeworkDetailsElapsed;
import cn.teltaren.xxt.bean.homework.HomeworkDetailsMessage;
import cn.teltaren.xxt.config.CommanConstantSet;
import cn.teltaren.xxt.http.homework.HomeWorkRequestApi;
import cn.teltaren.xxt.http.media.image.ImageSendRequestApi;
import cn.teltaren.xxt.parent.widget.SignatureView;
import cn.teltaren.xxt.ui.XXTBaseActivity;

import hw.cn.teltaren.xxt.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 作业签字页面
 */
public class HomeWorkSignatureActivity extends XXTBaseActivity implements View.OnClickListener {
	private ImageView back;
	private TextView submit;
	/**整个签名页展现签名的layout*/
	private RelativeLayout imageLayout;
	/**签名的背景*/
	private ImageView signatureImage;
	private TextView imageHint;
	private String text;

	/**作业完成勾選框，作业未完成勾選框*/
	CheckBox  doOk, doNot;
	/**作业完成做作业耗时和作业未完成的原因布局*/
	LinearLayout  doOkLayout, doNotLayout;
	/**作业完成耗时的radiogroup*/
	RadioGroup stateOkRg;
	
	/**未完成作业的原因勾选*/
	private CheckBox check_one, check_two, check_three, check_four;
	private EditText edit;
	
	private SignatureView signatureview;
	
	/**签名的压缩图片，并将原图片作为其属性*/
	Image imageFile;
	/**上下文对象*/
	Activity context;
	Context mContext;
	
	
	/**
	 * Options returned by the server, in the same order as the radio buttons built from them, so a
	 * button's id is also its index here.
	 */
	List<HomeworkDetailsElapsed> elapsedList;
	
	/** 跳转时传值接值-签名*/
	public static final int SETPAINTIMAGE = 100;
	/** 页面消息提示-发布签名*/
	private static final int SEND_SIGN_INT = 100;
	/** 页面消息提示-删除手写涂鸦的临时文件*/
	public static final int DELETEIMAGE = 200;
	/**传值的bundle对象*/
	private Bundle bundle;
	/**传递速记布局中数据的bean*/
	private HomeworkBean bean;
	
	/** 作业完成耗时的id  */
	int dtId = 0;
	/** 作业完成耗时  */
	int elapsed = -1;
	/** 作业完成耗时的当前选中的情况  */
	int rgId = 0;
	/** 作业完成情况，0为未完成，1为完成，2为都没选 */
	int isFinished = 1;
	
	/** 路径的大小，如果没签名，那么为0*/
	private int pathSize;
	
	/**
	 * Latest saved signature image; stays null until a signature is saved, and is reset to null
	 * when writing fails, so submit asks for a signature.
	 */
	private File file = null;
	
	/**删除临时图片的集合对象*/
	List<File> list = new ArrayList<File>();
	
	/**未完成作业原因*/
	private String reason;
	
	/**
	 * Created on the main thread, so both messages run there. SEND_SIGN_INT is a message code only
	 * and does not clash with SETPAINTIMAGE, which is an activity request code with the same
	 * value.
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			//发布签名
			if(msg.what==SEND_SIGN_INT){
				sendSign();
			}else if(msg.what==DELETEIMAGE){
				//删除多张图片文件
				if(list.size()>0){
					// Removes every image saved during this screen's life, including earlier
					// signatures replaced by drawing again.
					for(File f:list){
						if(f!=null&&f.exists()){
							f.delete();
						}
					}
				}
			}
		};
	};
	
	
	/**
	 * initData runs last because its server callback adds radio buttons to stateOkRg, which
	 * initView must have looked up first.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.home_work_signature_activity);
		getBundle();
		initView();
		setListener();
		initData();
	}
	/**
	 * 获取传递参数数据
	 */
	private void getBundle() {
		// bean is read later by sendSign for the homework id, so this screen must be started with
		// a "bean" extra.
		bundle = getIntent().getExtras();
		if (bundle != null && bundle.containsKey("bean")) {
			bean = (HomeworkBean) bundle.getSerializable("bean");
		}
	}
	
	/**
	 * 初始化页面控件
	 */
	private void initView() {
		context = this;
		mContext = this;
		back = (ImageView) findViewById(R.id.home_work_signature_back);
		submit = (TextView) findViewById(R.id.home_work_signature_submit);
		
		signatureImage = (ImageView) findViewById(R.id.home_work_signature_signature_image);
		LogUtil.showLog("[app]", "签名的背景为:" + signatureImage.getDrawable());
		
		//增加点击事件
		imageLayout = (RelativeLayout) findViewById(R.id.home_work_signature_signature_image_layout);
		imageHint = (TextView) findViewById(R.id.home_work_signature_signature_image_hint);
		
		
		doOk = (CheckBox) findViewById(R.id.home_work_signature_do_over);
		doOkLayout = (LinearLayout) findViewById(R.id.home_work_signature_state_ok_layout);
		stateOkRg = (RadioGroup) findViewById(R.id.home_work_signature_state_ok_rg);
		
		doNot = (CheckBox) findViewById(R.id.home_work_signature_do_not);
		doNotLayout = (LinearLayout) findViewById(R.id.home_work_signature_state_not_layout);
		
		
		check_one = (CheckBox) findViewById(R.id.home_work_signature_check_one);
		check_two = (CheckBox) findViewById(R.id.home_work_signature_check_two);
		check_three = (CheckBox) findViewById(R.id.home_work_signature_check_three);
		check_four = (CheckBox) findViewById(R.id.home_work_signature_check_four);
		
		edit = (EditText) findViewById(R.id.home_work_signature_time_edit);
		
		back.setOnClickListener(this);
		submit.setOnClickListener(this);
		
		imageLayout.setOnClickListener(this);
	}
	
	
	private void setListener(){
		doOk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					doOkLayout.setVisibility(View.VISIBLE);
					// Unchecking doOk fires doOk's listener, which sets isFinished to 2; the
					// assignment below runs afterwards and leaves the value at 1.
					doNot.setChecked(false);
					doNotLayout.setVisibility(View.GONE);
					isFinished = 1;
				}else{
					doOkLayout.setVisibility(View.GONE);
					isFinished = 2;
				}
			}
		});
		
		doNot.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					doNotLayout.setVisibility(View.VISIBLE);
					// Unchecking doOk fires its listener, which sets isFinished to 2; the
					// assignment below overrides that and leaves 0.
					doOk.setChecked(false);
					doOkLayout.setVisibility(View.GONE);
					isFinished = 0;
				}else{
					doNotLayout.setVisibility(View.GONE);
					isFinished = 2;
				}
			}
		});
		
		stateOkRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				//获取耗时radiogroup选中的id
				rgId = stateOkRg.getCheckedRadioButtonId();
				// Buttons are given ids 0, 1, 2… when built, so with three options, checking the
				// second gives rgId 1 and elapsed becomes the server id of elapsedList.get(1).
				if( elapsedList != null ){
					elapsed = elapsedList.get(rgId).getId();
				}
			}
		});
	}
	
	@SuppressLint("ResourceAsColor")
	private void initData(){
		//获取作业耗时
		DialogUtil.showProgressDialog(mContext, "获取作业耗时，请稍候...");
		getHomeworkMessage();
	}
	
	
	/**
	 *（签字界面） 点击响应事件
	 */
	@Override
	public void onClick(View v) {
		//退出作业签字界面
		if(v.getId() == R.id.home_work_signature_back){
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}else if(v.getId() == R.id.home_work_signature_submit){//发布作业回复
			// Cleared on each tap so reasons from an earlier attempt do not pile up.
			reason = "";
			//如果不是空，则为有签名
			if (pathSize != 0){
				//未完成作业的原因
				if(check_one.isChecked()){
					reason = "作业太多";
				}
				// Each later reason is prefixed with a comma, so the string starts with one when
				// the first box is unchecked.
				if(check_two.isChecked()){
					reason = reason + ",作业太难";
				}
				if(check_three.isChecked()){
					reason = reason + ",请假";
				}
				if(check_four.isChecked()){
					// The fourth choice needs free text; an empty or whitespace-only entry stops
					// the submit here.
					if( TextUtils.isEmpty(edit.getText().toString().trim())){
						UIUtil.showToast(mContext, "请填写其他原因");
						return;
					}else{
						reason = reason + "," + edit.getText().toString().trim();
					}
					
				}
				
				//去掉首个逗号
				if( reason.startsWith(",") ){
					// For example, with only the second and third boxes ticked, ",作业太难,请假" becomes
					// "作业太难,请假".
					reason = reason.substring(1, reason.length());
				}
				
				//作业未完成
				if(isFinished==0){
					// Not finished needs a saved image and at least one reason; the time-spent
					// choice is not checked in this branch.
					if(file!= null){
						if(!StringUtil.isEmpty(reason)){
							sendPic(file);
						}else{
							ToastUtil.showToast(mContext, "请选择未完成作业原因");
						}
					}else{
						ToastUtil.showToast(mContext, "请签名");
					}
				}else if(isFinished==1){
					// Finished needs a saved image and a chosen time option; elapsed is still -1
					// until a radio button is checked.
					if(file!= null){
						if(elapsed!=-1){
							sendPic(file);
						}else{
							ToastUtil.showToast(mContext, "请选择完成此作业耗时");
						}
					}else{
						ToastUtil.showToast(mContext, "请签名");
					}
				}else{
					// isFinished is 2 when the user has unchecked whichever box was checked.
					ToastUtil.showToast(mContext, "请选择完成情况");
				}
				
			}else{
				ToastUtil.showToast(mContext, "不能为空签字，请先签字");
			}
		//添加签名
		}else if(v.getId() == R.id.home_work_signature_signature_image_layout){
			// The request code lets onActivityResult recognise the paint screen's reply.
			startActivityForResult(new Intent(context, HomeWorkSignaturePaintActivity.class), SETPAINTIMAGE);
			
		}
		
	}
	
	
	/**
	 * （签字界面）
	 * 获取当前签名值
	 */
	@Override
	@SuppressLint("NewApi")
	protected void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		// Cancelled results, such as the paint screen's back button, leave the current signature
		// and pathSize unchanged.
		if (resultCode == RESULT_OK)
		{
			//签字界面回复
			if (requestCode == SETPAINTIMAGE)
			{
				if (intent != null)
				{
					imageHint.setText("");
					//接受签字返回的图片，并进行压缩为文件
					byte[] bis = intent.getByteArrayExtra("bitmap");
					
					// Decodes the PNG bytes that the paint screen put in its "bitmap" extra.
					Bitmap bMap = BitmapFactory.decodeByteArray(bis, 0, bis.length);
					// Sets file to a new image and adds it to list for deletion later.
					saveBitmap( bMap );
					
					BitmapDrawable bm = new BitmapDrawable(bMap);
					
					signatureImage.setImageDrawable(bm);
					
					// The paint screen's stroke size; -1 when the extra is missing, and only zero
					// is refused by submit.
					pathSize = intent.getIntExtra("size", -1);
					
					LogUtil.showLog("[app]", "画笔路径的大小为:" + intent.getIntExtra("size", -1));
				}
			}
		}
	}
	
	/**activity全屏显示，且手机屏幕的方向为横向
	 */
	private void setFullScreen()
	{
				getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			
	}
	
	/**
	 * 取消fullscreen
	 */
	private void cancelFullScreen()
	{
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		//切换回竖屏
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}
	
	
	
	
	private void getHomeworkMessage() {
		// In the callback, msgWhat 0 means a reply arrived; any other value is handled as a
		// network error and closes this screen.
		HomeWorkRequestApi.getInstance().getHomeworkMessage(this, 0L, new IApiCallBack() {

			@Override
			public void onGetResult(String requestCode, String errorMessage,
					JSONObject json, int msgWhat) {
				
				if( msgWhat == 0 ){
					try {
						if( json.getInt("state")== CommanConstantSet.XXT_CMD_STATE_SUCCESS ){
							
							HomeworkDetailsMessage elapsedBean = JsonUtil.parseObject(json.toString(), HomeworkDetailsMessage.class);
							
							//已存在的耗时
							elapsedList = elapsedBean.getElapsed();
							
							//作业耗时添加
							for( HomeworkDetailsElapsed bean : elapsedList ){
								RadioButton rb = new RadioButton(context);
								rb.setText(bean.getTitle());
								//设置radioBut图片文件
								rb.setButtonDrawable(R.drawable.homework_radio_check_bg);
								rb.setPadding(40, 10, 0, 10);
								//设置文字颜色
								rb.setTextColor(context.getResources().getColor(R.color.home_work_content));
								//设置文字大小
								rb.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
								// Ids count up from 0 in list order, which the radio group
								// listener relies on to index elapsedList.
								rb.setId(dtId);
								stateOkRg.addView(rb);
								dtId++;
							}
						}else{
							ToastUtil.showToast(mContext, "解析数据出错，请稍后重试...");
							//退出作业签字界面
							finish();
						}
					} catch (Resources.NotFoundException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else{
					ToastUtil.showToast(mContext, "网络连接出错，请稍后重试...");
					//退出作业签字界面
					finish();
				}
				
				// Runs after every branch, including the caught exceptions, so the loading dialog
				// never stays open.
				DialogUtil.closeProgressDialog();
			}
		});
	}
	
	
	
	/**
	 * 发送签名
	 */
	final void sendSign(){
		DialogUtil.showProgressDialog(mContext, "正在发布签名，请稍候...");
		
		// Needs imageFile, which the upload callback fills before posting SEND_SIGN_INT, and a
		// bean from the launching intent.
		HomeWorkRequestApi.getInstance().excuteSignHomework(this, bean.getId(), imageFile.getOriginal(),
				isFinished, elapsed, reason, new IApiCallBack() {
					
					@Override
					public void onGetResult(String requestCode, String errorMessage,
							JSONObject json, int msgWhat) {
						
						if( msgWhat == 0 ){
							try {
								if(json.getInt("state")== CommanConstantSet.XXT_CMD_STATE_SUCCESS){
									
									
									Intent in = new Intent();
									in.setAction("cn.teltaren.xxt.hw.refresh");
									// Sent through the app's local broadcast manager so other
									// screens listening for this action can reload their homework
									// data.
									UIUtil.getLocalBroadcastManager(mContext.getApplicationContext()).sendBroadcast(in);
									
									ToastUtil.showToast(mContext, "作业签名成功");
									
									setResult(RESULT_OK);
									
									
									finish();
									
									
								}else{
									ToastUtil.showToast(mContext, "作业签名失败，请重试!");
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}else{
							ToastUtil.showToast(mContext, "网络连接出错，请稍后重试!");
						}
						DialogUtil.closeProgressDialog();
					}
				});
		
	}
	
	/**
	 * 上传图片
	 * @param file	图片压缩后的文件
	 */
	private void sendPic(File file)
	{
		// Stays open through the upload; on success it is left for sendSign, which shows its own
		// dialog and closes it when signing completes.
		DialogUtil.showProgressDialog(this, "正在上传签名，请稍候...");
		//根据不同的app应用上传不同的文件夹
		String type = "homework";
		// The upload folder depends on the app package: "image/homework" for that one package
		// name, "homework" otherwise.
		if (pkName.equals("teltaren.xxt.gz"))
		{
			type = "image/homework";
		}


		ImageSendRequestApi.getInstance().imageSendMobile(this, type, role.getAreaAbb(),
				"" + role.getUserId(), 
				"" + role.getUserType(), 
				file, 
				new IApiCallBack() {
			
			@Override
			public void onGetResult(String requestCode, String errorMessage,
					JSONObject json, int msgWhat) {
				
				if( msgWhat == 0 ){
					try {
						if(json.getInt("state")== CommanConstantSet.XXT_CMD_STATE_SUCCESS){
							//成功则传原图路径和缩略图路径
							imageFile = new Image();
							imageFile.setOriginal(json.getString("original"));
							imageFile.setThumb(json.getString("thumb"));
							// The dialog is not closed here; only failure paths close it, since
							// signing follows directly.
							handler.sendEmptyMessage(SEND_SIGN_INT);
						}else{
							ToastUtil.showToast(getApplicationContext(),"图片上传失败");
							DialogUtil.closeProgressDialog();
						}
						
					} catch (JSONException e) {
						e.printStackTrace();
						DialogUtil.closeProgressDialog();
					}
				}else{
					
					DialogUtil.closeProgressDialog();
				}
			}
		});
	}

	/**generate bitmap to file
	 * @param b
	 */
	public void saveBitmap(Bitmap b)
	{

		// Images go in an "xxt" folder at the root of external storage, which is created on first
		// use.
		File folder = new File(Environment.getExternalStorageDirectory(), "xxt");
		if (!folder.exists())
		{
			folder.mkdir();
		}
		// Named by the current time to the second, so two saves within one second map to the same
		// file, which the delete below clears first.
		file = new File(folder, DateUtil.getYYmmddhhmmss(new Date()) + ".jpg");
		
		// Recorded before writing so the file is deleted on destroy even if the write fails
		// midway.
		list.add(file);
		
		if (file.exists())
		{
			file.delete();
		}
		FileOutputStream fout = null;
		try
		{
			fout = new FileOutputStream(file);
			b.compress(Bitmap.CompressFormat.PNG, 100, fout);
			fout.flush();
			fout.close();
		} catch (FileNotFoundException e)
		{
			e.printStackTrace();
			// A null file makes submit show the "please sign" prompt instead of uploading.
			file = null;
		} catch (IOException e)
		{
			e.printStackTrace();
			file = null;
		}
		
	}
	
	@Override
	protected void onDestroy() {
		// The delete request is posted, so it runs on the main looper after destruction has
		// finished.
		super.onDestroy();
		//删除临时文件
		handler.sendEmptyMessage(DELETEIMAGE);
	}
}

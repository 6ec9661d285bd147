/*
 * Collects a child's name and a class choice, requires the agreement checkbox, and then sends a
 * business-opening request along with the phone number and code that came in through the intent
 * extras. The select button starts a separate selection flow. Class details and the business id
 * come back as local broadcasts, which MyCenterReceiver writes into this activity's fields. The
 * receiver is registered in onCreate and unregistered in onDestroy. The request answers through
 * onGetResult, which closes the progress dialog and then shows either a result dialog or a
 * network-error toast.
 */
package cn.teltaren.xxt.ui.login.openbusiness;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.xxtUitl.customView.DialogUtil;
import cn.teltaren.ssp.xxtUitl.customView.ToastUtil;
import cn.teltaren.ssp.xxtUitl.ui.UIUtil;
import cn.teltaren.xxt.config.ShareData;
import cn.teltaren.xxt.http.login.LoginRequestApi;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.ui.XXTBaseActivity;
import cn.teltaren.xxt.ui.login.LoginActivity;

import org.json.JSONException;
import org.json.JSONObject;

import settings.cn.qtone.xxt.R;

public class OpenBusinessOtherPlaceActivity extends XXTBaseActivity implements View.OnClickListener,IApiCallBack{
	private ImageView backBtn;
	EditText nameEdit;//姓名
	TextView classEdit;//班级
	Button submit;
	private LinearLayout selectBtn;//班级选择
	/**
	 * Mirrors the agreement checkbox and starts true, so until the box is unchecked, submit is
	 * enabled by the two text fields alone.
	 */
	boolean is_select_protocol = true;
	private TextView protocol;
	private CheckBox checkbox_protocol;

	private	Bundle bundle;
	/**
	 * The single-space default stays when the extras lack the key, and it is passed unchanged to
	 * openbusinessNew.
	 */
	private String phoneStr = " ";//接收手机号
	private String codeStr = " ";//接受验证码
	private String areaAbb;//地区缩写
	private String classId;//班级ID
	/**
	 * The empty string means no class has been chosen and is what onClick tests for. Only the
	 * class broadcast sets it.
	 */
	private String className = "";//班级
	private String businessId;//业务ID
	/**
	 * The display text for the chosen class. The class broadcast writes it into classEdit.
	 */
	private String content  =  " ";//班级
	private  MyCenterReceiver centerReceiver;
	private SharedPreferences sp = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.open_business_other_place_activity);
		
		sp = getSharedPreferences("login.xml", Context.MODE_PRIVATE);

		// The receiver is registered only after initView, because onReceive writes to classEdit
		// and needs the view to be bound first.
		getBundle();
		initView();
		//接受广播
		initReceiver();
		
	}
	
	/**
	 * Copies phoneStr and codeStr only when their keys are present. A missing bundle or key leaves
	 * the defaults in place.
	 */
	private void getBundle() {
		bundle = getIntent().getExtras();
		if(bundle != null){
			if(bundle.containsKey("phoneStr")){
				phoneStr = bundle.getString("phoneStr");
			}
			if(bundle.containsKey("codeStr")){
				codeStr = bundle.getString("codeStr");
			}
		}
	}
	private void initView(){
		nameEdit = (EditText) findViewById(R.id.open_business_input_name_edittext);
		backBtn = (ImageView)findViewById(R.id.open_business_input_name_btn_back);
		submit = (Button)findViewById(R.id.open_business_input_name_submit);
		this.classEdit = (TextView) findViewById(R.id.et_class);
		this.selectBtn = (LinearLayout) findViewById(R.id.iv_select);
		protocol = (TextView) findViewById(R.id.protocol);
		checkbox_protocol = (CheckBox) findViewById(R.id.checkbox_protocol);

		backBtn.setOnClickListener(this);
		submit.setOnClickListener(this);
		selectBtn.setOnClickListener(this);

		checkbox_protocol.setOnClickListener(this);

		// Builds the agreement sentence in three appends: a prefix, a blue clickable link that
		// opens ShowProtocolActivity, and a closing bracket.
		protocol.append("我已阅读并同意《");

		SpannableString spanString = new SpannableString("和校园用户注册协议");
		spanString.setSpan(new ClickableSpan() {

					@Override
					public void updateDrawState(@NonNull TextPaint ds) {
						super.updateDrawState(ds);
						// Removes the default link underline. The colour comes from the
						// ForegroundColorSpan added below.
						ds.setUnderlineText(false);
						ds.clearShadowLayer();
					}

					@Override
					public void onClick(View widget) {
						startActivity(new Intent(OpenBusinessOtherPlaceActivity.this,ShowProtocolActivity.class));
					}
				}, 0, spanString.length(), Editable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spanString.setSpan(new ForegroundColorSpan(Color.BLUE), 0, spanString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		protocol.append(spanString);
		// Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan, so the
		// link would do nothing.
		protocol.setMovementMethod(LinkMovementMethod.getInstance());
		protocol.append("》");
		
		
		checkbox_protocol.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Checking the box enables submit only when the name and class texts are both
				// non-empty. Unchecking it always greys out and disables submit.
				if (isChecked) {
					is_select_protocol = true;
					if(nameEdit.getText().toString().length() > 0 && classEdit.getText().toString().length() > 0){
						submit.setBackgroundResource(R.drawable.theme_color_public_btn);
						// Registering the click listener again also makes the button clickable
						// again, which undoes an earlier setClickable(false).
						submit.setOnClickListener(OpenBusinessOtherPlaceActivity.this);
					}
				} else {
					is_select_protocol = false;
					submit.setClickable(false);
					submit.setBackgroundResource(R.drawable.gray_color_public_btn);					
				}
			}
		});
		
		nameEdit.addTextChangedListener(watcher);
		classEdit.addTextChangedListener(watcher);
	}
	
	
	/**
	 * Shared by nameEdit and classEdit, so typing a name and a class broadcast setting classEdit
	 * both re-evaluate submit. It applies the same three conditions as the checkbox listener.
	 */
	private TextWatcher watcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			if(nameEdit.getText().toString().length() > 0 && classEdit.getText().toString().length() > 0&&is_select_protocol==true){
				submit.setBackgroundResource(R.drawable.theme_color_public_btn);
				submit.setOnClickListener(OpenBusinessOtherPlaceActivity.this);
			}else{
				submit.setClickable(false);
				submit.setBackgroundResource(R.drawable.gray_color_public_btn);
	    }
      }
	};
	
	@SuppressLint("ShowToast")
	@Override
	public void onClick(View v) {
		// The name is trimmed, so input made only of spaces counts as empty in every branch below.
		String  name = nameEdit.getText().toString().trim();
		int id = v.getId();
			if (id == R.id.open_business_input_name_btn_back) {
				finish();
			} else if (id == R.id.iv_select) {
				if(TextUtils.isEmpty(name)){
					ToastUtil.showToast(mContext, "孩子姓名不能为空");
					return ;
				}
				Intent i = new Intent(OpenBusinessOtherPlaceActivity.this,OpenBusinessSelectCityActivity.class);
				i.putExtra("student", name);
				startActivity(i);
			} else if (id == R.id.open_business_input_name_other_phone) {
				if("".equals(name)){
					Toast.makeText(OpenBusinessOtherPlaceActivity.this, "孩子姓名不能为空",Toast.LENGTH_SHORT).show();
				}else if("".equals(className)) {
					Toast.makeText(OpenBusinessOtherPlaceActivity.this, "学校班级不能为空",Toast.LENGTH_SHORT).show();
				}else {
					Intent intent = new Intent();
					intent.putExtra("student", name);
					intent.putExtra("areaAbb", areaAbb);
					intent.putExtra("classId", classId);
					intent.putExtra("className", className);
					intent.putExtra("business", businessId);
					intent.setClass(OpenBusinessOtherPlaceActivity.this, OpenOtherBusinessActivity.class);
					startActivity(intent);
				}
			} else if (id == R.id.open_business_input_name_submit) {
				// Checks run in a fixed order: name, then class, then agreement. Only the first
				// failure is shown.
				if("".equals(name)){
					Toast.makeText(OpenBusinessOtherPlaceActivity.this, "孩子姓名不能为空",Toast.LENGTH_SHORT).show();
				}else if("".equals(className)) {
					Toast.makeText(OpenBusinessOtherPlaceActivity.this, "学校班级不能为空",Toast.LENGTH_SHORT).show();
				}else if (!is_select_protocol){
					Toast.makeText(OpenBusinessOtherPlaceActivity.this, "请阅读并同意《和校园用户注册协议》",Toast.LENGTH_SHORT).show();

				}else{//网络请求
					Intent intent = new Intent();
					intent.putExtra("student", name);
					intent.putExtra("phoneStr", phoneStr);
					intent.putExtra("areaAbb", areaAbb);
					intent.putExtra("classId", classId);
					intent.putExtra("className", className);
					intent.putExtra("business", businessId);
					intent.putExtra("content", content);
					// The progress dialog stays open until onGetResult closes it.
					DialogUtil.showProgressDialog(this, "资料提交中……");

                    LoginRequestApi.getInstance().openbusinessNew(this,phoneStr,name,classId,businessId,codeStr,this);
				}
			}
	}
	/**
	 * Listens for three actions: the class choice, the business id, and a business id whose action
	 * ends with the package name.
	 */
	private void initReceiver() {
		IntentFilter filter = new IntentFilter();
		String susjectStr ="cn.teltaren.xxt.class";
		filter.addAction(susjectStr);
		filter.addAction("cn.teltaren.xxt.class.business");
		// Package-specific action. For example, pkName "a.b" gives
		// "cn.teltaren.xxt.class.business.a.b".
		filter.addAction(String.valueOf("cn.teltaren.xxt.class.business"+"."+ShareData.getInstance().getConfigRead().getPkName()));
		centerReceiver = new MyCenterReceiver();
		// The receiver goes through the local broadcast manager, so it only gets broadcasts sent
		// inside this process.
		UIUtil.getLocalBroadcastManager(this).registerReceiver(centerReceiver, filter);
	}
	@Override
	protected void onDestroy() {
		UIUtil.getLocalBroadcastManager(this).unregisterReceiver(centerReceiver);
		super.onDestroy();
	}
	public class MyCenterReceiver extends BroadcastReceiver {

		@SuppressLint("NewApi")
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			// A class broadcast replaces classId, className, areaAbb and content together. Setting
			// classEdit's text then fires the watcher.
			if ("cn.teltaren.xxt.class".equals(action)) {// 更新班级
				classId=intent.getStringExtra("classId");
				className=intent.getStringExtra("className");
				areaAbb=intent.getStringExtra("areaAbb");
				content = intent.getStringExtra("content");
				classEdit.setText(content);
			}else if("cn.teltaren.xxt.class.business".equals(action)){//业务ID
				// Both business actions write the same field, so whichever broadcast arrives last
				// wins.
				businessId=intent.getStringExtra("business");
			}else if(String.valueOf("cn.teltaren.xxt.class.business"+"."+ShareData.getInstance().getConfigRead().getPkName()).equals(action)){
				//其他客户端业务ID
				businessId=intent.getStringExtra("business");
			}
		}
	}
	/**
	 * 注册结果提示框，exit 为 true 时点击确定返回登录页
	 */
	private void exitDialog(String message,final boolean exit) {
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.setCanceledOnTouchOutside(false);
		// show() runs before the custom layout is set, so the AlertDialog has already built its
		// own content and the window's content can then be replaced.
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.public_know_dialog);
		TextView contents = (TextView) window.findViewById(R.id.public_exit_content);
		TextView submittv = (TextView) window.findViewById(R.id.public_exit_submit);
		// The message is set only for pkName "teltaren.xxt.gz". A null or empty message falls back
		// to fixed text. Any other package keeps the text from the layout.
		if (pkName.equals("teltaren.xxt.gz")) {// 修改注册提示文字
				if(message !=null && message.length() > 0){
					contents.setText(message);
				}else{
					contents.setText("注册成功，请查收中国移动向您发送的确认短信");
				}
		}
		contents.setMovementMethod(ScrollingMovementMethod.getInstance());
		submittv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// On exit the session is cleared to an empty string, this screen finishes, and the
				// login screen opens. Without exit, the click only dismisses the dialog.
				if (exit) {
					((BaseApplication)getApplication()).setSession("");
					finish();
					Intent intent = new Intent();
					intent.setClass(OpenBusinessOtherPlaceActivity.this, LoginActivity.class);
					startActivity(intent);
				}
			}

		});
	}
	@Override
	public void onGetResult(String apiName, String erroCode, JSONObject resultJson, int status) {

		DialogUtil.closeProgressDialog();
		// Status 1 or a null body counts as a network error. Any other status is handled only for
		// "teltaren.xxt.gz" with code "100013". Every other result shows nothing.
		if (status != 1 && resultJson != null) {
			if (pkName.equals("teltaren.xxt.gz")&&"100013".equals(erroCode)) {// 提示文字
				try {
					// A state of 1 in the body opens the dialog that returns to login, and any
					// other state opens a dismiss-only dialog. A missing "state" or "msg" throws
					// JSONException, which is printed, and no dialog appears.
					int state = resultJson.getInt("state");
					String msg = resultJson.getString("msg");
					if (state==1) {
						exitDialog(msg,true);
					}else{
						exitDialog(msg,false);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}else {
			UIUtil.showToast(this, "网络连接出错，请检查网络...");
		}
	}
}

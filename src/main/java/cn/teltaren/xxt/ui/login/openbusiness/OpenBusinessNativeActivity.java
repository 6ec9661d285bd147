/*
 * Collects a child's name, a class and a business to open for a phone number, submits them through
 * LoginRequestApi.openbusinessNew, and shows the server's answer in a dialog. The phone and code
 * come from the launching intent. The class and business choices come back from the selection
 * screens as local broadcasts, which MyCenterReceiver writes into the activity's fields and text
 * views. A shared TextWatcher and the protocol checkbox switch the submit button between its theme
 * look and a gray, unclickable look. onGetResult closes the progress dialog and, for result code
 * "100013", opens a dialog that can send the user back to LoginActivity.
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
import android.text.SpannableString;
import android.text.Spanned;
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
import cn.teltaren.xxt.bean.OpenBusinessGetSmsModelResponse;
import cn.teltaren.xxt.config.ShareData;
import cn.teltaren.xxt.http.login.LoginRequestApi;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.ui.XXTBaseActivity;
import cn.teltaren.xxt.ui.login.LoginActivity;

import org.json.JSONException;
import org.json.JSONObject;

import settings.cn.qtone.xxt.R;

/**
 * 开通业务
 *
 */
public class OpenBusinessNativeActivity extends XXTBaseActivity implements
		View.OnClickListener,IApiCallBack {
	private Bundle bundle;
	private TextView title;
	EditText nameEdit;
	private ImageView backBtn;
	Button submit;
	private LinearLayout selectBtn,selectBusBtn;//选择班级、选择开通业务
	private TextView protocol;
	private CheckBox checkbox_protocol;//判断是否阅读协议
	TextView classEdit,busTv;
	private int count = 60;
	private boolean flag = false;
	/**
	 * Starts true, so the watcher can enable submit before the checkbox is touched; after that the
	 * checkbox listener keeps it in step.
	 */
	boolean is_select_protocol=true;//是否阅读协议
	private OpenBusinessGetSmsModelResponse Response;
	private String classId;
	/**
	 * className and businessName start as "" because onClick compares them with "" to tell whether
	 * a class or business has been chosen yet.
	 */
	private String className="";
	private String areaAbb;
	private String businessId;
	private String businessName="";
	private String resultStr;
	private MyCenterReceiver centerReceiver;
	/**
	 * Filled by the class broadcast, shown in classEdit and put into the submit intent.
	 */
	private String content=" ";
	
	/**
	 * phoneStr and codeStr keep a single space unless the launching intent carries those keys, and
	 * are sent as they are to openbusinessNew.
	 */
	private String phoneStr=" ";
	private String codeStr=" ";
	private SharedPreferences sp = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.open_business_native_activity);
		sp = getSharedPreferences("login.xml",Context.MODE_PRIVATE);
		getBundle();
		// initView runs before initReceiver so classEdit and busTv exist before any broadcast can
		// write into them.
		initView();
		initReceiver();
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in initReceiver so the broadcast manager stops delivering to
		// this activity once it is destroyed.
		UIUtil.getLocalBroadcastManager(this).unregisterReceiver(centerReceiver);
		super.onDestroy();
	}

	private void getBundle() {
		bundle = this.getIntent().getExtras();
		// getExtras returns null when the intent has no extras, and each key is checked on its
		// own, so a missing key keeps its default.
		if (bundle!=null) {
			if (bundle.containsKey("phoneStr")) {
				phoneStr = bundle.getString("phoneStr");
			}
			if (bundle.containsKey("codeStr")) {
				codeStr = bundle.getString("codeStr");
			}
		}
	}

	private void initView() {
		title = (TextView) findViewById(R.id.open_business_input_name_top_bar);
		nameEdit = (EditText) findViewById(R.id.open_business_input_name_edittext);
		backBtn = (ImageView) findViewById(R.id.open_business_input_name_btn_back);
		submit = (Button) findViewById(R.id.open_business_input_name_submit);
		classEdit = (TextView) findViewById(R.id.et_class);
		busTv = (TextView) findViewById(R.id.tv_bus);
		selectBtn = (LinearLayout) findViewById(R.id.iv_select);
		selectBusBtn = (LinearLayout) findViewById(R.id.iv_select_bus);
		protocol = (TextView) findViewById(R.id.protocol);
		checkbox_protocol = (CheckBox) findViewById(R.id.checkbox_protocol);

		backBtn.setOnClickListener(this);
		submit.setOnClickListener(this);
		selectBtn.setOnClickListener(this);
		selectBusBtn.setOnClickListener(this);
		// onClick has no branch for the checkbox id, so its state changes are handled only by the
		// checked-change listener below.
		checkbox_protocol.setOnClickListener(this);

		// Builds the text "我已阅读并同意《" + blue clickable protocol name + "》"; LinkMovementMethod is
		// what lets the ClickableSpan receive taps.
		protocol.append("我已阅读并同意《");
		SpannableString spannableString=new SpannableString("和校园用户注册协议");
		spannableString.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				startActivity(new Intent(OpenBusinessNativeActivity.this,ShowProtocolActivity.class));
			}
			@Override
			public void updateDrawState(@NonNull TextPaint ds) {
				super.updateDrawState(ds);
				ds.setUnderlineText(false);//去掉下划线
				ds.clearShadowLayer();
			}
		},0,spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(new ForegroundColorSpan(Color.BLUE),0,spannableString.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		protocol.append(spannableString);
		protocol.setMovementMethod(LinkMovementMethod.getInstance());
		protocol.append("》");

		checkbox_protocol.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Checking restores the theme background only when all three fields have text;
				// setOnClickListener also makes the button clickable again. Unchecking always
				// grays and disables it.
				if (isChecked) {
					is_select_protocol = true;
					if (nameEdit.getText().toString().length() > 0
							&& classEdit.getText().toString().length() > 0
							&& busTv.getText().toString().length() > 0) {
						submit.setBackgroundResource(R.drawable.theme_color_public_btn);
						submit.setOnClickListener(OpenBusinessNativeActivity.this);
					}
				} else {
					is_select_protocol = false;
					submit.setClickable(false);
					submit.setBackgroundResource(R.drawable.gray_color_public_btn);
				}
			}
		});
		// All three views share one watcher, so a change in any of them re-checks the whole form.
		nameEdit.addTextChangedListener(watcher);
		classEdit.addTextChangedListener(watcher);
		busTv.addTextChangedListener(watcher);
	}

	private TextWatcher watcher=new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}
		// For example, with a name typed and a class chosen but busTv still empty, submit stays
		// gray; the business broadcast's setText then fires this again and enables it.
		@Override
		public void afterTextChanged(Editable s) {
			if (nameEdit.getText().toString().length() > 0
					&& classEdit.getText().toString().length() > 0
					&& busTv.getText().toString().length() > 0
					&& is_select_protocol) {
				submit.setBackgroundResource(R.drawable.theme_color_public_btn);
				submit.setOnClickListener(OpenBusinessNativeActivity.this);
			} else {
				submit.setClickable(false);
				submit.setBackgroundResource(R.drawable.gray_color_public_btn);
			}
		}
	};

	@SuppressLint("ShowToast")
	@Override
	public void onClick(View v) {
		int viewId=v.getId();
		// The trimmed name gates both class selection and submission, so a name of only spaces
		// counts as empty.
		String student = nameEdit.getText().toString().trim();
		if(viewId==R.id.open_business_input_name_btn_back){
			finish();
		}else if(viewId==R.id.iv_select){
			// A class can be picked only after a name is entered, and the name is forwarded to the
			// city screen as "student".
			if(TextUtils.isEmpty(student)){
				ToastUtil.showToast(mContext,"孩子姓名不能为空");
			}else{
				Intent intent = new Intent(this,OpenBusinessSelectCityActivity.class);
				intent.putExtra("student", student);
				startActivity(intent);
			}
		}else if(viewId==R.id.iv_select_bus){
			// The business screen needs areaAbb, which only the class broadcast sets, so a class
			// must be chosen first.
			if("".equals(className)){
				Toast.makeText(OpenBusinessNativeActivity.this, "请先选择班级", Toast.LENGTH_SHORT).show();
			}else{
				Intent intent = new Intent();
				intent.putExtra("areaAbb", areaAbb);
				intent.setClass(OpenBusinessNativeActivity.this,OpenBusinessSelectBusinessActivity.class);
				startActivity(intent);
			}
		}else if(viewId==R.id.open_business_input_name_submit){
			// Checks run in order (name, class, business, protocol), and only the first failure is
			// shown.
			if("".equals(student)){
				Toast.makeText(OpenBusinessNativeActivity.this, "孩子姓名不能为空", Toast.LENGTH_SHORT).show();
			}else if("".equals(className)){
				Toast.makeText(OpenBusinessNativeActivity.this, "学校班级不能为空", Toast.LENGTH_SHORT).show();
			}else if("".equals(businessName)){
				Toast.makeText(OpenBusinessNativeActivity.this, "开通业务不能为空", Toast.LENGTH_SHORT).show();
			}else if(!is_select_protocol){
				Toast.makeText(OpenBusinessNativeActivity.this, "请阅读并同意《和校园用户注册协议》", Toast.LENGTH_SHORT).show();
			}else{
				Intent intent = new Intent();
				intent.putExtra("student", student);
				intent.putExtra("areaAbb", areaAbb);
				intent.putExtra("classId", classId);
				intent.putExtra("className", className);
				intent.putExtra("business", businessId);
				intent.putExtra("businessStr", businessName);
				intent.putExtra("content", content);
				// The progress dialog shown here is closed at the start of onGetResult, which this
				// activity receives as the callback.
				DialogUtil.showProgressDialog(this, "资料提交中……");
				LoginRequestApi.getInstance().openbusinessNew(this, phoneStr, student, classId, businessId, codeStr, this);
			}
		}
	}
	
	private void initReceiver() {
		// One action carries the class choice; the other two carry a business choice, the last
		// suffixed with the package name from ShareData, and both are handled the same way.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("cn.teltaren.xxt.class");
		intentFilter.addAction("cn.teltaren.xxt.class.business");
		intentFilter.addAction("cn.teltaren.xxt.class.business."+ ShareData.getInstance().getConfigRead().getPkName());
		
		centerReceiver = new MyCenterReceiver();
		UIUtil.getLocalBroadcastManager(this).registerReceiver(centerReceiver,intentFilter);

	}
	

	/**
	 * flag true means the dialog's button clears the session and returns to LoginActivity; false
	 * only dismisses it.
	 */
	private void exitDialog(String msg,final boolean flag) {
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.setCanceledOnTouchOutside(false);
		// The custom layout is set on the window after show(), and its views are looked up from
		// that window.
		dialog.show();
		Window win = dialog.getWindow();
		win.setContentView(R.layout.public_know_dialog);
		TextView content = (TextView) win
				.findViewById(R.id.public_exit_content);
		TextView submit = (TextView) win.findViewById(R.id.public_exit_submit);
		// The message is set only for package "teltaren.xxt.gz", with a null or empty msg falling
		// back to the default success text; other packages keep the layout's own text.
		if (pkName.equals("teltaren.xxt.gz")) {
			if (null == msg || msg.length() <= 0) {
				content.setText("注册成功，请查收中国移动向您发送的确认短信");
			} else {
				content.setText(msg);
			}
		}

		// Lets long server messages scroll inside the dialog.
		content.setMovementMethod(ScrollingMovementMethod.getInstance());

		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				if(flag){
					((BaseApplication)getApplication()).setSession("");
					OpenBusinessNativeActivity.this.finish();
					Intent intent = new Intent();               
					intent.setClass(OpenBusinessNativeActivity.this, LoginActivity.class);     
					OpenBusinessNativeActivity.this.startActivity(intent);
				}
			}
		});
	}

	public class MyCenterReceiver extends BroadcastReceiver {

			@SuppressLint("NewApi")
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				if ("cn.teltaren.xxt.class".equals(action)) {
					classId = intent.getStringExtra("classId");
					className = intent.getStringExtra("className");
					areaAbb = intent.getStringExtra("areaAbb");
					content = intent.getStringExtra("content");
					// Setting the text fires the shared watcher, so submit is re-checked as soon
					// as a class arrives.
					classEdit.setText(content);
				} else if ("cn.teltaren.xxt.class.business".equals(action)) {
					businessId = intent.getStringExtra("business");
					businessName = intent.getStringExtra("businessName");
					busTv.setText(businessName);
				} else if (String.valueOf("cn.teltaren.xxt.class.business."+ ShareData.getInstance().getConfigRead().getPkName()).equals(action)) {
					businessId = intent.getStringExtra("business");
					businessName = intent.getStringExtra("businessName");
					busTv.setText(businessName);
				}
			}
		}

	@Override
	public void onGetResult(String requestCode, String resultCode,
			JSONObject obj, int flag) {
		DialogUtil.closeProgressDialog();
		// flag 1 or a null body is treated as a network failure.
		if(flag==1 || obj == null){
			UIUtil.showToast(OpenBusinessNativeActivity.this, "网络连接出错，请检查网络...");
		}else{
			// Only result code "100013" is handled; for any other code the progress dialog closes
			// and nothing else is shown.
			if("100013".equals(resultCode)){
				try {
					// Both "state" and "msg" must be present; if either is missing, JSONException
					// is caught and no dialog appears.
					int state = obj.getInt("state");
					String msg = obj.getString("msg");
					// A state of 1 opens the dialog whose button logs out and returns to
					// LoginActivity; any other state opens a dialog that only dismisses.
					if(state==1){
						exitDialog(msg,true);
					}else{
						exitDialog(msg,false);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		
	}
}

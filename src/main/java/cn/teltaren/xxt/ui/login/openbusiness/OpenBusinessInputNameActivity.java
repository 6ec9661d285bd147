/*
 * Runs the form for opening a business for a child: the child's name, the class and business
 * chosen, and for the "teltaren.xxt.gz" package also a phone number and SMS verification code.
 * Class and business values come from one of two sources. One is a "sweep" extra that is
 * 3DES-decoded and parsed into an OpenBusinessGetSmsModelResponse. The other is local broadcasts
 * handled by MyCenterReceiver, which write the shared classId, className, areaAbb, businessId and
 * businessName fields. Submitting either starts OpenBusinessGetSmsModelActivity or calls
 * LoginRequestApi directly, and onGetResult handles replies to commands "10002" and "100012".
 * Replies to "10002" drive a countdown on the code button through handler1.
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
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.gson.JsonUtil;
import cn.teltaren.ssp.util.string.StringUtil;
import cn.teltaren.ssp.xxtUitl.customView.DialogUtil;
import cn.teltaren.ssp.xxtUitl.customView.ToastUtil;
import cn.teltaren.ssp.xxtUitl.ui.UIUtil;
import cn.teltaren.xxt.bean.BaseResponse;
import cn.teltaren.xxt.bean.OpenBusinessGetSmsModelResponse;
import cn.teltaren.xxt.config.ShareData;
import cn.teltaren.xxt.http.login.LoginRequestApi;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.ui.XXTBaseActivity;
import cn.teltaren.xxt.utils.threedes.ThreeDES;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import settings.cn.qtone.xxt.R;

/**
 * 开通业务注册界面
 */
public class OpenBusinessInputNameActivity extends XXTBaseActivity implements View.OnClickListener, IApiCallBack {

    private ImageView backBtn;
    private EditText	  nameEdit;
    private TextView	busTv;
    private Button		 submit;
    private TextView	  title;
    private EditText	  phoneEdit;
    private RelativeLayout codeLayout;
    private EditText codeEt;
    private TextView otherPhone;
    private TextView	  classEdit;
    private LinearLayout	selectBtn;
    private LinearLayout	selectBusBtn;
    /**
     * Seconds left in the verification-code countdown. It is reset to 60 on each successful code
     * request and decremented only by handler1.
     */
    int count = 60;
    /**
     * True while the countdown runs. onGetResult sets it and handler1 clears it at zero, which
     * ends the repeating runnable.
     */
    boolean	      flag	      = false;
    Button			codeBtn;
    /**
     * Starts true and then follows the protocol checkbox through its change listener. Submit
     * refuses to continue while it is false.
     */
    boolean	      is_select_protocol = true;
    private TextView				protocol;
    private LinearLayout	phoneLayout;
    private CheckBox	  checkbox_protocol;
    private TextView	  open_business_newcount_hint;
    
    /**
     * Extra key of the encrypted class/business data read in getBundle.
     */
    public static final String SWEEP = "sweep";
    private Bundle bundle;
	/**
	 * Raw encrypted sweep extra. Whether it is non-empty decides whether class and business values
	 * are taken from Response or from the broadcast-filled fields.
	 */
	private String Result;
	/**
	 * Decoded JSON text of Result, parsed by initData.
	 */
	private String resultStr;
    private OpenBusinessGetSmsModelResponse Response;
    private String classId;
    private String areaAbb;
    private String className = "";
    private String businessId;
    private String businessName = "";
    /**
     * Defaults to a single space and is replaced by the "content" extra of a class broadcast. It
     * is passed on as the "content" extra on submit.
     */
    private String content = " ";
    /**
     * Main-thread handler for countdown ticks. Message 1 shows the current count and then
     * decrements it. It also closes any progress dialog on every message, whatever its code.
     */
    Handler handler1 = new Handler(){
    	
    	public void handleMessage(android.os.Message msg) {
    		DialogUtil.closeProgressDialog();
    		
    		switch (msg.what) {
			case 1:
				codeBtn.setText(count-- +"秒");
				// Example: with count at 1 the button shows "1秒", count becomes 0, and the button
				// is restored to its enabled blue "get code" state, with flag cleared.
				if(count <= 0){
					flag = false;
					codeBtn.setEnabled(true);
					codeBtn.setBackgroundResource(R.drawable.bgd_relatly_blue);
					codeBtn.setText("获取验证码");
				}
				break;

			default:
				break;
			}
    	};
    	
    };
    
    private View coleLine;
    private View line;
    /**
     * The order matters: the layout must be set before initView looks up views, and getBundle must
     * run before the Result check so that initData can fill the class and business text views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	requestWindowFeature(Window.FEATURE_NO_TITLE);
	setContentView(R.layout.open_business_input_name_activity);
	// Login preferences, later edited by clearPwd to blank the stored password and sometimes the
	// username.
	sp = getSharedPreferences("login.xml",
				  Context.MODE_PRIVATE);
	getBundle();
	initView();
	initReceiver();
	if(!StringUtil.isEmpty(Result)){
		initData();
	}
    }
    
    /**
     * Reads the optional sweep extra. When it is absent, Result stays null and the form relies on
     * the selection broadcasts instead.
     */
    private void getBundle(){
    	bundle = this.getIntent().getExtras();
		if(bundle!=null&&bundle.containsKey(SWEEP)){
			Result = bundle.getString(SWEEP);
			try {
				// A decode failure is logged and clears Result, so the sweep data is not used.
				this.resultStr = ThreeDES.deCode(Result);
			} catch (Exception e) {
				e.printStackTrace();
				Result = null;
			}
		}
    }

    /**
     * Binds every view, routes clicks to onClick, shows the phone and code rows per package, and
     * builds the tappable protocol text.
     */
    private void initView() {
		open_business_newcount_hint = (TextView) findViewById(R.id.open_business_newcount_hint);
    	
        title = (TextView) findViewById(R.id.open_business_input_name_top_bar);
        
        phoneLayout = (LinearLayout) findViewById(R.id.open_business_phone_layout);
        phoneEdit = (EditText) findViewById(R.id.open_business_input_phone_edittext);
        line = findViewById(R.id.open_business_line);
        
        nameEdit = (EditText) findViewById(R.id.open_business_input_name_edittext);
        backBtn = (ImageView) findViewById(R.id.open_business_input_name_btn_back);
        submit = (Button) findViewById(R.id.open_business_input_name_submit);
        classEdit = (TextView) findViewById(R.id.et_class);
        busTv = (TextView) findViewById(R.id.tv_bus);
        selectBtn = (LinearLayout) findViewById(R.id.iv_select);
        selectBusBtn = (LinearLayout) findViewById(R.id.iv_select_bus);
        
        otherPhone = (TextView) findViewById(R.id.open_business_input_name_other_phone);
        protocol = (TextView) findViewById(R.id.protocol);
        checkbox_protocol = (CheckBox) findViewById(R.id.checkbox_protocol);
        
        codeLayout = (RelativeLayout) findViewById(R.id.code_layout);
        codeBtn = (Button) findViewById(R.id.code_btn);
        codeEt = (EditText) findViewById(R.id.et_verifiction_code);
        coleLine = findViewById(R.id.code_line);
        
        backBtn.setOnClickListener(this);
        submit.setOnClickListener(this);
        selectBtn.setOnClickListener(this);
        selectBusBtn.setOnClickListener(this);
        otherPhone.setOnClickListener(this);
        codeBtn.setOnClickListener(this);
        codeBtn.setOnClickListener(this);
        checkbox_protocol.setOnClickListener(this);
        // Phone and verification-code inputs are shown only for "teltaren.xxt.gz", and the checks on
        // them in onClick also apply only to that package.
        if(pkName.equals("cn.teltaren.xxt.guangdong")){
            title.setText("开通和教育");
        }else if(pkName.equals("teltaren.xxt.gz")){
        	phoneLayout.setVisibility(View.VISIBLE);
        	line.setVisibility(View.VISIBLE);
        	otherPhone.setVisibility(View.GONE);
        	codeLayout.setVisibility(View.VISIBLE);
        	coleLine.setVisibility(View.VISIBLE);
        }
        
        // Builds the agreement sentence in three appends, so that only the middle protocol title
        // is clickable and blue.
        protocol.append("我已阅读并同意《"); 
        SpannableString span = new SpannableString("和校园用户注册协议");
        // Tapping the title opens ShowProtocolActivity. updateDrawState drops the default
        // underline and shadow so only the color span styles it.
        span.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				startActivity(new Intent(OpenBusinessInputNameActivity.this, ShowProtocolActivity.class));
			}
			
			@Override
			public void updateDrawState(@NonNull TextPaint ds) {
				super.updateDrawState(ds);
				ds.setUnderlineText(false);
				ds.clearShadowLayer();
			}
		}, 0, span.length(),  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(Color.BLUE), 0, span.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		protocol.append(span);
		// LinkMovementMethod is what makes the ClickableSpan respond to taps inside the TextView.
		protocol.setMovementMethod(LinkMovementMethod.getInstance());
		protocol.append("》");
		checkbox_protocol.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton button, boolean checked) {
				if(checked){
					is_select_protocol = true;
				}else{
					is_select_protocol = false;
				}
			}
		});
    }
    
    /**
     * Fills the class and business labels and the className and businessName fields from the
     * decoded sweep JSON. Those fields must be non-empty to pass the checks in onClick.
     */
    private void initData(){
    	Response = JsonUtil.parseObject(resultStr, OpenBusinessGetSmsModelResponse.class);
	    	classEdit.setText(className = Response.getClassName());
	    	busTv.setText(businessName = Response.getBusinessName());
    }

    @SuppressLint("ShowToast")
	@Override
    public void onClick(View v) {
        String name = nameEdit.getText().toString().trim();
		String phone = phoneEdit.getText().toString().trim();
		String code = codeEt.getText().toString().trim();
        int id = v.getId();
        if (id == R.id.open_business_input_name_btn_back) {
            finish();
        } else if (id == R.id.code_btn) {
        	if(pkName.equals("teltaren.xxt.gz") && TextUtils.isEmpty(phone)){
				ToastUtil.showToast(mContext, "手机(用户名)不能为空");
				return;
			}
        	if(pkName.equals("teltaren.xxt.gz") && phone.length()!=11 || !StringUtil.isMobileNumber(phone)){
				ToastUtil.showToast(mContext, "手机号码输入错误，请重新输入");
				return;
			}
        	//获取验证码
        	DialogUtil.showProgressDialog(this, "正在获取验证码……");
        	// Request body: the phone number, type 1 and command "10002", which onGetResult
        	// matches on.
        	Map<String, Object> paramMaps = new HashMap<String,Object>();
			paramMaps.put("phoneNumber", phone);
			paramMaps.put("type", 1);
			paramMaps.put("cmd", "10002");
			LoginRequestApi.getInstance()
					.loginMobile(OpenBusinessInputNameActivity.this, paramMaps,OpenBusinessInputNameActivity.this);
        } else if (id == R.id.iv_select) {
        	if(pkName.equals("teltaren.xxt.gz") && TextUtils.isEmpty(phone)){
				ToastUtil.showToast(mContext, "手机(用户名)不能为空");
				return;
			}
        	if(pkName.equals("teltaren.xxt.gz") && (phone.length()!=11 || !StringUtil.isMobileNumber(phone))){
				ToastUtil.showToast(mContext, "手机号码输入错误，请重新输入");
				return;
			}
        	if(pkName.equals("teltaren.xxt.gz") && TextUtils.isEmpty(code)){
				ToastUtil.showToast(mContext, "验证码不能为空");
				return;
			}
            if(TextUtils.isEmpty(name)){
				ToastUtil.showToast(mContext, "孩子姓名不能为空");
				return;
			}
            Intent intent = new Intent(OpenBusinessInputNameActivity.this,OpenBusinessSelectCityActivity.class);
            intent.putExtra("student", name);
            startActivity(intent);
        } else if (id == R.id.open_business_input_name_other_phone) {
        	if(pkName.equals("teltaren.xxt.gz") && TextUtils.isEmpty(phone)){
				ToastUtil.showToast(mContext, "手机(用户名)不能为空");
				return;
			}
        	if(pkName.equals("teltaren.xxt.gz") && (phone.length()!=11 || !StringUtil.isMobileNumber(phone))){
				ToastUtil.showToast(mContext, "手机号码输入错误，请重新输入");
				return;
			}
        	if(pkName.equals("teltaren.xxt.gz") && TextUtils.isEmpty(code)){
				ToastUtil.showToast(mContext, "验证码不能为空");
				return;
			}
	        if("".equals(name)){
	            Toast.makeText(this, "孩子姓名不能为空", 0).show();
	            return;
	        }else if("".equals(className)){
	            Toast.makeText(this, "学校班级不能为空", 0).show();
	            return;
	        }else if("".equals(businessName)){
	            Toast.makeText(this, "开通业务不能为空", 0).show();
	            return;
	        }
	        Intent intent = new Intent();
	        intent.putExtra("student", name);
	        // With sweep data, the extras come from Response. Otherwise they come from the values
	        // the selection broadcasts left in the fields.
	        if(!StringUtil.isEmpty(Result)){
	        	intent.putExtra("classId", Response.getClassId());
				intent.putExtra("business", Response.getBusinessId());
				intent.putExtra("className", Response.getClassName());
				intent.putExtra("businessStr",Response.getBusinessName());
	        }else{
	        	intent.putExtra("areaAbb", areaAbb);
	        	intent.putExtra("classId", classId);
	        	intent.putExtra("className", className);
	        	intent.putExtra("business", businessId);
	        	intent.putExtra("businessStr",businessName);
	        }
	        intent.setClass((Context) OpenBusinessInputNameActivity.this, OpenOtherBusinessActivity.class);
	        startActivity(intent);
        } else if (id == R.id.iv_select_bus) {
            if("".equals(className)){
                Toast.makeText(this, "请先选择班级", 0).show();
                return;
            }
            Intent intent = new Intent();
            intent.putExtra("areaAbb", areaAbb);
            intent.setClass(this, OpenBusinessSelectBusinessActivity.class);
            startActivity(intent);
        } else if (id == R.id.open_business_input_name_submit) {
        	if(pkName.equals("teltaren.xxt.gz") && TextUtils.isEmpty(phone)){
				ToastUtil.showToast(mContext, "手机(用户名)不能为空");
				return;
			}
        	if(pkName.equals("teltaren.xxt.gz") && (phone.length()!=11 || !StringUtil.isMobileNumber(phone))){
				ToastUtil.showToast(mContext, "手机号码输入错误，请重新输入");
				return;
			}
        	if(pkName.equals("teltaren.xxt.gz") && TextUtils.isEmpty(code)){
				ToastUtil.showToast(mContext, "验证码不能为空");
				return;
			}
	        // Example: with a name typed but no class chosen, className is still "" and the class
	        // toast is shown before the business or protocol checks are reached.
	        if("".equals(name)){
	            Toast.makeText(this, "孩子姓名不能为空", 0).show();
	            return;
	        }else if("".equals(className)){
	            Toast.makeText(this, "学校班级不能为空", 0).show();
	            return;
	        }else if("".equals(businessName)){
	            Toast.makeText(this, "开通业务不能为空", 0).show();
	            return;
	        }else if(!is_select_protocol){
	        	Toast.makeText(this, "请阅读并同意《和校园用户注册协议》", 0).show();
	        	return;
	        }
	        // phoneStr is the trimmed phone input and may be empty for packages that hide the
	        // phone row.
	        Intent intent = new Intent();
	        intent.putExtra("student", name);
	        intent.putExtra("phoneStr", phone);
	        if(!StringUtil.isEmpty(Result)){
	        	intent.putExtra("classId", Response.getClassId());
				intent.putExtra("business", Response.getBusinessId());
				intent.putExtra("className", Response.getClassName());
				intent.putExtra("businessStr",Response.getBusinessName());
				intent.putExtra("content", content);
	        }else{
	        	intent.putExtra("areaAbb", areaAbb);
	        	intent.putExtra("classId", classId);
	        	intent.putExtra("className", className);
	        	intent.putExtra("business", businessId);
	        	intent.putExtra("businessStr",businessName);
	        	intent.putExtra("content", content);
	        }
	        // For "teltaren.xxt.gz" the form is submitted to the server directly, and the intent
	        // built above is not started. Other packages go on to the SMS model screen.
	        if(pkName.equals("teltaren.xxt.gz")){
				// Sweep data overrides classId and businessId, because openbusyniess takes them as
				// strings rather than from the intent.
				if(!StringUtil.isEmpty(Result)){
					classId = String.valueOf(Response.getClassId());
					businessId = String.valueOf(Response.getBusinessId());
				}
				DialogUtil.showProgressDialog(OpenBusinessInputNameActivity.this,"资料提交中……");
	        	// The reply comes back as command "100012" in onGetResult, which decides between
	        	// the success dialog and a failure toast.
	        	LoginRequestApi.getInstance().openbusyniess(this, phone, name, classId, businessId, code, this);
	        }else{
	        intent.setClass(this, OpenBusinessGetSmsModelActivity.class);
	        startActivity(intent);
	        }
        }
    }
    
    /*
	 * 用户信息
	 */
	private SharedPreferences sp = null;
    
    /**
     * Created and registered in initReceiver and unregistered in onDestroy, so it lives only while
     * the activity does.
     */
    private MyCenterReceiver centerReceiver;
    
    /**
     * Listens on the local broadcast manager for three actions: class chosen, business chosen, and
     * business chosen with a package-specific suffix.
     */
    private void initReceiver() {
    	IntentFilter filter = new IntentFilter();
    	filter.addAction("cn.teltaren.xxt.class");
    	filter.addAction("cn.teltaren.xxt.class.business");
    	filter.addAction("cn.teltaren.xxt.class.business."+ShareData.getInstance().getConfigRead().getPkName());
    	centerReceiver = new MyCenterReceiver();
    	UIUtil.getLocalBroadcastManager(this).registerReceiver(centerReceiver, filter);
    }
    
    @Override
    protected void onDestroy() {
    	// Unregisters before super.onDestroy so that no broadcast reaches views of a destroyed
    	// activity.
    	UIUtil.getLocalBroadcastManager(this).unregisterReceiver(centerReceiver);
    	super.onDestroy();
    }
    
    /**
     * Writes the selection results into the shared fields that onClick later checks and forwards.
     */
    public class MyCenterReceiver extends BroadcastReceiver {
		
		@SuppressLint("NewApi")
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// A class broadcast sets classId, className and areaAbb. The label shows the
			// broadcast's "content" text rather than className.
			if("cn.teltaren.xxt.class".equals(action)){
				classId = intent.getStringExtra("classId");
				className = intent.getStringExtra("className");
				areaAbb = intent.getStringExtra("areaAbb");
				content = intent.getStringExtra("content");
				classEdit.setText(content);
			}else if("cn.teltaren.xxt.class.business".equals(action)){
				businessId = intent.getStringExtra("business");
				businessName = intent.getStringExtra("businessName");
				busTv.setText(businessName);
			}else if(("cn.teltaren.xxt.class.business."+ShareData.getInstance().getConfigRead().getPkName())
					.equals(action)){
				businessId = intent.getStringExtra("business");
				businessName = intent.getStringExtra("businessName");
				busTv.setText(businessName);
			}
		}
    }
    
    
    
    /**
	 * 弹出提交结果对话框，点确定后清除会话与密码并关闭界面
	 * 
	 * @param content
	 */
	private void exitDialog(String content) {
			// The dialog is shown before its window content is replaced, so the custom layout
			// views can be looked up from the window.
			final AlertDialog aDialog = new AlertDialog.Builder(this).create(); 
			aDialog.setCanceledOnTouchOutside(true);
			aDialog.show();
			Window window = aDialog.getWindow();
			window.setContentView(R.layout.public_know_dialog);
			TextView cText = (TextView) window.findViewById(R.id.public_exit_content);
			TextView sText = (TextView) window.findViewById(R.id.public_exit_submit);
			if(pkName.equals("teltaren.xxt.gz")){
				// For "teltaren.xxt.gz" the server message is shown, with a fixed text when it is
				// null or empty. Other packages always show the review notice.
				cText.setText(((content==null||content.length()<=0)?"注册成功，请查收中国移动向您发送的确认短信":content));
			}else{
				cText.setText("注册信息提交成功，请等待教师对注册信息进行审核。");
			}
			// Lets long server messages scroll inside the dialog text.
			cText.setMovementMethod(ScrollingMovementMethod.getInstance());
			sText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					aDialog.dismiss();
					((BaseApplication) getApplication()).setSession("");
					// "cn.teltaren.xxt.guangdong" passes 1, which clears the username too. Every
					// other package clears only the password.
					if (pkName.equals("cn.teltaren.xxt.guangdong")) {
						clearPwd(1);
					} else {
						clearPwd(2);
					}
					
					finish();
				}
			});
	}
	/**
	 * 实现是否清除账号密码
	 */
	final void clearPwd(int remember) {
		SharedPreferences.Editor et = sp.edit();
		if (remember == 1) {
			et.putString("uname", "");
		}
		et.putString("upwd", "");
		et.commit();
	}


	@Override
	public void onGetResult(String url, String cmd, JSONObject json, int state) {
		DialogUtil.closeProgressDialog();
		// Here state 1 is the transport failure flag. A JSON "state" of 1 inside the reply means
		// success instead.
		if(state == 1 || json == null){
			UIUtil.showToast(this, "网络连接出错，请检查网络...");
			return;
		}
		// Responses are acted on only for the "teltaren.xxt.gz" package. Other packages just get the
		// progress dialog closed.
		if(pkName.equals("teltaren.xxt.gz")){
			// Open-business reply. A missing "state" key throws JSONException, which is logged and
			// shows nothing to the user.
			if("100012".equals(cmd)){
				try {
					int code = json.getInt("state");
					String msg = json.optString("msg", null);
					if(code == 1){
						exitDialog(msg);
					}else{
						UIUtil.showToast(this, (msg==null?"开通失败":msg));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else if("10002".equals(cmd)){
				if(cmd.equals("10002")){
			    	flag = true;
			    	BaseResponse br = JsonUtil.parseObject(json.toString(), BaseResponse.class);
					if(br!=null&&br.getState()==1){
						try {
							// isNewAccount controls the new-account hint. If the key is missing,
							// the exception is logged and the hint stays as it was.
							int isNewAccount = json.getInt("isNewAccount");
							if(isNewAccount == 1){
								open_business_newcount_hint.setVisibility(View.VISIBLE);
							}else{
								open_business_newcount_hint.setVisibility(View.INVISIBLE);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						UIUtil.showToast(this, br.getMsg());
						// Restarts the countdown from 60 even if an earlier countdown is still
						// posting ticks.
						count = 60;
						// The runnable reposts itself every 1000 ms while flag is true and count
						// is not negative. Each run sends one tick to handler1, which does the
						// decrement.
						final Handler handler = new Handler();
						final Runnable runnable = new Runnable() {
		                    public void run() {
		                        if(flag){
		                        	if(count>=0)
		                        	{
		                        		handler1.sendEmptyMessage(1);
		                        		handler.postDelayed(this, 1000);
		                        	}
		                        	
		                        }
		                    }
		                };
			                // The first tick is posted with no delay, so the button shows "60秒" at
			                // once.
			                handler.postDelayed(runnable, 0);
		                // The button stays disabled until handler1 re-enables it when count
		                // reaches zero.
		                codeBtn.setEnabled(false);
		                codeBtn.setBackgroundResource(R.drawable.enble_color_public_btn);
					}else{
						if(br !=null){
							// On failure the server message is shown when there is a parsed
							// response, and a generic error text when parsing returned null.
							UIUtil.showToast(mContext, br.getMsg());
						}else{
							UIUtil.showToast(this, "程序出现问题");
						}
					}
			    }
			}
		}
	}
}

/*
 * Runs the sign-in screen in two modes: account plus password, or visitor phone plus SMS
 * verification code. initView wires the views, reads the "login.xml" preferences and pre-fills the
 * account and any remembered password. onClick validates input and calls LoginRequestApi, and
 * every reply returns through onGetResult, which branches on the request code string. A successful
 * account login saves the session, updates the remembered-account list, hands items and session to
 * BaseApplication, then opens SettingSelectRoleActivity and finishes this screen. The needAlarm
 * flag is shared by the broadcast receiver, key and click handlers, onResume and onStop to decide
 * whether leaving the screen shows a warning toast.
 */
package cn.teltaren.xxt.ui.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.teltaren.ssp.db.util.DatabaseHelper;
import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.encryption.CustomDES3Util;
import cn.teltaren.ssp.util.gson.JsonUtil;
import cn.teltaren.ssp.util.keyboard.KeyboardUtility;
import cn.teltaren.ssp.util.log.LogUtil;
import cn.teltaren.ssp.util.string.StringUtil;
import cn.teltaren.ssp.xxtUitl.contact.Contacts_Utils;
import cn.teltaren.ssp.xxtUitl.customView.DialogUtil;
import cn.teltaren.ssp.xxtUitl.customView.ToastUtil;
import cn.teltaren.ssp.xxtUitl.intent.IntentProjectUtil;
import cn.teltaren.ssp.xxtUitl.intent.IntentStaticString;
import cn.teltaren.ssp.xxtUitl.intent.IntentUtil;
import cn.teltaren.ssp.xxtUitl.rolerSerializable.RoleSerializableUtil;
import cn.teltaren.ssp.xxtUitl.ui.UIUtil;
import cn.teltaren.xxt.bean.BaseResponse;
import cn.teltaren.xxt.bean.LoginBean;
import cn.teltaren.xxt.bean.RememberUser;
import cn.teltaren.xxt.bean.Role;
import cn.teltaren.xxt.http.login.LoginRequestApi;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.ui.XXTBaseActivity;
import cn.teltaren.xxt.ui.join.InputClassCodeActivity;
import cn.teltaren.xxt.ui.join.JoinClassInfoActivity;
import cn.teltaren.xxt.ui.join.JoinClassMethodActivity;
import cn.teltaren.xxt.ui.join.SearchClassActivity;
import cn.teltaren.xxt.ui.login.openbusiness.OpenBusinessActivity;
import cn.teltaren.xxt.ui.login.openbusiness.OpenBusinessInputPhoneActivity;
import cn.teltaren.xxt.ui.setting.SettingSelectRoleActivity;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import settings.cn.qtone.xxt.R;

/**
 * Acts as both the click listener for every view and the IApiCallBack for every request, so all
 * user actions and server replies meet in this one object.
 */
public class LoginActivity extends XXTBaseActivity implements View.OnClickListener ,IApiCallBack {
	
	EditText				loginName = null;
	/**
	 * Static handle set in onCreate and cleared in onDestroy only while it still points at this
	 * instance, so other screens can reach or finish the current login screen.
	 */
	public static Activity instance = null;
	private EditText loginName_visitor = null;
	EditText loginPwd = null;
	private TextView dynamicLogin =null;
	private Button loginBut = null;
	private ImageView loginback;
	/**
	 * Private "login.xml" preferences holding "session", the encoded "uname"/"upwd" pair and the
	 * JSON "accountList"; spAll below is the default preferences file, used only for the
	 * "pwdIsSimple" notice.
	 */
	SharedPreferences sp = null;
	private SharedPreferences spAll = null;
	private String name = "";
	private BaseApplication app;
	private String userName = "";
	private String ps = "";
	private String session;
	private boolean showPass;
	private boolean isShow = false;
	private boolean isVerifyCodeShow = false;
	private RelativeLayout password_layout;
	ImageView cleanPassword;
	Button login_button_verify_code_visitor;
	private ImageView background;
	/**
	 * Read from the extras when present but only logged here.
	 */
	private long articleId;
	private ImageView showPassword;
	/**
	 * Defaults to "88" in getBundle unless the intent carries a non-empty "id" extra; forwarded
	 * unchanged to SettingSelectRoleActivity.
	 */
	private String ID="";
	/**
	 * Taken from the "fromType" extra, 0 otherwise; 10011 triggers assistLogin, 100, 101 and 4
	 * change what the back button does, and the value is forwarded to the role screen.
	 */
	private int fromType=0;
	private String act_jx_from="";
	private TextView heSchool;
	private TextView visitor;
	private LinearLayout login_edit_layout;
	private LinearLayout login_edit_layout_visitor;
	private RelativeLayout operateLayout;
	private Bundle bundle;
	/**
	 * True for account/password mode, false for visitor phone/code mode; the login button
	 * validates and submits a different pair of fields depending on it.
	 */
	private boolean isHeSchool=true;
	private TextView open;
	private LinearLayout login_service_phone_layout;
	private CheckBox checkBox;
	private EditText login_verify_code_visitor;
	//登陆方式中的快捷登陆入口
	private Intent intent;
	/**
	 * fromType value that makes assistLogin fill the fields from the extras and start the login
	 * check at once.
	 */
	private static final int FROM_TYPE_ACCOUNT_ASSIST_LOGIN = 10011;
	private Context mContext;
	/**
	 * Seconds left in the resend countdown; handler1 decrements it per tick and resets it to 60
	 * after reaching zero.
	 */
	int count = 60;
	/**
	 * Set true once a verification code request is sent; the repeating runnable in onGetResult
	 * keeps ticking only while it stays true, and handler1 clears it when the countdown ends.
	 */
	boolean flag = false;
	/**
	 * Reset to true in onResume; any in-screen click, back/home key or system dialog/screen-off
	 * broadcast clears it, so onStop warns only when the screen is covered by something else.
	 */
	boolean needAlarm = true;
	/**
	 * Each message with what==1 is one countdown tick. Starting from 60, the first tick shows
	 * "59秒" and the sixtieth shows "0秒". The sixty-first sees count==0, re-enables the button as
	 * "重新发送", clears flag (which stops the poster) and restores count to 60.
	 */
	Handler handler1 = new Handler(){
		public void handleMessage(Message msg) {
			if(msg.what == 1){
				if (count == 0) {
					flag = false;
					login_button_verify_code_visitor.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_verifycode_bg));
					login_button_verify_code_visitor.setEnabled(true);
					login_button_verify_code_visitor.setTextColor(getResources().getColor(R.color.white));
					login_button_verify_code_visitor.setText("重新发送");
					count = 60;
				} else {
					--count;
					login_button_verify_code_visitor.setTextColor(getResources().getColor(R.color.white));
					login_button_verify_code_visitor.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_verifycode_bg_m));
					login_button_verify_code_visitor.setText(count + "秒");
				}
			}
		}
	};
	
	/**
	 * Static, so it outlives this activity; onGetResult stores the last checked account here after
	 * a status-2 reply and uses it to decide whether that reply should start login().
	 */
	public static String rememberName="";
	
    /**
     * When run, shows the covered-screen warning only if needAlarm is still true.
     */
    Runnable alarmRunnable = new Runnable() {
		
		@Override
		public void run() {
			if(needAlarm) // 如果需要闹钟的话
	        {
				Toast.makeText(getApplicationContext(), "您的登陆界面被覆盖，请确认登陆环境是否安全！", Toast.LENGTH_LONG).show();
	        }}
	};
        
    /**
     * Treats home, recent-apps, lock and assist reasons of a close-system-dialogs broadcast, and
     * screen-off, as the user leaving on purpose, so needAlarm is cleared and onStop shows no
     * warning.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver()
    {
        String SYSTEM_REASON = "reason";
        String SYSTEM_HOME_KEY = "homekey";
        String SYSTEM_RECENT_KEY = "recentapps";
        
        private static final String SYSTEM_DIALOG_REASON_LOCK = "lock";
        private static final String SYSTEM_DIALOG_REASON_ASSIST = "assist";
        
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            if(action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS))
            {
                String reason = intent.getStringExtra(SYSTEM_REASON);
                if(TextUtils.equals(reason, SYSTEM_HOME_KEY)) // Home键
                {
                	needAlarm = false;
                }
                else if(TextUtils.equals(reason, SYSTEM_RECENT_KEY)) // 最近任务列表键
                {
                	needAlarm = false;
                }
                else if(TextUtils.equals(reason, SYSTEM_DIALOG_REASON_LOCK)) // 锁屏键
                {
                	needAlarm = false;
                }
                else if(TextUtils.equals(reason, SYSTEM_DIALOG_REASON_ASSIST)) // 长按Home键
                {
                	needAlarm = false;
                }
            }else if(Intent.ACTION_SCREEN_OFF.equals(action)){ // 锁屏动作
            	needAlarm = false;
            }
        }
    };
	/**
	 * getBundle must run before initView and assistLogin, and assistLogin needs the views from
	 * initView, so the three calls keep this order; the title feature is requested before
	 * setContentView as Android requires.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);//取消标题
		setContentView(R.layout.login_activity);
		instance = this;
		getBundle();
		initView();
		Contacts_Utils.notificationFlag=1;
		
		assistLogin();
		
	}
     

	
	/**
	 * 获取参数
	 * */
	private void getBundle()
	{

		// Extras may be null, in which case fromType stays 0 and act_jx_from stays empty.
		bundle = getIntent().getExtras();
		if(bundle!=null){
			if(bundle.containsKey("fromType")){
				fromType = bundle.getInt("fromType");
			}
			LogUtil.showLog("[app]", "fromType="+fromType);
			
			if(bundle.containsKey("act_jx_from")){
				act_jx_from = bundle.getString("act_jx_from");
			}
			
			if (bundle.containsKey("articleId")) {
				articleId = bundle.getLong("articleId");
				LogUtil.showLog("[app]", "articleId="+articleId);
			}
		}
		
		ID="88";
		String intentID=getIntent().getStringExtra("id");
		if(!TextUtils.isEmpty(intentID))
			ID=intentID;
	}

	/**
	 * 账号辅助登录
	 * 需要通过判断fromType=10011，以及包含有account、password
	 * */
	
	private void assistLogin() {
		// Does nothing unless fromType is 10011 and both "account" and "password" extras exist.
		// The account is set first because its TextWatcher clears the password field; setting the
		// password afterwards keeps the supplied one. The status reply returns to onGetResult with
		// code "10009".
		if(fromType == FROM_TYPE_ACCOUNT_ASSIST_LOGIN) {
			if(bundle.containsKey("account") && bundle.containsKey("password")) {
				loginName.setText(bundle.getString("account"));
				loginPwd.setText(bundle.getString("password"));
				DialogUtil.showProgressDialog(this, "登录中....");
				LoginRequestApi.getInstance().checkUserStatue(this,loginName.getText().toString(),this);
			} 
		}
	}

	/**
	 * Stores the session plus the encoded account and password. If encoding throws, the session is
	 * still committed without "uname"/"upwd".
	 */
	private void rememberPwd(String session) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("session", session);
		String uName = loginName.getText().toString().trim();
		try {
			 editor.putString("uname", CustomDES3Util.encode(uName));
			 editor.putString("upwd", CustomDES3Util.encode(loginPwd.getText().toString().trim()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		editor.commit();
	}
	/**
	 * 把选中的帐号密码存入sp
	 */
	private void selectRememberPwd() {
		// "accountList" is a JSON array of RememberUser entries whose account and pass are both
		// encoded. Entries are matched by decoded account and get the new password; with no match
		// the pair is appended. For example, a stored [A] after logging in as B becomes [A, B]. An
		// empty or "[]" list is replaced by a one-entry list.
		SharedPreferences.Editor editor = sp.edit();
		String accountList=sp.getString("accountList", "");
		if(!accountList.equals("[]")&&!accountList.equals("")){
		List<RememberUser> Userlist=JSON.parseArray(accountList,RememberUser.class);
		boolean isExist=false;//表示帐号是否存在
		try {
			for (int i = 0; i < Userlist.size(); i++) {
				RememberUser user=Userlist.get(i);
				if(CustomDES3Util.decode(user.getAccount()).equals(loginName.getText().toString().trim())){
					isExist=true;
					if(!CustomDES3Util.decode(user.getPass()).equals(loginPwd.getText().toString().trim())){
						user.setPass(CustomDES3Util.encode(loginPwd.getText().toString().trim()));
					}
					Userlist.set(i, user);
					editor.putString("accountList", JSON.toJSONString(Userlist));
				}
			}
			if(!isExist){
				RememberUser user=new RememberUser(CustomDES3Util.encode(loginName.getText().toString().trim()),CustomDES3Util.encode(loginPwd.getText().toString().trim()));
				Userlist.add(user);
				editor.putString("accountList", JSON.toJSONString(Userlist));           
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		}else{
			try {
				RememberUser user=new RememberUser();
				user.setAccount(CustomDES3Util.encode(loginName.getText().toString().trim()));
				user.setPass(CustomDES3Util.encode(loginPwd.getText().toString().trim()));
				List<RememberUser> list=new ArrayList<RememberUser>();
				list.add(user);
				editor.putString("accountList", JSON.toJSONString(list));           
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		editor.commit();
	}
	/**
	 * 从保存密码里删除选中的帐号
	 */
	private void selectForgetPwd() {
		// Removes the first entry whose decoded account equals the trimmed account field; the
		// break avoids index shifts after removal. An empty or "[]" list is left as it is.
		SharedPreferences.Editor editor = sp.edit();
		String accountList=sp.getString("accountList", "");

		if(!accountList.equals("[]")&&!accountList.equals("")){
		List<RememberUser> Userlist=JSON.parseArray(accountList,RememberUser.class);
		try {
			for (int i = 0; i < Userlist.size(); i++) {
				if(CustomDES3Util.decode(Userlist.get(i).getAccount()).equals(loginName.getText().toString().trim())){
					Userlist.remove(i);
					editor.putString("accountList", JSON.toJSONString(Userlist));   
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		}
		editor.commit();
	}
	/**
	 * With t==1 the stored account is also cleared, otherwise only the password. In both cases the
	 * application role and session are reset, the database is closed for user 112 type 2, and a
	 * null person is serialized. Callers here always pass 2.
	 */
	private void clearPwd(int t) {
		SharedPreferences.Editor editor = sp.edit();
		if(t==1) {
			editor.putString("uname", "");
		}
		editor.putString("upwd", "");
		editor.commit();
		BaseApplication app = (BaseApplication) getApplication();
		app.setRole(null);
		app.setSession(null);
		DatabaseHelper.exitDb(112, 2);
		try {
			
			RoleSerializableUtil.serializePerson(mContext, null);
			
		} catch (Exception e) {
			
			e.printStackTrace();
		}
	}
	
	/**
	 * 点击空白的方法来关闭软键盘
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Reached only for touches no child view consumed, so tapping blank space hides the
		// keyboard.
		KeyboardUtility.closeKeyboard(this);
		return super.onTouchEvent(event);
	}

	private void initView() {	
		// Set first because later handlers and onGetResult use mContext for toasts and
		// serialization.
		mContext=this;
		sp = getSharedPreferences("login.xml", Activity.MODE_PRIVATE);
		spAll=PreferenceManager.getDefaultSharedPreferences(this);
		app = (BaseApplication) getApplication(); 
		loginback=(ImageView)findViewById(R.id.login_back_id);
		background = (ImageView) findViewById(R.id.login_background);
		password_layout= (RelativeLayout) findViewById(R.id.login_editText_password_layout);
		cleanPassword = (ImageView) findViewById(R.id.login_editText_clean_password);
		showPassword = (ImageView) findViewById(R.id.login_editText_show_password);
		loginName = (EditText) findViewById(R.id.login_editText_personName);
		loginName_visitor = (EditText) findViewById(R.id.login_editText_personName_visitor);
		loginPwd = (EditText) findViewById(R.id.login_editText_password);
		dynamicLogin=(TextView)findViewById(R.id.login_dynamic_password);
		login_button_verify_code_visitor = (Button)findViewById(R.id.login_button_verify_code_visitor);
		loginBut = (Button) findViewById(R.id.login_btn);
		open=(TextView)findViewById(R.id.tv_open);
		login_service_phone_layout=(LinearLayout)findViewById(R.id.login_service_phone_layout);
		heSchool=(TextView)findViewById(R.id.heSchool);
		visitor=(TextView)findViewById(R.id.visitor);
		login_edit_layout=(LinearLayout)findViewById(R.id.login_edit_layout);
		login_edit_layout_visitor=(LinearLayout)findViewById(R.id.login_edit_layout_visitor);
		operateLayout=(RelativeLayout)findViewById(R.id.operate_layout);
		checkBox = (CheckBox) findViewById(R.id.login_remember_pass);
		login_verify_code_visitor = (EditText) findViewById(R.id.login_verify_code_visitor);
		
		login_button_verify_code_visitor.setOnClickListener(this);
		heSchool.setOnClickListener(this);
		visitor.setOnClickListener(this);
		loginback.setOnClickListener(this);
		cleanPassword.setOnClickListener(this);
		showPassword.setOnClickListener(this);
		loginBut.setOnClickListener(this);
		dynamicLogin.setOnClickListener(this);
		open.setOnClickListener(this);
		// pkName comes from the base class; the back button shows only for this one package name.
		if("teltaren.xxt.gz".equals(pkName)){
			loginback.setVisibility(View.VISIBLE);
		}else{
			loginback.setVisibility(View.GONE);
		}
		// The stored account is decoded and shown. Setting the text fires the account TextWatcher,
		// and isShowPass then fills or clears the password from the remembered list.
		String uName = sp.getString("uname", "");
		try {
			if(uName!=null&&uName.length()>0){
				name = CustomDES3Util.decode(uName);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		loginName.setText(name);
		isShowPass(name); //判断如果帐号对应的密码存在，则显示密码，否则不显示密码
		if(!TextUtils.isEmpty(loginPwd.getText().toString())) {
			cleanPassword.setVisibility(View.VISIBLE);
		}
		open.setVisibility(View.VISIBLE);
		open.setText("开通和校园");
		background.setBackgroundResource(R.drawable.login_background_gz);
		// Every non-empty edit of the account clears the password, then refills it from the
		// remembered list when the trimmed account matches an entry, so a password never stays
		// paired with a different account. With no break, the last matching entry wins.
		loginName.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.length() > 0) {
					loginPwd.setText("");
					String accountList=sp.getString("accountList", "");
					if(!accountList.equals("[]")&&!accountList.equals("")){
					List<RememberUser> Userlist=JSON.parseArray(accountList,RememberUser.class);
					try {
						for (int i = 0; i < Userlist.size(); i++) {
							RememberUser user=Userlist.get(i);
							if(CustomDES3Util.decode(user.getAccount()).equals(loginName.getText().toString().trim())){
								loginPwd.setText(CustomDES3Util.decode(user.getPass()));
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					}
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// Shows the clear-password icon only while the password field has text.
		loginPwd.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.length() > 0) {
					cleanPassword.setVisibility(View.VISIBLE);
				} else {
					cleanPassword.setVisibility(View.GONE);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}
	
	@Override
	public void onClick(View view) {
		// Cleared before any branch runs, because a click here may start another activity and that
		// should not trigger the warning in onStop.
		needAlarm = false;
		int id = view.getId();
		if (id == R.id.login_btn) {
			// Empty fields stop with a toast; only when both fields of the current mode are filled
			// is the matching request sent.
			if(isHeSchool) {
				if(TextUtils.isEmpty(loginName.getText().toString())) {
					UIUtil.showToast(mContext, "账号不可为空!");
				} else if(TextUtils.isEmpty(loginPwd.getText().toString())){
					UIUtil.showToast(mContext, "密码不可为空!");
				} else {
					login();
				}
			}else if(!isHeSchool){
				if(TextUtils.isEmpty(loginName_visitor.getText().toString())) {
					UIUtil.showToast(mContext, "手机号码不可为空!");
				} else if(TextUtils.isEmpty(login_verify_code_visitor.getText().toString())){
					UIUtil.showToast(mContext, "验证码不可为空!");
				} else {
					loginVisitor();
				}
			}
		} else if (id == R.id.login_dynamic_password) {
			// Opens QuickLoginActivity with type 1; the bundle field is replaced by this new one.
			intent=new Intent(this,QuickLoginActivity.class);	
			bundle=new Bundle();
				bundle.putInt("type", 1);
			intent.putExtras(bundle);
			startActivity(intent);
		} else if (id == R.id.tv_open) {
			if(pkName.equals("teltaren.xxt.gz")){
			IntentUtil.startActivity(this, OpenBusinessInputPhoneActivity.class);
			}else{
			   IntentUtil.startActivity(this, OpenBusinessActivity.class);
			}
		} else if (id == R.id.login_back_id) {
			// fromType 100 or 101 opens a named activity and finishes; 4 only finishes. Any other
			// value clears the stored password and session state, then opens the main activity
			// without finishing this one.
			if(fromType==100){
				String action = IntentStaticString.GDCentsMemberActivity;
				IntentProjectUtil.startActivityByActionName(this, action);
				finish();
			} 
			//fromType等于101是点评返回				
			else if(fromType==101){
				String action = IntentStaticString.MyCommentActivity;
				IntentProjectUtil.startActivityByActionName(this, action);
				finish();
			}else if(fromType==4){
				 finish();
			}else {
				clearPwd(2);
				String action = IntentStaticString.MainActivityStr;
				IntentProjectUtil.startActivityByActionName(this, action);
			}
		} else if (id == R.id.login_editText_clean_password) {
			// Empties the field and also the saved password and application session through
			// clearPwd.
			loginPwd.setText("");
			clearPwd(2);
		} else if (id == R.id.login_editText_show_password) {
			// Switches between plain and masked text and swaps the icon; setSelection keeps the
			// cursor at the end after the transformation changes.
			if(!isShow){
				loginPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				isShow =true;
				showPassword.setBackgroundResource(R.drawable.btn_show_pwd);
				loginPwd.setSelection(loginPwd.getText().toString().length());
			}else{
				loginPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
				isShow=false;
				showPassword.setBackgroundResource(R.drawable.btn_notshow_pwd);
				loginPwd.setSelection(loginPwd.getText().toString().length());
			}
		} else if (id == R.id.heSchool) {
			// Both tabs swap colors and backgrounds, and show one edit layout while hiding the
			// other; the account tab also brings back the operate layout.
			isHeSchool=true;
			heSchool.setTextColor(getResources().getColor(R.color.white));
			visitor.setTextColor(getResources().getColor(R.color.app_theme_color1));
			heSchool.setBackgroundResource(R.drawable.button_visitor_bg);
			visitor.setBackgroundResource(R.drawable.button_he_bg);
			login_edit_layout.setVisibility(View.VISIBLE);
			operateLayout.setVisibility(View.VISIBLE);
			login_edit_layout_visitor.setVisibility(View.GONE);
		} else if (id == R.id.visitor) {
			isHeSchool=false;
			visitor.setTextColor(getResources().getColor(R.color.white));
			heSchool.setTextColor(getResources().getColor(R.color.app_theme_color1));
			visitor.setBackgroundResource(R.drawable.button_visitor_bg);
			heSchool.setBackgroundResource(R.drawable.button_he_bg);
			login_edit_layout_visitor.setVisibility(View.VISIBLE);
			login_edit_layout.setVisibility(View.GONE);
			operateLayout.setVisibility(View.GONE);
		} else if (id == R.id.login_button_verify_code_visitor) {
			// The phone must be non-empty, exactly 11 characters and pass
			// StringUtil.isMobileNumber. Setting flag here arms the countdown, but ticking starts
			// only when the "100022" reply reports success.
			String phone = loginName_visitor.getText().toString().trim();
			if(TextUtils.isEmpty(phone)){
				ToastUtil.showToast(mContext,"请输入手机号");
				return;
			}else if(phone.length() != 11 || !StringUtil.isMobileNumber(phone) ){
				ToastUtil.showToast(mContext,"手机格式不正确");
				return;
			}
			DialogUtil.showProgressDialog(this, "验证码发送中....");
			LoginRequestApi.getInstance().getVerifictionCodeVisitor(this,phone,this);
			flag = true;
		}
	}
	
	@Override
	protected void sendMessage(String noticeType, String noticeStatus, int num, String date, String msg) {
		
	}
	
	/**
	 * 判断登录
	 */
	private void login() {
		// The reply comes back to onGetResult with code "10001".
		DialogUtil.showProgressDialog(this, "正在登录....");
			LoginRequestApi.getInstance().login(this,mContext, loginName.getText().toString(),loginPwd.getText().toString(),"",this);
	}
	
	/**
	 * 判断游客登录
	 */
	private void loginVisitor() {
		// The reply comes back to onGetResult with code "100026".
		DialogUtil.showProgressDialog(this, "正在登录....");
		LoginRequestApi.getInstance().loginVisitor(this,mContext, loginName_visitor.getText().toString(),login_verify_code_visitor.getText().toString(),this);
	}
	/**
	 * 开通和校园弹出框
	 */
	  private void showOpenXxt() {
	       // Shown for check status 3. The dialog cannot be cancelled, so the user must pick
	       // cancel or open the business registration screen.
	       final AlertDialog dialog = new AlertDialog.Builder(this).create();
	       dialog.setCancelable(false);
	       dialog.show();
	       Window window = dialog.getWindow();
	       window.setContentView(R.layout.public_updata_dialog);
	       TextView title = (TextView) window.findViewById(R.id.public_updata_title);
	       TextView content = (TextView) window.findViewById(R.id.public_updata_content);
	       TextView cancle = (TextView) window.findViewById(R.id.public_updata_cancle);
	       TextView submit = (TextView) window.findViewById(R.id.public_updata_submit);
	       window.findViewById(R.id.public_updata_line3);
	       
	       title.setText(" 温馨提示：");
	       content.setText("您输入的账号不存在，请重新输入或立即注册！");
	       cancle.setText("取消");
	       submit.setText("立即注册");
	       cancle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				
			}
		});
	       submit.setOnClickListener(new View.OnClickListener() {
	
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				IntentUtil.startActivity(LoginActivity.this,OpenBusinessActivity.class);
			
			}
		});
	}
	  
	
	/**
	 * 接口调用结果回调
	 */
	@Override
	public void onGetResult(String requestTag, String code, JSONObject result,int allnum) {
		// Closes the progress dialog first on every reply. A non-zero allnum or a null result
		// counts as a network failure before any code is inspected.
		DialogUtil.closeProgressDialog();
		if(allnum!=0||result==null){
			Toast.makeText(this,"网络连接出错，请检查网络...",Toast.LENGTH_SHORT).show();
			return;
		}
		//登陆陆时检查登录状态
		if("10009".equals(code)){
			int status = -1;
			String msg = "";
			 try {
				status = result.getInt("status");
				msg = result.getString("msg");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			 if(status!=-1){
				 if(status==1){
					 Toast.makeText(this, "您未登录过，第一次登陆需要设置密码", Toast.LENGTH_SHORT).show();
					 Intent intent=new Intent(this, FirstLoginActivity.class);
					 intent.putExtra("telNo", loginName.getText().toString());
					 startActivity(intent);
				 }else if(status==2){
					 // Example: on the first check rememberName is "" and the password is empty,
					 // so no login starts and rememberName becomes the typed account; a later
					 // status-2 reply for any account then calls login().
					 if(!TextUtils.isEmpty(rememberName)||!TextUtils.isEmpty(loginPwd.getText().toString())){
						 login();
					 }
					 rememberName=loginName.getText().toString().trim();
				 }else if(status==3){
					 showOpenXxt();
					 Toast.makeText(this, "用户不存在，请开通业务",Toast.LENGTH_SHORT).show();
				 }else if(status==4){
					 Toast.makeText(this, "用户已注销", Toast.LENGTH_SHORT).show();
				 }else{
					 Toast.makeText(this, msg!=null && msg.length()>0?msg:"登陆失败请重试", Toast.LENGTH_SHORT).show();
				 }
			 }else{
				 Toast.makeText(this, "登陆失败请重试", Toast.LENGTH_SHORT).show();
			 }
			
		}else if("10001".equals(code)){
			// Only state 1 counts as success; a null bean or any other state shows the server
			// message or a default error.
			LoginBean loginBean = JsonUtil.parseObject(result.toString(), LoginBean.class);
				if(loginBean!= null && loginBean.getState()==1){
				
					try {
						RoleSerializableUtil.serializePerson(mContext, loginBean);
					} catch (Exception e) {
						e.printStackTrace();
					}
					String pwdIsSimple = loginBean.getMsg();
					
					//密码是否简单判断
				    boolean simpleFlag = "您的密码过于简单,请立即更改".equals(pwdIsSimple);
				    if(simpleFlag){
				    	SharedPreferences.Editor editor=spAll.edit();
						editor.putString("pwdIsSimple", "您的密码过于简单,请立即更改");	
						editor.commit();
				    }else{
				    	SharedPreferences.Editor editor=spAll.edit();
						editor.putString("pwdIsSimple", "");	
						editor.commit();
				    }
					
					
					// The session and single account/password are always saved; the checkbox only
					// decides whether the pair is added to or removed from the remembered list.
					rememberPwd(loginBean.getSession());
					if(checkBox.isChecked()){
						selectRememberPwd();
					}else{
						selectForgetPwd();
					}
					
					app.setItems(loginBean.getItems());
					app.setSession(loginBean.getSession());
					
					
					
					
					//跳转到选择角色页面
					Intent intent = new Intent(this,SettingSelectRoleActivity.class);
					intent.putExtra("fromType", this.fromType);
					intent.putExtra("id", ID);
					startActivity(intent);
					// The join-class and quick-login screens expose static instances, and each one
					// still open is finished so the back stack no longer leads to them after
					// login.
					if(JoinClassMethodActivity.instance!=null) {
						JoinClassMethodActivity.instance.finish();
					}
					if(InputClassCodeActivity.instance!=null) {
						InputClassCodeActivity.instance.finish();
					}
					if(JoinClassInfoActivity.instance!=null) {
						JoinClassInfoActivity.instance.finish();
					}
					if(SearchClassActivity.instance!=null) {
						SearchClassActivity.instance.finish();
					}
				
					if(QuickLoginActivity.instance!=null) {
						QuickLoginActivity.instance.finish();
					}
					finish();
					} else {
						if(loginBean!=null) {
							int needNum = loginBean.getIsNeedVerifyCode();
							if(needNum==1){//接口返回验证码标识，如果值为1，需要验证输入验证码
							}
							LogUtil.showLog("app", loginBean.getMsg());
							Toast.makeText(mContext,loginBean.getMsg(), Toast.LENGTH_LONG).show();
						}else {
							Toast.makeText(mContext,"用户名或密码错误，请您再次输入", Toast.LENGTH_LONG).show();
						}
					}
		}else if("100022".equals(code)){
			try {
				// Reply to the verification code request. On state 1 a handler posts a runnable at
				// once, and it sends one tick to handler1 and reposts itself every 1000 ms while
				// flag is true and count is at least 0. The button stays disabled until handler1
				// re-enables it at zero.
				BaseResponse baseResponse = JsonUtil.parseObject(result.toString(), BaseResponse.class); 
				if (baseResponse != null) {
					if(baseResponse.getState() == 1){
						Toast.makeText(mContext,baseResponse.getMsg(), Toast.LENGTH_LONG).show();
						final Handler mHandler = new Handler();
						mHandler.postDelayed(new Runnable() {
							public void run() {
								if(flag && count >=0){
									handler1.sendEmptyMessage(1);
									mHandler.postDelayed(this,1000);
								}
							}
						}, 0);
						login_button_verify_code_visitor.setEnabled(false);
					}else{
						Toast.makeText(mContext,baseResponse.getMsg(), Toast.LENGTH_LONG).show();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else if("100026".equals(code)){//游客登陆
			// Visitor login reply: it serializes the bean and hands items and session to the
			// application like an account login, but saves no credentials and finishes no other
			// screens.
			LoginBean loginBean = JsonUtil.parseObject(result.toString(), LoginBean.class);
				if(loginBean!= null && loginBean.getState()==1){
				
					try {
						//游客登陆序列化游客用户对象
						RoleSerializableUtil.serializePerson(mContext, loginBean);
					} catch (Exception e) {
						e.printStackTrace();
					}
					app.setItems(loginBean.getItems());
					app.setSession(loginBean.getSession());
					//跳转到选择角色页面
					Intent intent = new Intent(this,SettingSelectRoleActivity.class);
					intent.putExtra("fromType", this.fromType);
					intent.putExtra("id", ID);
					startActivity(intent);
					finish();
					} else {
						if(loginBean!=null) {
							LogUtil.showLog("app", loginBean.getMsg());
							Toast.makeText(mContext,loginBean.getMsg(), Toast.LENGTH_LONG).show();
						}else {
							Toast.makeText(mContext,"用户名或验证码错误，请您再次输入", Toast.LENGTH_LONG).show();
						}
					}
		}
	}

		@Override
		public void onBackPressed() {
			// role comes from the base class. When no role is set, a default Role with userId 112
			// and userType 2 is stored before finishing, the same pair clearPwd passes to
			// DatabaseHelper.exitDb.
			role = BaseApplication.getRole();
			if (role == null) {
				Role role = new Role();
				role.setUserId(112);
				role.setUserType(2);
				 BaseApplication app = (BaseApplication) getApplication();
				app.setRole(role);
			}
			finish();
		}
		
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first, non-repeated back or home press clears needAlarm; the event then goes on
		// to the base class.
		if ((keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) && event.getRepeatCount() == 0)
        {
			needAlarm = false;
        }
		return super.onKeyDown(keyCode, event); 
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-armed on every return to the screen. The stored account is refilled only into an
		// empty account field, and when no stored account exists an empty password field is set to
		// "".
		needAlarm = true;
		if (sp != null) {
			String uname = sp.getString("uname", "");
			if(uname!=null&&uname.length()>0){
				try {
					name = CustomDES3Util.decode(uname);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (loginName.getText().toString().length() == 0) {
				loginName.setText(name);
			}
			if (name == null || name.length() == 0) {
				ps = "";
				if (loginPwd.getText().toString().length() == 0) {
					loginPwd.setText(ps);
				}
			}
		}
	}

	
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (instance == this) {
			instance = null;
		}
	}

	@Override
	protected void onStop() {
		// AntiHijackingUtil.checkActivity returning false marks this screen as covered, and the
		// toast appears only if nothing in the screen cleared needAlarm first.
		super.onStop();
			//检查当前可见的activity是什么
			if(!AntiHijackingUtil.checkActivity(this) ){
				if(needAlarm){
					//处理登陆界面被覆盖的提示
					ToastUtil.myToastShow(getApplicationContext(), "您已离开和校园登陆页面!");
				}
			}
	}
	/**
	 * Fills the password from the first remembered entry whose decoded account equals userAccount,
	 * or clears it when the list is empty or "[]". With entries but no match the field is left
	 * unchanged.
	 */
	public void isShowPass(String userAccount){
		String accountList=sp.getString("accountList", "");
		if(!accountList.equals("[]")&&!accountList.equals("")){
			List<RememberUser> Userlist=JSON.parseArray(accountList,RememberUser.class);
			try {
				for (int i = 0; i < Userlist.size(); i++) {
					RememberUser user=Userlist.get(i);
					if(CustomDES3Util.decode(user.getAccount()).equals(userAccount)){
						loginPwd.setText(CustomDES3Util.decode(user.getPass()));
						break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			loginPwd.setText("");
		}
	}
	
}

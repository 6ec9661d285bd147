/*
 * Drives the phone-verified screen used for password recovery, account activation or new-user
 * sign-up, chosen by the "type" extra read in getBundle and applied in initView. The code button
 * sends the phone number with cmd "10002"; a successful reply starts a one-second countdown that
 * runs through a posted Runnable and handler1, sharing count and flag. Submit checks the inputs
 * and calls loginRegistration with fromType + 1. Replies for "10004" return to LoginActivity or,
 * for sign-up, put the account id on the application Role and open RegistrationActivity. Replies
 * for "10001" store the login result, save encrypted credentials and open the main screen.
 */
package cn.teltaren.xxt.ui.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.teltaren.ssp.db.util.DatabaseHelper;
import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.encryption.CustomDES3Util;
import cn.teltaren.ssp.util.gson.JsonUtil;
import cn.teltaren.ssp.xxtUitl.customView.DialogUtil;
import cn.teltaren.ssp.xxtUitl.customView.ToastUtil;
import cn.teltaren.ssp.xxtUitl.intent.IntentProjectUtil;
import cn.teltaren.ssp.xxtUitl.intent.IntentStaticString;
import cn.teltaren.ssp.xxtUitl.random.RandomCode;
import cn.teltaren.ssp.xxtUitl.rolerSerializable.RoleSerializableUtil;
import cn.teltaren.ssp.xxtUitl.ui.UIUtil;
import cn.teltaren.xxt.bean.BaseResponse;
import cn.teltaren.xxt.bean.LoginBean;
import cn.teltaren.xxt.bean.PassWordResponse;
import cn.teltaren.xxt.bean.Role;
import cn.teltaren.xxt.http.login.LoginRequestApi;
import cn.teltaren.xxt.http.statistics.StatisticsRequestApi;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.ui.XXTBaseActivity;
import cn.teltaren.xxt.ui.login.registration.RegistrationActivity;
import cn.teltaren.ssp.util.string.StringUtil;
import cn.teltaren.xxt.view.TelEdittext;

import java.util.HashMap;

import org.json.JSONObject;

import settings.cn.qtone.xxt.R;

/**
 * 快速登录
 */
public class QuickLoginActivity extends XXTBaseActivity implements
		OnClickListener,IApiCallBack {
	/**
	 * Holds the application Role as read in onCreate before any placeholder is set, so it stays
	 * null if none existed then; sendMessage branches on that.
	 */
	private Role role = null;
	private String phone;
	private String newpwd;
	private String repeatpwd;
	private Button submit;
	public static final String TYPE = "type";
	public static final String TITLE = "title";
	private Bundle bundle;
	/**
	 * Mode of the screen, 1 by default. It picks the labels in initView and the "type" value of
	 * the SMS request, and is sent as fromType + 1 with the registration request.
	 */
	private int fromType = 1;
	private BaseApplication app;
	private Intent intent;
	private String titleStr;
	private ImageView back = null;
	private TelEdittext telNo = null;
	Button code;
	private EditText loginVerificationEt = null;
	private String telNoStr = null;
	private TextView title;
	private EditText newPwd;
	private EditText repeatPwd;
	private LinearLayout gdLayout;
	RadioGroup rg;
	private RadioButton parent;
	private RadioButton teacher;
	private int accountId;
	/**
	 * Seconds left on the resend countdown; handler1 lowers it by one per tick and resets it to 60
	 * when it reaches zero.
	 */
	int count = 60;
	private LinearLayout hadAccountLayout;
	/**
	 * Keeps the countdown Runnable rescheduling while true; it is cleared when the count reaches
	 * zero and in onDestroy.
	 */
	boolean flag = false;
	private boolean isJoinClass = false;
    private long classId;
    private int joinType;
    private static final int LOGIN_TYPE_FORGET_PWD = 1;		//找回密码
    private static final int LOGIN_TYPE_ACTIVATE = 2;			//激活账号
    private static final int LOGIN_TYPE_NEW_USER = 3;			//新用户注册
	private TextView randomKeyTitle;
	EditText randomKey;
	private String randomKeyStr;
	RelativeLayout randomKeyLayout;
	private TextView jxResetPwdTextView;
	private String classCode;
	private RadioGroup userTypeGroup;
	/**
	 * User type sent with registration and passed on to RegistrationActivity: 2 while the parent
	 * button is checked, 1 for any other choice, and 2 if the group is never touched.
	 */
	int UserType = 2;
	private int type = LOGIN_TYPE_FORGET_PWD;
	/**
	 * Static handle to the latest instance, set in onCreate so other screens can reach and finish
	 * it.
	 */
	public static Activity instance = null;
	private SharedPreferences sp = null;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.login_quick_activity);
		instance = this;
		role = BaseApplication.getRole();
		// Private preferences file that rememberPwd writes the encrypted credentials into.
		sp = getSharedPreferences("login.xml", Activity.MODE_PRIVATE);
		getBundle();
		initView();
		setListener();
		if (role == null || role.getUserId()!=112) {
			// This local shadows the field, so the field keeps the value read above while the
			// application gets a placeholder with userId 112 and userType 2.
			Role role = new Role();
			role.setUserId(112);
			role.setUserType(2);
			BaseApplication.setRole(role);
		}
		
		
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onDestroy() {
		flag = false;
		// Drops the pending countdown Runnable and tick messages so none of them touches the views
		// after the activity is gone.
		handler1.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	/**
	 * 读取 getIntent() 传入的参数
	 */
	private void getBundle() {
		// Expects the activity to be started with extras; with none, bundle is null and the
		// containsKey calls below throw.
		bundle = this.getIntent().getExtras();
		if (bundle.containsKey(TYPE))
			fromType = bundle.getInt(TYPE);
		if (bundle.containsKey(TITLE))
			titleStr = bundle.getString(TITLE);
		if(bundle.containsKey("isJoinClass")){
			isJoinClass=bundle.getBoolean("isJoinClass",false);
		}
		if(bundle.containsKey("classId")){
			classId=bundle.getLong("classId",0);
		}
		if(bundle.containsKey("joinType")){
			joinType=bundle.getInt("joinType",0);
		}
		if(bundle.containsKey("classCode")){
			classCode=bundle.getString("classCode");
		}
	}
	private void initView() {
		app = (BaseApplication) getApplication();
		title = (TextView) findViewById(R.id.login_edit_title);
		back = (ImageView) findViewById(R.id.btn_back);
		telNo = (TelEdittext) findViewById(R.id.tel_num_et);
		code = (Button) findViewById(R.id.login_code_btn);
		loginVerificationEt = (EditText) findViewById(R.id.et_verifiction_code);
		newPwd = (EditText) findViewById(R.id.et_new_password);
		repeatPwd = (EditText) findViewById(R.id.et_reapet_password);
		submit = (Button) findViewById(R.id.login_submit_btn);
		gdLayout = (LinearLayout) findViewById(R.id.login_quick_gd_layout);
		rg = (RadioGroup) findViewById(R.id.login_quick_gd_rg);
		parent = (RadioButton) findViewById(R.id.login_quick_gd_parent);
		teacher = (RadioButton) findViewById(R.id.login_quick_gd_teacher);
		randomKey=(EditText)findViewById(R.id.et_random_auth_key);
		randomKeyLayout=(RelativeLayout)findViewById(R.id.jx_random_auth_key_layout);
		randomKeyTitle=(TextView)findViewById(R.id.random_auth_key_image);
		userTypeGroup = (RadioGroup) findViewById(R.id.forget_radiogroup);
		rg.setOnCheckedChangeListener(new  RadioGroup.OnCheckedChangeListener(){

			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.login_quick_gd_parent) {
					UserType = 2;
				} else {
					UserType = 1;
				}
			}
		});
		// Modes 1 and 3 set the visibility of the parent/teacher group explicitly; mode 2 leaves
		// it as the layout defines it.
		if (fromType == LOGIN_TYPE_FORGET_PWD) {
			title.setText("找回密码");
			submit.setText("确 定");
			gdLayout.setVisibility(View.GONE);
		} else if (fromType == LOGIN_TYPE_ACTIVATE) {
			title.setText("激活账号");
			newPwd.setHint("设置密码");
			submit.setText("确 定");
		} else if (fromType == LOGIN_TYPE_NEW_USER) {
			title.setText("新用户注册");
			submit.setText("下一步");
			gdLayout.setVisibility(View.VISIBLE);
		}
	}
	private void setListener() {
		code.setOnClickListener(this);
		submit.setOnClickListener(this);
		back.setOnClickListener(this);
		randomKeyTitle.setOnClickListener(this);
		findViewById(R.id.had_account_layout).setOnClickListener(this);
		randomKey.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;
		    private int selectionStart;
		    private int selectionEnd;
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				temp=s;
			}
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			public void afterTextChanged(Editable s) {
				int length = s.length();
		          selectionStart = randomKey.getSelectionStart();
		          selectionEnd = randomKey.getSelectionEnd();
		         
		            // Fewer than four characters greys the code button and exactly four sets the
		            // confirm icon; longer input leaves the last background in place.
		            if(length<4){
		            	code.setBackgroundColor(Color.GRAY);
		            }else if(length==4){
		            	code.setBackgroundResource(R.drawable.public_sure_icon);
		            }
			}
		});
	}
	@SuppressLint("NewApi")
	public void onClick(View v) {
		// Every click rereads the three fields first, so each case sees the current input; spaces
		// are stripped from the phone, e.g. "138 0000 0000" becomes "13800000000".
		phone = telNo.getText().toString().trim().replaceAll(" ", "");
		newpwd = newPwd.getText().toString().trim();
		repeatpwd = repeatPwd.getText().toString().trim();
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			this.overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
			break;
		case R.id.login_submit_btn:
            if(TextUtils.isEmpty(phone)){
            	Toast.makeText(this, "手机号码不能为空", Toast.LENGTH_SHORT).show();
            	return;
            }
            if(!StringUtil.isMobileNumber(phone)){
            	Toast.makeText(this, "手机号码格式错误", Toast.LENGTH_SHORT).show();
            	return;
            }
			if ("".equals(loginVerificationEt.getText().toString())) {
				Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			
			// Rejects a mismatch or an empty password before any request, so the server only ever
			// receives two matching, non-empty values.
			if (!newpwd.equals(repeatpwd) || TextUtils.isEmpty(newpwd)
					|| TextUtils.isEmpty(repeatpwd)) {
				UIUtil.showToast(this, "密码为空或者两次输入密码要不一致");
				return;
			}
			if (!TextUtils.isEmpty(loginVerificationEt.getText().toString())) {
				showDialog("正在提交...");
				// The mode goes out shifted by one, e.g. recovery 1 becomes 2 and sign-up 3
				// becomes 4; passing this as the callback routes the reply to onGetResult.
				LoginRequestApi.getInstance().loginRegistration(this,
						loginVerificationEt.getText().toString(),
						"",
						repeatpwd, phone, UserType, fromType + 1, -1, -1,this);
			} else {
				Toast.makeText(this, "验证码不能为空，请输入验证码", Toast.LENGTH_SHORT)
						.show();
			}
			break;
		case R.id.login_code_btn:
			if("".equals(phone)){
            	Toast.makeText(this, "手机号码不能为空", Toast.LENGTH_SHORT).show();
            	return;
            }
            if(!StringUtil.isMobileNumber(phone)){
            	Toast.makeText(this, "手机号码格式错误", Toast.LENGTH_SHORT).show();
            	return;
            }
			DialogUtil.showProgressDialog(this, "正在发送..");
			// Sign-up asks for a code with type 1 and every other mode with type 0; cmd "10002" is
			// the value onGetResult checks before starting the countdown.
			HashMap<String, Object> parmas = new HashMap<String, Object>();
			parmas.put("phoneNumber", phone);
			if(fromType == LOGIN_TYPE_NEW_USER)
				parmas.put("type", 1);
			else
				parmas.put("type", 0);
			parmas.put("cmd", "10002");
			LoginRequestApi.getInstance().loginMobile(this, parmas,this);
			break;
			case R.id.random_auth_key_image://刷新
				// Makes a new random code and shows it on the same view that was tapped, so each
				// tap replaces it.
				randomKeyStr=RandomCode.getInstance().createCode();
				randomKeyTitle.setText(randomKeyStr);
				break;
			case R.id.had_account_layout://去登录
				// This local Bundle shadows the field; any open LoginActivity is finished first,
				// so only the newly started login screen is left.
				Bundle bundle=new Bundle();
				bundle.putInt("fromType", 3);
				if (LoginActivity.instance != null) {
					LoginActivity.instance.finish();//关闭之前的登录界面
				}
				IntentProjectUtil.startActivityByActionName(this, IntentStaticString.LoginActivityStr, bundle);
				break;
			default:
				break;
		}
	}
	

	@SuppressLint("ResourceAsColor")
	private void showDialogNotice(String content) {
		// 弹窗
		final AlertDialog dialog = new AlertDialog.Builder(
				QuickLoginActivity.this).create();
		// The dialog cannot be dismissed by back or outside touches; only its button closes it.
		// The layout is set after show(), once the dialog window exists.
		dialog.setCancelable(false);
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.public_show_dialog);
		TextView title = (TextView) window
				.findViewById(R.id.public_show_title);
		TextView textview = (TextView) window
				.findViewById(R.id.public_show_content);
		TextView button = (TextView) window
				.findViewById(R.id.public_show_submit);
		title.setTextColor(getResources().getColor(R.color.app_theme_color1));
		textview.setText(content);
		button.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
	
	/**
	 * Each message 1 lowers count and relabels the button, so from 60 the first tick shows
	 * "59秒后重新获取". At zero it restores the button, puts count back to 60 and clears flag, which
	 * ends the Runnable.
	 */
	Handler handler1 = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case 1 :
					count--;

					try {
						code.setText(count + "秒后重新获取");
						if (count == 0) {
							code.setText("重新获取验证码");
							code.setEnabled(true);
							code.setBackgroundResource(R.drawable.public_btn_selector);
							count = 60;
							flag = false;
						}
					} catch (Exception e) {
						code.setText(count + "秒后重新获取");
					}
					break;
			}
		}
	};
	private void rememberPwd() {
		// Stores the phone and new password encrypted under "uname" and "upwd". If encoding
		// throws, "upwd" is removed; a "uname" written before the failure is still committed.
		Editor editor = sp.edit();
		try {
			editor.putString("uname", CustomDES3Util.encode(telNo
					.getText().toString().trim().replaceAll(" ", "")));
			editor.putString("upwd", CustomDES3Util.encode(newPwd
					.getText().toString().trim()));
		} catch (Exception e) {
			editor.remove("upwd");
		}
		editor.commit();
	}
	/**
	 * 登录
	 */
	private void login() {
		DialogUtil.showProgressDialog(this, "正在登录....");
		// Signs in with the same normalised phone and the new password; the reply comes back to
		// onGetResult.
		LoginRequestApi.getInstance().login(this, mContext, 
				telNo.getText().toString().trim().replaceAll(" ", ""),
								newPwd.getText().toString().trim(), "",this);
	}
	

	@Override
	protected void sendMessage(String commandInt,String urlMehtod, int actionId,
			String actionDate, String resultState) {
		// Uses the role snapshot from onCreate: the true flag goes out only when no role existed
		// at creation. Both callbacks ignore the reply.
		if (role == null) {
			StatisticsRequestApi.getInstance().getStatisticsApi(mContext, true, 103,
					urlMehtod, "1", commandInt, actionId, actionDate, resultState, "", new IApiCallBack() {


						public void onGetResult(String tag, String cmd, JSONObject object,
								int status) {

						}
					});
		} else {
			StatisticsRequestApi.getInstance().getStatisticsApi(mContext, false, 103, urlMehtod,
					"1", commandInt, actionId, actionDate, resultState, "", new IApiCallBack() {
						public void onGetResult(String tag, String cmd, JSONObject object,
								int status) {
							
						}
					});
		}
		
	}
	
	@Override
	public void onGetResult(String MobileNumber, String cmd, JSONObject body,
			int requestCode) {
		// 关闭加载框
				DialogUtil.closeProgressDialog();
				// A nonzero requestCode skips all parsing and only shows the network error toast.
				if (requestCode == 0) {
					if (cmd.equals("10002")) {
						// flag is set before the state check, so a failed reply also arms it,
						// though the countdown only starts on state 1.
						flag = true;
						final BaseResponse dataBean = JsonUtil.parseObject(
								body.toString(), BaseResponse.class);
						if (dataBean != null && dataBean.getState() == 1) {
							telNo.setEnabled(false);
							UIUtil.showToast(QuickLoginActivity.this, dataBean.getMsg());
							final Handler handler = handler1;
							// Clears any earlier countdown so a repeated request does not run two
							// timers that tick twice per second.
							handler.removeCallbacksAndMessages(null);
							count = 60;
							Runnable update_thread = new Runnable() {
								public void run() {
									if (flag) {
										// The Runnable sends one tick, then reposts itself after
										// 1000 ms while flag is true and count is not negative;
										// posting with delay 0 makes the first tick immediate.
										if (count >= 0) {
											handler1
													.sendEmptyMessage(1);
											handler.postDelayed(this, 1000);
										}
									}
								}
							};
							handler.postDelayed(update_thread, 0);
							code.setEnabled(false);
							code.setBackgroundResource(R.drawable.enble_color_public_btn);
							submit.setEnabled(true);
						} else if (dataBean != null) {
				        	// Replies that parse but lack state 1 show the server message through
				        	// cunzaiNumUi; an unparseable body shows a generic error.
				        	UIUtil.cunzaiNumUi(mContext, dataBean.getMsg());
				        } else {
				        	UIUtil.showToast(QuickLoginActivity.this, "程序出现问题");
				        }
					} else if (cmd.equals("10004")) {
						final PassWordResponse pbean = JsonUtil.parseObject(
								body.toString(), PassWordResponse.class);
						// The toast shows the server message, or the network error text when the
						// body could not be parsed.
						UIUtil.showToast(QuickLoginActivity.this, pbean != null?pbean.getMsg():"网络连接出错，请检查网络...");
						if (pbean != null && pbean.getState() == 1) {
								// Recovery and activation end here by returning to LoginActivity
								// and closing this screen; only sign-up continues below.
								if(fromType != LOGIN_TYPE_NEW_USER) {
									startActivity(new Intent(QuickLoginActivity.this,
											LoginActivity.class));
									finish();
									return;
								}
								// For sign-up the account and join ids go on the current Role, or
								// on a new one if none exists. The phone and password are handed
								// to RegistrationActivity, and this screen stays open.
								accountId = pbean.getAccountId();
								Role role=BaseApplication.getRole();
								if (role==null) {
									role=new Role();
				}
								role.setAccountId(accountId);
								role.setJoinId(pbean.getJoinId());
								app = (BaseApplication) getApplication();
								BaseApplication.setRole(role);
								
								
								intent = new Intent(QuickLoginActivity.this,
										RegistrationActivity.class);
								Bundle bundle = new Bundle();
								bundle.putInt("type", 1);
								bundle.putInt("UserType", UserType);
								bundle.putInt("accountId", accountId);
								bundle.putString("password", repeatpwd);
								bundle.putString("account", phone);

								intent.putExtras(bundle);
								startActivity(intent);
						} else if (pbean != null) {
							ToastUtil.showToast(mContext, pbean.getMsg());
						}
					} else if (cmd.equals("10001")) {
						final LoginBean loginbean = JsonUtil.parseObject(
								body.toString(), LoginBean.class);
						if (loginbean != null && loginbean.getState() == 1) {
							// Serialises the login result and reads it back; a failure is only
							// logged, and the steps after it still run.
							try {
								RoleSerializableUtil.serializePerson(mContext, loginbean);
								RoleSerializableUtil.deserializePerson(mContext);
							} catch (Exception e) {
								e.printStackTrace();
							}
							rememberPwd();
							app = (BaseApplication) getApplication();
							BaseApplication.setItems(loginbean.getItems());
							((BaseApplication)getApplication()).setSession(loginbean.getSession());
							app = (BaseApplication) getApplication();
							// Requires at least one item: the first one becomes the current role
							// and supplies the userId and userType given to DatabaseHelper.exitDb
							// before the main screen opens.
							BaseApplication.setRole(loginbean.getItems().get(0));
							DatabaseHelper.exitDb(loginbean.getItems().get(0).getUserId(),loginbean.getItems().get(0).getUserType());
							IntentProjectUtil.startActivityByActionName(this,IntentStaticString.MainActivityStr);
						}
					}
				} else {
					UIUtil.showToast(QuickLoginActivity.this, "网络连接出错，请检查网络...");
				}
	}

}

/*
 * Launch screen that restores the saved login, reports the launch, then sends the user on.
 * onCreate rebuilds the application role from the serialized login, or installs the guest role
 * (type 2, id 112). Then, based on the role, it either logs a behaviour event or requests the
 * education bus. A picture-less 100716 reply routes after splashDelay, and one with a picture runs
 * a per-second countdown. Every exit path ends in startLogin or startMain. The routing rule is:
 * exit state 1 goes to login; otherwise a stored login plus a non-guest role goes to main.
 */
package cn.teltaren.gdxxt.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.encryption.CustomDES3Util;
import cn.teltaren.ssp.util.gson.JsonUtil;
import cn.teltaren.ssp.util.log.LogUtil;
import cn.teltaren.ssp.util.net.NetUtil;
import cn.teltaren.ssp.xxtUitl.contact.Util;
import cn.teltaren.ssp.xxtUitl.customView.ToastUtil;
import cn.teltaren.ssp.xxtUitl.image.ImageLoaderTools;
import cn.teltaren.ssp.xxtUitl.intent.IntentProjectUtil;
import cn.teltaren.ssp.xxtUitl.intent.IntentStaticString;
import cn.teltaren.ssp.xxtUitl.rolerSerializable.RoleSerializableUtil;
import cn.teltaren.xxt.bean.LoginBean;
import cn.teltaren.xxt.bean.Role;
import cn.teltaren.xxt.bean.gz.EducationBus;
import cn.teltaren.xxt.bean.gz.StartPage;
import cn.teltaren.xxt.bean.updataResponse;
import cn.teltaren.xxt.config.ShareData;
import cn.teltaren.xxt.http.home.HomeRequestApi;
import cn.teltaren.xxt.http.setting.SettingApi;
import cn.teltaren.xxt.http.ztc.ZtcRequestApi;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.ui.BrowserActivity;
import cn.teltaren.xxt.ui.XXTBaseActivity;
import cn.teltaren.xxt.ui.login.LoginActivity;

import com.chinamobile.andedu.UserBehaviorLogger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import teltaren.xxt.gz.R;

/**
 * Splash screen. After the start-page ad countdown or a fixed delay it checks the version, and
 * the version check's answer routes to the login or main screen (or shows the update dialog).
 * Every server reply arrives in onGetResult and is told apart by cmd.
 */
public class SplashActivity extends XXTBaseActivity implements IApiCallBack {
	/**
	 * Result of NetUtil.detectNetStatus, read once in onCreate.
	 */
	boolean netAvailable;
	/**
	 * Private login.xml preferences holding the DES3-encoded uname and upwd entries.
	 */
	private SharedPreferences loginPrefs = null;
	private SharedPreferences defaultPrefs = null;
	/**
	 * Decoded user name. It is empty when none is stored, and keeps the stored string if decoding
	 * throws.
	 */
	private String username = "";
	/**
	 * Decoded password; it stays empty when none is stored or decoding fails.
	 */
	private String password = "";

	/**
	 * Current role. User id 112 is the guest id, and routing treats it as not logged in.
	 */
	Role role = null;
	/**
	 * Replaced by the parsed 100716 reply, which may be null.
	 */
	private StartPage startPage = new StartPage();

	TextView timeText;

	private Button skipButton;

	/**
	 * Countdown value taken from the start page; each timeCount tick lowers it by one.
	 */
	int seconds;

	/**
	 * Delay in milliseconds before routing when the start page has no picture.
	 */
	private final int splashDelay = 2000;

	/**
	 * Created on the main thread in onCreate; it carries both the 2000 ms delay and the one-second
	 * countdown ticks.
	 */
	Handler delayHandler;

	private RelativeLayout backgroundLayout;
	BaseApplication application;
	private ImageView popImage;
	/**
	 * These fields are filled from the version reply. hardUpgrade 1 removes the cancel choice from
	 * the update dialog.
	 */
	private boolean hasNewVersion;
	String downloadUrl;
	private String updateMessage, appVersion;
	private int hardUpgrade;
	/**
	 * Null until checkVersion runs; leaveAfterVersionCheck reads null as "check not sent yet".
	 */
	private String versionName;

	/**
	 * Deserialized stored login. It stays null when reading throws, and a null value always routes
	 * to login.
	 */
	LoginBean loginBean = null;
	/**
	 * Its handler ignores every message, including the 1 sent from onRestart.
	 */
	Handler messageHandler;
	/** The China Mobile behaviour-log fields of a guest's launch. */
	private Map<String, Object> ztcParams = new HashMap<String, Object>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Full-screen flags are set before setContentView so the layout is drawn without the
		// status bar.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.splash_gz_activity);
		
		backgroundLayout = (RelativeLayout) findViewById(R.id.ll_xml);
		backgroundLayout.setBackgroundResource(R.drawable.gz_splash_backgroud);
		
		application = (BaseApplication) this.getApplicationContext();
		role = application.getRole();
		// Credentials are read into fields before the role is restored.
		getLoginPreferences();
		// The stored login (session and roles, the chosen role marked) makes a returning user.
		try {
			loginBean = RoleSerializableUtil.deserializePerson(this);
			Role stored = RoleSerializableUtil.getCurrentRole(this);
			// The application is filled only when it has no role yet, so a role already held by
			// the running app is kept.
			if (role == null && stored != null) {
				application.setRole(stored);
				application.setItems(loginBean.getItems());
				application.setSession(loginBean.getSession());
				role = stored;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached when neither the application nor storage had a role; the guest role is
		// installed.
		if (role == null) {
			setRole();
		}
		
		delayHandler = new Handler();
		messageHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				default:
					break;
				case 1:
					break;
				}
			}

		};
		netAvailable = NetUtil.detectNetStatus(mContext);
		// FLAG_ACTIVITY_BROUGHT_TO_FRONT means this launch only brought an existing task forward,
		// so the extra splash closes at once without any request.
		if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
			finish();
			return;
		} else {
			defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this);
			// isSplashShow is committed synchronously before any request is sent.
			defaultPrefs.edit().putBoolean("isSplashShow", true).commit();
			
			((BaseApplication)getApplication()).setIsAppDie(false);
			// The reply comes back to onGetResult, since this activity is the callback.
			HomeRequestApi.getInstance().popActivity(mContext, this);
			LogUtil.showErrorLog("BaseApplication", "role == null:" + (role == null));
			// Guest-like launches (no role, user id 112 or user type 4) log a behaviour event with
			// fixed province, action and app ids. All other roles request the education bus
			// instead.
			if(role==null || role.getUserId()==112 || role.getUserType() == 4){
				ztcParams.put("province", 520000);
				ztcParams.put("actionId", 113001);
				ztcParams.put("appId", 113);
				UserBehaviorLogger.setDebugEnabled(true);
				UserBehaviorLogger.sendBehavior(mContext, ztcParams);
			}
			else{
				ZtcRequestApi.getInstance().getStatisticsEducationBus(mContext, this);
			}
		}
	}

	/**
	 * @Description:获取账号密码
	 */
	final void getLoginPreferences() {
		// Both entries are stored DES3-encoded; an empty entry is left as is instead of being
		// decoded.
		loginPrefs = getSharedPreferences("login.xml", Context.MODE_PRIVATE);
		username = loginPrefs.getString("uname", "");
		// This local variable shadows the field; only a successful decode writes the field.
		String password = loginPrefs.getString("upwd", "");
		try {
			if (!username.equals("")) {
				username = CustomDES3Util.decode(username);
			}
			if (password != null && password.length() > 0) {
				this.password = CustomDES3Util.decode(password);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * @Description:初始化默认角色
	 */
	final void setRole() {
		// Guest role: user type 2 and user id 112, the id that routing checks to send a user to
		// login.
		Role applyRole = new Role();
		applyRole.setUserType(2);
		applyRole.setUserId(112);
		application.setRole(applyRole);
		// The role is read back from the application so the field matches what the application
		// holds.
		role = application.getRole();
	}

	/**
	 * @Description:检查版本号
	 */
	final void checkVersion() {
		// Setting versionName makes it non-null, so the next startLogin or startMain passes
		// leaveAfterVersionCheck and actually leaves.
		versionName = application.getVersionName();

		// The reply is handled in onGetResult, with this activity as the callback.
		SettingApi.getInstance().checkVersion(this, versionName, this);

	}

	/**
	 * @Description:跳转到登陆界面
	 */
	final void startLogin() {
		// The first call only sends the version check and returns. A call made after finish has
		// started also returns here.
		if (leaveAfterVersionCheck()) {
			return;
		}
		Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
		startActivity(intent);
		// finish takes the splash off the back stack, so back from login does not return to it.
		finish();
	}

	/**
	 * @Description:跳到主界面
	 */
	final void startMain() {
		if (leaveAfterVersionCheck()) {
			return;
		}
		// The main screen is started by action name, not by class.
		IntentProjectUtil
				.startActivityByActionName(this, IntentStaticString.MainActivityStr);
		finish();
	}

	/**
	 * The splash is left once: the version check is sent first, and its answer routes again (or
	 * shows the update dialog).
	 */
	private boolean leaveAfterVersionCheck() {
		// Stops a later timer tick, click or reply from starting a second screen after one has
		// already called finish.
		if (isFinishing()) {
			return true;
		}
		// For example, the countdown ends and startMain sees null, so it sends the check. The
		// 50004 reply then calls startMain again, now with versionName set, and it proceeds.
		if (versionName == null) {
			checkVersion();
			return true;
		}
		return false;
	}

	/**
	 * @Description:弹出版本更新提醒对话框
	 */
	public void updataDailog(final String appName) {
		// The dialog is not cancelable, so back can't close it; only its two buttons lead on.
		final AlertDialog updataAlerdDia = new AlertDialog.Builder(
				SplashActivity.this).create();
		updataAlerdDia.setCancelable(false);
		// The window content is set after show, so the custom layout replaces what AlertDialog
		// installs when shown.
		updataAlerdDia.show();
		Window window = updataAlerdDia.getWindow();
		window.setContentView(cn.teltaren.xxt.R.layout.public_updata_dialog);

		TextView public_updata_title = (TextView) window
				.findViewById(cn.teltaren.xxt.R.id.public_updata_title);
		TextView publicupdata_content = (TextView) window
				.findViewById(cn.teltaren.xxt.R.id.public_updata_content);
		TextView public_updata_cancle = (TextView) window
				.findViewById(cn.teltaren.xxt.R.id.public_updata_cancle);
		TextView public_updata_submit = (TextView) window
				.findViewById(cn.teltaren.xxt.R.id.public_updata_submit);
		View public_updata_line = window.findViewById(cn.teltaren.xxt.R.id.public_updata_line3);

		public_updata_title.setText(" 提 示：");
		publicupdata_content.setText(updateMessage);
		public_updata_cancle.setText("以后再说");
		public_updata_submit.setText("立即更新");
		// A hard upgrade (1) hides cancel and its divider, leaving update as the only choice.
		if (hardUpgrade == 1) {
			public_updata_cancle.setVisibility(View.GONE);
			public_updata_line.setVisibility(View.GONE);
		}
		publicupdata_content.setMovementMethod(ScrollingMovementMethod
				.getInstance());
		public_updata_cancle
				.setOnClickListener(new android.view.View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						updataAlerdDia.dismiss();
						// Exit state 1 always goes to login. Otherwise main needs a stored login
						// and a role whose id is not 112; for example, a stored login with role id
						// 112 still goes to login.
						if (application.getExitState() == 1) {
							startLogin();
						} else {
							if (loginBean != null && role != null
									&& role.getUserId() != 112) {
								startMain();
							} else {
								startLogin();
							}

						}

					}
				});

		public_updata_submit
				.setOnClickListener(new android.view.View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						updataAlerdDia.dismiss();
						// Starts the download from downloadUrl and closes the splash without
						// routing.
						IntentProjectUtil.startAppDown(SplashActivity.this,
								downloadUrl);
						finish();

					}
				});
	}

	@Override
	public void onGetResult(String requestTag, String cmd, JSONObject object,
			int resultCode) {
		// Any non-zero code is treated as a network failure. If the version check itself fails,
		// versionName is already set, so startLogin goes straight to login.
		if (resultCode == 0) {

			try {
				// A missing state field throws JSONException, which is printed in the catch below.
				int state = object.getInt("state");
				if (state == 1) {
					// Version reply: a new version with a download URL shows the update dialog,
					// and anything else routes with the usual rule.
					if ("50004".equals(cmd)) {
						updataResponse response = JsonUtil.parseObject(object.toString(),
								updataResponse.class);
						if (response != null && response.getState() == 1) {
							hasNewVersion = response.isHasNew();
							downloadUrl = response.getDownUrl();
							updateMessage = response.getUpdateMsg();
							appVersion = response.getAppVersion();
							hardUpgrade = response.getIsHardUpgrade();
							// Both parts are needed: hasNew with an empty URL routes on instead of
							// offering an update.
							if (hasNewVersion && !TextUtils.isEmpty(downloadUrl)) {
								String appName = getResources().getString(
										cn.teltaren.xxt.R.string.gz_app_name);
								updataDailog(appName);
							} else {
								if (application.getExitState() == 1) {
									startLogin();
								} else {
									if (loginBean != null && role != null
											&& role.getUserId() != 112) {
										startMain();
									} else {
										startLogin();
									}
								}
							}
						} else {
							// The reply parsed to null or its own state was not 1, so the user is
							// routed without an update offer.
							if (application.getExitState() == 1) {
								startLogin();
							} else {
								if (loginBean != null && role != null
										&& role.getUserId() != 112) {
									startMain();
								} else {
									startLogin();
								}
							}
						}

					} else if ("50005".equals(cmd)) {
						// A 50005 reply is only logged.
						LogUtil.showLog("Liuyz", "" + object);

					} else if ("100716".equals(cmd)) {

						// The views are looked up here, so timeText and skipButton stay null until
						// this reply arrives.
						timeText = (TextView) findViewById(cn.teltaren.xxt.R.id.tv_time);
						skipButton = (Button) findViewById(cn.teltaren.xxt.R.id.bt_skip);

						startPage = JsonUtil.parseObject(object.toString(),
								StartPage.class);
						// initPopDialog replaces this listener when a picture is shown.
						skipButton
								.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										if (application.getExitState() == 1) {
											startLogin();
										} else {
											if (loginBean != null
													&& role != null
													&& role.getUserId() != 112) {
												startMain();
											} else {
												startLogin();
											}
										}
									}
								});
						// Only a parsed page with state 1 schedules routing in this branch.
						if (startPage != null && startPage.getState() == 1) {
							// With no picture, the counter and skip button are hidden and routing
							// runs after splashDelay (2000 ms).
							if (TextUtils.isEmpty(startPage.getPictureUrl())) {
								timeText.setVisibility(View.GONE);
								skipButton.setVisibility(View.GONE);
								backgroundLayout = (RelativeLayout) findViewById(R.id.ll_xml);
								backgroundLayout
										.setBackgroundResource(R.drawable.gz_splash_backgroud);
								delayHandler.postDelayed(new Runnable() {

									@Override
									public void run() {
										if (application.getExitState() == 1) {
											startLogin();
										} else {
											if (loginBean != null
													&& role != null
													&& role.getUserId() != 112) {
												startMain();
											} else {
												startLogin();
											}
										}
									}
								}, splashDelay);
							} else {
								// With a picture, the countdown starts from the page's seconds
								// value.
								timeText.setVisibility(View.VISIBLE);
								skipButton.setVisibility(View.VISIBLE);
								seconds = startPage.getSeconds();
								initPopDialog(startPage);
							}
						}

					}else if("50015".equals(cmd)){
				           if(resultCode == 0 && "50015".equals(cmd)){
				        	    // The parsed bus is stored in ShareData and passed on with the tag
				        	    // launch.
				        	    EducationBus bus = JsonUtil.parseObject(object.toString(),EducationBus.class);
			  	        	    if(bus!=null){
			  		        		ShareData.setEducationBus((EducationBus)bus);
			  		        		Util.education(bus, this,"launch");
			  	        	    }
				          }
					}

				} else {
					// A state other than 1 shows the server's msg and goes to login.
					ToastUtil.showToast(this, object.getString("msg"));
					startLogin();

				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			Toast.makeText(this, "网络连接失败...", Toast.LENGTH_LONG).show();
			startLogin();
		}
	}

	@Override
	protected void onDestroy() {
		if (messageHandler != null) {
			// removeCallbacksAndMessages(null) clears every pending message and callback on this
			// handler.
			messageHandler.removeCallbacksAndMessages(null);
		}
		super.onDestroy();
	}

	public void initPopDialog(final StartPage startPage) {
		popImage = (ImageView) findViewById(cn.teltaren.xxt.R.id.iv_pop);
		ImageLoaderTools.displayImage(startPage.getPictureUrl(), popImage);
		// Starts the one-second ticks as soon as the image load is requested.
		timeCount();
		// Replaces the listener set in onGetResult; the routing rule is the same.
		skipButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (application.getExitState() == 1) {
					startLogin();
				} else {
					if (loginBean != null && role != null
							&& role.getUserId() != 112) {
						startMain();
					} else {
						startLogin();
					}
				}
			}
		});
		popImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// In exit state 1 the login screen starts and the jump URL then opens in
				// BrowserActivity. Otherwise the tap routes like skip and the URL is not opened.
				if (application.getExitState() == 1) {
					startLogin();
					toWebActivity(startPage.getJumpUrl());
				} else {
					if (loginBean != null && role != null
							&& role.getUserId() != 112) {
						startMain();
					} else {
						startLogin();
					}
				}
			}
		});
	}

	/**
	 * Ticks every 1000 ms: shows seconds, schedules the next tick unless it shows 0, then decrements. With seconds =
	 * 3 the text shows 3, 2, 1, 0 and routing runs on the fourth tick.
	 */
	final void timeCount() {
		delayHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (seconds >= 0) {
					timeText.setText(seconds + "");
					if (seconds > 0) {
						// The next tick is posted before the decrement while seconds is still
						// positive. At 0 nothing more is posted, so the countdown routes only
						// once.
						timeCount();
					}
					seconds--;
				}

				// This runs on the tick where the decrement took seconds from 0 to -1.
				if (seconds < 0) {
					if (application.getExitState() == 1) {
						startLogin();
					} else {
						if (loginBean != null && role != null
								&& role.getUserId() != 112) {
							startMain();
						} else {
							startLogin();
						}
					}
				}
			}

		}, 1000);
	}

	/**
	 * Opens url in BrowserActivity with type 1 and ishideshard true, and adds
	 * FLAG_ACTIVITY_NEW_TASK to the intent.
	 */
	final void toWebActivity(String url) {
		Intent intent = new Intent(this, BrowserActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("type", 1);
		intent.putExtra("ishideshard", true);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		this.startActivity(intent);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// messageHandler ignores message 1, so a restart triggers no further action here.
		messageHandler.sendEmptyMessage(1);
	}
}

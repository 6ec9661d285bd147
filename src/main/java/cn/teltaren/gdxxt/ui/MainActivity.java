/*
 * Runs the app's main tabbed screen as an ActivityGroup. Each tab is a child activity started
 * through the local activity manager, and its decor view is swapped into one frame. A side drawer
 * holds account and menu entries. onCreate restores the current role into the application object,
 * falling back to a role with user id 112. It then registers a local broadcast receiver for badge
 * and drawer events, builds the views, and sends network requests whose replies come back through
 * onGetResult and onGetResultZip. Those replies show or hide the growth tab, store a class id,
 * open a recharge page, complete logout, or feed filtered promo entries into a full-screen popup
 * driven by a one-second timer. The system key-sound setting is read at creation, turned off in
 * onCreate and onResume, and written back in onPause and onDestroy.
 */
package cn.teltaren.gdxxt.ui;

import android.annotation.SuppressLint;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.teltaren.gdxxt.service.MsgService;
import cn.teltaren.gdxxt.ui.welcome.WelcomeToActivity;
import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.http.IApiCallBack2;
import cn.teltaren.ssp.util.RequestManager;
import cn.teltaren.ssp.util.gson.JsonUtil;
import cn.teltaren.ssp.util.keyboard.KeyboardUtility;
import cn.teltaren.ssp.util.log.LogUtil;
import cn.teltaren.ssp.xxtUitl.customView.DialogUtil;
import cn.teltaren.ssp.xxtUitl.customView.ToastUtil;
import cn.teltaren.ssp.xxtUitl.image.ImageLoaderTools;
import cn.teltaren.ssp.xxtUitl.intent.IntentProjectUtil;
import cn.teltaren.ssp.xxtUitl.intent.IntentStaticString;
import cn.teltaren.ssp.xxtUitl.intent.IntentUtil;
import cn.teltaren.ssp.xxtUitl.rolerSerializable.RoleSerializableUtil;
import cn.teltaren.ssp.xxtUitl.ui.UIUtil;
import cn.teltaren.xxt.adapter.SettingSlidingMenuAdapter;
import cn.teltaren.xxt.bean.ContactsBean;
import cn.teltaren.xxt.bean.ContactsGroupDetails;
import cn.teltaren.xxt.bean.LoginBean;
import cn.teltaren.xxt.bean.Role;
import cn.teltaren.xxt.bean.activity.ActivityBean;
import cn.teltaren.xxt.bean.gz.Huodong;
import cn.teltaren.xxt.bean.gz.HuodongListBean;
import cn.teltaren.xxt.config.ConfigRead;
import cn.teltaren.xxt.config.ShareData;
import cn.teltaren.xxt.db.ContactsDBHelper;
import cn.teltaren.xxt.found.FoundToolsListHelper;
import cn.teltaren.xxt.http.attendance.AttendanceRequestApi;
import cn.teltaren.xxt.http.contacts.ContactsRequestApi;
import cn.teltaren.xxt.http.found.FoundRequestApi;
import cn.teltaren.xxt.http.home.HomeRequestApi;
import cn.teltaren.xxt.http.login.LoginRequestApi;
import cn.teltaren.xxt.http.setting.SettingApi;
import cn.teltaren.xxt.http.ztc.ZtcRequestApi;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.ui.BrowserActivity;
import cn.teltaren.xxt.ui.ContactsDetailsActivity;
import cn.teltaren.xxt.ui.FoundBrowserActivity;
import cn.teltaren.xxt.ui.FoundNewActivity;
import cn.teltaren.xxt.ui.GuizhouHuDongMsgActivity;
import cn.teltaren.xxt.ui.GzHomeCircleActivity;
import cn.teltaren.xxt.ui.XXTBaseActivity;
import cn.teltaren.xxt.ui.login.LoginActivity;
import cn.teltaren.xxt.ui.login.NoLoginActivity;
import cn.teltaren.xxt.ui.setting.SettingAccountChangePasswordActivity;
import cn.teltaren.xxt.ui.setting.SettingDetailActivity;
import cn.teltaren.xxt.ui.setting.SettingSelectRoleActivity;
import cn.teltaren.xxt.ui.setting.business.BusinessExpandListActivityGz;
import cn.teltaren.xxt.ui.setting.business.BusinessListActivityGz;
import cn.teltaren.xxt.ui.share.ShareToWX;
import cn.teltaren.xxt.ui.zxing.CaptureActivity;
import cn.teltaren.xxt.view.CircleImageView;

import com.android.volley.toolbox.ImageLoader;
import com.task.TaskManager;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both callback interfaces, so JSON replies arrive in onGetResult and zipped byte
 * replies in onGetResultZip on this same instance.
 */
@SuppressLint("NewApi")
public class MainActivity extends ActivityGroup implements View.OnClickListener,
		AdapterView.OnItemClickListener, IApiCallBack, IApiCallBack2 {
	/** 系统原有的按键音设置 */
	static int savedSoundEffects = -1;
	/**
	 * Application object cast from getApplicationContext; restoreRole refills its role, items,
	 * session and share data whenever they are missing.
	 */
	BaseApplication app;
	/**
	 * Assigned to this in onCreate before initViews; checkContacts, the menu adapter and failure
	 * toasts use it.
	 */
	Context context;
	/**
	 * Fetched again from RequestManager in onResume and refreshUserInfo; onActivityResult uses
	 * whichever loader was fetched last.
	 */
	private ImageLoader imageLoader;
	/** 活动弹窗的锚点视图 */
	View popupAnchor;
	/** 右滑菜单Data */
	private List<Map<String, String>> settingDrawerData;
	/** 右滑菜单adapter */
	private SettingSlidingMenuAdapter settingMeanuAdapter;
	private ShareData shareData;
	ContactsBean contactsBean;
	/**
	 * Set together with popupSeconds to the server-given seconds each time showHuodongPopup runs.
	 */
	Integer popupSecondsLeft = 0;
	private String pageName;
	/**
	 * Per-role preference file named userId_userType_isupdatecontacts.xml, opened in syncContacts.
	 */
	SharedPreferences contactsPrefs;
	/** 当前版本与角色是否首次进入 */
	boolean isShowWhatNew;
	/**
	 * login.xml, used as the fallback source of the session when the application holds none.
	 */
	private SharedPreferences loginPrefs;
	private SharedPreferences accountSharedPrefs;
	private String session;
	private static final int bufferSize = 1024;

	/** 广播处理器 */
	private MyCenterReceiver centerReceiver;
	/**
	 * While it is showing, the back key only dismisses it (see dispatchKeyEvent).
	 */
	PopupWindow huodongPopup;
	Button skipButton;

	/**
	 * Hidden in onResume for user id 0 or 112; only setTabLayout can make it visible again.
	 */
	private RadioButton growTreeButton;
	private RadioButton msgButton;
	private RadioButton homeSchoolButton;
	private RadioButton foundButton;
	/**
	 * Holds the decor view of the current tab only; switchTab removes all views before it adds the
	 * next one.
	 */
	private FrameLayout fragmentRoot;

	private LinearLayout ll_exit_login;

	private LinearLayout ll_modify_pwd;
	private ListView settingMenuList;
	private CircleImageView setting_user_anavatar;
	private CircleImageView userImageview;
	/**
	 * Badge views placed by setNumTvLocation and shown or hidden by MyCenterReceiver.
	 */
	private TextView number_msg_tv;
	private TextView number_found_tv;

	private TextView sitting_username;
	private TextView sitting_usertype;
	private TextView tv_qm;

	private TextView titleText;

	private String picUrl = "";

	/**
	 * Filled from the reply with code 100129 and also stored in BaseApplication.
	 */
	private String classId = "";

	private List<ContactsGroupDetails> contactGroups = new ArrayList<ContactsGroupDetails>();
	private List<ActivityBean> activityList = new ArrayList<ActivityBean>();

	SharedPreferences defaultSharePrefs;

	/** 退出模式标志位 */
	int exitMode = -1;

	// 启动页
	private Handler popupHandler = new PopupHandler(this);

	/**
	 * One Timer shared by all popup countdowns; onDestroy cancels it, and a cancelled Timer cannot
	 * schedule again.
	 */
	Timer popupTimer = new Timer();
	/**
	 * Index into huodongList of the promo image that showHuodongPopup displays.
	 */
	int popupIndex = 0;
	int shownImageIndex = 0;

	/** 当前用户ID */
	int currentUserId;

	/**
	 * Time of the last back press that showed the exit toast; the next press within 2000 ms leaves
	 * the app.
	 */
	private long mLastBackTime = 0;

	/**
	 * Tags of the tabs opened through switchTab; cleared on logout.
	 */
	private HashMap<String, String> isOpenMap = new HashMap<String, String>();

	private int widthPixels;

	Role mRole;

	boolean showWhatNewAgain;
	/**
	 * Tab count and slot indexes that setNumTvLocation uses to place the badges: 3/0/2 while the
	 * growth tab is hidden, 4/0/3 while it is shown.
	 */
	private int mGridNum = 3;
	private int mPopFirGrid = 0;
	private int mNoticTab = 2;

	boolean isQuiting, mPrefsShowAD, mPrefsHint;
	List<Huodong> huodongList;
	ImageView activityImage;
	TextView activityTime;
	int popupSeconds;
	HuodongCountdownTask countdownTask;
	Handler uiHandler = new AdCountdownHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The hardware-acceleration window flag is set only on API levels above 15.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		}
		setContentView(teltaren.xxt.gz.R.layout.main_layout);
		try {
			// Read before the write below overwrites it, so the user's value can be restored
			// later; if the read fails, the field keeps -1.
			savedSoundEffects = Settings.System.getInt(getContentResolver(), Settings.System.SOUND_EFFECTS_ENABLED);
		} catch (Settings.SettingNotFoundException e1) {
			e1.printStackTrace();
		}

		app = (BaseApplication) getApplicationContext();

		// Turns system click sounds off while this screen runs; onPause and onDestroy write the
		// saved value back.
		Settings.System.putInt(getContentResolver(), Settings.System.SOUND_EFFECTS_ENABLED, 0);
		// 注册处理器
		registerReceivers();
		// restoreRole has to follow this read, because it replaces a null role with a stored or
		// fallback role.
		mRole = BaseApplication.getRole();
		restoreRole();
		/** 恢复以前设置的“接收消息”状态 */

		Boolean messageState = app.getMessageState();
		// Writes the stored receive-message state back into the application before it is synced to
		// the server below.
		app.setMessageState(messageState);


		// For every role except user id 112, the server-side message switch is synced with the
		// local state.
		if (mRole.getUserId() != 112) {
			LoginRequestApi.getInstance().loginMsgNoticeSwitch(this,
					messageState, this);// 同步服务器端的接收消息状态
		}

		app.setExitState(2);
		/** 初始化 */
		loginPrefs = getSharedPreferences("login.xml", MODE_PRIVATE);
		accountSharedPrefs = getSharedPreferences("accountSharedPrefrences.xml", MODE_PRIVATE);
		// getSharedPreferences does not return null, so the account preference file on disk is
		// deleted on every launch.
		if (accountSharedPrefs != null) {
			clearAccountPrefs(this);
		}


		defaultSharePrefs = PreferenceManager.getDefaultSharedPreferences(this);

		// 获得session
		session = BaseApplication.getSession();
		// Falls back to the session saved in login.xml when the application holds none.
		if (session == null || session.equals("")) {
			session = loginPrefs.getString("session", "");
		}

		context = this;

		// initViews must run first: initListener, initSettingDrawer and initButton use the views
		// it looks up, and initButton's switchTab needs fragmentRoot.
		initViews();
		initListener();

		// 设置侧边菜单内容
		initSettingDrawer();

		// 为4个按钮设置图片
		initButton();
		// Only a role with a non-empty session and a user id other than 112 starts the message
		// service and contacts sync, and asks whether the growth helper is shown.
		if (!TextUtils.isEmpty(session) && mRole != null) {
			if (mRole.getUserId() != 112) {
				refreshUserInfo();//刷新个人信息
				startMsgService();
				syncContacts();
				HomeRequestApi.getInstance().ShowGrowHelper(this, this);
			}
		}
		// For user type 4 the profile is refreshed and the message service is stopped, including a
		// service the branch above may just have started.
		if (mRole.getUserType() == 4) {
			refreshUserInfo();//刷新个人信息
			stopService(new Intent(this, MsgService.class));
		}
		// First-run welcome, one-shot splash, then the weak-password hint, each driven by
		// preference flags.
		showWelcomeOnFirstRun();
		showSplashIfNeeded();
		checkSimplePassword();
		//初始化社交工具
		FoundToolsListHelper.getInstance().initdata(this, mRole, 1000l);
		loadBusinessList();

		//教育巴士接口
		if (mRole.getUserId() > 1 && mRole.getUserId() != 112 && mRole.getUserType() != 4) {
			loadEducationBus();
		}

	}

	/**
	 * Requests the business list only for user type 2 roles other than user id 112; the reply goes
	 * to BusinessListCallback, not to onGetResult.
	 */
	private void loadBusinessList() {
		if (mRole == null) return;
		if (mRole.getUserId() != 112 && mRole.getUserType() == 2)
			FoundRequestApi.getInstance().BusinessList(this, String.valueOf(mRole.getUserId()),
					new BusinessListCallback(this));

	}

	/**
	 * The dialog is shown first and its window content is then replaced with the custom layout;
	 * cancel dismisses it and confirm goes to BusinessClickListener.
	 */
	final void showPurchaseDialog() {
		AlertDialog dialog = new AlertDialog.Builder(MainActivity.this).create();
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(cn.teltaren.xxt.R.layout.common_dialog);
		// 设置提示消息文字
		TextView dialogTitle = (TextView) window.findViewById(cn.teltaren.xxt.R.id.dialog_content);
		String titleStr = "亲爱的家长用户，如果您想要加强师生沟通、促进学生学习、保障学生安全，快快点击右下角的“订购”按钮吧";
		dialogTitle.setText(titleStr);
		TextView cancle = (TextView) window.findViewById(cn.teltaren.xxt.R.id.btn_cancle);
		TextView confirm = (TextView) window.findViewById(cn.teltaren.xxt.R.id.btn_confirm);
		dialogTitle.setMovementMethod(ScrollingMovementMethod.getInstance());
		cancle.setOnClickListener(new DismissDialogListener(this, dialog));
		confirm.setOnClickListener(new BusinessClickListener(this, dialog));
	}

	/**
	 * 恢复数据
	 */
	private void restoreRole() {


		LoginBean pref;
		// With no role in the application, the stored role is read back. If none is stored, the
		// application and this screen get a fallback role with user id 112 and user type 1.
		if (mRole == null) {
			try {
				mRole = RoleSerializableUtil.getCurrentRole(this);
				if (mRole == null) {
					Role role = new Role();
					role.setUserId(112);
					role.setUserType(1);
					app.setRole(role);
					mRole = role;
				} else {
					// A stored role exists: the saved login data restores items and session, and a
					// freshly parsed config is set into the application.
					app.setRole(mRole);
					pref = RoleSerializableUtil.deserializePerson(this);
					if (pref != null) {
						app.setItems(pref.getItems());
						app.setSession(pref.getSession());
						shareData = ShareData.getInstance();
						ConfigRead configRead = ConfigRead.getInstance(this);
						configRead.parsingConfig();
						shareData.setConfigRead(configRead);
						app.setShareData(shareData);
						app.setRole(mRole);

					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// The role is already set: saved login data is reloaded only if the application lost
			// its items, session or share data.
			if (app.getItems() == null || app.getSession() == null || app.getSession().equals("") || app.getShareData() == null) {
				app.setRole(mRole);
				try {
					pref = RoleSerializableUtil.deserializePerson(this);
					if (pref != null) {
						app.setItems(pref.getItems());
						app.setSession(pref.getSession());
						shareData = ShareData.getInstance();
						ConfigRead configRead = ConfigRead.getInstance(this);
						configRead.parsingConfig();
						shareData.setConfigRead(configRead);
						app.setShareData(shareData);
						app.setRole(mRole);
					}
				} catch (IOException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {

		// Only back-key presses are intercepted here; key-up events and every other key go to
		// super.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {

			if (null != huodongPopup && huodongPopup.isShowing()) {

				huodongPopup.dismiss();

				// Returns without calling super, so this back press does nothing beyond closing
				// the popup.
				return false;

			} else if (getCurrentActivity() != null) {
				// 退出应用模式
				exitMode = 1;
				long currentTime = System.currentTimeMillis();
				// Two presses within 2000 ms exit. For example, presses at 0 ms and 1500 ms send
				// the task to the background; presses at 0 ms and 2500 ms show the toast twice.
				if ((currentTime - mLastBackTime) > 2000) {
					ToastUtil.showToast(getApplicationContext(),
							"再按一次,退出应用");
					mLastBackTime = currentTime;
					return false;
				}
				// The task moves to the background and the home screen is launched; the activity
				// is not finished.
				moveTaskToBack(false);
				Intent i = new Intent(Intent.ACTION_MAIN);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.addCategory(Intent.CATEGORY_HOME);
				startActivity(i);
				return true;

			}

		}

		return super.dispatchKeyEvent(event);
	}



	private void syncContacts() {
		// The time is formatted and cut to its first eight characters, the yyyyMMdd part, and
		// compared with the stored day.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd hh:mm:ss");
		String date = sdf.format(new Date());// 当前时间
		date = date.substring(0, 8);

		contactsPrefs = getSharedPreferences(
				BaseApplication.getRole().getUserId() + "_" + BaseApplication.getRole().getUserType() + "_isupdatecontacts.xml", MODE_PRIVATE);
		// The default day never matches today, so a role with no stored day counts as not yet
		// synced.
		String dateString = contactsPrefs.getString("datestring", "19700101");
		boolean isnetupdate = contactsPrefs.getBoolean("isupdatecontacts",
				false);
		// The first-update request is sent at most when the stored day differs from today and the
		// network-update flag is off; when the flag is on, the mobile contacts are requested
		// instead.
		if (!date.equals(dateString) && !isnetupdate) {
			ContactsRequestApi.getInstance().FirstUpdateContacts(this, this);
		}
		if (isnetupdate) {
			requestContacts();
		}

	}

	/**
	 * Builds the app's shared_prefs path directly and ignores the result of delete, so a missing
	 * file is not an error.
	 */
	public static void clearAccountPrefs(Context context) {
		File account = new File("/data/data/" + context.getPackageName() + "/shared_prefs/accountSharedPrefrences.xml");
		account.delete();
	}

	/**
	 * Deletes only the direct children of the folder; a non-empty subfolder cannot be deleted and
	 * is skipped without notice.
	 */
	private static void deleteFilesIn(File dirPath) {
		if (dirPath == null)
			return;
		if (!dirPath.exists())
			return;
		if (!dirPath.isDirectory())
			return;
		File[] files = dirPath.listFiles();
		for (File file : files) {
			file.delete();
		}
	}

	/**
	 * 注册广播通知
	 */
	private void registerReceivers() {
		// 新消息通知
		IntentFilter msgFilter = new IntentFilter("com.gz.new_msg");
		// 发现新消息通知
		msgFilter.addAction("com.gz.new.found.msg");
		// All four actions are registered on the local broadcast manager, and onDestroy
		// unregisters the receiver from the same manager.
		msgFilter.addAction("cn.teltaren.xxt.headerclick");
		msgFilter.addAction("cn.teltaren.xxt.finishmainactivity");
		centerReceiver = new MyCenterReceiver();
		UIUtil.getLocalBroadcastManager(this).registerReceiver(centerReceiver, msgFilter);
	}

	/**
	 * Each badge is shown when the newMsg extra is above 0 and hidden otherwise; a missing extra
	 * reads as 0 and hides it.
	 */
	public class MyCenterReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// 消息
			if ("com.gz.new_msg".equals(action)) {
				// 头像旁消息提示
				if (intent.getIntExtra("newMsg", 0) > 0) {
					number_msg_tv.setVisibility(View.VISIBLE);
				} else {
					number_msg_tv.setVisibility(View.GONE);
				}
				// 发现提示
			} else if ("com.gz.new.found.msg".equals(action)) {
				if (intent.getIntExtra("newMsg", 0) > 0) {
					number_found_tv.setVisibility(View.VISIBLE);
				} else {
					number_found_tv.setVisibility(View.GONE);
				}
			} else if (action.equals("cn.teltaren.xxt.headerclick")) {
				// The avatar click in onClick broadcasts this action, so tapping the avatar
				// reaches toggleDrawer through this receiver.
				toggleDrawer();
			} else if (action.equals("cn.teltaren.xxt.finishmainactivity")) {
				finish();
			}

		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		cmcc.ueprob.agent.k.a(context);
		imageLoader = RequestManager.getImageLoader();

		// The session may still be empty after onCreate, so the login.xml fallback is tried again
		// on each resume.
		if (session == null || session.equals("")) {
			session = loginPrefs.getString("session", "");
		}

		// The role is read again on every resume, so the drawer name and tab visibility follow the
		// application's current role.
		mRole = BaseApplication.getRole();
		restoreRole();
		if (mRole != null) {
			if (mRole.getUsername() != null && !mRole.getUsername().equals("")) {
				sitting_username.setText(mRole.getUsername());
			} else {
				sitting_username.setText("立即登录");
			}

			// User ids 0 and 112 lose the growth tab here, even if an earlier server reply had
			// shown it.
			if (mRole.getUserId() == 112 || mRole.getUserId() == 0) {
				growTreeButton.setVisibility(View.GONE);
			}
		} else {// 未登录
			sitting_username.setText("立即登录");
		}

		// Checks the local contacts database on every resume and requests contacts when they are
		// missing or belong to another user.
		checkContacts();
		Settings.System.putInt(getContentResolver(),
				Settings.System.SOUND_EFFECTS_ENABLED, 0);

		// The drawer entries are rebuilt from the current role on every resume.
		loadMenuItems();

	}

	private void showWelcomeOnFirstRun() {
		String versionName = app.getVersionName();
		// The key is the version name alone with default true, so the welcome screen opens once
		// per app version; the flag is cleared right after it starts.
		showWhatNewAgain = defaultSharePrefs.getBoolean(versionName, true);
		if (showWhatNewAgain) {
			startActivity(new Intent(this, WelcomeToActivity.class));
			SharedPreferences.Editor edit = defaultSharePrefs.edit();
			edit.putBoolean(versionName, false);
			edit.commit();
		}
	}

	private void startMsgService() {
		startService(new Intent(this, MsgService.class));
		requestClassId();
	}

	private void refreshUserInfo() {
		imageLoader = RequestManager.getImageLoader();
		// Nothing is filled in for user id 112; the avatar loads only when the thumbnail string
		// passes UIUtil.isUrl.
		if (mRole.getUserId() != 112) {// 前提不是体验
			// 设置标题头像
			if (!TextUtils.isEmpty(mRole.getAvatarThumb())) {

				if (UIUtil.isUrl(mRole.getAvatarThumb())) {
					userImageview.setImageUrl(mRole.getAvatarThumb(), imageLoader);
					setting_user_anavatar.setImageUrl(mRole.getAvatarThumb(), imageLoader);
				}
			}

			tv_qm.setText(mRole.getSignature());
			sitting_username.setText(mRole.getUsername());
			// Only user types 1, 2 and 4 get a label here; other types leave the text unchanged.
			switch (mRole.getUserType()) {
				case 1:
					sitting_usertype.setText("教师");
					break;
				case 2:
					sitting_usertype.setText("家长");
					break;
				case 4:
					sitting_usertype.setText("游客");
					break;
				default:
					break;
			}
		}
	}

	/**
	 * 检查通讯录是否存在
	 */
	private void checkContacts() {
		// 请求录
		try {
			ContactsBean bean = ContactsDBHelper.getInstance(context).queryContacts();
			currentUserId = BaseApplication.getRole().getUserId();

			// Contacts count as present only when the stored bean has contacts and groups and
			// belongs to the current user id.
			if (bean != null && bean.getContacts() != null
					&& bean.getGroups() != null
					&& bean.getUserId() == currentUserId ) {

			} else {
				// A null role, or a user id other than 112 and -1, triggers a contacts request.
				if (mRole != null && mRole.getUserId() != 112
						&& mRole.getUserId() != -1) {
					requestContacts();
				}else if(mRole == null){
					requestContacts();
				}

			}
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}

	/***
	 * 请求手机通讯录-通讯录不存在时
	 */
	private void requestContacts() {
		// Clears the cached groups before the request, so the reply fills an empty list.
		contactGroups.clear();
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("cmd", "10021");
		map.put("type", "1");
		ContactsRequestApi.getInstance().contactsMobile2(map, currentUserId, context, this);
	}

	// 初始化控件
	private void initViews() {
		if (mRole != null) {
			// The key joins version name, user id and user type, so isShowWhatNew is true only the
			// first time a role opens this version. For example, "2.1", id 35 and type 2 give the
			// key "2.1352". The flag is stored false at once.
			String key = app.getVersionName() + mRole.getUserId() + mRole.getUserType();
			isShowWhatNew = defaultSharePrefs.getBoolean(key, true);
			SharedPreferences.Editor edit = defaultSharePrefs.edit();
			edit.putBoolean(key, false);
			edit.commit();

		}
		drawerLayout = (DrawerLayout) findViewById(teltaren.xxt.gz.R.id.drawer);
		drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

		number_msg_tv = (TextView) findViewById(teltaren.xxt.gz.R.id.number_msg_tv);
		number_found_tv = (TextView) findViewById(teltaren.xxt.gz.R.id.number_found_tv);
		userImageview = (CircleImageView) findViewById(teltaren.xxt.gz.R.id.user_imageview);
		userImageview.setOnClickListener(this);
		popupAnchor = findViewById(teltaren.xxt.gz.R.id.popu_view);
		fragmentRoot = (FrameLayout) findViewById(teltaren.xxt.gz.R.id.fragmentRoot);
		growTreeButton = (RadioButton) findViewById(teltaren.xxt.gz.R.id.layout_growtree_button);
		msgButton = (RadioButton) findViewById(teltaren.xxt.gz.R.id.layout_msg_button);
		homeSchoolButton = (RadioButton) findViewById(teltaren.xxt.gz.R.id.layout_home_school_ring_button);
		foundButton = (RadioButton) findViewById(teltaren.xxt.gz.R.id.layout_found_button);

		// Starts with the three-tab layout; a later 100719 reply may switch to four tabs through
		// setTabLayout.
		mGridNum = 3;
		mPopFirGrid = 0;
		mNoticTab = 2;

		// 设置消息提示
		setNumTvLocation();
	}

	/**
	 * 设置消息提示位置
	 */
	private void setNumTvLocation() {
		int screenWidth = ((WindowManager) getSystemService(ActivityGroup.WINDOW_SERVICE))
				.getDefaultDisplay().getWidth();

		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
				getResources().getDimensionPixelOffset(cn.teltaren.xxt.R.dimen.dimen_10),
				getResources().getDimensionPixelOffset(cn.teltaren.xxt.R.dimen.dimen_10));
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
				getResources().getDimensionPixelOffset(cn.teltaren.xxt.R.dimen.dimen_10),
				getResources().getDimensionPixelOffset(cn.teltaren.xxt.R.dimen.dimen_10));

		// Each badge sits half a slot into its slot plus dimen_10. For example, at width 1080 with
		// 3 tabs the interval is 360: the message badge gets 180+d and the found badge 900+d. With
		// 4 tabs the found badge in slot 3 gets 810+135+d.
		int interval = screenWidth / mGridNum;
		params1.setMargins(mPopFirGrid * interval + interval / 2
				+ getResources().getDimensionPixelOffset(cn.teltaren.xxt.R.dimen.dimen_10), 2,
				0, 0);
		params2.setMargins(mNoticTab * interval + interval / 2
				+ getResources().getDimensionPixelOffset(cn.teltaren.xxt.R.dimen.dimen_10), 2,
				0, 0);

		number_msg_tv.setLayoutParams(params1);
		number_found_tv.setLayoutParams(params2);
	}

	/**
	 * 为4个按钮设置图片
	 */
	private void initButton() {
		// Each button gets its drawable by id: growth gets gz_grow_button, message gets
		// gd_msg_but_db, found gets gd_found_db, and home-school gets gd_home_school_ring_db,
		// whatever the local variable names say.
		Drawable growTreeDrawable = getResources().getDrawable(
				teltaren.xxt.gz.R.drawable.gz_grow_button);
		growTreeButton.setCompoundDrawablesWithIntrinsicBounds(null,
				growTreeDrawable, null, null);
		Drawable homeSchoolRingDrawable = getResources().getDrawable(
				teltaren.xxt.gz.R.drawable.gd_msg_but_db);
		msgButton.setCompoundDrawablesWithIntrinsicBounds(null,
				homeSchoolRingDrawable, null, null);
		Drawable msgDrawable = getResources().getDrawable(
				teltaren.xxt.gz.R.drawable.gd_found_db);
		foundButton.setCompoundDrawablesWithIntrinsicBounds(null, msgDrawable,
				null, null);
		Drawable foundDrawable = getResources().getDrawable(
				teltaren.xxt.gz.R.drawable.gd_home_school_ring_db);
		homeSchoolButton.setCompoundDrawablesWithIntrinsicBounds(null,
				foundDrawable, null, null);
		// The message tab opens as the first page and its radio button is checked to match.
		switchTab("HuDongMsgActivity", GuizhouHuDongMsgActivity.class);
		msgButton.setText(cn.teltaren.xxt.R.string.study_circle);
		msgButton.setChecked(true);
	}

	/**
	 * 切换页面
	 */
	private void switchTab(String tag, Class<?> class1) {

		Class<?> cls1;
		// 成长树
		if (mRole == null || (mRole != null && mRole.getUserId() == 112)
				|| "".equals(session)) {
			if (tag.equals("GrowTreeACTIVITY")) {
				cls1 = NoLoginActivity.class;
			} else {
				cls1 = class1;
			}
		} else {
			cls1 = class1;
		}
		fragmentRoot.removeAllViews();
		isOpenMap.put(tag, tag);
		Intent intent = new Intent(this, cls1);
		// With SINGLE_TOP, the local activity manager reuses a child already running under the
		// same tag and passes it the new intent instead of recreating it.
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("type", tag);
		Bundle bundle = new Bundle();
		// Only the growth tab gets these fixed extras and the NEW_TASK flag.
		if (tag.equals("GrowTreeACTIVITY")) {
			bundle.putString("id", "-9999");
			bundle.putString("name", "成长帮手");
			bundle.putInt("type", 1);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtras(bundle);
		}

		Window subActivityWindow = getLocalActivityManager().startActivity(tag,
				intent);
		View window = subActivityWindow.getDecorView();
		window.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		// Only the four known tags attach the decor view to the frame; any other tag starts the
		// child but leaves the frame empty.
		if (tag.equals("HuDongMsgActivity")) {
			window.setTag("HuDongMsgActivity");
			fragmentRoot.addView(window);
		} else if (tag.equals("HomeSchoolMainActivity")) {
			window.setTag("HomeSchoolMainActivity");
			fragmentRoot.addView(window);
		} else if (tag.equals("FoundNewActivity")) {
			window.setTag("FoundNewActivity");
			fragmentRoot.addView(window);
		} else if (tag.equals("GrowTreeACTIVITY")) {
			window.setTag("GrowTreeACTIVITY");
			fragmentRoot.addView(window);
		}

	}

	/**
	 * 初始化监听
	 */
	private void initListener() {
		growTreeButton.setOnClickListener(this);
		msgButton.setOnClickListener(this);
		homeSchoolButton.setOnClickListener(this);
		foundButton.setOnClickListener(this);
	}

	/***
	 * 初始化右侧菜单
	 */
	private void initSettingDrawer() {
		// Click listeners are attached by id first; the same views are stored in fields further
		// down.
		findViewById(teltaren.xxt.gz.R.id.ll_person_info).setOnClickListener(this);
		findViewById(teltaren.xxt.gz.R.id.ll_exit_login).setOnClickListener(this);
		findViewById(teltaren.xxt.gz.R.id.ll_modify_pwd).setOnClickListener(this);


		RelativeLayout ll_menu = (RelativeLayout) findViewById(teltaren.xxt.gz.R.id.navigation);
		ll_menu.setBackgroundResource(teltaren.xxt.gz.R.drawable.gz_setting_bg);
		// 列表
		settingMenuList = (ListView) findViewById(teltaren.xxt.gz.R.id.setting_menu_listview);
		settingMenuList.setSelector(cn.teltaren.xxt.R.drawable.gd_menu_listview);
		settingMenuList.setOnItemClickListener(this);
		TextView tv_foot = new TextView(this);
		tv_foot.setText("客服电话 4000000000");
		tv_foot.setTextSize(16);
		tv_foot.setTextColor(Color.WHITE);
		tv_foot.setPadding(50, 10, 10, 10);
		// The footer is added as not selectable, so onItemClick never gets its position and list
		// positions match indexes in settingDrawerData.
		settingMenuList.addFooterView(tv_foot, null, false);

		// 退出登录
		ll_exit_login = (LinearLayout) findViewById(teltaren.xxt.gz.R.id.ll_exit_login);
		ll_modify_pwd = (LinearLayout) findViewById(teltaren.xxt.gz.R.id.ll_modify_pwd);

		setting_user_anavatar = (CircleImageView) findViewById(teltaren.xxt.gz.R.id.setting_user_anavatar);
		sitting_username = (TextView) findViewById(teltaren.xxt.gz.R.id.sitting_username);
		sitting_usertype = (TextView) findViewById(teltaren.xxt.gz.R.id.sitting_usertype);
		tv_qm = (TextView) findViewById(teltaren.xxt.gz.R.id.tv_qm);
		// Logout and change-password are hidden for a null role or user id 112.
		if (mRole == null || mRole.getUserId() == 112) {
			ll_exit_login.setVisibility(View.GONE);
			ll_modify_pwd.setVisibility(View.GONE);
		}
	}

	/**
	 * 加载右滑菜单内容
	 */
	private void loadMenuItems() {
		// The "type" values are the codes onItemClick branches on; "imageUrl" holds numeric
		// strings the adapter reads. Example: a type 2 user who is not user id 112 gets seven
		// entries with types 3, 9, 10, 5, 8, 7, 4, while user id 112 gets 3, 9, 5, 7, 4.
		settingDrawerData = new ArrayList<Map<String, String>>();
		//切换角色
		Map<String, String> souTuoMap = new HashMap<String, String>();
		souTuoMap.put("name", "切换角色");
		souTuoMap.put("type", "3");
		souTuoMap.put("imageUrl", "2130838476");
		settingDrawerData.add(souTuoMap);
		//和金豆 / 积分中心
		Map<String, String> dingDanMap = new HashMap<String, String>();
		// Only type 2 roles other than user id 112 see the first name; everyone else sees the
		// second name under the same type 9.
		if (mRole.getUserId() != 112 && mRole.getUserType() == 2) {
			dingDanMap.put("name", "和金豆");
		} else {
			dingDanMap.put("name", "积分中心");
		}
		dingDanMap.put("type", "9");
		dingDanMap.put("imageUrl", "2130837747");
		settingDrawerData.add(dingDanMap);

		//业务办理
		if (mRole != null && mRole.getUserId() != 112 && mRole.getUserType() == 2) {

			Map<String, String> yewuMap = new HashMap<String, String>();
			yewuMap.put("name", "业务办理");
			yewuMap.put("type", "10");
			yewuMap.put("imageUrl", "2130838475");
			settingDrawerData.add(yewuMap);

		}

		//话费充值
		Map<String, String> huaFeiMap = new HashMap<String, String>();
		huaFeiMap.put("name", "话费充值");
		huaFeiMap.put("type", "5");
		huaFeiMap.put("imageUrl", "2130838483");
		settingDrawerData.add(huaFeiMap);


		if (mRole != null && mRole.getUserId() != 112) {
			//咨询
			Map<String, String> zixunMap = new HashMap<String, String>();
			zixunMap.put("name", "客服咨询");
			zixunMap.put("type", "8");
			zixunMap.put("imageUrl", "2130838592");
			settingDrawerData.add(zixunMap);
		}
		//分享
		Map<String, String> fenxiangMap = new HashMap<String, String>();
		fenxiangMap.put("name", "分享给好友");
		fenxiangMap.put("type", "7");
		fenxiangMap.put("imageUrl", "2130839112");
		settingDrawerData.add(fenxiangMap);
		//设置
		Map<String, String> shezhiMap = new HashMap<String, String>();
		shezhiMap.put("name", "设置");
		shezhiMap.put("type", "4");
		shezhiMap.put("imageUrl", "2130838484");
		settingDrawerData.add(shezhiMap);


		settingMeanuAdapter = new SettingSlidingMenuAdapter(context, settingDrawerData);
		settingMenuList.setAdapter(settingMeanuAdapter);
		settingMeanuAdapter.notifyDataSetChanged();
	}

	/**
	 * 上下文点击监听
	 */
	@Override
	public void onClick(View v) {

		int id = v.getId();
		// User id 112 can use only the home-school, growth and message tabs; any other click,
		// including the found tab, the avatar and drawer rows, opens login.
		if (mRole.getUserId() == 112 && id != teltaren.xxt.gz.R.id.layout_home_school_ring_button && id != teltaren.xxt.gz.R.id.layout_growtree_button && id != teltaren.xxt.gz.R.id.layout_msg_button) {
			IntentProjectUtil.startActivityByActionName(this, IntentStaticString.LoginActivityStr);
		} else {
			switch (id) {
				// 消息
				case teltaren.xxt.gz.R.id.layout_msg_button:
					// The avatar stays visible only on the message tab; the other tabs hide it.
					userImageview.setVisibility(View.VISIBLE);
					switchTab("HuDongMsgActivity", GuizhouHuDongMsgActivity.class);
					break;
				case teltaren.xxt.gz.R.id.layout_growtree_button:
					userImageview.setVisibility(View.GONE);
					switchTab("GrowTreeACTIVITY", FoundBrowserActivity.class);
					break;
				// 家校圈
				case teltaren.xxt.gz.R.id.layout_home_school_ring_button:
					userImageview.setVisibility(View.GONE);
					LogUtil.showLog("app", "进入家校圈了");
					// Errors while starting the home-school child are printed, and the current
					// frame stays as switchTab left it.
					try {
						switchTab("HomeSchoolMainActivity",
								GzHomeCircleActivity.class);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				// 发现
				case teltaren.xxt.gz.R.id.layout_found_button:
					userImageview.setVisibility(View.GONE);
					switchTab("FoundNewActivity", FoundNewActivity.class);
					break;

				// 头像
				case teltaren.xxt.gz.R.id.user_imageview:
					Intent intent = new Intent();
					intent.setAction("cn.teltaren.xxt.headerclick");
					UIUtil.getLocalBroadcastManager(this).sendBroadcast(intent);
					break;

				case teltaren.xxt.gz.R.id.ll_person_info://个人信息
					// Without a session the profile row opens login; otherwise the profile opens
					// with request code 100, so onActivityResult refreshes the drawer header.
					if (session == null || session.equals("")) {
						IntentProjectUtil.startActivityByActionName(this, IntentStaticString.LoginActivityStr);
					} else {
						Intent settingIntent = new Intent(MainActivity.this, ContactsDetailsActivity.class);
						Bundle b = new Bundle();
						b.putString("details", "");
						b.putString("type", "1");
						settingIntent.putExtras(b);
						startActivityForResult(settingIntent, 100);
					}
					break;

				case teltaren.xxt.gz.R.id.ll_modify_pwd:
					// User type 4 gets a toast instead of the password screen.
					if (mRole.getUserType() == 4) {
						ToastUtil.showToast(this, "注册为和校园用户即可使用");
					} else {
						Intent intentPwd = new Intent(this, SettingAccountChangePasswordActivity.class);
						startActivity(intentPwd);
						overridePendingTransition(teltaren.xxt.gz.R.anim.push_left_in, teltaren.xxt.gz.R.anim.push_left_out);
					}

					break;

				case teltaren.xxt.gz.R.id.ll_exit_login:
					// 退出登录模式
					exitMode = 0;
					// exitMode 0 tells showExitConfirm to use the logout text and tells the 10005
					// reply to go to the login screen.
					showExitConfirm();
					break;
				default:
					break;
			}

		}
	}

	/**
	 * 侧边菜单点击监听
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

		// arg2 is the list position; the footer is not selectable, so it is always a valid index
		// into settingDrawerData.
		Map<String, String> map = settingDrawerData.get(arg2);

		int itemType = Integer.valueOf(map.get("type"));

		// The checks run in order. Type 4 may open only share (7) and settings (4); user id 112
		// may open only share and otherwise goes to login. For example, user id 112 tapping
		// settings gets LoginActivity, while type 4 tapping settings gets SettingDetailActivity.
		if (mRole.getUserType() == 4 && itemType != 7 && itemType != 4) {
			ToastUtil.showToast(this, "注册为和校园用户即可使用");
		} else if (mRole.getUserId() == 112 && itemType != 7) {
			startActivity(new Intent(this, LoginActivity.class));
		} else if (itemType == 1) {
			startActivity(new Intent(this, BusinessListActivityGz.class));
			overridePendingTransition(teltaren.xxt.gz.R.anim.push_left_in,
					teltaren.xxt.gz.R.anim.push_left_out);
		} else if (itemType == 2) {
			Bundle bundle = new Bundle();
			bundle.putInt("type", CaptureActivity.QR_CODE_SCAN_TYPE_LOGIN);
			IntentUtil.startActivity(this, CaptureActivity.class, bundle);
			overridePendingTransition(teltaren.xxt.gz.R.anim.push_left_in,
					teltaren.xxt.gz.R.anim.push_left_out);
		} else if (itemType == 3) {
			Intent intent = new Intent(this, SettingSelectRoleActivity.class);
			intent.putExtra("type", "2");
			// Request code 100 makes onActivityResult redraw the drawer header after a role
			// switch.
			startActivityForResult(intent, 100);
			overridePendingTransition(teltaren.xxt.gz.R.anim.push_left_in,
					teltaren.xxt.gz.R.anim.push_left_out);
		} else if (itemType == 4) {
			// 设置
			startActivity(new Intent(this, SettingDetailActivity.class));
			overridePendingTransition(teltaren.xxt.gz.R.anim.push_left_in,
					teltaren.xxt.gz.R.anim.push_left_out);
		} else if (itemType == 5) {
			// onGetResult closes this progress dialog when the reply arrives; code 100714 then
			// opens the returned URL.
			DialogUtil.showProgressDialog(this, "正在跳转到话费充值页面...");
			SettingApi.getInstance().callCharges(this, this);
		} else if (itemType == 7) {
			Intent intent = new Intent(this, ShareToWX.class);
			startActivity(intent);
			overridePendingTransition(teltaren.xxt.gz.R.anim.push_left_in,
					teltaren.xxt.gz.R.anim.push_left_out);
		} else if (itemType == 8) {
			IntentProjectUtil.startActivityByActionName(this,
					IntentStaticString.GZCustomQuestionMainActivity);
		} else if (itemType == 9) {

			// 积分

			if (mRole.getUserType() == 1) {
				if (mRole.getPhone() == null || mRole.getPhone().equals("")) {
					IntentProjectUtil.startActivityByActionName(this, IntentStaticString.CentsBindActivity);
				} else {
					IntentProjectUtil.startActivityByActionName(this, IntentStaticString.CentsMainActivity);
				}
			} else {
				IntentProjectUtil.startActivityByActionName(this, IntentStaticString.GDCentsMemberActivity);
			}

		} else if (itemType == 10) {

			Intent intent = new Intent(this, BusinessExpandListActivityGz.class);
			startActivity(intent);

		}
	}

	/**
	 * 显示退出
	 */
	private void showExitConfirm() {
		AlertDialog dialog = new AlertDialog.Builder(this).create();

		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(teltaren.xxt.gz.R.layout.public_exit_dialog);
		TextView iKnow = (TextView) window.findViewById(teltaren.xxt.gz.R.id.public_exit_content);
		TextView cancle = (TextView) window.findViewById(teltaren.xxt.gz.R.id.public_exit_cancle);
		TextView submit = (TextView) window.findViewById(teltaren.xxt.gz.R.id.public_exit_submit);
		// exitMode 0 shows the logout message; any other mode asks whether to exit the app, with
		// the app name filled in.
		if (exitMode == 0) {
			iKnow.setText(cn.teltaren.xxt.R.string.exit_login);
		} else {
			iKnow.setText("确认退出" + getResources().getString(cn.teltaren.xxt.R.string.gz_app_name) + "吗？");
		}
		iKnow.setMovementMethod(ScrollingMovementMethod.getInstance());
		cancle.setOnClickListener(new CloseDialogListener(this, dialog));
		// Submit goes to LogoutClickListener; the 10005 reply completes the logout only while
		// exitMode is 0.
		submit.setOnClickListener(new LogoutClickListener(this, dialog));
	}


	// 打开浏览器
	private void openBrowser(final String url, final String title) {
		Intent mIntent = new Intent(this, BrowserActivity.class);
		mIntent.putExtra("url", url);
		mIntent.putExtra("type", 1);
		mIntent.putExtra("title", title);
		mIntent.putExtra("ishideshard", true);
		// NEW_TASK is added to the intent that opens BrowserActivity.
		mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(mIntent);
	}

	@Override
	public void onGetResult(String serverTag, String code, JSONObject json,
							int flag) {
		// Any progress dialog is closed first, whatever the reply is.
		DialogUtil.closeProgressDialog();
		// Flag 0 marks a successful reply, which is dispatched by code; any other flag only shows
		// a failure toast.
		if (flag == 0) {
			//退出注消
			if (code.equals("10005")) {
				// Cached groups are cleared on every 10005 reply; only a drawer logout (exitMode
				// 0) also clears the tabs, opens login and finishes.
				ShareData.getInstance().cleanGroup();
				if (exitMode == 0) {
					XXTBaseActivity.exit();
					isOpenMap.clear();
					fragmentRoot.removeAllViews();
					startActivity(new Intent(this, LoginActivity.class));
					finish();
				}
				//获得充值URL
			} else if (code.equals("100714")) {
				if (json != null) {
					try {
						String rechargeUrl = json.getString("url");
						if (!TextUtils.isEmpty(rechargeUrl)) {
							this.openBrowser(rechargeUrl, "话费充值");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				//班主任管理的班级ID
			} else if (code.equals("100129")) {
				// isNull is true for a missing or JSON-null id, and then the current classId is
				// kept.
				if (!json.isNull("id")) {
					try {
						classId = json.getString("id");
						BaseApplication.setClassId(classId);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				//成长帮手入口的显示状态
			} else if (code.equals("100719")) {
				// Status 1 switches to the four-tab layout and status 2 back to three; other
				// values leave it as is. User id 112 always ends hidden.
				if (json.has("status")) {
					try {
						if (json.getInt("status") == 1) {
							setTabLayout(View.VISIBLE);
						} else if (json.getInt("status") == 2) {
							setTabLayout(View.GONE);
						}
						if (mRole.getUserId() == 112) {
							setTabLayout(View.GONE);
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				//活动弹窗列表
			}else if(code.equals("100727")){
				HuodongListBean huodongAllBean = JsonUtil.parseObject(json.toString(), HuodongListBean.class);
				// An empty promo list skips filtering, so no popup appears.
				if (huodongAllBean.getItems().size() > 0) {
					filterHuodong(huodongAllBean);
				}
			}
		} else {
			ToastUtil.showToast(context, "请求失败!");
		}

	}
	/**
	 * 按当前角色筛选活动后再展示
	 */
	private void filterHuodong(HuodongListBean huodongAllBean) {

		// The role is read from the application again, so the filter uses the current role.
		mRole = BaseApplication.getRole();
		List<Huodong> huodongList = new ArrayList<Huodong>();

		for (int i = 0; i < huodongAllBean.getItems().size(); i++) {
			Huodong huodong = (Huodong) huodongAllBean.getItems().get(i);

			// roleType 5 goes to everyone. User id 112 also gets roleType 1. Other roles get
			// roleType 2, plus 3 for user type 1 and 4 for user type 2. For example, a type 2 user
			// receiving roleTypes 5, 1, 3, 4 keeps 5 and 4.
			if (huodong.getRoleType() == 5) {
				huodongList.add(huodong);
			} else if (mRole.getUserId() == 112) {
				if (huodong.getRoleType() == 1) {
					huodongList.add(huodong);
				}
			} else if (mRole.getUserId() != 112) {
				if (huodong.getRoleType() == 2) {
					huodongList.add(huodong);
				} else if (huodong.getRoleType() == 3  && mRole.getUserType() == 1 || huodong.getRoleType() == 4  && mRole.getUserType() == 2) {
					huodongList.add(huodong);
				}
			}

		}

		// The popup appears only if at least one entry matched, with the countdown length taken
		// from the response.
		if (!huodongList.isEmpty())
			showHuodongPopup(huodongList, huodongAllBean.getSeconds());
	}
	private void setTabLayout(int visibility) {
		// GONE selects the three-slot layout and any other value the four-slot one; the badges are
		// placed again before the tab visibility changes.
		if (visibility == View.GONE) {
			mGridNum = 3;
			mPopFirGrid = 0;
			mNoticTab = 2;
		} else {
			mGridNum = 4;
			mPopFirGrid = 0;
			mNoticTab = 3;
		}
		setNumTvLocation();
		growTreeButton.setVisibility(visibility);
	}

	/**
	 * 刷新侧滑数据
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Code 100 comes from both the profile screen and the role switch; both redraw the drawer
		// header from the application's role.
		if (requestCode == 100) {
			mRole = BaseApplication.getRole();
			if (mRole.getUserId() != 112) {
				sitting_username.setText(mRole.getUsername());
				// Unlike refreshUserInfo, this label switch covers user type 3 and not 4.
				switch (mRole.getUserType()) {
					case 1:
						sitting_usertype.setText("教师");
						break;
					case 2:
						sitting_usertype.setText("家长");
						break;
					case 3:
						sitting_usertype.setText("学生");
						break;
					default:
						break;
				}

				if (!TextUtils.isEmpty(mRole.getAvatarThumb())) {
					if (UIUtil.isUrl(mRole.getAvatarThumb())) {
						// Uses the loader fetched in the last onResume or refreshUserInfo.
						userImageview.setImageUrl(mRole.getAvatarThumb(), imageLoader);
						setting_user_anavatar.setImageUrl(mRole.getAvatarThumb(), imageLoader);

					}
				}

			}
		} else if (201 == requestCode) {
			// Result 201 leads to no action.
			if (mRole != null) {

			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (null != drawerLayout && drawerLayout.isDrawerOpen(Gravity.START)) {
			drawerLayout.closeDrawers();
		}
		//取消消息广播注册
		if (null != centerReceiver)
			UIUtil.getLocalBroadcastManager(this).unregisterReceiver(centerReceiver);
		// Stops any countdown still ticking so no task runs after destroy.
		popupTimer.cancel();
		// Writes back the sound setting saved in onCreate, or 0 if it could not be read.
		Settings.System.putInt(getContentResolver(),
				Settings.System.SOUND_EFFECTS_ENABLED,
				savedSoundEffects == -1 ? 0 : savedSoundEffects);

	}

	@Override
	public void onBackPressed() {
		// Launches the home screen and finishes; super.onBackPressed still runs after finish.
		Intent myIntent = new Intent();
		myIntent.setAction(Intent.ACTION_MAIN);
		myIntent.addCategory(Intent.CATEGORY_HOME);
		startActivity(myIntent);
		finish();
		LogUtil.showLog("app", "退出返回桌面了");
		super.onBackPressed();
	}

	@Override
	protected void onPause() {
		super.onPause();
		cmcc.ueprob.agent.k.b(context);
		// The saved sound setting is written back while the screen is away; onResume turns it off
		// again.
		Settings.System.putInt(getContentResolver(),
				Settings.System.SOUND_EFFECTS_ENABLED,
				savedSoundEffects == -1 ? 0 : savedSoundEffects);
	}

	/**
	 * 从json数据中获取通讯录信息，解析失败时返回null
	 */
	static ContactsBean parseContacts(String contactsStr) {
		// Any parse exception yields null; the raw text is logged only when parsing succeeds.
		ContactsBean result = null;
		try {
			result = JsonUtil.parseObject(contactsStr, ContactsBean.class);
			LogUtil.showLog("MainActivity", "通讯录数据==" + contactsStr);
		} catch (Exception e) {
		}
		return result;
	}

	@Override
	public void onGetResultZip(String serverTag, String serverCode, byte[] b,
							   int flag) {
		// Replies with flag 1 or without bytes are ignored.
		if (flag != 1) {
			if (null != b)
				this.loadContactsAsync(b, flag);
		}
	}

	/**
	 * 通讯录后台线程解析
	 */
	private void loadContactsAsync(byte[] b, int flag) {
		// The bytes go to ContactsParseTask under the name asynLoadContactsTask, queued on the
		// shared TaskManager.
		ContactsParseTask task = new ContactsParseTask(this,
				"asynLoadContactsTask", b);
		TaskManager.getInstance().addTask(task);
	}

	/**
	 * Runs on the Timer's thread once per second and posts each tick to the UI thread as an
	 * AdTickRunnable.
	 */
	class HuodongCountdownTask extends TimerTask {
		final MainActivity outer = MainActivity.this;
		@Override
		public void run() {
			runOnUiThread(new AdTickRunnable(this));
		}
	}

	private void requestClassId() {
		// The reply comes back to onGetResult as code 100129 and sets classId.
		AttendanceRequestApi.getInstance().getClassTeacherManageClassId(this, this);
	}

	/**
	 * 按需展示启动页
	 */
	private void showSplashIfNeeded() {
		// The flag is one-shot: it is cleared before message 5 is posted to popupHandler, so the
		// splash shows once per flag set.
		boolean isSplashShow = defaultSharePrefs.getBoolean("isSplashShow", false);
		if (isSplashShow) {
			defaultSharePrefs.edit().putBoolean("isSplashShow", false).commit();
			popupHandler.sendEmptyMessage(5);
		}
	}

	public void showHuodongPopup(List<Huodong> activityList, int second){
		// Both countdown fields start at the server-given seconds.
		popupSeconds = popupSecondsLeft = second;
		KeyboardUtility.closeKeyboard(this);
		LayoutInflater layoutInflater = getLayoutInflater();//获取一个LayoutInflater
		View view = layoutInflater.inflate(cn.teltaren.xxt.R.layout.alert_huodong_dialog, null);//关联布局文件
		activityImage = (ImageView) view.findViewById(cn.teltaren.xxt.R.id.iv_pop);
		activityTime = (TextView) view.findViewById(cn.teltaren.xxt.R.id.tv_time);
		skipButton = (Button) view.findViewById(cn.teltaren.xxt.R.id.bt_skip);
		// -1 for width and height means MATCH_PARENT, so the popup covers the whole window below
		// popupAnchor.
		huodongPopup = new PopupWindow(view, -1, -1);//创建一个PopuWidow对象
		ColorDrawable cd = new ColorDrawable(0xb0000000);//背景色
		huodongPopup.setBackgroundDrawable(cd);
		huodongList = activityList;
		// Shows the entry at the current popupIndex; showHuodongPopup does not reset that field.
		ImageLoaderTools.displayImage(huodongList.get(popupIndex).getPictureUrl(), activityImage);
		huodongPopup.showAsDropDown(popupAnchor);
		// The first tick comes after 1 s and then every 1 s on the shared popupTimer; each call
		// schedules a new task.
		popupTimer.schedule(new HuodongCountdownTask(), 1000, 1000);
		skipButton.setOnClickListener(new NextAdClickListener(this));
		activityImage.setOnClickListener(new AdClickListener(this));
	}

	private void checkSimplePassword() {
		// Any non-empty text stored under pwdIsSimple is shown as the hint message.
		String pwdIsSimple = defaultSharePrefs.getString("pwdIsSimple", "");
		if (!TextUtils.isEmpty(pwdIsSimple)) {
			showPasswordHint(pwdIsSimple);
		}
	}

	private void showPasswordHint(String hint) {
		AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(teltaren.xxt.gz.R.layout.public_exit_dialog);
		TextView iKnow = (TextView) window.findViewById(teltaren.xxt.gz.R.id.public_exit_content);
		TextView cancle = (TextView) window.findViewById(teltaren.xxt.gz.R.id.public_exit_cancle);
		// The cancel button is hidden, so the only action left is the change button handled by
		// ChangePasswordClickListener.
		cancle.setVisibility(View.GONE);
		TextView submit = (TextView) window.findViewById(teltaren.xxt.gz.R.id.public_exit_submit);
		iKnow.setText(hint);
		submit.setText("立即更改");
		iKnow.setMovementMethod(ScrollingMovementMethod.getInstance());
		submit.setOnClickListener(new ChangePasswordClickListener(this, dialog));
	}

	public void loadEducationBus() {
		// The reply goes to EducationCallback rather than to onGetResult.
		ZtcRequestApi.getInstance().getStatisticsEducationBus(this, new EducationCallback(this));
	}

	/**
	 * Assigned in initViews and set there to LOCK_MODE_UNLOCKED.
	 */
	private DrawerLayout drawerLayout;

	/**
	 * 打开和关闭侧边
	 */
	public void toggleDrawer() {
		// A visible drawer closes unless it is locked open; otherwise it opens unless it is locked
		// closed.
		int lockMode = drawerLayout.getDrawerLockMode(Gravity.START);
		if (drawerLayout.isDrawerVisible(Gravity.START) && lockMode != DrawerLayout.LOCK_MODE_LOCKED_OPEN) {
			drawerLayout.closeDrawer(Gravity.START);
		} else if (lockMode != DrawerLayout.LOCK_MODE_LOCKED_CLOSED) {
			drawerLayout.openDrawer(Gravity.START);
		}
	}



}

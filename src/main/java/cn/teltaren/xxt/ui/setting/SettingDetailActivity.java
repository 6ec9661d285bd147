/*
 * Runs the settings screen and wires each row to its action. When the views are built it reads the
 * message and gesture-password flags from the application object. The message switch and the
 * version check both show a progress dialog and send a request whose reply comes back to
 * onGetResult, which closes that dialog and acts only on a version-check payload. The password
 * rows start a set-or-enter screen for a result, and onActivityResult turns the flag on or off
 * from what that screen returns. A hidden view copies crash logs out after a quick burst of taps,
 * which a Handler counts.
 */
package cn.teltaren.xxt.ui.setting;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.file.FileUtil;
import cn.teltaren.ssp.util.gson.JsonUtil;
import cn.teltaren.ssp.util.log.LogUtil;
import cn.teltaren.ssp.xxtUitl.customView.DialogUtil;
import cn.teltaren.ssp.xxtUitl.customView.ToastUtil;
import cn.teltaren.ssp.xxtUitl.file.FileManager;
import cn.teltaren.ssp.xxtUitl.intent.IntentProjectUtil;
import cn.teltaren.ssp.xxtUitl.intent.IntentStaticString;
import cn.teltaren.ssp.xxtUitl.intent.IntentUtil;
import cn.teltaren.xxt.bean.H5Item;
import cn.teltaren.xxt.bean.Role;
import cn.teltaren.xxt.bean.updataResponse;
import cn.teltaren.xxt.http.login.LoginRequestApi;
import cn.teltaren.xxt.http.setting.SettingApi;
import cn.teltaren.xxt.service.APKDownloadService;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.ui.BrowserActivity;
import cn.teltaren.xxt.ui.XXTBaseActivity;
import cn.teltaren.xxt.ui.setting.detail.ClearDataActivity;
import cn.teltaren.xxt.view.SharePopupWindow;

import com.chinaMobile.MobileAgent;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.json.JSONObject;

import settings.cn.qtone.xxt.R;

/**
 * Implements OnClickListener so that one onClick, switching on the view id, serves every row, and
 * IApiCallBack so that the replies to both outgoing requests land in onGetResult.
 */
public class SettingDetailActivity extends XXTBaseActivity implements OnClickListener, IApiCallBack {

	private static final String TAG = "SettingDetailActivity";

	private LinearLayout msgLayout;
	private Context context;
	private ImageView back;
	private LinearLayout clearData, functionIntroduction, welcome, updateRecords;
	private CheckBox cb, ps;
	private CheckBox notifyDraftSaveCheckBox;
	private LinearLayout notifyDraftSaveLayout;
	private View msgLine, line, line1, notifyDraftSaveLine;
	private LinearLayout shareFriends = null, assitantFunction, aboutXxt;
	SharePopupWindow sharePopupWindow = null;
	private PopupWindow popup;
	private LinearLayout settingPwd, settingPic;
	private ImageView passwordimage;
	/**
	 * Mirrors the application's gesture-password flag; onClick uses it to choose between the set
	 * and enter screens, and onActivityResult keeps it in step with the application.
	 */
	private boolean passwordState = false;
	private boolean messageState = false;
	private boolean retentionState = true;
	private Intent intent;

	private SharedPreferences msgSp, passwordSp;

	/**
	 * Request codes passed to startActivityForResult and matched again in onActivityResult to tell
	 * which password screen returned.
	 */
	private final static int ENTERPASSWORD = 1;
	private final static int SETTINGPASSWORD = 2;
	private Bundle bundle;
	private Role role;
	private LinearLayout checkVesion;
	private TextView vesion;
	private String appVersion;
	BaseApplication application;
	String downUrl;
	/**
	 * Filled by getIntroductionUrl only when the package name matches in onClick; otherwise it
	 * keeps any value it held before.
	 */
	private String url;
	/**
	 * hasNew, updateMsg and downUrl are written by onGetResult and read later by the update
	 * dialogs and the download intent, so a dialog shows data from the most recent check.
	 */
	private boolean hasNew;
	private String updateMsg;
	private String newAppVersion;
	private int isHardUpgrade;
	private String pageName;

	/**
	 * 导出应用崩溃日志的的btn
	 */
	private View viewForExportCrashLog = null;

	private OnClickListener itemsOnClick = new OnClickListener() {

		public void onClick(View v) {
			sharePopupWindow.dismiss();
			if (v.getId() == R.id.btn_cancel_share) {
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView; Android throws if a window
		// feature is requested after the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setting_detail_activity);
		// initView must come first because initListener attaches listeners to the views that
		// initView looks up.
		initView();
		initListener();

	}

	private void initView() {
		context = this;
		role = BaseApplication.getRole();
		application = (BaseApplication) getApplicationContext();
		appVersion = application.getVersionName();
		pageName = getPackageName();// 获取包名 根据包名不同显示不同的功能选项
		back = (ImageView) findViewById(R.id.btn_back);
		msgLayout = (LinearLayout) findViewById(R.id.msg_layout);
		msgLine = findViewById(R.id.msg_line_view);
		cb = (CheckBox) findViewById(R.id.cb_msg);
		clearData = (LinearLayout) findViewById(R.id.setting_clear_data);
		line = findViewById(R.id.setting_line);
		line1 = findViewById(R.id.setting_line1);
		settingPwd = (LinearLayout) findViewById(R.id.setting_change_pwd);
		ps = (CheckBox) findViewById(R.id.change_password_switch);
		passwordimage = (ImageView) findViewById(R.id.change_password_image);
		settingPic = (LinearLayout) findViewById(R.id.setting_set_pic);
		checkVesion = (LinearLayout) findViewById(R.id.setting_check_vesion);
		vesion = (TextView) findViewById(R.id.check_vesion);
		functionIntroduction = (LinearLayout) findViewById(R.id.setting_function_introduction);
		welcome = (LinearLayout) findViewById(R.id.setting_welcome);
		updateRecords = (LinearLayout) findViewById(R.id.setting_updateRecords);
		assitantFunction = (LinearLayout) findViewById(R.id.setting_assitant_function);
		shareFriends = (LinearLayout) findViewById(R.id.setting_share_friends);
		aboutXxt = (LinearLayout) findViewById(R.id.setting_about_xxt);
		notifyDraftSaveLine = findViewById(R.id.setting_notify_draft_save_line);
		notifyDraftSaveLayout = (LinearLayout) findViewById(R.id.setting_notify_draft_save);
		notifyDraftSaveCheckBox = (CheckBox) findViewById(R.id.cb_setting_notify_draft_save);
		viewForExportCrashLog = findViewById(R.id.view_for_export_crash_log);
		// The crash-log trigger gets its listener here, not in initListener, so every tap on it
		// reaches the counting branch of onClick.
		viewForExportCrashLog.setOnClickListener(this);

		messageState = application.getMessageState();
		// The stored state is applied before initListener adds the checked-change listener, so
		// restoring it does not call setState and send a request on every launch.
		cb.setChecked(messageState);

		passwordState = application.getPasswordState();
		// Opens the same preferences file that SettingPasswordActivity uses; saveParams writes
		// through this handle.
		passwordSp = getSharedPreferences(SettingPasswordActivity.PREFS, Context.MODE_PRIVATE);
		ps.setChecked(passwordState);

		// 手势密码设置项只对用户类型 1 显示
		if (role == null || role.getUserType() != 1) {
			// A null role is treated like any user type other than 1: the password row and both
			// divider lines around it are hidden together.
			settingPwd.setVisibility(View.GONE);
			line.setVisibility(View.GONE);
			line1.setVisibility(View.GONE);
		} else {
			settingPwd.setVisibility(View.VISIBLE);
			line.setVisibility(View.VISIBLE);
			line1.setVisibility(View.VISIBLE);
		}

		vesion.setText(appVersion);
	}

	private void initListener() {
		back.setOnClickListener(this);
		clearData.setOnClickListener(this);
		passwordimage.setOnClickListener(this);
		settingPwd.setOnClickListener(this);
		settingPic.setOnClickListener(this);
		checkVesion.setOnClickListener(this);
		functionIntroduction.setOnClickListener(this);
		welcome.setOnClickListener(this);
		updateRecords.setOnClickListener(this);
		// Fires on user taps and on any later setChecked call; each change first writes the flag
		// to the application and then sends the switch request through setState.
		cb.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean open) {

				if (open) {
					application.setMessageState(true);
					setState(true);
				} else {
					application.setMessageState(false);
					setState(false);
				}
			}
		});
	}

	@Override
	@SuppressLint("NewApi")
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_back) {
			onBackPressed();
			// The transition is set after onBackPressed so that the finishing activity slides out
			// to the right and not with the default animation.
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		} else if (id == R.id.setting_clear_data) {// 清除数据
			System.gc();
			Intent clearDataIntent = new Intent(this, ClearDataActivity.class);
			startActivity(clearDataIntent);
			overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
		} else if (id == R.id.setting_change_pwd || id == R.id.change_password_image) {

			if (!passwordState) {// 未开启手势密码
				intent = new Intent(SettingDetailActivity.this, SettingPasswordActivity.class);
				startActivityForResult(intent, SETTINGPASSWORD);
			} else {// 已开启手势密码
				intent = new Intent(SettingDetailActivity.this, EnterPasswordActivity.class);
				startActivityForResult(intent, ENTERPASSWORD);
			}
			// One transition call covers both branches, whichever password screen was started.
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		} else if (id == R.id.setting_set_pic) {// 设置图片质量
			startActivity(new Intent(this, SettingPictureQualityActivity.class));
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		} else if (id == R.id.setting_check_vesion) {
			checkVersion();
		} else if (id == R.id.setting_function_introduction) {// 功能介绍
			if ("teltaren.xxt.gz".equals(pageName)) {// 广州
				url = getIntroductionUrl();
			}
			bundle = new Bundle();
			bundle.putString("url", url);
			bundle.putString("title", "功能介绍");
			// BrowserActivity receives the page address under "url" and the heading under "title".
			IntentUtil.startActivity(this, BrowserActivity.class, bundle);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		} else if (id == R.id.setting_welcome) {// 欢迎页
			Bundle bundle = new Bundle();
			bundle.putString("type", "2");
			IntentProjectUtil.startActivityByActionName(this, IntentStaticString.WelcomeToActivityStr, bundle);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);


		} else if (id == R.id.view_for_export_crash_log) {// 导出应用的crash
			// Taps are counted through Handler messages. After five taps, each within 800 ms of
			// the previous one, clickTimes is 5, so the sixth tap resets it to 0 and exports. A
			// pause longer than 800 ms lets the reset message run and sets the count back to 0.
			if (clickTimes >= 5) {
				clickTimes = 0;
				exportCrashLog();
			} else {
				// Cancelling the pending reset restarts the 800 ms window from the latest tap, so
				// a steady burst of taps keeps counting.
				if (mHandler.hasMessages(MSG_CLICK_TIMES_RESET)) {
					mHandler.removeMessages(MSG_CLICK_TIMES_RESET);
				}
				mHandler.sendEmptyMessage(MSG_CLICK_TIMES_CHANGE);
				mHandler.sendEmptyMessageDelayed(MSG_CLICK_TIMES_RESET, 800);

			}
		} else if (id == R.id.setting_updateRecords) {// 版本更新记录
			IntentProjectUtil.startActivityByActionName(this, IntentStaticString.UpdateRecordsActivityStr);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
	}

	/**
	 * Changed only in onClick and in mHandler, which both run on the main thread, so no locking is
	 * used.
	 */
	int clickTimes = 0;
	private final static int MSG_CLICK_TIMES_CHANGE = 0;
	private final static int MSG_CLICK_TIMES_RESET = 1;

	/**
	 * 统计连续点击次数，点击间隔超过 800 毫秒则清零
	 */
	private Handler mHandler = new Handler() {
		// A Handler built with no Looper argument is bound to the thread that creates it, here the
		// main thread during field initialisation.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_CLICK_TIMES_CHANGE: {
					clickTimes++;
				}
				break;
				case MSG_CLICK_TIMES_RESET:{
					clickTimes = 0;
				}
				break;

				default:
					break;
			}

		}
	};

	/**
	 * 导出崩溃的日志，方便在设备上查找问题，目前隐藏放置在设置的 view 中
	 */
	private void exportCrashLog() {
		LogUtil.showLog(TAG, "Enter exportCrashLog");
		try {
			File file = null;
			File[] files = null;
			// Copies go to the folder FileManager reports for crash logs; the separator is
			// appended so that each file name can be joined to it directly.
			String crashLogPath = FileManager.getFileCrashPath(mContext);
			crashLogPath = crashLogPath + File.separator;

			// 异常crash的日志
			file = new File(mContext.getFilesDir().getAbsolutePath());
			// Lists the app's private files directory, the first of the two places searched.
			files = file.listFiles();
			for (File logFile : files) {
				if (logFile.isFile()) {
					// A name matches when it contains both "crash-" and ".log" anywhere, so
					// "crash-1.log" matches and so does "old-crash-2.log.bak".
					if (logFile.getName().indexOf("crash-") > -1 && logFile.getName().indexOf(".log") > -1) {// crash日志
						// The file keeps its own name at the destination; because the backup pass
						// runs second, a name present in both places is copied to the same target
						// path twice.
						FileUtil.copyFile(logFile.getAbsolutePath(), crashLogPath + logFile.getName());
						LogUtil.showLog(TAG, "导出未上传的log path = " + logFile.getName());
					}
				}
			}

			// 原始crash的日志中，已经上传过的
			file = new File(mContext.getFilesDir().getAbsolutePath() + File.separator + "backup");
			// The backup subfolder is listed only if it exists on disk.
			if (file.exists()) {
				files = file.listFiles();
				for (File logFile : files) {
					if (logFile.isFile()) {
						if (logFile.getName().indexOf("crash-") > -1 && logFile.getName().indexOf(".log") > -1) {// crash日志
							FileUtil.copyFile(logFile.getAbsolutePath(), crashLogPath + logFile.getName());
							LogUtil.showLog(TAG, "导出已上传的log path = " + logFile.getName());
						}

					}
				}
			}

		} catch (IOException e) {
			LogUtil.showLog(TAG, "IOException:Message = " + e.getMessage());
		}

		LogUtil.showLog(TAG, "Exit exportCrashLog");
	}

	/**
	 * 获取功能介绍的url
	 */
	private String getIntroductionUrl() {
		// Returns the URL of the first H5 item whose id is "1", or an empty string when none
		// matches. For ids ["3","1","1"] it returns the URL at index 1.
		String s = "";
		List<H5Item> items = role.getHtml5Items();
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).getId().equals("1")) {
				s = items.get(i).getUrl();
				return s;
			}
		}
		return s;
	}

	protected void setState(boolean isCheck) {

		// The progress dialog opened here is closed in onGetResult when the reply arrives.
		DialogUtil.showProgressDialog(SettingDetailActivity.this, "请求发送中,请稍候...");
		LoginRequestApi.getInstance().loginMsgNoticeSwitch(this, isCheck, this);
	}

	private void checkVersion() {

		DialogUtil.showProgressDialog(SettingDetailActivity.this, "版本正在检查中,请稍候...");

		// Sends the installed version name; the reply goes to onGetResult, which reads hasNew and
		// downUrl from it.
		SettingApi.getInstance().checkVersion(this, appVersion, this);
	}

	/**
	 * 保存密码状态
	 */
	public void saveParams(boolean turnOn) {
		// Stores the flag under the key "password"; commit writes it synchronously before
		// returning.
		SharedPreferences.Editor passwor_shareEditor = passwordSp.edit();
		passwor_shareEditor.putBoolean("password", turnOn);
		passwor_shareEditor.commit();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The analytics agent's pause hook, paired with the resume hook in onResume, so that time
		// on this screen is recorded.
		MobileAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobileAgent.onResume(this);
	}

	@Override
	protected void sendMessage(String url, String uid, int sid, String phone, String content) {
	}

	@Override
	public void onGetResult(String URL, String errorCode, JSONObject object, int status) {
		try {
			// Closed first for every reply, because both request paths open the same progress
			// dialog.
			DialogUtil.closeProgressDialog();
			// Any non-zero status shows the failure toast, whether the reply is to the version
			// check or to the message switch.
			if (status == 0) {
				// Only a reply with errorCode "50004" is parsed as an update response.
				if ("50004".equals(errorCode)) {
					String response = object.toString();
					updataResponse update = JsonUtil.parseObject(response,
							updataResponse.class);

					if (null != update) {
						// The update fields are read only when the parsed state is 1; any other
						// state changes nothing.
						if (1 == update.getState()) {
							hasNew = update.isHasNew();
							downUrl = update.getDownUrl();
							// A null message becomes "" so that Html.fromHtml in the dialog gets a
							// string.
							updateMsg = update.getUpdateMsg() == null ? "" : update.getUpdateMsg();
							newAppVersion = update.getAppVersion();
							isHardUpgrade = update.getIsHardUpgrade();

							// A new version counts only when a download URL is present. The update
							// prompt is shown only for the "teltaren.xxt.gz" package. Other packages
							// with a new version show neither the prompt nor the toast.
							if (hasNew && !TextUtils.isEmpty(downUrl)) {
								if ("teltaren.xxt.gz".equals(pageName)) {// 广州
									promptUpdateVerion(context.getResources().getString(R.string.gz_app_name));
								}
							} else {
								Toast.makeText(context, "已经是最新版本", Toast.LENGTH_SHORT).show();
							}
						}

					}
				} else if ("10006".equals(errorCode)) {

				}
			} else {
				ToastUtil.showToast(context, "检查失败!");
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void promptUpdateVerion(final String apkName) {
		// The dialog is shown before its window content is replaced; show() creates the window
		// that setContentView then fills.
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		// Not cancelable, so back presses and outside taps cannot close it; only its two buttons
		// dismiss it.
		dialog.setCancelable(false);
		dialog.show();
		Window window = dialog.getWindow();

		window.setContentView(R.layout.public_updata_dialog);
		TextView updata_title = (TextView) window.findViewById(R.id.public_updata_title);
		TextView newVersiomMsg = (TextView) window.findViewById(R.id.public_updata_content);
		TextView updata_cancle = (TextView) window.findViewById(R.id.public_updata_cancle);
		TextView updata_submit = (TextView) window.findViewById(R.id.public_updata_submit);
		updata_title.setText(" 提 示：");
		// The update notes are rendered as HTML, so markup in updateMsg shows as formatting and
		// not as raw tags.
		newVersiomMsg.setText(Html.fromHtml(updateMsg));
		updata_cancle.setText("以后再说");
		updata_submit.setText("立即更新");
		// Lets long update notes scroll inside the fixed-size text view.
		newVersiomMsg.setMovementMethod(ScrollingMovementMethod.getInstance());

		updata_cancle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}
		});
		// 确定按钮，下载新版本
		updata_submit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// The download service gets the downUrl stored by the last check, plus the display
				// name passed in, which comes from the gz_app_name string.
				Intent getMyCoupons = new Intent(SettingDetailActivity.this, APKDownloadService.class);
				getMyCoupons.putExtra("downloadUrl", downUrl);
				getMyCoupons.putExtra("apkName", apkName);
				startService(getMyCoupons);

			}
		});

	}

	/**
	 * Follows the same flow as promptUpdateVerion and differs only in the layout and the title
	 * text.
	 */
	public void promptUpdateVerionForGD(final String apkName) {
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.setCancelable(false);
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.public_new_updata_dialog);
		TextView updata_title = (TextView) window.findViewById(R.id.public_updata_title);
		TextView newVersiomMsg = (TextView) window.findViewById(R.id.public_updata_content);
		TextView updata_cancle = (TextView) window.findViewById(R.id.public_updata_cancle);
		TextView updata_submit = (TextView) window.findViewById(R.id.public_updata_submit);
		updata_title.setText("发现新版本");
		newVersiomMsg.setText(Html.fromHtml(updateMsg));
		updata_cancle.setText("以后再说");
		updata_submit.setText("立即更新");
		newVersiomMsg.setMovementMethod(ScrollingMovementMethod.getInstance());

		updata_cancle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		// 确定按钮，下载新版本
		updata_submit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Intent getMyCoupons = new Intent(SettingDetailActivity.this, APKDownloadService.class);
				getMyCoupons.putExtra("downloadUrl", downUrl);
				getMyCoupons.putExtra("apkName", apkName);
				startService(getMyCoupons);
			}
		});

	}

	/**
	 * Warns that downloading over a 2G/3G/4G connection uses mobile data; continuing starts the
	 * same download service with the same extras.
	 */
	private void showExitDialog(final String apkName) {
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.setCancelable(false);
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.public_updata_exit_dialog);
		TextView updata_content = (TextView) window.findViewById(R.id.public_uadata_exit_content);
		TextView updata_cancle = (TextView) window.findViewById(R.id.public_uadata_exit_cancle);
		TextView updata_submit = (TextView) window.findViewById(R.id.public_uadata_exit_submit);
		updata_content.setText("当前处于2G/3G/4G网络,继续下载将消耗流量.");
		updata_cancle.setText("取消");
		updata_submit.setText("继续下载");
		updata_cancle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		updata_submit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Intent getMyCoupons = new Intent(SettingDetailActivity.this, APKDownloadService.class);
				getMyCoupons.putExtra("downloadUrl", downUrl);
				getMyCoupons.putExtra("apkName", apkName);
				startService(getMyCoupons);
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled, so a cancelled password screen leaves the switch and the
		// stored flag unchanged.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case ENTERPASSWORD:
					if (data != null) {
						String password = data.getStringExtra("content");
						// The state changes only when the returned content equals "100"; entering
						// the existing password turns the flag off.
						if (password.equals("100")) {
							// The password checkbox has no change listener, so this only updates
							// its display; the application flag and the field are set explicitly.
							ps.setChecked(false);
							application.setPasswordState(false);
							passwordState = false;
						}
					}
					break;
				case SETTINGPASSWORD:
					if (data != null) {
						String password = data.getStringExtra("content");
						// After a password is set, the same "100" result turns the flag on, and
						// the next tap on the row opens the enter screen.
						if (password.equals("100")) {
							ps.setChecked(true);
							application.setPasswordState(true);
							passwordState = true;
						}
					}
					break;
				default:
					break;
			}
		}
	}

}

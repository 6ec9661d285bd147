/*
 * Runs the cents home screen. On creation it shows one of three headers: teacher, parent or the
 * one used for userId 112 with user type 2 and level 0. The choice rests on the role's user type,
 * level, userId and the app package name. It then requests the bottom banner, and the cents
 * balance for every other account. Every server reply arrives in onGetResult, which branches on
 * the JSON cmd field to fill the carousel, store the task list, update balance and sign-in text,
 * or save the activation flag. Taps go through onClick, which routes by the same role checks.
 * Screens opened for a result trigger a fresh balance request when they return.
 */
package cn.teltaren.xxt.ui.cents;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cents.cn.qtone.xxt.R;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.RequestManager;
import cn.teltaren.ssp.util.encryption.CustomDES3Util;
import cn.teltaren.ssp.util.gson.JsonUtil;
import cn.teltaren.ssp.util.log.LogUtil;
import cn.teltaren.ssp.xxtUitl.customView.DialogUtil;
import cn.teltaren.ssp.xxtUitl.customView.ToastUtil;
import cn.teltaren.ssp.xxtUitl.intent.IntentProjectUtil;
import cn.teltaren.ssp.xxtUitl.intent.IntentStaticString;
import cn.teltaren.ssp.xxtUitl.task.TaskUtils;
import cn.teltaren.xxt.Enum.TaskIDEnum;
import cn.teltaren.xxt.bean.cents.CentsCenterAndGoldBean;
import cn.teltaren.xxt.bean.cents.CentsCenterAndGoldBeanList;
import cn.teltaren.xxt.bean.cents.CentsTaskConditionBeanList;
import cn.teltaren.xxt.config.CommanConstantSet;
import cn.teltaren.xxt.http.cents.CentsRequestApi;
import cn.teltaren.xxt.preference.AccountPreferences;
import cn.teltaren.xxt.ui.BrowserActivity;
import cn.teltaren.xxt.ui.XXTBaseActivity;
import cn.teltaren.xxt.view.CircleImageView;

import com.android.volley.toolbox.ImageLoader;
import com.gc.flashview.FlashView;
import com.gc.flashview.listener.FlashViewListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 金豆金币首页
 */
public class GDCentsMemberActivity extends XXTBaseActivity implements
		View.OnClickListener,IApiCallBack {

	/**
	 * Request code for the browser page; onActivityResult treats it like CENTS_DETAIL, GOLD_CENTS
	 * and EXCHANGE_CENTS and refreshes the balance for all four.
	 */
	private static final int GOTODETAIL = 1;
	private FlashView flashView;
	private Button cents_princple_btn;
	private ImageView cents_image;
	private CircleImageView cents_user_icon;
	private CircleImageView cents_tourise_icon;
	private CircleImageView cents_teacher_icon;
	private TextView cents_qidao_tv;
	private TextView centsNumber, centsLevel,cents_teacher_number,cents_teacher_level;
	private TextView cents_login;
	private LinearLayout cents_make_gold_coin, cents_golddetail_gold_coin, cents_store_gold_coin,cents_center;
	private RelativeLayout parent_user, cents_teacher,cents_tourist;
	private Handler handler;
	private AlertDialog parentdialog;
	private ImageLoader mmimageloader;
	private boolean isTeacherFirst;
	private boolean isParentFirst;
	private SharedPreferences sharedPreferences;
	private SharedPreferences.Editor editor;
	private AccountPreferences perferences;
	/**
	 * Holds userTypeStatu()'s result: 1, 2 or 3 as given by the role, or 112 for any other type.
	 */
	private int userType;
	private boolean hasXueji;
	private int userLevel;
	private int userId;
	/**
	 * 1 means signed in today, taken from TaskUtils' saved flag in initView or from a server
	 * reply; onClick uses it to decide between a toast and a new sign request.
	 */
	private int isSignIn;
	/**
	 * Last cents value read from a balance reply; exchangeCents passes it on as the "centsNumber"
	 * extra.
	 */
	private int number;
	private TextView cents_golddetail;
	private TextView make_cents;
	private TextView tv_title;
	private RelativeLayout root;
	private String userAvaet;
	private LinearLayout flashview_layout;
	List<String> uris = new ArrayList<String>();
	/**
	 * Rebuilt on each banner reply with one URL per item, in item order, so a carousel position
	 * indexes the same item list.
	 */
	private List<String> imageUrls = new ArrayList<String>();
	/**
	 * Set by screenHeight() in onCreate; getSignTip offsets its toast by an eighth of it.
	 */
	private int screenHeight = 0;
	private int screenWidth = 0;
	private final int CENTS_DETAIL = 100;
	private final int GOLD_CENTS = 200;
	private final int EXCHANGE_CENTS = 300;
	private int serialSignInCount = 0;
	/**
	 * Overwritten from "featureActivateType" when a reply carries it, and also saved to TaskUtils'
	 * preferences.
	 */
	private int isActive = 1;
	/**
	 * Time of the last sign request in milliseconds; starting at 0 lets the first tap pass the
	 * 3-second check.
	 */
	private long time=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView adds content, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		mmimageloader = RequestManager.getImageLoader();
		setContentView(R.layout.activity_gdcents_member);
		// Holds the one-time "teacher" and "parent" flags that decide whether initView opens a
		// guide screen.
		sharedPreferences = getSharedPreferences("cents_hint", MODE_PRIVATE);
		editor = sharedPreferences.edit();
		// 获取屏幕的高度
		screenHeight();
		// init() calls TaskUtils.getSignPreference for the student before initView() reads
		// TaskUtils.preferences. It does so only in the teltaren.xxt.gz package and for a userId
		// other than 112.
		init();
		getBundle();
		// Every view field is null until initView binds it, so the header updates below must come
		// after this call.
		initView();
		userType = userTypeStatu();
		perferences = AccountPreferences.getInstance();
		// hasXueji is set only in the teltaren.xxt.gz package. Elsewhere it stays false, so every
		// type-2 user other than userId 112 is handled as a parent without hasXueji.
		if (pkName.equals("teltaren.xxt.gz")) {
			hasXueji = isLogin();
		}
		userLevel = role.getLevel();
		userId = role.getUserId();

		// A type-3 user without hasXueji, or a type-2 userId 112 with a non-zero level, matches
		// none of these branches and keeps the headers as the layout inflated them.
		if (userType == 1) {
			hideParent();
			updateViewTeacher();
			LogUtil.showLog("[app]", "用户类型:是老师");
		} else if (userType == 2 || userType == 3) {
			if (hasXueji && userId != 112) {
				hideTeacher();
				updateViewHasXueji();
				LogUtil.showLog("[app]", "用户类型:是有学籍的家长");
			} else if (isHasNotXuejiParent()) {
				hideTeacher();
				LogUtil.showLog("[app]", "用户类型:是无学籍的家长");
				updateViewHasNoXueji();
				jionClassesDialog();
			} else if ((userType == 2) && (userId == 112) && (role.getLevel() == 0)) {
				touristPattern();
				LogUtil.showLog("[app]", "用户类型:是真正的游客");
			}
		}
		// The banner is requested for every user; the balance only when isAccountVertical() holds.
		getBottomBannerInfo();
		if (isAccountVertical()) {
			getUserGoldInfo();
			isOpenCentsStore();
		}
		LogUtil.showLog("[app]", "isSignIn=" + isSignIn);
	}

	/**
	 * 向服务器请求首页的底部图片
	 */
	private void getBottomBannerInfo() {
		CentsRequestApi.getInstance().CentsCenterAndGoldBanner(this, 3, this);
		DialogUtil.showProgressDialog(mContext, "正在加载...");

	}

	/**
	 * 获取用户的和金豆
	 */
	private void getUserGoldInfo() {
		// The progress dialog is shown first and closed by onGetResult when the reply arrives.
		DialogUtil.showProgressDialog(mContext, "正在加载...");
		CentsRequestApi.getInstance().CentsCenter(this, this);
		if (TaskUtils.getTasksItems() != null
				&& !TaskUtils.getTasksItems().isEmpty()
				&& TaskUtils.getTasksItems().size() == 0) {
		}
	}

	private void isOpenCentsStore() {
		
	}

	private void getCheckSignStatus() {
		// Same request as getUserGoldInfo but without a progress dialog; the sign-in success
		// branch calls it to reload count and streak.
		CentsRequestApi.getInstance().CentsCenter(this, this);
	}

	private void getTaskList() {
		CentsRequestApi.getInstance().CentsConditionList(this, this);
	}

	/**
	 * 向服务器请求签到
	 */
	private void getSign() {
		// Cancelable dialog; onClick has already disabled the sign button, and onGetResult
		// re-enables it on every outcome.
		DialogUtil.showProgressDialogCancle(mContext, "正在请求签到...");
		CentsRequestApi.getInstance().CentsRecord(this,
				role.getClassId(), TaskIDEnum.SIGN.getTaskId(), this);
	}

	private void getBundle() {
		// The "fromType" extra only leads to a log line; 100 is what gotoLogin sends.
		Bundle bundle = getIntent().getExtras();
		if (null != bundle && bundle.containsKey("fromType")) {
			int extra = bundle.getInt("fromType");
			if (extra == 100) {
				LogUtil.showLog("[app]", "从登录页面回来了,开始创建签到文件");
			} else if (extra == 101) {
				LogUtil.showLog("[app]", "从首页过来的回来了,开始创建签到文件");
			}
		}
	}

	private void init() {
		// Prepares TaskUtils' sign preference keyed by the student id; without it
		// TaskUtils.preferences is not set up here.
		if (role.getUserId() != 112) {
			LogUtil.showLog("[app]", "开始建立配置账户文件了");
			if (pkName.equals("teltaren.xxt.gz")) {
				TaskUtils.getSignPreference(this, "" + role.getStudentId());
			}
		}
	}

	// 获取屏幕的高度
	private int screenHeight() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenHeight = dm.heightPixels;
		return screenHeight;
	}

	private int getScreenWidth() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		return screenWidth;
	}

	/**
	 * 返回登录者 既是家长又没有真的学籍的人
	 */
	private boolean isHasNotXuejiParent() {
		// Only user type 2 counts: type 2, hasXueji false and userId 5 gives true, but type 3 or
		// userId 112 gives false.
		return ((userType == 2) && (!hasXueji)) && (userId != 112);
	}

	/**
	 * 加载老师界面中的头像
	 */
	private void updateViewTeacher() {
		cents_teacher_icon.setImageUrl(role.getAvatarThumb(), mmimageloader);
	}

	/**
	 * 更新家长的头像
	 */
	private void updateViewHasXueji() {
		cents_user_icon.setImageUrl(role.getAvatarThumb(), mmimageloader);
	}

	/**
	 * 更新家长的无学籍界面的信息
	 */
	private void updateViewHasNoXueji() {
		// Placeholder zero balance and LV0 for a parent without hasXueji; a later balance reply
		// can overwrite these views.
		String number = "0";
		String numbers = "<font color='#3184ca'>" + number + "</font>";
		centsNumber.setText(Html.fromHtml(mContext.getResources().getString(R.string.centsNumber) + " " + numbers));
		centsLevel.setText(Html.fromHtml("等"+"\t\t "+"级:" + "<font color='#3184ca'>LV0</font>"));
		cents_user_icon.setImageUrl(role.getAvatarThumb(), mmimageloader);
	}

	// 进入游客模式
	private void touristPattern() {
		// touristPattern, hideTeacher and hideParent each leave exactly one of the three header
		// layouts visible.
		parent_user.setVisibility(View.GONE);
		cents_teacher.setVisibility(View.GONE);
		cents_tourist.setVisibility(View.VISIBLE);
	}

	/**
	 * 家长模式隐藏老师
	 */
	private void hideTeacher() {
		parent_user.setVisibility(View.VISIBLE);
		cents_teacher.setVisibility(View.GONE);
		cents_tourist.setVisibility(View.GONE);
	}

	/**
	 * 老师模式隐藏家长
	 */
	private void hideParent() {

		cents_teacher.setVisibility(View.VISIBLE);
		parent_user.setVisibility(View.GONE);
		cents_tourist.setVisibility(View.GONE);
	}

	private int userTypeStatu() {
		// Maps the role's type: 1, 2 and 3 stay as they are, and any other value such as 0 becomes
		// 112.
		int userTypes = 112;
		int type = role.getUserType();
		if (type == 1) {
			userTypes = 1;
		} else if (type == 2) {
			userTypes = 2;
		} else if (type == 3) {
			userTypes = 3;
		} else {
			userTypes = 112;
		}
		return userTypes;

	}

	private boolean isParentHasXueji() {
		// True only for user type 2 with level 2 through 5; level 1 or 6 gives false.
		boolean flag = false;
		int parentType = role.getLevel();
		if (userTypeStatu() == 2) {
			if (parentType == 2 || parentType == 3 || parentType == 4
					|| parentType == 5) {
				flag = true;
			}
			LogUtil.showLog("[app]", "用户级别为:" + role.getLevel());
		}
		return flag;
	}

	/**
	 * 判断当前登录着是否是合法的
	 */
	private boolean isLogin() {
		// Also false when role is null, so onCreate never reads role after it here.
		return role != null && role.getUserId() != 112;
	}

	/**
	 * 初始化控件和赋值
	 */
	private void initView() {
		cents_image = (ImageView) findViewById(R.id.cents_image);
		cents_princple_btn = (Button) findViewById(R.id.cents_principle_btn);
		cents_princple_btn.setOnClickListener(this);
		cents_user_icon = (CircleImageView) findViewById(R.id.cents_user_icon);
		centsNumber = (TextView) findViewById(R.id.centsNumber);
		centsLevel = (TextView) findViewById(R.id.centsLevel);
		cents_qidao_tv = (TextView) findViewById(R.id.cents_qidao_tv);
		cents_qidao_tv.setOnClickListener(this);
		cents_center = (LinearLayout) findViewById(R.id.cents_center);
		cents_center.setOnClickListener(this);
		cents_make_gold_coin = (LinearLayout) findViewById(R.id.cents_make_gold_coin);
		cents_make_gold_coin.setOnClickListener(this);
		cents_golddetail_gold_coin = (LinearLayout) findViewById(R.id.cents_golddetail_gold_coin);
		cents_golddetail_gold_coin.setOnClickListener(this);
		cents_store_gold_coin = (LinearLayout) findViewById(R.id.cents_store_gold_coin);
		cents_store_gold_coin.setOnClickListener(this);
		// 轮播图
		flashView = (FlashView) findViewById(R.id.cents_list_id);
		flashView.setOnClickListener(this);
		cents_login = (TextView) findViewById(R.id.cents_login);
		cents_login.setOnClickListener(this);
		parent_user = (RelativeLayout) findViewById(R.id.parent_user);
		cents_tourist = (RelativeLayout) findViewById(R.id.cents_tourist);
		cents_teacher = (RelativeLayout) findViewById(R.id.cents_teacher);
		cents_tourise_icon = (CircleImageView) findViewById(R.id.cents_tourise_icon);
		cents_teacher_icon = (CircleImageView) findViewById(R.id.cents_teacher_icon);
		cents_teacher_number = (TextView) findViewById(R.id.cents_teacher_number);
		cents_teacher_level = (TextView) findViewById(R.id.cents_teacher_level);
		root = (RelativeLayout) findViewById(R.id.root);
		tv_title = (TextView) findViewById(R.id.tv_title);
		cents_golddetail = (TextView) findViewById(R.id.tv_cents_golddetail);
		make_cents = (TextView) findViewById(R.id.tv_make_cents);
		// Under the gz package the number labels, titles and texts are replaced and both level
		// lines hidden.
		if (pkName.equals("teltaren.xxt.gz")) {
			cents_teacher_number.setText("和金豆: ");
			centsNumber.setText("和金豆: ");
		}

		if (pkName.equals("teltaren.xxt.gz")) {
			tv_title.setText("和金豆");
			cents_golddetail.setText("和金豆明细");
			make_cents.setText("获取和金豆");
			centsLevel.setVisibility(View.GONE);
			cents_teacher_level.setVisibility(View.GONE);
		}
		// Shows the signed state from the saved flag before any server reply; a later balance
		// reply carrying "isSignIn" overrides it.
		if (TaskUtils.preferences!=null && TaskUtils.preferences.getInt("sign",0)==1){
			isSignIn=1;
			cents_qidao_tv.setText("已签到");
		}
		// Each guide opens once: the flag defaults to true, and false is committed right after the
		// start.
		if (role.getUserType() == 1) {
			isTeacherFirst = sharedPreferences.getBoolean("teacher", true);
			if (isTeacherFirst) {
				startActivity(new Intent(mContext, GDCentsTeacher.class));
				editor.putBoolean("teacher", false).commit();
			}

		} else {
			isParentFirst = sharedPreferences.getBoolean("parent", true);
			// The parent guide is limited to type 2 and userId other than 112, so type-3 users and
			// userId 112 never see it.
			if (isParentFirst && role.getUserType() == 2 && role.getUserId() != 112) {
				startActivity(new Intent(mContext, GDCentsParent.class));
				editor.putBoolean("parent", false).commit();
			}
		}
		if (pkName.equals("teltaren.xxt.gz")) {
			cents_image.setImageResource(R.drawable.cents_backgroud_gz);
		}
	}

	/**
	 * 账户是否成功登陆了，顺便将游客模式赚除
	 */
	final boolean isAccountVertical() {
		// False only for the exact combination userId 112, type 2, level 0, the same test onCreate
		// uses to show the third header.
		return !(role.getUserId() == 112 && role.getUserType() == 2 && role
				.getLevel() == 0);
	}

	/**
	 * 去登录
	 */
	final void gotoLogin() {
		Bundle bundle = new Bundle();
		// fromType 100 tells the next screen where the request came from; this activity finishes,
		// so it does not stay behind login.
		bundle.putInt("fromType", 100);
		IntentProjectUtil.startActivityByActionName(this,
				IntentStaticString.LoginActivityStr, bundle);
		this.finish();
	}

	/**
	 * 进入赚取和金豆的界面
	 */
	private void makeGoldPage() {
		if (isAccountVertical()) {
			// Started for a result so returning from the earning page refreshes the balance.
			startActivityForResult(new Intent(this, GDCentsGoldActivity.class),
					GOLD_CENTS);
		} else {
			gotoLogin();
		}
	}

	/**
	 * 进入兑换界面
	 */
	private void exchangeCents() {
		Bundle bundle = new Bundle();
		// Sends the last known balance, which is still 0 if no balance reply has arrived yet.
		bundle.putInt("centsNumber", number);
		IntentProjectUtil.startActivityByActionNameForResult(this,
				IntentStaticString.GDCentsExchangeActivity, EXCHANGE_CENTS,
				bundle);
	}

	/**
	 * 弹出消息提示
	 */
	private void jionClassesDialog() {
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		// Shown before the custom layout is set, because show() builds the alert's own layout and
		// would otherwise replace it.
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.cents_join_class);
		TextView cancle = (TextView) window
				.findViewById(R.id.public_exit_cancle);
		TextView submit = (TextView) window
				.findViewById(R.id.public_exit_submit);
		TextView content = (TextView) window
				.findViewById(R.id.public_exit_content);
		content.setMovementMethod(ScrollingMovementMethod.getInstance());
		cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}
		});
		// Confirm closes the dialog before opening the join-class screen.
		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				IntentProjectUtil.startActivityByActionName(GDCentsMemberActivity.this,
						IntentStaticString.JoinClassMethodActivityStr);
				
			}
		});
	}

	/**
	 * 创建对话框
	 */
	private void createDialog() {
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		// Touching outside or tapping the image both dismiss this dialog; gravity TOP pins it to
		// the screen's top edge.
		dialog.setCanceledOnTouchOutside(true);
		Window window = dialog.getWindow();
		window.setContentView(R.layout.cents_dialog);
		ImageView image = (ImageView) window.findViewById(R.id.image);
		if (pkName.equals("teltaren.xxt.gz")) {
			image.setImageResource(R.drawable.cents_gifs_gz);
		}
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		layoutParams.gravity = Gravity.TOP;
		window.setAttributes(layoutParams);
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		// Each clickable view is matched by id; non-xueji parents are sent to the join-class
		// dialog before any other check.
		if (id == R.id.cents_principle_btn) {
			if (pkName.equals("teltaren.xxt.gz")) {
				IntentProjectUtil.startActivityByActionName(this,IntentStaticString.CentsPrincipleActivity);
			}
		} else if (id == R.id.cents_center) {
			if (isHasNotXuejiParent()) {
				jionClassesDialog();
			} else if (pkName.equals("teltaren.xxt.gz")) {
				ToastUtil.showToast(mContext, "即将上线,敬请期待");
			}
		} else if (id == R.id.cents_login) {
			// The login link always leaves this screen through gotoLogin.
			gotoLogin();
		} else if (id == R.id.cents_make_gold_coin) {
			if (isHasNotXuejiParent() ) {
				jionClassesDialog();
			} else if (pkName.equals("teltaren.xxt.gz")) {
				ToastUtil.showToast(mContext, "即将上线,敬请期待");
			}
		} else if (id == R.id.cents_golddetail_gold_coin) {
			// Order matters: the non-xueji check comes first, then accounts open the detail page
			// and the remaining case goes to login.
			if (isHasNotXuejiParent()) {
				jionClassesDialog();
			} else if (isAccountVertical()) {
				// 和金豆奖励
				startActivityForResult(new Intent(this,
						GDCentsGoldDetailActivity.class), CENTS_DETAIL);
			} else {
				gotoLogin();
			}
		} else if (id == R.id.cents_store_gold_coin) {
			if (isHasNotXuejiParent()) {
				jionClassesDialog();
			} else if (isAccountVertical()) {
				if (pkName.equals("teltaren.xxt.gz")) {
					createDialog();
				}
			} else {
				gotoLogin();
			}
		} else if (id == R.id.cents_qidao_tv) {
			if (isHasNotXuejiParent()) {
				jionClassesDialog();
			} else {
				LogUtil.showLog("[app]","isSignIn="+isSignIn);
				// Already signed: only a centered toast, no request.
				if (isSignIn == 1) {
					getSignTip(getResources().getString(R.string.cents_sign));
					LogUtil.showLog("[app]", "已经签到啦");
				} else {
					// 两次签到请求至少间隔3秒
					if (System.currentTimeMillis()-time>3000) {
						LogUtil.showLog("[app]", "去请求签到啦，暂时不可用哈");
						// Disabled until onGetResult answers, which also blocks repeat taps while
						// the request runs.
						cents_qidao_tv.setEnabled(false);
						time=System.currentTimeMillis();
						getSign();
					} else {
					LogUtil.showLog("[app]", "请求太频繁了");
					}

				}
			}
		}
	}

	/**
	 * 随着服务器的改变而一直变
	 */
	private void alreadySign() {
		// Example: 5 consecutive days shows the streak text with 5, and 0 falls back to the plain
		// signed text.
		if (serialSignInCount >= 1) {
			cents_qidao_tv.setText("已连签" + serialSignInCount + "天");
		} else {
			cents_qidao_tv.setText("已签到");
		}
		// View.setBackground exists only from API 16; older versions need setBackgroundDrawable.
		if (Build.VERSION.SDK_INT >= 16) {
			cents_qidao_tv.setBackground(getResources().getDrawable(
					R.drawable.cents_gold_qiandao_after));
		} else {
			cents_qidao_tv.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.cents_gold_qiandao_after));
		}
	}

	private void beforeSign() {
		cents_qidao_tv.setText("签到");
		if (Build.VERSION.SDK_INT >= 16) {
			cents_qidao_tv.setBackground(getResources().getDrawable(
					R.drawable.cents_color_public_btn));
		} else {
			cents_qidao_tv.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.cents_color_public_btn));
		}
	}

	/**
	 * 提示框
	 */
	private void getSignTip(String tip) {
		Toast toast = Toast.makeText(this, tip, Toast.LENGTH_SHORT);
		// Example: a screen height of 1920 gives a y offset of -240, moving the toast up from the
		// center.
		toast.setGravity(Gravity.CENTER, 0, -screenHeight / 8);
		toast.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result code is ignored; returning from any of the four screens triggers a balance
		// refresh.
		switch (requestCode) {
		case GOTODETAIL:
		case CENTS_DETAIL:
		case GOLD_CENTS:
		case EXCHANGE_CENTS:
			getUserGoldInfo();
			break;
		default:
			break;
		}
	}

	/**
	 * 切换到WebView界面
	 * 
	 * @param url
	 *            打开网页的地址
	 * @param imageUrl
	 *            顶部图片地址
	 */
	protected void gotoWebView(String url, String imageUrl, String classId,
			String webViewTitle) {
		Intent intent = new Intent(this, BrowserActivity.class);
		Bundle bundle = new Bundle();
		// Only url, imageUrl and title go into the extras; the request code makes the return
		// refresh the balance.
		bundle.putString("url", url);
		bundle.putString("imageUrl", imageUrl);
		bundle.putString("title", webViewTitle);
		intent.putExtras(bundle);
		startActivityForResult(intent, GOTODETAIL);
	}

	/**
	 * 按action名进入其他界面
	 */
	final void gotoflashView(String openPageName) {

		try {
			// The string is used as an intent action; if no activity matches, the start throws and
			// the catch only prints the trace.
			Intent intent = new Intent(openPageName);
			this.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onGetResult(String url, String responseString,
			JSONObject baseBean, int status) {
		closeDialog();
		// Status 1 shows the failure toast and re-enables the sign button before any JSON is read.
		if (status == 1){
			ToastUtil.showToast(mContext, R.string.toast_msg_get_fail);
			DialogUtil.closeProgressDialog();
			cents_qidao_tv.setEnabled(true);
			return;
		}
		try {
			// A null reply or cmd -1 only closes the progress dialog.
			if (baseBean == null || baseBean.getInt("cmd") == -1) {
				DialogUtil.closeProgressDialog();
				return;
			}
			if (status != 0){
				ToastUtil.showToast(mContext, "请稍后重试");
				DialogUtil.closeProgressDialog();
				DialogUtil.closeProgressDialog();
				cents_qidao_tv.setEnabled(true);
				return;
			}
            // Read before the cmd dispatch, so a reply without "state" throws here and goes to the
            // JSONException branch, which shows the failure toast.
            int state=baseBean.getInt("state");

			int cmd = baseBean.getInt("cmd");
			if (cmd == 10071) {
				CentsCenterAndGoldBeanList result = JsonUtil.parseObject(
						baseBean.toString(), CentsCenterAndGoldBeanList.class);
				if (result == null || result.getItems() == null) {
					return;
				}
				// Cleared first so a repeated banner reply replaces the carousel images instead of
				// adding to them.
				imageUrls.clear();
				final List<CentsCenterAndGoldBean> items = result.getItems();
				LogUtil.showLog("[app]", "广告地址的长度为:" + items.size());
				for (int i = 0; i < items.size(); i++) {
					imageUrls.add(items.get(i).getAdImage());
				}

				LogUtil.showLog("[app]", "真正的长度为:" + imageUrls.size());
				flashView.setImageUris(imageUrls);
				flashView.setOnPageClickListener(new FlashViewListener() {
					@Override
					public void onClick(int position) {
						// Checked at click time; accounts failing isAccountVertical are sent to
						// login instead of the ad target.
						if (isAccountVertical()) {
							String openPageName = items.get(position)
									.getAdUrl();
							// Ad links containing the app scheme open a local page; all others
							// open in BrowserActivity.
							if (openPageName.contains("teltaren://")) {
								LogUtil.showLog("[app]", "本地");
								// The text from index 8 on is decoded, and its JSON "openPageName"
								// value, prefixed with "gd", becomes the intent action for
								// gotoflashView.
								String encoded = openPageName.substring(8,
										openPageName.length());
								try {
									String code = CustomDES3Util.decode(encoded);
									String param = JsonUtil.getElementFromJson(
											code, "openPageName");
									if (param != null && param.length() != 0) {
										gotoflashView("gd" + param);
									}
								} catch (Exception e) {
									// Decode or parse errors are only printed, and the tap then
									// does nothing.
									e.printStackTrace();
								}
							} else {
								LogUtil.showLog("[app]", "网页");
								gotoWebView(items.get(position).getAdUrl(),
										items.get(position).getAdImage(), null,
										items.get(position).getTitle());
							}
						} else {
							gotoLogin();
						}
					}
				});

			} else if (cmd == 100119) {
				// Task lists are stored only for a logged-in account with a non-zero level; an
				// empty list returns without touching TaskUtils.
				if (role.getAccount() != null && role.getUserId() != 112
						&& role.getLevel() != 0) {
					CentsTaskConditionBeanList result = JsonUtil
							.parseObject(baseBean.toString(),
									CentsTaskConditionBeanList.class);
					ArrayList items1 = result.getItems();
					if (items1.isEmpty()) {
						LogUtil.showLog("[app]", "获取的任务列表为空");
						return;
					}
					LogUtil.showLog("[app]", "获取的任务列表长度为:" + items1.size());
					TaskUtils.setTasksItems(items1);
				}
			} else if (cmd == 100115) {
				if (state == 1) {
					// After a successful sign the balance request runs again without a dialog, so
					// its reply refreshes the streak count.
					getCheckSignStatus();
					cents_qidao_tv.setCompoundDrawables(null, null, null, null);
					alreadySign();
					DialogUtil.closeProgressDialog();
					LogUtil.showLog("[app]", "请求成功了；按钮可以用了");
					cents_qidao_tv.setEnabled(true);
				} else {
					LogUtil.showLog("[app]", "签到失败了,按钮就可以用啦");
					cents_qidao_tv.setEnabled(true);
					// A failed sign shows the server's "contentMsg" text; the button is enabled
					// again so the user can retry.
					ToastUtil.showToast(mContext,
							baseBean.getString("contentMsg"));
					DialogUtil.closeProgressDialog();
				}
			} else if (cmd == 100114) {
				LogUtil.showLog("[app]", "请求114了");
				if (baseBean.getInt("state") == CommanConstantSet.XXT_CMD_STATE_SUCCESS) {

				}
				// Under the gz package this runs even without "centLevel", which sends a reply
				// lacking "cents" to the JSONException branch.
				if (baseBean.has("centLevel")|| pkName.equals("teltaren.xxt.gz")) {
					number = (Integer) baseBean.get("cents");
					if (number == 0) {
						number = 0;
					}
					String level = "";
					LogUtil.showLog("[app]", "成长值:" + number);
					LogUtil.showLog("[app]", "等级为:" + level);

					String numbers = "<font color='#44A8DF'>" + number
							+ "</font>";
					String levels = "<font color='#44A8DF'>" + level
							+ "</font>";
					// Parents of type 2 or 3 update the parent header, and everyone else updates
					// the teacher header.
					if (role.getUserType() == 2 || role.getUserType() == 3) {
						if (pkName.equals("teltaren.xxt.gz")) {
							centsNumber.setText(Html.fromHtml("和金豆:"+"\t"+numbers));
						}
						centsLevel.setText(Html.fromHtml("等"+"\t\t "+"级:"+"\t"+levels));
					} else {
						if (pkName.equals("teltaren.xxt.gz")) {
							cents_teacher_number.setText(Html.fromHtml("和金豆:"+"\t" + numbers));
						}
						cents_teacher_level.setText(Html.fromHtml(mContext
								.getResources().getString(R.string.centsLevel)+"\t\t"+levels));
					}

				}
				if (baseBean.has("isSignIn")) {
					isSignIn = baseBean.getInt("isSignIn");
					LogUtil.showLog("[app]",
							"是否签到,1表示签到，0表示未签到:"
									+ baseBean.getInt("isSignIn"));
					if (isSignIn == 1) {
						// Saves the server's sign flag to TaskUtils' preferences, where initView
						// reads it on the next launch.
						TaskUtils.editor.putInt("sign", 1).commit();
						alreadySign();
					} else {
						TaskUtils.editor.putInt("sign", 0).commit();
						beforeSign();
					}
				}
			
				if (baseBean.has("serialSignInCount")) {
					serialSignInCount = baseBean.getInt("serialSignInCount");
					// The streak text needs both a count of 1 or more and isSignIn 1 from this
					// reply, or from earlier if the reply lacked "isSignIn".
					if (serialSignInCount >= 1 && isSignIn == 1) {
						cents_qidao_tv.setText("已连签" + serialSignInCount + "天");
						cents_qidao_tv.setCompoundDrawables(null, null, null,
								null);
					}
					LogUtil.showLog("[app]", "连续签到的次数:" + serialSignInCount);
				}
			} else if (cmd == 1001115) {
				if (baseBean.has("featureActivateType")) {
					isActive = baseBean.getInt("featureActivateType");
					TaskUtils.editor.putInt("isActive", isActive).commit();
				}
			}
			// Reached by every branch that does not return early, so the progress dialog closes
			// after normal handling.
			DialogUtil.closeProgressDialog();
		} catch (JSONException e) {
			e.printStackTrace();
			ToastUtil.showToast(mContext, R.string.toast_msg_get_fail);
			DialogUtil.closeProgressDialog();
			cents_qidao_tv.setEnabled(true);
		} catch (Exception e) {
			e.printStackTrace();
			DialogUtil.closeProgressDialog();
			cents_qidao_tv.setEnabled(true);
		}
	}

}

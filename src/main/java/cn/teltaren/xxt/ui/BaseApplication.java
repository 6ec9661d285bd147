/*
 * Holds the logged-in account's role, session, role list and contact groups in static fields, so
 * any code can read them once onCreate has stored the instance and the app context. Open screens
 * register in a static list that finishActivity walks to close them all. The exit, message and
 * gesture-password switches are kept in one private preferences file, so they survive restarts,
 * while the static fields last only as long as the process.
 */
package cn.teltaren.xxt.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import cn.teltaren.xxt.application.QtsppApplication;
import cn.teltaren.xxt.bean.ContactsGroups;
import cn.teltaren.xxt.bean.DisableGroups;
import cn.teltaren.xxt.bean.Role;
import cn.teltaren.xxt.config.ShareData;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's Application: the current role, session and role list of the logged-in account, the
 * state kept across screens, and the screens that are open.
 */
public class BaseApplication extends QtsppApplication {
	/**
	 * Name of the preferences file for the three switches below; every read and write goes through
	 * statePrefs.
	 */
	private static final String STATE_PREFS = "appstate.xml";
	private static BaseApplication instance;
	private static Context appContext;
	private static Role role;
	private static String session;
	private static List<Role> items;
	private static String classId;
	private static int beforeuserid;
	private static int beforeusertype;
	private static boolean isrunningMqtt;
	private static List<ContactsGroups> mcontactsgrouplist;
	private static List<DisableGroups> mDisableGroupslist;
	private static final List<Activity> activities = new ArrayList<Activity>();
	private ShareData shareData;
	private boolean isAppDie;

	@Override
	public void onCreate() {
		super.onCreate();
		// instance and appContext are set here, so their static getters return null if called
		// before onCreate.
		instance = this;
		appContext = getApplicationContext();
		shareData = ShareData.getInstance();
		shareData.setConfigRead(getConfig());
		// The image loader is set up once with its default configuration; the check skips init
		// when it is already set up.
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		}
	}

	public static BaseApplication getInstance() {
		return instance;
	}

	public static BaseApplication getBaseApplication() {
		return instance;
	}

	public static Context getAppContext() {
		return appContext;
	}

	public static Role getRole() {
		return role;
	}

	public static void setRole(Role r) {
		role = r;
	}

	public static String getSession() {
		return session;
	}

	public void setSession(String s) {
		session = s;
	}

	public static List<Role> getItems() {
		return items;
	}

	public static void setItems(List<Role> list) {
		items = list;
	}

	public static void setClassId(String id) {
		classId = id;
	}

	public static void setBeforeuserid(int id) {
		beforeuserid = id;
	}

	public static void setBeforeusertype(int type) {
		beforeusertype = type;
	}

	public static void setIsrunningMqtt(boolean running) {
		isrunningMqtt = running;
	}

	/**
	 * Ends the message client's connection for the role that is left.
	 */
	public static void destoryMqtt() {
		isrunningMqtt = false;
	}

	public static List<ContactsGroups> getMcontactsgrouplist() {
		return mcontactsgrouplist;
	}

	public static void setMcontactsgrouplist(List<ContactsGroups> list) {
		mcontactsgrouplist = list;
	}

	public static List<DisableGroups> getmDisableGroupslist() {
		return mDisableGroupslist;
	}

	/**
	 * This reads through instance, so it needs onCreate to have run first.
	 */
	public static ShareData getShareData() {
		return instance.shareData;
	}

	public void setShareData(ShareData data) {
		shareData = data;
	}

	/**
	 * Screens register here while open, so that they can be finished together.
	 */
	static void addActivity(Activity activity) {
		activities.add(activity);
	}

	static void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	static List<Activity> getActivities() {
		return activities;
	}

	/**
	 * Finishes every open screen.
	 */
	public void finishActivity() {
		// The loop walks a copy, so the shared list can change during finishing without breaking
		// it; screens already finishing are skipped, and the list is emptied afterward.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activities.clear();
	}

	public String getVersionName() {
		try {
			return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// An unknown package name gives an empty version instead of an exception.
			return "";
		}
	}

	private SharedPreferences statePrefs() {
		return getSharedPreferences(STATE_PREFS, MODE_PRIVATE);
	}

	/**
	 * 1 after the user logged out, 2 while logged in; kept across starts.
	 */
	public int getExitState() {
		// The value is 0 until a state has been saved.
		return statePrefs().getInt("exitState", 0);
	}

	public void setExitState(int state) {
		// commit writes at once and returns only after the file is saved; each setter below does
		// the same.
		statePrefs().edit().putInt("exitState", state).commit();
	}

	public void setIsAppDie(boolean die) {
		isAppDie = die;
	}

	/**
	 * Whether messages are received (the settings switch); on until switched off.
	 */
	public Boolean getMessageState() {
		// The value is boxed and defaults to true when it has never been set.
		return statePrefs().getBoolean("messageState", true);
	}

	public void setMessageState(boolean state) {
		statePrefs().edit().putBoolean("messageState", state).commit();
	}

	/**
	 * Whether the app asks for the gesture password when it starts.
	 */
	public boolean getPasswordState() {
		// The value defaults to false, so the gesture password stays off until it is set.
		return statePrefs().getBoolean("passwordState", false);
	}

	public void setPasswordState(boolean state) {
		statePrefs().edit().putBoolean("passwordState", state).commit();
	}
}

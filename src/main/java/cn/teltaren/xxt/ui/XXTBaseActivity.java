package cn.teltaren.xxt.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import cn.teltaren.ssp.xxtUitl.customView.DialogUtil;
import cn.teltaren.xxt.bean.Role;
import cn.teltaren.xxt.config.ShareData;

import java.util.ArrayList;

/**
 * Base of the app's screens: the context, the app's package name and the current role, and the
 * list of open screens that exit() and finish(String) close.
 */
public class XXTBaseActivity extends Activity {
	protected Context mContext;
	protected String pkName;
	protected Role role;
	/** The screen's width in pixels. */
	protected int screenWidth;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		role = BaseApplication.getRole();
		pkName = ShareData.getInstance().getConfigRead().getPkName();
		screenWidth = getResources().getDisplayMetrics().widthPixels;
		BaseApplication.addActivity(this);
	}

	@Override
	protected void onDestroy() {
		BaseApplication.removeActivity(this);
		super.onDestroy();
	}

	/**
	 * Closes every open screen.
	 */
	public static void exit() {
		for (Activity activity : new ArrayList<Activity>(BaseApplication.getActivities())) {
			activity.finish();
		}
		BaseApplication.getActivities().clear();
	}

	/**
	 * Closes the open screens of the given class name.
	 */
	public static void finish(String className) {
		for (Activity activity : new ArrayList<Activity>(BaseApplication.getActivities())) {
			if (activity.getClass().getName().equals(className)) {
				activity.finish();
			}
		}
	}

	/**
	 * Shows a progress dialog with the given text.
	 */
	protected void showDialog(String msg) {
		DialogUtil.showProgressDialog(this, msg);
	}

	/**
	 * Closes the progress dialog of showDialog.
	 */
	protected void closeDialog() {
		DialogUtil.closeProgressDialog();
	}

	/**
	 * The title bar's back button: closes the screen.
	 */
	public void back(View v) {
		finish();
	}

	/**
	 * Statistics hook: screens that report an action override it.
	 */
	protected void sendMessage(String first, String second, int number, String third, String fourth) {
	}
}

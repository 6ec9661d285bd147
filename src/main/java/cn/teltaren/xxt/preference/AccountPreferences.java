package cn.teltaren.xxt.preference;

import android.content.Context;
import android.content.SharedPreferences;

import cn.teltaren.xxt.bean.Role;
import cn.teltaren.xxt.ui.BaseApplication;

/**
 * Settings kept per account: each signed-in user (user id and type) has a file of its own, so
 * one user's answers are not taken for another's on the same phone.
 */
public class AccountPreferences {
	private static AccountPreferences instance;

	public static synchronized AccountPreferences getInstance() {
		if (instance == null) {
			instance = new AccountPreferences();
		}
		return instance;
	}

	private SharedPreferences preferences(Context context) {
		Role role = BaseApplication.getRole();
		String account = role == null ? "none" : role.getUserId() + "_" + role.getUserType();
		return context.getSharedPreferences("account_" + account, Context.MODE_PRIVATE);
	}

	public boolean getBooleanValue(Context context, String key, boolean defValue) {
		return preferences(context).getBoolean(key, defValue);
	}

	public void setBooleanValue(Context context, String key, boolean value) {
		preferences(context).edit().putBoolean(key, value).apply();
	}
}

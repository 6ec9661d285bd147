package cn.teltaren.ssp.xxtUitl.intent;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import cn.teltaren.ssp.xxtUitl.customView.ToastUtil;
import cn.teltaren.xxt.bean.Role;

import org.json.JSONObject;

import java.io.File;
import java.util.List;

/**
 * Starts screens by class, and hands things to other apps.
 */
public class IntentUtil {

	public static void startActivity(Context context, Class<?> clazz) {
		startActivity(context, clazz, null);
	}

	public static void startActivity(Context context, Class<?> clazz, Bundle bundle) {
		Intent intent = new Intent(context, clazz);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	public static void startActivityForResult(Activity activity, Class<?> clazz, int requestCode, Bundle bundle) {
		Intent intent = new Intent(activity, clazz);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * Whether the package is installed on the device.
	 */
	public static boolean haveInstallApp(Context context, String packageName) {
		if (TextUtils.isEmpty(packageName)) {
			return false;
		}
		try {
			return context.getPackageManager().getPackageInfo(packageName, 0) != null;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Whether the package is among the installed ones.
	 */
	public static boolean haveInstallApp2(Context context, String packageName) {
		List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
		for (PackageInfo info : packages) {
			if (info.packageName.equals(packageName)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The system share sheet with the text, and the picture when there is one.
	 */
	public static void shareTextToSystem(Activity activity, String title, String content, String imagePath) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		File image = TextUtils.isEmpty(imagePath) ? null : new File(imagePath);
		if (image != null && image.exists()) {
			intent.setType("image/*");
			intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(image));
		} else {
			intent.setType("text/plain");
		}
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, content);
		activity.startActivity(Intent.createChooser(intent, title));
	}

	/**
	 * Opens another installed app at its start screen, signed in: the token the platform gave
	 * for it and the kind of entry go along as extras "token" and "type".
	 */
	public static void startAPP(Context context, String packageName, String startActivity, int type, String token) {
		Intent intent = appIntent(packageName, startActivity, type, token);
		startApp(context, intent);
	}

	/**
	 * As startAPP, opening one piece of content of the app: its kind ("openType") and its id
	 * ("contentId").
	 */
	public static void startAPPType(Context context, String packageName, String startActivity, int type,
			String openType, String token, String contentId) {
		Intent intent = appIntent(packageName, startActivity, type, token);
		intent.putExtra("openType", openType);
		intent.putExtra("contentId", contentId);
		startApp(context, intent);
	}

	/**
	 * Opens the app of a found item (types 4, 5 and 7 are installed apps) with the token of the
	 * platform's login answer (cmd 10084).
	 */
	public static void publicFoundCpAppLogin(Context context, int type, String packageName, String startActivity,
			JSONObject answer) {
		String token = answer == null ? "" : answer.optString("token");
		startAPP(context, packageName, startActivity, type, token);
	}

	/**
	 * The group chat entry of a page: the chat list of the signed-in user (role). The page's
	 * openType (qunStatus) "1" asks for the group chats, which that list holds with the single ones.
	 */
	public static void initQunLiao(Context context, Role role, String qunStatus) {
		Intent intent = new Intent();
		intent.setClassName(context, "cn.teltaren.xxt.ui.GroupAndOneListActivity");
		intent.putExtra("sendType", "1");
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	private static Intent appIntent(String packageName, String startActivity, int type, String token) {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.setComponent(new ComponentName(packageName, startActivity));
		intent.putExtra("token", token);
		intent.putExtra("type", type);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	private static void startApp(Context context, Intent intent) {
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			ToastUtil.showToast(context, "请先安装该应用");
		}
	}
}

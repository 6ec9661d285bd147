package cn.teltaren.ssp.xxtUitl.intent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import cn.teltaren.xxt.config.ShareData;

import java.io.Serializable;

/**
 * Starts the app's screens by name (the names in IntentStaticString): the action a screen is
 * started by is the app's package name, a dot and that name, and the manifest declares it.
 */
public class IntentProjectUtil {

	public static String getActionName(Context context, String name) {
		return ShareData.getInstance().getConfigRead().getPkName() + "." + name;
	}

	private static Intent intent(Context context, String name) {
		Intent intent = new Intent(getActionName(context, name));
		intent.setPackage(context.getPackageName());
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		return intent;
	}

	public static void startActivityByActionName(Context context, String name) {
		context.startActivity(intent(context, name));
	}

	public static void startActivityByActionName(Context context, String name, Bundle bundle) {
		Intent intent = intent(context, name);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		context.startActivity(intent);
	}

	public static void startActivityByActionNameForResult(Activity activity, String name, int requestCode) {
		activity.startActivityForResult(intent(activity, name), requestCode);
	}

	public static void startActivityByActionNameForResult(Activity activity, String name, int requestCode,
			Bundle bundle) {
		Intent intent = intent(activity, name);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		activity.startActivityForResult(intent, requestCode);
	}

	public static void startActivityByActionNameSeries(Context context, String name, String key,
			Serializable value) {
		Intent intent = intent(context, name);
		intent.putExtra(key, value);
		context.startActivity(intent);
	}

	public static void startActivityByActionNameStringValue(Context context, String name, String key,
			String value) {
		Intent intent = intent(context, name);
		intent.putExtra(key, value);
		context.startActivity(intent);
	}

	/**
	 * The picture viewer: the pictures' addresses and the one shown first.
	 */
	public static void startActivityByActionNameStringValue(Context context, String name, String indexKey,
			int index, String urlsKey, String[] urls) {
		Intent intent = intent(context, name);
		intent.putExtra(indexKey, index);
		intent.putExtra(urlsKey, urls);
		context.startActivity(intent);
	}

	/**
	 * Hands the address of a new version of the app to the system to download.
	 */
	public static void startAppDown(Context context, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}

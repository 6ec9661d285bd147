package cn.teltaren.ssp.xxtUitl.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import cn.teltaren.ssp.xxtUitl.intent.IntentProjectUtil;
import cn.teltaren.ssp.xxtUitl.intent.IntentStaticString;
import cn.teltaren.xxt.bean.Role;
import cn.teltaren.xxt.config.CommanConstantSet;
import cn.teltaren.xxt.ui.BaseApplication;

import org.json.JSONObject;

/**
 * Screens and prompts that many screens share.
 */
public class UIUtil {
	/** The user id of a guest (not logged in). */
	private static final int GUEST_USER_ID = 112;

	/**
	 * Set when an answer says the session is no longer valid; the http layer then hands that
	 * answer to its caller once and clears it.
	 */
	public static boolean isExit = false;

	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static LocalBroadcastManager getLocalBroadcastManager(Context context) {
		return LocalBroadcastManager.getInstance(context);
	}

	/**
	 * Runs before any caller sees an answer: an answer saying that the session is no longer valid
	 * tells the user and sends them to the login screen.
	 */
	public static void httpResponsePrevHandle(Context context, JSONObject json) {
		if (json == null || json.optInt("state", -1) != CommanConstantSet.XXT_CMD_STATE_SESSION_ERR) {
			return;
		}
		isExit = true;
		Context app = context.getApplicationContext();
		Toast.makeText(app, json.optString("msg", "登录已失效，请重新登录"), Toast.LENGTH_SHORT).show();
		Intent intent = new Intent(IntentProjectUtil.getActionName(app, IntentStaticString.LoginActivityStr));
		intent.setPackage(app.getPackageName());
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		app.startActivity(intent);
	}

	public static boolean isUrl(String str) {
		return str != null && (str.startsWith("http://") || str.startsWith("https://"));
	}

	/**
	 * Whether the current role has not opened the business yet.
	 */
	public static boolean isFreeUser() {
		Role role = BaseApplication.getRole();
		return role != null && role.getIsFreeUser() == 1;
	}

	/**
	 * A guest is sent to the login screen; returns whether that happened.
	 */
	public static boolean gotoLoginIfGuest(Context context, int userId) {
		if (userId != GUEST_USER_ID) {
			return false;
		}
		IntentProjectUtil.startActivityByActionName(context, IntentStaticString.LoginActivityStr);
		return true;
	}

	/**
	 * A teacher who has not opened the business: the school opens it.
	 */
	public static void teacherUi(Context context) {
		new AlertDialog.Builder(context).setMessage("您的账号尚未开通，请联系学校管理员开通后使用该功能")
				.setPositiveButton("知道了", null).show();
	}

	/**
	 * A parent who has sent the student record: the business is being opened.
	 */
	public static void completeUi(Activity activity) {
		new AlertDialog.Builder(activity).setMessage("您的开通申请已提交，开通完成后即可使用该功能")
				.setPositiveButton("知道了", null).show();
	}

	/**
	 * A parent who has not opened the business: offers the opening screen.
	 */
	public static void registerUi(final Activity activity) {
		new AlertDialog.Builder(activity).setMessage("您还未开通和校园业务，开通后即可使用该功能")
				.setNegativeButton("以后再说", null)
				.setPositiveButton("立即开通", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						IntentProjectUtil.startActivityByActionName(activity, IntentStaticString.OpenActivityStr);
					}
				}).show();
	}

	/**
	 * A guest asks to open the business.
	 */
	public static void toOpenXXT(Context context) {
		IntentProjectUtil.startActivityByActionName(context, IntentStaticString.OpenActivityStr);
	}

	/**
	 * The opening request was accepted.
	 */
	public static void openSuccessUi(final Activity activity) {
		new AlertDialog.Builder(activity).setMessage("提交成功，业务开通后您将收到短信通知").setCancelable(false)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.finish();
					}
				}).show();
	}

	/**
	 * The phone number already has an account: offers the login screen.
	 */
	public static void cunzaiNumUi(final Context context, String msg) {
		new AlertDialog.Builder(context).setMessage(msg).setNegativeButton("取消", null)
				.setPositiveButton("去登录", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						IntentProjectUtil.startActivityByActionName(context, IntentStaticString.LoginActivityStr);
					}
				}).show();
	}

	/**
	 * Asks before handing the number to the phone's dialer.
	 */
	public static void phoneCallDialog(final Context context, final String phone) {
		new AlertDialog.Builder(context).setMessage("拨打 " + phone + " ?").setNegativeButton("取消", null)
				.setPositiveButton("拨打", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
					}
				}).show();
	}
}

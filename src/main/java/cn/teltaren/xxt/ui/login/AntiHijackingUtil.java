package cn.teltaren.xxt.ui.login;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * Anti-hijacking check of the login screen: whether the screen in front still belongs to this
 * app, so that the login screen can warn when another app covers it.
 */
public class AntiHijackingUtil {

	/**
	 * True when a process of this app is the one in front.
	 */
	public static boolean checkActivity(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
		if (processes == null) {
			return false;
		}
		for (ActivityManager.RunningAppProcessInfo process : processes) {
			if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
					&& process.processName != null && process.processName.startsWith(context.getPackageName())) {
				return true;
			}
		}
		return false;
	}
}

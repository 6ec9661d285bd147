/*
 * Writes tagged messages to Android's log at info, debug or error level.
 */
package cn.teltaren.ssp.util.log;

import android.util.Log;

/**
 * The app's log.
 */
public class LogUtil {

	public static void showLog(String tag, String msg) {
		// String.valueOf logs a null message as the text null.
		Log.i(tag, String.valueOf(msg));
	}

	public static void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void showErrorLog(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}
}

/*
 * Stand-in for the China Mobile statistics agent (com.chinaMobile.MobileAgent), an outside SDK
 * that no registry serves. The real agent reports each screen's visits to China Mobile's
 * statistics host, which can't be had; this one keeps the time a screen was shown and logs the
 * visit with its length when the screen is left.
 */
package com.chinaMobile;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class MobileAgent {
	private static final Map<String, Long> shown = new HashMap<String, Long>();

	public static synchronized void onResume(Context context) {
		shown.put(context.getClass().getName(), SystemClock.elapsedRealtime());
	}

	public static synchronized void onPause(Context context) {
		Long start = shown.remove(context.getClass().getName());
		if (start != null) {
			Log.d("MobileAgent", context.getClass().getName() + " shown "
					+ (SystemClock.elapsedRealtime() - start) + " ms");
		}
	}
}

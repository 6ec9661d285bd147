/*
 * Stand-in for part of the valleno SDK (com.valleno), outside code that no registry serves: the
 * values the SDK keeps about the app, in the app's private settings.
 */
package com.valleno;

import android.content.Context;

public final class SignStore {
	private static final String PREFS = "valleno_sign";

	private SignStore() {
	}

	public static void putValue(Context context, String key, String value) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}

	public static String getValue(Context context, String key) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, null);
	}
}

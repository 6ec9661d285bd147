/*
 * Stand-in for a class of the China Mobile user-behaviour SDK (com.chinamobile.andedu) that the
 * tree lacks and no registry serves: the device's id a record carries.
 */
package com.chinamobile.andedu;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

class DeviceIdUtil {

	/** The IMEI where the app may read it, else the device's Android id. */
	static String getImei(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String imei = tm == null ? null : tm.getDeviceId();
			if (imei != null && imei.length() > 0) {
				return imei;
			}
		} catch (SecurityException e) {
			// newer systems give the IMEI to no app
		}
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}
}

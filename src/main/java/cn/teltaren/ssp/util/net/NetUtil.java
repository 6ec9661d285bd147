/*
 * Reports whether an active network is connected, using ConnectivityManager's active network info.
 */
package cn.teltaren.ssp.util.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state.
 */
public class NetUtil {

	/**
	 * Whether the device has a connected network.
	 */
	public static boolean detectNetStatus(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No connectivity service counts as offline.
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		// A network still connecting counts as offline.
		return info != null && info.isConnected();
	}
}

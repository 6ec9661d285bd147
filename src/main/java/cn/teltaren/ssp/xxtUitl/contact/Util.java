package cn.teltaren.ssp.xxtUitl.contact;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chinamobile.andedu.UserBehaviorLogger;

import cn.teltaren.xxt.bean.ContactsInformation;
import cn.teltaren.xxt.bean.gz.EducationBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Helpers of the contact and picture screens, and the education bus statistics.
 */
public class Util {
	/** The pictures chosen in the picture picker (file paths), read by the screen that opened it. */
	private static final List<String> checkList = new ArrayList<String>();

	public static List<String> getCheckList() {
		return checkList;
	}

	/**
	 * Counts the launch ("launch") or login ("login") of a user on the education bus statistics,
	 * with the ids the platform gave for the user (cmd 50015).
	 */
	public static void education(EducationBus bus, Context context, String source) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("userId", bus.getUserId());
		params.put("appId", bus.getAppId());
		params.put("actionId", "launch".equals(source) ? bus.getLaunchActionId() : bus.getLoginActionId());
		params.put("province", bus.getProvince());
		params.put("city", bus.getCity());
		UserBehaviorLogger.sendBehavior(context.getApplicationContext(), params);
	}

	/**
	 * The contact card's buttons: call only a contact with a phone number, chat always; the SMS
	 * button is left as the screen set it for the user's role.
	 */
	public static void showGzModule(ContactsInformation contact, TextView call, TextView sms, TextView chat) {
		call.setVisibility(TextUtils.isEmpty(contact.getPhone()) ? View.GONE : View.VISIBLE);
		chat.setVisibility(View.VISIBLE);
	}

	/**
	 * The name of the Wi-Fi network the phone is on, in quotes (the page's script is called with it
	 * as a string literal), or "" when it is on none.
	 */
	public static String getWifiSSID(Context context) {
		WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
		String ssid = info == null ? null : info.getSSID();
		if (ssid == null || "<unknown ssid>".equals(ssid) || ssid.length() == 0) {
			return "";
		}
		return "\"" + ssid.replaceAll("^\"|\"$", "") + "\"";
	}
}

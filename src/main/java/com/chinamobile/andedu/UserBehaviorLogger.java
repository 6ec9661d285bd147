/*
 * Builds one behavior record per call from fixed device fields plus the caller's event data. It
 * uploads that record through an UploadTask on a new thread, together with any records left over
 * from failed uploads. The shared db is created on the first call; it is read here and written by
 * UploadTask when an upload fails. debugEnabled switches logging in both classes.
 */
package com.chinamobile.andedu;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserBehaviorLogger {
	private static final String UPLOAD_URL = "https://statlog.example:9300/statistic/log/userBehaviorBatch";
	private static final String PLATFORM = "android";
	static boolean debugEnabled = false;
	/**
	 * SimpleDateFormat is not thread-safe, so calls to format are synchronized on this instance.
	 */
	private static SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	private static final String MANUFACTURER;
	private static final String OS_VERSION;
	static {
		OS_VERSION = Build.VERSION.RELEASE;
		MANUFACTURER = Build.MANUFACTURER;
	}
	static EDUPExpressDB db;
	private static String[] REQUIRED_KEYS = new String[] { "userId", "appId",
			"actionId" };

	/**
	 * eventData must not be null, because its entrySet is read without a check.
	 */
	public static void sendBehavior(Context context, Map<String, Object> eventData) {
		if (debugEnabled)
			Log.d("edupexpress", "version=1.0.1");

		Date date = new Date();
		String operTime;
		synchronized (dateFormat) {
			operTime = dateFormat.format(date);
		}
		if (db == null) {
			db = new EDUPExpressDB(context);
		}
		// records that failed to upload earlier are sent again with this one
		JSONArray operArray = new JSONArray();
		// Cached strings that fail to parse are logged and dropped. The cache is cleared after
		// reading so each record is sent once, and UploadTask saves the records back if this
		// upload fails.
		ArrayList<String> cachedData = db.getAllRecords();
		if (cachedData.size() > 0) {
			for (int i = 0; i < cachedData.size(); i++)
				try {
					JSONObject record = new JSONObject(
							(String) cachedData.get(i));
					operArray.put(record);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			db.clearRecords();
		}
		JSONObject operObject = new JSONObject();

		try {
			operObject.put("operTime", operTime);
			operObject.put("userType", "");
			operObject.put("operUserIp", DeviceInfoUtil.getIpAddress(context));
			operObject.put("objectId", "");
			operObject.put("objectName", "");
			operObject.put("objectUrl", "");
			operObject.put("termType", PLATFORM);
			operObject.put("termManufacturer", MANUFACTURER);
			operObject.put("termSystem", PLATFORM + OS_VERSION);
			operObject.put("termBrowser", "");
			operObject.put("cardType", DeviceInfoUtil.getCardType(context));
			operObject.put("longitude", "");
			operObject.put("latitude", "");
			operObject.put("k1", "appversion");
			operObject.put("v1", DeviceInfoUtil.getAppVersion(context));
			operObject.put("k2", "IME");
			operObject.put("v2", DeviceIdUtil.getImei(context));
			operObject.put("k3", "");
			operObject.put("v3", "");
			operObject.put("k4", "");
			operObject.put("v4", "");
			operObject.put("province", "");
			operObject.put("city", "");
			// Caller entries can overwrite the default fields above. Each key and value is turned
			// into a string by appending an empty string, so a null value becomes the text null.
			for (Iterator iterator = eventData.entrySet().iterator(); iterator
					.hasNext();) {
				Map.Entry<String, Object> entry = (Map.Entry<String, Object>) iterator
						.next();
				operObject.put((String) entry.getKey() + "",
						entry.getValue() + "");
			}
			// required keys that are missing or empty are sent as "0"
			String[] requires = REQUIRED_KEYS;
			int i = requires.length;
			// Runs after the copy loop and overwrites its output: userId mapped to null is first
			// written as null, then replaced by 0 here.
			for (int j = 0;; j++) {
				if (j >= i)
					break;
				String requireKey = requires[j];
				if (eventData.containsKey(requireKey)) {
					if ((eventData.get(requireKey) != null)
							&& (!TextUtils.isEmpty(eventData.get(requireKey)
									+ "")))
						continue;
					operObject.put(requireKey, "0");
				} else {
					operObject.put(requireKey, "0");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		operArray.put(operObject);

		ArrayList<BasicNameValuePair> paramsList = new ArrayList<BasicNameValuePair>();
		// The whole array travels as one form field.
		paramsList.add(new BasicNameValuePair("operArray", operArray.toString()));

		if (debugEnabled)
			Log.d("edupexpress", "operArray=" + operArray.toString());

		// The call returns without waiting for the upload.
		new Thread(new UploadTask(paramsList, operArray)).start();
	}

	public static void logBehavior(Context context, Map<String, Object> eventData) {
		sendBehavior(context, eventData);
	}

	public static void setDebugEnabled(boolean enabled) {
		debugEnabled = enabled;
	}
}

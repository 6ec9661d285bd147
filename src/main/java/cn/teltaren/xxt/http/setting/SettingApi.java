/*
 * Sends settings and base data requests to the base address: a version check, and lookups of the
 * top-up page address, the teacher's classes and the teacher's courses. Each method builds a fresh
 * map holding its cmd, adds the app info fetched for that cmd, and posts it with the caller's
 * callback.
 */
package cn.teltaren.xxt.http.setting;

import android.content.Context;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.xxt.config.ShareData;
import cn.teltaren.xxt.config.URLHelper;
import cn.teltaren.xxt.http.BaseNetworkRequestApi;

import java.util.HashMap;

/**
 * Singleton that sends the settings and base data requests.
 */
public class SettingApi extends BaseNetworkRequestApi {
	private static SettingApi api = null;

	/**
	 * Creates the instance on the first call and hands back that same instance on every later
	 * call.
	 */
	public static SettingApi getInstance() {
		if (api == null) {
			api = new SettingApi();
		}
		return api;
	}

	private SettingApi() {
	}

	/**
	 * Asks the server about the given app version under cmd 50004.
	 */
	public void checkVersion(Context context, String appVersion, IApiCallBack callback) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("cmd", "50004");
		params.put("appVersion", appVersion);
		// The cmd has to be in the map before this line, because it is read back to fetch the app
		// info. Since putAll runs last, any key the app info also holds replaces the value put
		// above.
		params.putAll(ShareData.getInstance().getAppInfo(String.valueOf(params.get("cmd"))));
		httpRequest.requestData(context, URLHelper.BASE_URL, params, callback);
	}

	/**
	 * Address of the phone top-up page.
	 */
	public void callCharges(Context context, IApiCallBack callback) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("cmd", "100714");
		params.putAll(ShareData.getInstance().getAppInfo(String.valueOf(params.get("cmd"))));
		// Nothing but the cmd and the app info is sent; the caller reads the address from the
		// answer.
		httpRequest.requestData(context, URLHelper.BASE_URL, params, callback);
	}

	/**
	 * Classes of the teacher.
	 */
	public void getClassList(Context context, IApiCallBack callback) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("cmd", "50001");
		params.putAll(ShareData.getInstance().getAppInfo(String.valueOf(params.get("cmd"))));
		httpRequest.requestData(context, URLHelper.BASE_URL, params, callback);
	}

	/**
	 * Courses of the teacher.
	 */
	public void getKechengList(Context context, IApiCallBack callback) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("cmd", "50002");
		params.putAll(ShareData.getInstance().getAppInfo(String.valueOf(params.get("cmd"))));
		httpRequest.requestData(context, URLHelper.BASE_URL, params, callback);
	}
}

/*
 * Each method puts a command code and its arguments into a fresh map, merges in the app info that
 * ShareData gives for that code, and sends the map to the home URL with the caller's callback. The
 * instance is made on the first getInstance call and shared after that. It keeps no state besides
 * the http layer it inherits.
 */
package cn.teltaren.xxt.http.home;

import android.content.Context;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.xxt.config.ShareData;
import cn.teltaren.xxt.config.URLHelper;
import cn.teltaren.xxt.http.BaseNetworkRequestApi;

import java.util.HashMap;

/**
 * Singleton that sends the home screen requests: start page, popups, ads, term weeks.
 */
public class HomeRequestApi extends BaseNetworkRequestApi {
	private static HomeRequestApi api = null;

	/**
	 * Created on the first call, after which the same object is returned each time.
	 */
	public static HomeRequestApi getInstance() {
		if (api == null) {
			api = new HomeRequestApi();
		}
		return api;
	}

	private HomeRequestApi() {
	}

	/**
	 * Start page picture.
	 */
	public void popActivity(Context context, IApiCallBack callback) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("cmd", "100716");
		// The command is read back from the map to key the app info, so it must be put before this
		// line.
		params.putAll(ShareData.getInstance().getAppInfo(String.valueOf(params.get("cmd"))));
		httpRequest.requestData(context, URLHelper.HOME_URL, params, callback);
	}

	/**
	 * Whether the grow-helper tab shows.
	 */
	public void ShowGrowHelper(Context context, IApiCallBack callback) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("cmd", "100719");
		params.putAll(ShareData.getInstance().getAppInfo(String.valueOf(params.get("cmd"))));
		httpRequest.requestData(context, URLHelper.HOME_URL, params, callback);
	}

	/**
	 * Activity popup.
	 */
	public void getGzAlert(Context context, IApiCallBack callback) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("cmd", "100727");
		params.putAll(ShareData.getInstance().getAppInfo(String.valueOf(params.get("cmd"))));
		httpRequest.requestData(context, URLHelper.HOME_URL, params, callback);
	}

	/**
	 * Home ads.
	 */
	public void getShouyeAds(Context context, int type, int dt, int pullType, IApiCallBack callback) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		// Same command code as the cents banner request; only the URL and the extra dt and
		// pullType differ.
		params.put("cmd", "10071");
		params.put("type", type);
		params.put("dt", dt);
		params.put("pullType", pullType);
		// putAll comes after type, dt and pullType, so an app info key of the same name would
		// replace the caller's value.
		params.putAll(ShareData.getInstance().getAppInfo(String.valueOf(params.get("cmd"))));
		httpRequest.requestData(context, URLHelper.HOME_URL, params, callback);
	}

	/**
	 * Promotion.
	 */
	public void gdExtendActivity(Context context, IApiCallBack callback) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("cmd", "10075");
		params.putAll(ShareData.getInstance().getAppInfo(String.valueOf(params.get("cmd"))));
		httpRequest.requestData(context, URLHelper.HOME_URL, params, callback);
	}

	/**
	 * Term start and end.
	 */
	public void getTermWeekCount(Context context, IApiCallBack callback, int dt) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("cmd", "100715");
		// dt follows the callback in this method's parameters, so calls must pass them in that
		// order.
		params.put("dt", dt);
		params.putAll(ShareData.getInstance().getAppInfo(String.valueOf(params.get("cmd"))));
		httpRequest.requestData(context, URLHelper.HOME_URL, params, callback);
	}

	/**
	 * Sets the term start and end.
	 */
	public void setTermWeekCount(Context context, IApiCallBack callback, long start, long end) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("cmd", "100718");
		// start and end are sent as given; nothing here checks that start comes before end.
		params.put("start", start);
		params.put("end", end);
		params.putAll(ShareData.getInstance().getAppInfo(String.valueOf(params.get("cmd"))));
		httpRequest.requestData(context, URLHelper.HOME_URL, params, callback);
	}
}

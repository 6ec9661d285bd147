/*
 * Each method fills a fresh map with a command code and its own arguments, merges in the app info
 * that ShareData returns for that code, and hands the map and the caller's callback to the http
 * layer at the cents URL. The reply reaches the caller only through the callback, and nothing is
 * kept here between calls. The one instance is made on the first getInstance call and reused after
 * that.
 */
package cn.teltaren.xxt.http.cents;

import android.content.Context;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.xxt.config.ShareData;
import cn.teltaren.xxt.config.URLHelper;
import cn.teltaren.xxt.http.BaseNetworkRequestApi;

import java.util.HashMap;

/**
 * Singleton that sends the cents requests: balance, sign-in, tasks and gifts.
 */
public class CentsRequestApi extends BaseNetworkRequestApi {
	private static CentsRequestApi api = null;

	/**
	 * Made on first use and never replaced, so every caller shares the same object and its http
	 * layer.
	 */
	public static CentsRequestApi getInstance() {
		if (api == null) {
			api = new CentsRequestApi();
		}
		return api;
	}

	/**
	 * Private, so getInstance is the only way to get one.
	 */
	private CentsRequestApi() {
	}

	/**
	 * Banner of the cents center and the gift page.
	 */
	public void CentsCenterAndGoldBanner(Context context, int type, IApiCallBack callback) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		// Same command code as the home ads request, but sent here to the cents URL.
		params.put("cmd", "10071");
		params.put("type", type);
		// putAll runs after the arguments, so if the app info carries a key of the same name, its
		// value replaces the caller's.
		params.putAll(ShareData.getInstance().getAppInfo(String.valueOf(params.get("cmd"))));
		httpRequest.requestData(context, URLHelper.CENT_URL, params, callback);
	}

	/**
	 * Balance and sign-in state.
	 */
	public void CentsCenter(Context context, IApiCallBack callback) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("cmd", "100114");
		params.putAll(ShareData.getInstance().getAppInfo(String.valueOf(params.get("cmd"))));
		httpRequest.requestData(context, URLHelper.CENT_URL, params, callback);
	}

	/**
	 * Completes a task (the sign-in).
	 */
	public void CentsRecord(Context context, long classId, int taskId, IApiCallBack callback) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("cmd", "100115");
		// App info goes in first, so the class given here wins over the role's.
		params.putAll(ShareData.getInstance().getAppInfo(String.valueOf(params.get("cmd"))));
		params.put("classId", classId);
		// taskId is also put after the merge, so a key from the app info never overwrites it
		// either.
		params.put("taskId", taskId);
		httpRequest.requestData(context, URLHelper.CENT_URL, params, callback);
	}

	/**
	 * Daily tasks.
	 */
	public void GoldCentsEveryDayTask(Context context, IApiCallBack callback) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("cmd", "100116");
		params.putAll(ShareData.getInstance().getAppInfo(String.valueOf(params.get("cmd"))));
		httpRequest.requestData(context, URLHelper.CENT_URL, params, callback);
	}

	/**
	 * One-off tasks.
	 */
	public void GoldCentsOneTask(Context context, IApiCallBack callback) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("cmd", "100117");
		params.putAll(ShareData.getInstance().getAppInfo(String.valueOf(params.get("cmd"))));
		httpRequest.requestData(context, URLHelper.CENT_URL, params, callback);
	}

	/**
	 * Conditions of the tasks.
	 */
	public void CentsConditionList(Context context, IApiCallBack callback) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("cmd", "100119");
		params.putAll(ShareData.getInstance().getAppInfo(String.valueOf(params.get("cmd"))));
		httpRequest.requestData(context, URLHelper.CENT_URL, params, callback);
	}

	/**
	 * Gifts (pullType 1 newest, 2 older than dt).
	 */
	public void centsGiftList(Context context, long dt, int pullType, int size, IApiCallBack callback) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("cmd", "1001110");
		params.put("dt", dt);
		params.put("pullType", pullType);
		// The map is typed HashMap<String, Object>, so dt goes in boxed as a Long and pullType and
		// size as Integers; the http layer decides how they are encoded.
		params.put("size", size);
		params.putAll(ShareData.getInstance().getAppInfo(String.valueOf(params.get("cmd"))));
		httpRequest.requestData(context, URLHelper.CENT_URL, params, callback);
	}

	/**
	 * Exchanges cents for a gift.
	 */
	public void centsConfirmExchange(Context context, int giftId, IApiCallBack callback) {
		// Each call builds its own map, so concurrent requests never share parameters.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("cmd", "1001111");
		params.put("giftId", giftId);
		params.putAll(ShareData.getInstance().getAppInfo(String.valueOf(params.get("cmd"))));
		httpRequest.requestData(context, URLHelper.CENT_URL, params, callback);
	}

	/**
	 * Gives a gift to a friend's phone.
	 */
	public void centsConfirmGiven(Context context, int giftId, int count, String phone, String code,
			IApiCallBack callback) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("cmd", "1001112");
		params.put("giftId", giftId);
		params.put("count", count);
		// phone and code go in as given, null included, since HashMap accepts null values; no
		// format check happens here.
		params.put("phone", phone);
		params.put("code", code);
		params.putAll(ShareData.getInstance().getAppInfo(String.valueOf(params.get("cmd"))));
		httpRequest.requestData(context, URLHelper.CENT_URL, params, callback);
	}

	/**
	 * Gifts exchanged (pullType 1 newest, 2 older than dt).
	 */
	public void centsExchangedGiftList(Context context, long dt, int pullType, int size, IApiCallBack callback) {
		// Built the same way as centsGiftList, with only the command code different, so a change
		// to paging should touch both.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("cmd", "1001113");
		params.put("dt", dt);
		params.put("pullType", pullType);
		params.put("size", size);
		params.putAll(ShareData.getInstance().getAppInfo(String.valueOf(params.get("cmd"))));
		httpRequest.requestData(context, URLHelper.CENT_URL, params, callback);
	}

	/**
	 * Cancels the requests of the context.
	 */
	public void CancelRequest(Context context) {
		// Passes straight to the http layer; this class keeps no record of the requests it sent.
		httpRequest.CancelRequest(context);
	}
}

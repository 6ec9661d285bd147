package cn.teltaren.xxt.http.statistics;

import android.content.Context;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.xxt.config.ShareData;
import cn.teltaren.xxt.config.URLHelper;
import cn.teltaren.xxt.http.BaseNetworkRequestApi;

import java.util.HashMap;

/**
 * Singleton that reports usage statistics.
 */
public class StatisticsRequestApi extends BaseNetworkRequestApi {
	private static StatisticsRequestApi api = null;

	public static StatisticsRequestApi getInstance() {
		if (api == null) {
			api = new StatisticsRequestApi();
		}
		return api;
	}

	private StatisticsRequestApi() {
	}

	/**
	 * Reports a statistic. isGuest is true for a visitor; the app info already leaves out a visitor's
	 * identity fields, so it is not sent.
	 */
	public void getStatisticsApi(Context context, boolean isGuest, int type, String chatType, String status, String id,
			int serviceType, String roleType, String appType, String shareId, IApiCallBack callback) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("cmd", "50005");
		params.put("type", type);
		params.put("chatType", chatType);
		params.put("status", status);
		params.put("id", id);
		params.put("serviceType", serviceType);
		params.put("roleType", roleType);
		params.put("appType", appType);
		params.put("shareId", shareId);
		params.putAll(ShareData.getInstance().getAppInfo(String.valueOf(params.get("cmd"))));
		httpRequest.requestData(context, URLHelper.STATISTICS_URL, params, callback);
	}
}

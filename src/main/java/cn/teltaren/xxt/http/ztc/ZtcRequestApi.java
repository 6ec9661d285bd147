/*
 * Lazily created singleton that posts the "50015" command to the base URL and reports the outcome
 * to the caller's callback. The app info for that command is merged into the parameters first.
 */
package cn.teltaren.xxt.http.ztc;

import android.content.Context;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.xxt.config.ShareData;
import cn.teltaren.xxt.config.URLHelper;
import cn.teltaren.xxt.http.BaseNetworkRequestApi;

import java.util.HashMap;

public class ZtcRequestApi extends BaseNetworkRequestApi {
	private static ZtcRequestApi api = null;

	public static ZtcRequestApi getInstance() {
		if (api == null) {
			api = new ZtcRequestApi();
		}
		return api;
	}

	private ZtcRequestApi() {
	}

	public void getStatisticsEducationBus(Context context,IApiCallBack callback) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("cmd", "50015");
		// The command is read back from the map so the app info matches it. Because putAll runs
		// last, any key it returns replaces an earlier entry, including cmd.
		params.putAll(ShareData.getInstance().getAppInfo(String.valueOf(params.get("cmd"))));
		httpRequest.requestData(context, URLHelper.BASE_URL, params, callback);
	}
	
}

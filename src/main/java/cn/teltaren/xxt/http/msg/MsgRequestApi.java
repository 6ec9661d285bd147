package cn.teltaren.xxt.http.msg;

import android.content.Context;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.xxt.config.ShareData;
import cn.teltaren.xxt.config.URLHelper;
import cn.teltaren.xxt.http.BaseNetworkRequestApi;

import java.util.HashMap;
import java.util.Map;

/**
 * Singleton that sends the message requests.
 */
public class MsgRequestApi extends BaseNetworkRequestApi {
	private static MsgRequestApi api = null;

	public static MsgRequestApi getInstance() {
		if (api == null) {
			api = new MsgRequestApi();
		}
		return api;
	}

	private MsgRequestApi() {
	}

	/**
	 * Sends the caller's map, which holds the cmd (10011 new messages) and its fields.
	 */
	public void msgMobile(Context context, Map<String, Object> params, IApiCallBack callback) {
		params.putAll(ShareData.getInstance().getAppInfo(String.valueOf(params.get("cmd"))));
		httpRequest.requestData(context, URLHelper.MSG_URL, params, callback);
	}

	/**
	 * System messages.
	 */
	public void getSystemMsg(Context context, String userId, String areaAbb, int userType, String type,
			IApiCallBack callback) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("cmd", "10010");
		// App info goes in first, so the user and user type given here win over the role's.
		params.putAll(ShareData.getInstance().getAppInfo(String.valueOf(params.get("cmd"))));
		params.put("userId", userId);
		params.put("areaAbb", areaAbb);
		params.put("userType", userType);
		params.put("type", type);
		httpRequest.requestData(context, URLHelper.MSG_URL, params, callback);
	}
}

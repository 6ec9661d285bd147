/*
 * Every method builds a fresh map of a command code and its arguments, adds the app info ShareData
 * returns for that code, and sends it with the caller's callback to the home-school URL. Only
 * axwShare merges the app info before its own arguments, so its own values win. Everywhere else
 * the app info is merged last and replaces any key of the same name. One shared instance is made
 * on first use.
 */
package cn.teltaren.xxt.http.homeschoole;

import android.content.Context;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.xxt.bean.Audio;
import cn.teltaren.xxt.bean.Image;
import cn.teltaren.xxt.config.ShareData;
import cn.teltaren.xxt.config.URLHelper;
import cn.teltaren.xxt.http.BaseNetworkRequestApi;

import java.util.HashMap;
import java.util.List;

/**
 * Singleton that sends the home-school circle requests.
 */
public class HomeschooleRequestApi extends BaseNetworkRequestApi {
	private static HomeschooleRequestApi api = null;

	/**
	 * Lazily created on the first call and reused after that.
	 */
	public static HomeschooleRequestApi getInstance() {
		if (api == null) {
			api = new HomeschooleRequestApi();
		}
		return api;
	}

	private HomeschooleRequestApi() {
	}

	/**
	 * Posts a dynamic (the greeting card share).
	 */
	public void axwShare(Context context, String content, int type, int shareType, int classId, int themeId,
			int topicId, List<Image> images, List<Audio> audios, int duration, IApiCallBack callback) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("cmd", "10042");
		// App info goes in first, so the class the page chose wins over the role's.
		params.putAll(ShareData.getInstance().getAppInfo(String.valueOf(params.get("cmd"))));
		params.put("content", content);
		params.put("type", type);
		params.put("shareType", shareType);
		params.put("classId", classId);
		params.put("themeId", themeId);
		params.put("topicId", topicId);
		// images and audios go in as the list objects themselves; turning them into request text
		// is left to the http layer.
		params.put("images", images);
		params.put("audios", audios);
		// duration goes in as given, and nothing here ties it to the audios list.
		params.put("duration", duration);
		httpRequest.requestData(context, URLHelper.HOMESCHOOLE_URL, params, callback);
	}

	/**
	 * Pairs with homeschooleCancelPraise: the same dynamicId and type keys, with command 10045 to
	 * add and 10048 to remove.
	 */
	public void homeschoolePraise(Context context, int dynamicId, int type, IApiCallBack callback) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("cmd", "10045");
		params.put("dynamicId", dynamicId);
		params.put("type", type);
		params.putAll(ShareData.getInstance().getAppInfo(String.valueOf(params.get("cmd"))));
		httpRequest.requestData(context, URLHelper.HOMESCHOOLE_URL, params, callback);
	}

	/**
	 * Deletes a dynamic.
	 */
	public void deleteHomeschooleDynamic(Context context, int dynamicId, IApiCallBack callback) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("cmd", "10046");
		params.put("dynamicId", dynamicId);
		params.putAll(ShareData.getInstance().getAppInfo(String.valueOf(params.get("cmd"))));
		httpRequest.requestData(context, URLHelper.HOMESCHOOLE_URL, params, callback);
	}

	/**
	 * Comments on a dynamic.
	 */
	public void homeschooleSendComment(Context context, long dynamicId, int type, String content,
			IApiCallBack callback) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("cmd", "10047");
		// dynamicId is a long here but an int in the praise and delete requests; all of them are
		// boxed under the same map key.
		params.put("dynamicId", dynamicId);
		params.put("type", type);
		params.put("content", content);
		params.putAll(ShareData.getInstance().getAppInfo(String.valueOf(params.get("cmd"))));
		httpRequest.requestData(context, URLHelper.HOMESCHOOLE_URL, params, callback);
	}

	/**
	 * Mirror of homeschoolePraise with command 10048; the keys sent are the same.
	 */
	public void homeschooleCancelPraise(Context context, int dynamicId, int type, IApiCallBack callback) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("cmd", "10048");
		params.put("dynamicId", dynamicId);
		params.put("type", type);
		params.putAll(ShareData.getInstance().getAppInfo(String.valueOf(params.get("cmd"))));
		httpRequest.requestData(context, URLHelper.HOMESCHOOLE_URL, params, callback);
	}

	/**
	 * Expert topic detail.
	 */
	public void gzTopicDetail(Context context, String subjectId, IApiCallBack callback) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("cmd", "100419");
		// subjectId is sent as a string, unlike the numeric ids of the other requests here.
		params.put("subjectId", subjectId);
		params.putAll(ShareData.getInstance().getAppInfo(String.valueOf(params.get("cmd"))));
		httpRequest.requestData(context, URLHelper.HOMESCHOOLE_URL, params, callback);
	}
}

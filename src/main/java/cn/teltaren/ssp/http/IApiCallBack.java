package cn.teltaren.ssp.http;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answer of a request sent through {@link IQTHttpRequest}. AsyncHttpUtil calls onGetResult with
 * code 0 on success and 1 on failure. Callers written against the other form override onSuccess
 * and onFault instead; onGetResult hands the answer on to them.
 */
public interface IApiCallBack {

	default void onGetResult(String url, String cmd, JSONObject json, int code) throws JSONException {
		if (code == 0) {
			onSuccess(new HttpResponse(url, cmd, json));
		} else {
			String msg = json == null ? "" : json.optString("msg");
			onFault(new HttpException(url, cmd, code, msg), msg);
		}
	}

	default void onSuccess(HttpResponse response) {
	}

	default void onFault(HttpException e, String msg) {
	}
}

package cn.teltaren.ssp.http;

import org.json.JSONObject;

/**
 * A successful answer as {@link IApiCallBack#onSuccess} receives it.
 */
public class HttpResponse {
	private final String url;
	private final String cmd;
	private final JSONObject json;

	public HttpResponse(String url, String cmd, JSONObject json) {
		this.url = url;
		this.cmd = cmd;
		this.json = json == null ? new JSONObject() : json;
	}

	public String getUrl() {
		return url;
	}

	public String getCmd() {
		return cmd;
	}

	public JSONObject getJson() {
		return json;
	}

	/**
	 * The list the answer carries under "items" as JSON text, or the whole answer when it has no
	 * list.
	 */
	public String getResult() {
		Object items = json.opt("items");
		return items != null ? items.toString() : json.toString();
	}
}

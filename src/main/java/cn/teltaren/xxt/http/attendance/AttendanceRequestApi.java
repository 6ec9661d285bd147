/*
 * Sends the one attendance request, for the class a class teacher manages: a parameter map of the
 * command code and the app info tied to that code, posted to the attendance URL.
 */
package cn.teltaren.xxt.http.attendance;

import android.content.Context;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.xxt.config.ShareData;
import cn.teltaren.xxt.config.URLHelper;
import cn.teltaren.xxt.http.BaseNetworkRequestApi;

import java.util.HashMap;

/**
 * Singleton that sends the attendance requests.
 */
public class AttendanceRequestApi extends BaseNetworkRequestApi {
	private static AttendanceRequestApi api = null;

	public static AttendanceRequestApi getInstance() {
		if (api == null) {
			api = new AttendanceRequestApi();
		}
		return api;
	}

	private AttendanceRequestApi() {
	}

	/**
	 * Class of the class teacher.
	 */
	public void getClassTeacherManageClassId(Context context, IApiCallBack callback) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("cmd", "100129");
		// The code is read back from the map, so getAppInfo gets the string 100129.
		params.putAll(ShareData.getInstance().getAppInfo(String.valueOf(params.get("cmd"))));
		httpRequest.requestData(context, URLHelper.ATTENDANCE_URL, params, callback);
	}
}

package cn.teltaren.xxt.http.login;

import android.app.Activity;
import android.content.Context;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.xxt.config.ShareData;
import cn.teltaren.xxt.config.URLHelper;
import cn.teltaren.xxt.http.BaseNetworkRequestApi;

import java.util.HashMap;
import java.util.Map;

/**
 * Singleton that sends the login, registration, open-business and account requests.
 */
public class LoginRequestApi extends BaseNetworkRequestApi {
	private static LoginRequestApi api = null;

	public static LoginRequestApi getInstance() {
		if (api == null) {
			api = new LoginRequestApi();
		}
		return api;
	}

	private LoginRequestApi() {
	}

	public void login(Activity activity, Context context, String account, String password, String verifyCode, IApiCallBack callback) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("cmd", "10001");
		// App info goes in first, so the typed account wins over the account of a role left from
		// an earlier login.
		params.putAll(ShareData.getInstance().getAppInfo(String.valueOf(params.get("cmd"))));
		params.put("account", account);
		params.put("password", password);
		params.put("verifyCode", verifyCode);
		httpRequest.requestData(context, URLHelper.LOGIN_URL, params, callback);
	}

	/**
	 * Visitor login by SMS code.
	 */
	public void loginVisitor(Context activity, Context context, String phone, String code, IApiCallBack callback) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("cmd", "100026");
		params.put("phone", phone);
		params.put("code", code);
		params.putAll(ShareData.getInstance().getAppInfo(String.valueOf(params.get("cmd"))));
		httpRequest.requestData(context, URLHelper.LOGIN_URL, params, callback);
	}

	/**
	 * Account status (assisted login).
	 */
	public void checkUserStatue(Context context, String account, IApiCallBack callback) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("cmd", "10009");
		params.putAll(ShareData.getInstance().getAppInfo(String.valueOf(params.get("cmd"))));
		params.put("account", account);
		httpRequest.requestData(context, URLHelper.LOGIN_URL, params, callback);
	}

	/**
	 * SMS code for the visitor login.
	 */
	public void getVerifictionCodeVisitor(Context context, String phone, IApiCallBack callback) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("cmd", "100022");
		params.put("phone", phone);
		params.putAll(ShareData.getInstance().getAppInfo(String.valueOf(params.get("cmd"))));
		httpRequest.requestData(context, URLHelper.LOGIN_URL, params, callback);
	}

	/**
	 * Sends the caller's map, which holds the cmd (10002 SMS code, 10005 logout) and its fields.
	 */
	public void loginMobile(Context context, Map<String, Object> params, IApiCallBack callback) {
		params.putAll(ShareData.getInstance().getAppInfo(String.valueOf(params.get("cmd"))));
		httpRequest.requestData(context, URLHelper.LOGIN_URL, params, callback);
	}

	/**
	 * Whether messages are received.
	 */
	public void loginMsgNoticeSwitch(Context context, boolean messageState, IApiCallBack callback) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("cmd", "10006");
		params.put("messageState", messageState);
		params.putAll(ShareData.getInstance().getAppInfo(String.valueOf(params.get("cmd"))));
		httpRequest.requestData(context, URLHelper.LOGIN_URL, params, callback);
	}

	/**
	 * Sets the password on reset, activation or registration, or changes it (code null).
	 */
	public void loginRegistration(Context context, String code, String oldPassword, String password, String account,
			int userType, int type, int isFreeUser, int accountId, IApiCallBack callback) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("cmd", "10004");
		// App info goes in first, so the account, user type and account id given here win.
		params.putAll(ShareData.getInstance().getAppInfo(String.valueOf(params.get("cmd"))));
		params.put("code", code);
		params.put("oldPassword", oldPassword);
		params.put("password", password);
		params.put("account", account);
		params.put("userType", userType);
		params.put("type", type);
		params.put("isFreeUser", isFreeUser);
		params.put("accountId", accountId);
		httpRequest.requestData(context, URLHelper.LOGIN_URL, params, callback);
	}

	/**
	 * Student record.
	 */
	public void getXJInfo(Context context, int userId, int userType, int accountId, long joinId, IApiCallBack callback) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("cmd", "100016");
		// App info goes in first, so the user, user type, account and join ids given here win.
		params.putAll(ShareData.getInstance().getAppInfo(String.valueOf(params.get("cmd"))));
		params.put("userId", userId);
		params.put("userType", userType);
		params.put("accountId", accountId);
		params.put("joinId", joinId);
		httpRequest.requestData(context, URLHelper.LOGIN_URL, params, callback);
	}

	/**
	 * Completes the student record and opens the business.
	 */
	public void ImproveStudentInformation(Context context, String phone, String code, int userId, int accountId,
			long joinId, int userType, String account, String studentName, String cityId, String downTownName,
			String downTownId, String schoolId, String classId, String businessId, int sex, int type, String cpId,
			IApiCallBack callback) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("cmd", "100015");
		// App info goes in first, so the picked school and class win over the role's.
		params.putAll(ShareData.getInstance().getAppInfo(String.valueOf(params.get("cmd"))));
		params.put("phone", phone);
		params.put("code", code);
		params.put("userId", userId);
		params.put("accountId", accountId);
		params.put("joinId", joinId);
		params.put("userType", userType);
		params.put("account", account);
		params.put("studentName", studentName);
		params.put("cityId", cityId);
		params.put("downTownName", downTownName);
		params.put("downTownId", downTownId);
		params.put("schoolId", schoolId);
		params.put("classId", classId);
		params.put("businessId", businessId);
		params.put("sex", sex);
		params.put("type", type);
		params.put("cpId", cpId);
		httpRequest.requestData(context, URLHelper.LOGIN_URL, params, callback);
	}

	/**
	 * SMS code for opening the business.
	 */
	public void getVerifictionCode2(Context context, String phone, IApiCallBack callback) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("cmd", "100021");
		params.put("phone", phone);
		params.putAll(ShareData.getInstance().getAppInfo(String.valueOf(params.get("cmd"))));
		httpRequest.requestData(context, URLHelper.LOGIN_URL, params, callback);
	}

	/**
	 * Roles bound to the phone, for opening the business.
	 */
	public void loadRole(Context context, String phone, String code, IApiCallBack callback) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("cmd", "100025");
		params.put("phone", phone);
		params.put("code", code);
		params.putAll(ShareData.getInstance().getAppInfo(String.valueOf(params.get("cmd"))));
		httpRequest.requestData(context, URLHelper.LOGIN_URL, params, callback);
	}

	/**
	 * Opens the business (scanned or typed).
	 */
	public void openbusyniess(Context context, String phone, String student, String classId, String businessId,
			String code, IApiCallBack callback) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("cmd", "100012");
		// App info goes in first, so the picked class wins over the role's.
		params.putAll(ShareData.getInstance().getAppInfo(String.valueOf(params.get("cmd"))));
		params.put("phone", phone);
		params.put("student", student);
		params.put("classId", classId);
		params.put("businessId", businessId);
		params.put("code", code);
		httpRequest.requestData(context, URLHelper.LOGIN_URL, params, callback);
	}

	/**
	 * Opens the business for a new user.
	 */
	public void openbusinessNew(Context context, String phone, String student, String classId, String businessId,
			String code, IApiCallBack callback) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("cmd", "100013");
		// App info goes in first, so the picked class wins over the role's.
		params.putAll(ShareData.getInstance().getAppInfo(String.valueOf(params.get("cmd"))));
		params.put("phone", phone);
		params.put("student", student);
		params.put("classId", classId);
		params.put("businessId", businessId);
		params.put("code", code);
		httpRequest.requestData(context, URLHelper.LOGIN_URL, params, callback);
	}

	/**
	 * Schools of the area, for opening the business.
	 */
	public void findData(Context context, String keyword, int dt, int type, String replyId, String areaAbb,
			IApiCallBack callback) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("cmd", "100014");
		params.put("keyword", keyword);
		params.put("dt", dt);
		params.put("type", type);
		params.put("replyId", replyId);
		params.put("areaAbb", areaAbb);
		params.putAll(ShareData.getInstance().getAppInfo(String.valueOf(params.get("cmd"))));
		httpRequest.requestData(context, URLHelper.LOGIN_URL, params, callback);
	}

	/**
	 * Business bound to the charged phone.
	 */
	public void getBindPhoneStatus(Context context, String phone, IApiCallBack callback) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("cmd", "100024");
		params.put("phone", phone);
		params.putAll(ShareData.getInstance().getAppInfo(String.valueOf(params.get("cmd"))));
		httpRequest.requestData(context, URLHelper.LOGIN_URL, params, callback);
	}

	/**
	 * Changes the avatar and signature.
	 */
	public void loginUserMaterialsModify(Context context, String avatar, String avatarThumb, String signature,
			IApiCallBack callback) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("cmd", "10007");
		params.put("avatar", avatar);
		params.put("avatarThumb", avatarThumb);
		params.put("signature", signature);
		params.putAll(ShareData.getInstance().getAppInfo(String.valueOf(params.get("cmd"))));
		httpRequest.requestData(context, URLHelper.LOGIN_URL, params, callback);
	}
}

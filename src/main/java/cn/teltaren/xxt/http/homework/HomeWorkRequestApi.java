/*
 * Each method turns its arguments into a fresh map keyed by name, puts the command code first,
 * merges the app info ShareData returns for that code, and passes the map and the caller's
 * callback to the http layer at the homework URL. The merge comes last in every method here, so
 * any app info key that matches an argument name replaces it. Replies arrive only through the
 * callback. The class keeps no state besides the inherited http layer, and one instance, made on
 * the first getInstance call, serves all callers.
 */
package cn.teltaren.xxt.http.homework;

import android.content.Context;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.xxt.bean.BaseBean;
import cn.teltaren.xxt.bean.Image;
import cn.teltaren.xxt.config.ShareData;
import cn.teltaren.xxt.config.URLHelper;
import cn.teltaren.xxt.http.BaseNetworkRequestApi;

import java.util.HashMap;
import java.util.List;

/**
 * Singleton that sends the homework requests: lists, details, comments, checks, signatures,
 * results and reports.
 */
public class HomeWorkRequestApi extends BaseNetworkRequestApi {
	private static HomeWorkRequestApi api = null;

	/**
	 * Lazily created and then shared; the private constructor leaves this as the only source.
	 */
	public static HomeWorkRequestApi getInstance() {
		if (api == null) {
			api = new HomeWorkRequestApi();
		}
		return api;
	}

	private HomeWorkRequestApi() {
	}

	/**
	 * Homework list (pullType 1 newest, 2 older than dt).
	 */
	public void HomeworkList(Context context, long dt, int pullType, int size, IApiCallBack callback) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("cmd", "100610");
		// Same paging trio as getResultList and the comment list: dt, pullType and size travel
		// under those key names.
		params.put("dt", dt);
		params.put("pullType", pullType);
		params.put("size", size);
		params.putAll(ShareData.getInstance().getAppInfo(String.valueOf(params.get("cmd"))));
		httpRequest.requestData(context, URLHelper.HOMEWORK_URL, params, callback);
	}

	/**
	 * Sends new homework to the classes (ids comma-separated). † cmd chosen here: no caller names it.
	 */
	public void sendHomework(Context context, String content, int subjectId, String subjectName, String classIds,
			long endDt, int require, List<Image> images, IApiCallBack callback) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("cmd", "100623");
		params.put("content", content);
		params.put("subjectId", subjectId);
		params.put("subjectName", subjectName);
		// classIds is one string, for example 12,34 for two classes; it is not split or checked
		// here.
		params.put("classIds", classIds);
		params.put("endDt", endDt);
		params.put("require", require);
		// images goes in as the List itself, and encoding it is left to the http layer.
		params.put("images", images);
		params.putAll(ShareData.getInstance().getAppInfo(String.valueOf(params.get("cmd"))));
		httpRequest.requestData(context, URLHelper.HOMEWORK_URL, params, callback);
	}

	public void getHomeDetail(Context context, long homeworkId, IApiCallBack callback) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("cmd", "100612");
		params.put("homeworkId", homeworkId);
		params.putAll(ShareData.getInstance().getAppInfo(String.valueOf(params.get("cmd"))));
		httpRequest.requestData(context, URLHelper.HOMEWORK_URL, params, callback);
	}

	/**
	 * Parent confirms receipt.
	 */
	public void accessHomework(Context context, long homeworkId, IApiCallBack callback) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("cmd", "100614");
		params.put("homeworkId", homeworkId);
		params.putAll(ShareData.getInstance().getAppInfo(String.valueOf(params.get("cmd"))));
		httpRequest.requestData(context, URLHelper.HOMEWORK_URL, params, callback);
	}

	/**
	 * Comments of a homework (pullType 1 newest, 2 older than dt).
	 */
	public void HomeworkComment(Context context, long homeworkId, String dt, int pullType, int size,
			IApiCallBack callback) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		// The comment requests use the shorter codes 10065 to 10068 but the same homework URL as
		// the rest.
		params.put("cmd", "10065");
		params.put("homeworkId", homeworkId);
		// dt arrives as a String here, while the other paged lists in this class take a long; it
		// is stored as that String.
		params.put("dt", dt);
		params.put("pullType", pullType);
		params.put("size", size);
		params.putAll(ShareData.getInstance().getAppInfo(String.valueOf(params.get("cmd"))));
		httpRequest.requestData(context, URLHelper.HOMEWORK_URL, params, callback);
	}

	/**
	 * Posts a comment, or a reply when commentId is not 0.
	 */
	public void HomeworkPostComment(Context context, long homeworkId, long commentId, String comment,
			List<Image> images, IApiCallBack callback) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("cmd", "10066");
		params.put("homeworkId", homeworkId);
		// commentId 0 posts a top-level comment; any other value is the comment being replied to,
		// so 57 makes a reply to comment 57.
		params.put("commentId", commentId);
		params.put("comment", comment);
		params.put("images", images);
		params.putAll(ShareData.getInstance().getAppInfo(String.valueOf(params.get("cmd"))));
		httpRequest.requestData(context, URLHelper.HOMEWORK_URL, params, callback);
	}

	public void HomeworkDeleteComment(Context context, long homeworkId, long commentId, IApiCallBack callback) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("cmd", "10067");
		// Both ids are sent: commentId picks the comment and homeworkId the homework it belongs
		// to.
		params.put("homeworkId", homeworkId);
		params.put("commentId", commentId);
		params.putAll(ShareData.getInstance().getAppInfo(String.valueOf(params.get("cmd"))));
		httpRequest.requestData(context, URLHelper.HOMEWORK_URL, params, callback);
	}

	/**
	 * Likes (isLike 1) or unlikes (0) a comment.
	 */
	public void HomeworkPraise(Context context, long homeworkId, long commentId, int isLike, IApiCallBack callback) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		// The same command handles both directions; only isLike changes between a like and an
		// unlike.
		params.put("cmd", "10068");
		params.put("homeworkId", homeworkId);
		params.put("commentId", commentId);
		params.put("isLike", isLike);
		params.putAll(ShareData.getInstance().getAppInfo(String.valueOf(params.get("cmd"))));
		httpRequest.requestData(context, URLHelper.HOMEWORK_URL, params, callback);
	}

	/**
	 * Searches by keyword within startTime to endTime, paged by page and size; size is a long here
	 * and page an int, both sent as given.
	 */
	public void searchHomeWork(Context context, long endTime, String keyword, int page, long size, long startTime,
			IApiCallBack callback) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("cmd", "100627");
		params.put("endTime", endTime);
		params.put("keyword", keyword);
		params.put("page", page);
		params.put("size", size);
		params.put("startTime", startTime);
		params.putAll(ShareData.getInstance().getAppInfo(String.valueOf(params.get("cmd"))));
		httpRequest.requestData(context, URLHelper.HOMEWORK_URL, params, callback);
	}

	/**
	 * Parents who read and who did not.
	 */
	public void HomeworkCheckList(Context context, long homeworkId, IApiCallBack callback) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("cmd", "100615");
		params.put("homeworkId", homeworkId);
		params.putAll(ShareData.getInstance().getAppInfo(String.valueOf(params.get("cmd"))));
		httpRequest.requestData(context, URLHelper.HOMEWORK_URL, params, callback);
	}

	/**
	 * Parents who signed and who did not.
	 */
	public void signHomework(Context context, long homeworkId, IApiCallBack callback) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		// The read list and the sign list use commands 100615 and 100616 with the same single
		// homeworkId key.
		params.put("cmd", "100616");
		params.put("homeworkId", homeworkId);
		params.putAll(ShareData.getInstance().getAppInfo(String.valueOf(params.get("cmd"))));
		httpRequest.requestData(context, URLHelper.HOMEWORK_URL, params, callback);
	}

	/**
	 * Reminds parents by SMS to read (type 1) or sign (type 2).
	 */
	public void SendSMS(Context context, String content, long homeworkId, int type, List<BaseBean> users,
			IApiCallBack callback) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("cmd", "100619");
		params.put("content", content);
		params.put("homeworkId", homeworkId);
		params.put("type", type);
		// users goes in as the List object, not its ids; how each BaseBean is written out is up to
		// the http layer.
		params.put("users", users);
		params.putAll(ShareData.getInstance().getAppInfo(String.valueOf(params.get("cmd"))));
		httpRequest.requestData(context, URLHelper.HOMEWORK_URL, params, callback);
	}

	/**
	 * Homework results (type 1 teacher's, 2 parents').
	 */
	public void getResultList(Context context, long homeworkId, int type, long dt, int pullType, int size,
			IApiCallBack callback) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("cmd", "100620");
		params.put("homeworkId", homeworkId);
		// type chooses whose results, so type 2 with pullType 1 asks for the newest parents'
		// results of this homework.
		params.put("type", type);
		params.put("dt", dt);
		params.put("pullType", pullType);
		params.put("size", size);
		params.putAll(ShareData.getInstance().getAppInfo(String.valueOf(params.get("cmd"))));
		httpRequest.requestData(context, URLHelper.HOMEWORK_URL, params, callback);
	}

	/**
	 * Deletes a result picture.
	 */
	public void deletePicHwResult(Context context, long id, IApiCallBack callback) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("cmd", "100622");
		// Keyed by the result picture's own id; no homeworkId is sent.
		params.put("id", id);
		params.putAll(ShareData.getInstance().getAppInfo(String.valueOf(params.get("cmd"))));
		httpRequest.requestData(context, URLHelper.HOMEWORK_URL, params, callback);
	}

	/**
	 * Posts result pictures.
	 */
	public void sendResult(Context context, long homeworkId, String comment, List<Image> images,
			IApiCallBack callback) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("cmd", "100621");
		params.put("homeworkId", homeworkId);
		// comment and images travel together in one request, so the pictures and the text post at
		// once.
		params.put("comment", comment);
		params.put("images", images);
		params.putAll(ShareData.getInstance().getAppInfo(String.valueOf(params.get("cmd"))));
		httpRequest.requestData(context, URLHelper.HOMEWORK_URL, params, callback);
	}

	/**
	 * Choices of time spent and difficulty.
	 */
	public void getHomeworkMessage(Context context, long dt, IApiCallBack callback) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("cmd", "100617");
		// Only dt is sent besides the command and the app info.
		params.put("dt", dt);
		params.putAll(ShareData.getInstance().getAppInfo(String.valueOf(params.get("cmd"))));
		httpRequest.requestData(context, URLHelper.HOMEWORK_URL, params, callback);
	}

	/**
	 * Parent marks the homework done.
	 */
	public void SubmitHomework(Context context, long homeworkId, int elapsed, int isFinished, IApiCallBack callback) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("cmd", "100613");
		params.put("homeworkId", homeworkId);
		// elapsed and isFinished go in as ints; SubmitHomework sends no sign or reason, unlike
		// excuteSignHomework.
		params.put("elapsed", elapsed);
		params.put("isFinished", isFinished);
		params.putAll(ShareData.getInstance().getAppInfo(String.valueOf(params.get("cmd"))));
		httpRequest.requestData(context, URLHelper.HOMEWORK_URL, params, callback);
	}

	/**
	 * Parent signs, done or not done with a reason.
	 */
	public void excuteSignHomework(Context context, long homeworkId, String sign, int isFinished, int elapsed,
			String reason, IApiCallBack callback) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("cmd", "100618");
		params.put("homeworkId", homeworkId);
		params.put("sign", sign);
		params.put("isFinished", isFinished);
		params.put("elapsed", elapsed);
		// reason is sent even when the homework is done, as whatever the caller passes, null
		// included.
		params.put("reason", reason);
		params.putAll(ShareData.getInstance().getAppInfo(String.valueOf(params.get("cmd"))));
		httpRequest.requestData(context, URLHelper.HOMEWORK_URL, params, callback);
	}

	/**
	 * Report: time spent and difficulty.
	 */
	public void HomeworkReportData(Context context, long homeworkId, int type, IApiCallBack callback) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("cmd", "100611");
		params.put("homeworkId", homeworkId);
		// type is sent as given alongside the homeworkId, and the report comes back through the
		// callback.
		params.put("type", type);
		params.putAll(ShareData.getInstance().getAppInfo(String.valueOf(params.get("cmd"))));
		httpRequest.requestData(context, URLHelper.HOMEWORK_URL, params, callback);
	}

	/**
	 * Report: reasons given for not finishing.
	 */
	public void HomeworkCompleteSituation(Context context, long homeworkId, IApiCallBack callback) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("cmd", "10064");
		// Needs only the homeworkId; the reasons come back through the callback.
		params.put("homeworkId", homeworkId);
		params.putAll(ShareData.getInstance().getAppInfo(String.valueOf(params.get("cmd"))));
		httpRequest.requestData(context, URLHelper.HOMEWORK_URL, params, callback);
	}
}

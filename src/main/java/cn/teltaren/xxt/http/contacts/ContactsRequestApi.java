/*
 * Builds and sends contact, group, class and CTD call requests to the server. Each public request
 * method fills a fresh HashMap with a "cmd" code and its own fields, merges in ShareData's app
 * info fetched for that cmd, and hands the map, a URLHelper endpoint and the callback to the
 * inherited httpRequest. contactsMobile takes another path: a TaskManager task posts the map
 * itself through getContactsRequest, which sends a JSON body over HttpURLConnection and parses the
 * gzip-decoded reply into a ContactsBean. That bean is stored through ContactsDBHelper, and the
 * outcome is reported to the callback on the main looper. Contacts_Utils process state is set to 2
 * before that work and back to 1 after it.
 */
package cn.teltaren.xxt.http.contacts;

import android.content.Context;
import android.os.Handler;

import cn.teltaren.ssp.db.util.DatabaseHelper;
import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.http.IApiCallBack2;
import cn.teltaren.ssp.util.gson.JsonUtil;
import cn.teltaren.ssp.util.log.LogUtil;
import cn.teltaren.ssp.xxtUitl.contact.Contacts_Utils;
import cn.teltaren.xxt.bean.CTDCallBean;
import cn.teltaren.xxt.bean.ContactsBean;
import cn.teltaren.xxt.bean.ContactsInformation;
import cn.teltaren.xxt.bean.User;
import cn.teltaren.xxt.config.ShareData;
import cn.teltaren.xxt.config.URLHelper;
import cn.teltaren.xxt.db.ContactsDBHelper;
import cn.teltaren.xxt.http.BaseNetworkRequestApi;
import cn.teltaren.xxt.http.imp.IContactsApiCallBack;

import com.task.Task;
import com.task.TaskManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;

import org.json.JSONObject;

public class ContactsRequestApi extends BaseNetworkRequestApi {
	/**
	 * Chunk size for reading the gzip reply in getContactsRequest; it changes only how many bytes
	 * each read takes, not the assembled result.
	 */
	private static final int BUFFER = 1024;
	/**
	 * Created on the first getInstance call and then returned by every later call.
	 */
	private static ContactsRequestApi api = null;
	private static DatabaseHelper dbHelper;

	public static ContactsRequestApi getInstance() {
		if (api == null) {
			api = new ContactsRequestApi();
		}
		return api;
	}

	/**
	 * Private, so getInstance is the only way to obtain an instance.
	 */
	private ContactsRequestApi() {
	}

	/**
	 * 用户搜索
	 * 
	 * @param ctx
	 *            环境
	 * @param userName
	 *            名字
	 * @param callback
	 *            回调
	 */
	public void publicSearch(Context ctx, String userName,
			IApiCallBack callback) {
		Map<String, Object> map = new HashMap<String, Object>();

		map.put("cmd", "100210");
		map.put("keyword", userName);
		// The merge comes after "cmd" is set, so String.valueOf(map.get("cmd")) gives "100210"
		// here. putAll replaces keys that are already present, so any key returned by getAppInfo
		// that equals "cmd" or "keyword" overrides the value set above.
		map.putAll(ShareData.getInstance().getAppInfo(
				String.valueOf(map.get("cmd"))));
		httpRequest.requestData(ctx, URLHelper.CONTACTS_URL, map, callback);
	}

	/**
	 * 关注或取消关注
	 * 
	 * @param ctx
	 * @param id
	 * @param follow
	 * @param callback
	 */
	public void attentionPublic(Context ctx, long id, int follow,
			IApiCallBack callback) {
		Map<String, Object> map = new HashMap<String, Object>();

		map.put("cmd", "10029");
		map.put("pubId", id);
		map.put("follow", follow);
		map.putAll(ShareData.getInstance().getAppInfo(
				String.valueOf(map.get("cmd"))));
		httpRequest.requestData(ctx, URLHelper.CONTACTS_URL, map, callback);
	}

	/**
	 * 获取公众号发布列表
	 * 
	 * @param Ctx
	 * @param id
	 *            分类ID
	 * @param pagetype
	 *            拉取方式
	 * @param pager
	 *            每次获取条数
	 * @param dt
	 * @param callback
	 */
	public void publicList(Context Ctx, String id, int pagetype, int pager,
			long dt, IApiCallBack callback) {
		Map<String, Object> map = new HashMap<String, Object>();
		// dt, pullType and size go out unchanged; per the javadoc, size is the number of entries
		// fetched each time and pullType is the fetch direction.
		map.put("cmd", "10028");
		map.put("dt", dt);
		map.put("categoryId", id);
		map.put("pullType", pagetype);
		map.put("size", pager);
		map.putAll(ShareData.getInstance().getAppInfo(
				String.valueOf(map.get("cmd"))));
		httpRequest.requestData(Ctx, URLHelper.CONTACTS_URL, map, callback);
	}

	/**
	 * 获取公众号分类
	 * 
	 * @param ctx
	 * @param dt
	 * @param callback
	 */
	public void publicCategory(Context ctx, String dt,
			IApiCallBack callback) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("cmd", "10027");
		map.put("dt", dt);
		map.putAll(ShareData.getInstance().getAppInfo(
				String.valueOf(map.get("cmd"))));
		httpRequest.requestData(ctx, URLHelper.CONTACTS_URL, map, callback);
	}

	/**
	 * 加入公众号群聊
	 * 
	 * @param ctx
	 *            上下文
	 * @param id
	 *            群组id
	 * @param callback
	 *            回调
	 */
	public int addFriends(Context ctx, String id, IApiCallBack callback) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("cmd", "10026");
		map.put("groupId", id);
		map.putAll(ShareData.getInstance().getAppInfo(
				String.valueOf(map.get("cmd"))));
		httpRequest.requestData(ctx, URLHelper.CONTACTS_URL, map, callback);
		// Always returns 1 because the request runs through httpRequest; the actual outcome
		// reaches the caller only through the callback.
		return 1;
	}

	/**
	 * 是否可退出群
	 * 
	 * @param ctx
	 * @param groupId
	 * @param callback
	 */
	public void groupState(Context ctx, String groupId, IApiCallBack callback) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("cmd", "10025");
		map.put("groupId", groupId);
		map.putAll(ShareData.getInstance().getAppInfo(
				String.valueOf(map.get("cmd"))));
		httpRequest.requestData(ctx, URLHelper.CONTACTS_URL, map, callback);
	}

	/**
	 * Sends the same groupId-only map as groupState, differing only in cmd 10024.
	 */
	public void exitGroup(Context ctx, String groupId, IApiCallBack callback) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("cmd", "10024");
		map.put("groupId", groupId);
		map.putAll(ShareData.getInstance().getAppInfo(
				String.valueOf(map.get("cmd"))));
		httpRequest.requestData(ctx, URLHelper.CONTACTS_URL, map, callback);
	}

	/**
	 * 编辑群组
	 * 
	 * @param ctx
	 * @param groupId
	 * @param groupName
	 * @param delC
	 * @param addC
	 * @param callback
	 */
	public void modifyGroup(Context ctx, String groupId, String groupName,
			List<ContactsInformation> delC, List<ContactsInformation> addC,
			IApiCallBack callback) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("cmd", "10023");
		map.put("groupId", groupId);
		map.put("groupName", groupName);
		// Each ContactsInformation is reduced to a User holding only id and type. A null list
		// yields an empty list, so both delUsers and addUsers are always present in the request.
		List<User> users = new ArrayList<User>();
		if (delC != null) {
			for (ContactsInformation ci : delC) {
				users.add(new User(ci.getId(), ci.getType()));
			}
		}
		map.put("delUsers", users);
		List<User> usersadd = new ArrayList<User>();
		if (addC != null) {
			for (ContactsInformation ci : addC) {
				usersadd.add(new User(ci.getId(), ci.getType()));
			}
		}
		map.put("addUsers", usersadd);
		map.putAll(ShareData.getInstance().getAppInfo(
				String.valueOf(map.get("cmd"))));

		httpRequest.requestData(ctx, URLHelper.CONTACTS_URL, map, callback);
	}

	/**
	 * 新建群组
	 * 
	 * @param ctx
	 * @param groupName
	 * @param contactlist
	 * @param callback
	 */
	public void newGroup(Context ctx, String groupName,
			List<ContactsInformation> contactlist, IApiCallBack callback) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("cmd", "10022");
		map.put("name", groupName);
		// With a null or empty contact list the method returns before any request, so the callback
		// is never called; a group can only be created with at least one member.
		if (contactlist == null || contactlist.size() == 0)
			return;
		List<User> users = new ArrayList<User>();
		for (ContactsInformation info : contactlist) {
			users.add(new User(info.getId(), info.getType()));
		}
		map.put("users", users);
		map.putAll(ShareData.getInstance().getAppInfo(
				String.valueOf(map.get("cmd"))));
		httpRequest.requestData(ctx, URLHelper.CONTACTS_URL, map, callback);
	}

	/**
	 * 呼叫CTD(返回)
	 * 
	 * @param ctx
	 * @param contactids
	 * @param phone
	 * @param callback
	 */
	public void callCTDCall(Context ctx, List<CTDCallBean> contactids,
			String phone, IApiCallBack callback) {
		Map<String, Object> map = new HashMap<String, Object>();
		// callCTDCall and callCTDRequest both send cmd 10014 to MSG_URL. This one takes already
		// built CTDCallBean items, while callCTDRequest builds them from ContactsInformation.
		map.put("cmd", "10014");
		map.put("phone", phone);
		map.put("items", contactids);
		map.putAll(ShareData.getInstance().getAppInfo(
				String.valueOf(map.get("cmd"))));
		httpRequest.requestData(ctx, URLHelper.MSG_URL, map, callback);
	}

	/**
	 * 呼叫CTD(请求)
	 * 
	 * @param ctx
	 * @param contactInfor
	 * @param phone
	 * @param callback
	 */
	public void callCTDRequest(Context ctx,
			List<ContactsInformation> contactInfor, String phone,
			IApiCallBack callback) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("cmd", "10014");
		map.put("phone", phone);
		List<CTDCallBean> items = new ArrayList<CTDCallBean>();
		// contactInfor is iterated without a null check, so a null list throws
		// NullPointerException before any request; an empty list sends an empty items array.
		for (ContactsInformation info : contactInfor) {
			items.add(new CTDCallBean(info.getId(), info.getName(), info
					.getType(), info.getPhone()));
		}
		map.put("items", items);
		map.putAll(ShareData.getInstance().getAppInfo(
				String.valueOf(map.get("cmd"))));
		httpRequest.requestData(ctx, URLHelper.MSG_URL, map, callback);
	}

	/**
	 * 获取CTD剩余通话时长
	 * 
	 * @param ctx
	 * @param callback
	 */
	public void CallCTDLeftTime(Context ctx, IApiCallBack callback) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("cmd", "10015");
		map.putAll(ShareData.getInstance().getAppInfo(
				String.valueOf(map.get("cmd"))));
		httpRequest.requestData(ctx, URLHelper.MSG_URL, map, callback);
	}

	/**
	 * 是否开通CTD 通话
	 * 
	 * @param ctx
	 * @param callback
	 */
	public void IsOpenedCTD(Context ctx, IApiCallBack callback) {
		Map<String, Object> map = new HashMap<String, Object>();
		// Unlike the other CTD calls, which go to MSG_URL, this one goes to CONTACTS_URL.
		map.put("cmd", "100225");
		map.putAll(ShareData.getInstance().getAppInfo(
				String.valueOf(map.get("cmd"))));
		httpRequest.requestData(ctx, URLHelper.CONTACTS_URL, map, callback);
	}

	/**
	 * 获取通话记录
	 * 
	 * @param ctx
	 * @param callback
	 */
	public void CallCTDContactRecord(Context ctx, IApiCallBack callback) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("cmd", "10016");
		map.putAll(ShareData.getInstance().getAppInfo(
				String.valueOf(map.get("cmd"))));
		httpRequest.requestData(ctx, URLHelper.MSG_URL, map, callback);
	}

	public void callCTDRequest2(Context ctx, String url,
                                String uploadfile, IApiCallBack back) {
		Map<String, Object> map = new HashMap<String, Object>();
		// App info is fetched with an empty key and no "cmd" is set, so the request carries only
		// app info to whatever url the caller passes.
		map.putAll(ShareData.getInstance().getAppInfo(""));
		httpRequest.requestData(ctx, url, map, back);
	}

	/**
	 * 邀请通讯录
	 * 
	 * @param ctx
	 * @param contactids
	 * @param callback
	 */
	public void MsgRequest(Context ctx, long contactids, IApiCallBack callback) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("cmd", "100211");
		map.put("inviteUserId", contactids);
		map.putAll(ShareData.getInstance().getAppInfo(
				String.valueOf(map.get("cmd"))));
		httpRequest.requestData(ctx, URLHelper.CONTACTS_URL, map, callback);
	}

	// ////============== 家校圈 ===================

	/**
	 * 获取联系人详细信息
	 * 
	 * @param ctx
	 * @param userId
	 * @param userType
	 * @param callback
	 */
	public void getContactsDetailsInformation(Context ctx, String userId,
			String userType, IApiCallBack callback) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("cmd", "100626");
		// userId and userType are put after the merge, so they win over any same-named key from
		// app info. This request goes to HOMEWORK_URL, not CONTACTS_URL.
		map.putAll(ShareData.getInstance().getAppInfo(""));
		map.put("userId", userId);
		map.put("userType", userType);
		httpRequest.requestData(ctx, URLHelper.HOMEWORK_URL, map, callback);
	}

	/**
	 * 获取免费发送短信次数
	 * 
	 * @param ctx
	 * @param callback
	 */
	public void getLimitSmsCount(Context ctx, IApiCallBack callback) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("cmd", "100212");
		map.putAll(ShareData.getInstance().getAppInfo(
				String.valueOf(map.get("cmd"))));
		httpRequest.requestData(ctx, URLHelper.CONTACTS_URL, map, callback);
	}

	/**
	 * 班级信息
	 * 
	 * @param ctx
	 * @param callback
	 */
	public void getClassInformation(Context ctx, long classId,
			IApiCallBack callback) {

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("cmd", "100213");
		map.putAll(ShareData.getInstance().getAppInfo(
				String.valueOf(map.get("cmd"))));
		// classId is put after putAll, so it overrides any app-info key named classId. Methods
		// that put fields before the merge, like publicSearch, let app info win instead.
		map.put("classId", classId);
		httpRequest.requestData(ctx, URLHelper.CONTACTS_URL, map, callback);
	}

	/**
	 * 修改班级公告
	 * 
	 * @param ctx
	 * @param callback
	 */
	public void modifyClassIntroduce(Context ctx, long classId,
			String classIntroduce, IApiCallBack callback) {

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("cmd", "100214");
		map.putAll(ShareData.getInstance().getAppInfo(
				String.valueOf(map.get("cmd"))));
		map.put("classId", classId);
		map.put("content", classIntroduce);
		httpRequest.requestData(ctx, URLHelper.CONTACTS_URL, map, callback);
	}

	/**
	 * 获取班级成员
	 * 
	 * @param ctx
	 * @param classId
	 * @param callback
	 */
	public void getClassMembers(Context ctx, long classId,
			IApiCallBack callback) {

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("cmd", "100215");
		map.putAll(ShareData.getInstance().getAppInfo(
				String.valueOf(map.get("cmd"))));
		map.put("classId", classId);
		httpRequest.requestData(ctx, URLHelper.CONTACTS_URL, map, callback);
	}

	/**
	 * 移除班级成员
	 * 
	 * @param ctx
	 * @param classId
	 * @param memberId
	 * @param callback
	 */
	public void deleteClassMembers(Context ctx, long classId, long memberId,
			IApiCallBack callback) {

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("cmd", "100216");
		map.putAll(ShareData.getInstance().getAppInfo(
				String.valueOf(map.get("cmd"))));
		map.put("classId", classId);
		map.put("memberId", memberId);
		httpRequest.requestData(ctx, URLHelper.CONTACTS_URL, map, callback);
	}

	/**
	 * 获取班级编码
	 * 
	 * @param ctx
	 * @param classId
	 * @param callback
	 */
	public void getClassCode(Context ctx, long classId, IApiCallBack callback) {

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("cmd", "100217");
		map.putAll(ShareData.getInstance().getAppInfo(
				String.valueOf(map.get("cmd"))));
		map.put("classId", classId);
		httpRequest.requestData(ctx, URLHelper.CONTACTS_URL, map, callback);
	}

	/**
	 * 获取班级二维码
	 * 
	 * @param ctx
	 * @param classId
	 * @param callback
	 */
	public void getClassQrCode(Context ctx, long classId, IApiCallBack callback) {

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("cmd", "100218");
		map.putAll(ShareData.getInstance().getAppInfo(
				String.valueOf(map.get("cmd"))));
		map.put("classId", classId);
		httpRequest.requestData(ctx, URLHelper.CONTACTS_URL, map, callback);
	}

	/**
	 * 获取班级二维码（班级编码地址）
	 * 
	 * @param ctx
	 * @param classId
	 * @param callback
	 */
	public void getJxClassQrCode(Context ctx, long classId,
			IApiCallBack callback) {

		Map<String, Object> map = new HashMap<String, Object>();
		// Uses the same cmd 100218 as getClassQrCode and differs only in the endpoint,
		// CONTACTS_CLASSCODE_URL.
		map.put("cmd", "100218");
		map.putAll(ShareData.getInstance().getAppInfo(
				String.valueOf(map.get("cmd"))));
		map.put("classId", classId);
		httpRequest.requestData(ctx, URLHelper.CONTACTS_CLASSCODE_URL, map,
				callback);
	}

	/**
	 * 开启班级编码
	 * 
	 * @param ctx
	 * @param classId
	 * @param isOpen
	 * @param state
	 * @param callback
	 */
	public void modifyCodeState(Context ctx, long classId, int isOpen,
			int state, IApiCallBack callback) {

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("cmd", "100219");
		map.putAll(ShareData.getInstance().getAppInfo(
				String.valueOf(map.get("cmd"))));
		map.put("classId", classId);
		map.put("isOpen", isOpen);
		// The state argument is sent under the key "type", alongside isOpen.
		map.put("type", state);
		httpRequest.requestData(ctx, URLHelper.CONTACTS_URL, map, callback);
	}

	/**
	 * 获取班级
	 * 
	 * @param ctx
	 * @param type
	 * @param classCode
	 * @param callback
	 */
	public void getClassInfoByClassCode(Context ctx, int type,
			String classCode, IApiCallBack callback) {

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("cmd", "100220");
		map.put("type", type);
		map.put("classCode", classCode);
		map.putAll(ShareData.getInstance().getAppInfo(
				String.valueOf(map.get("cmd"))));
		httpRequest.requestData(ctx, URLHelper.CONTACTS_URL, map, callback);
	}

	/**
	 * 加入班级
	 * 
	 * @param ctx
	 * @param inviteUserId
	 * @param callback
	 */
	public void inviteUser(Context ctx, long inviteUserId,
			IApiCallBack callback) {

		Map<String, Object> map = new HashMap<String, Object>();
		// The long overload of inviteUser sends cmd 100221 with key inviteUser. The String
		// overload below sends cmd 100211 with inviteUserIds, which is the same cmd MsgRequest
		// uses with inviteUserId. The overload is chosen at compile time by the argument type.
		map.put("cmd", "100221");
		map.put("inviteUser", inviteUserId);
		map.putAll(ShareData.getInstance().getAppInfo(
				String.valueOf(map.get("cmd"))));
		httpRequest.requestData(ctx, URLHelper.CONTACTS_URL, map, callback);
	}

	// 群组

	/**
	 * 群组邀请
	 * 
	 * @param ctx
	 * @param inviteUserIds
	 * @param callback
	 */
	public void inviteUser(Context ctx, String inviteUserIds,
			IApiCallBack callback) {

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("cmd", "100211");
		map.put("inviteUserIds", inviteUserIds);
		map.putAll(ShareData.getInstance().getAppInfo(
				String.valueOf(map.get("cmd"))));
		httpRequest.requestData(ctx, URLHelper.CONTACTS_URL, map, callback);
	}

	/**
	 * 获取班级群在线成员
	 * 
	 * @param ctx
	 * @param callback
	 */
	public void getGroupUserOnlineStatus(Context ctx, String groupId,
			IApiCallBack callback) {

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("cmd", "100222");
		map.put("groupId", groupId);
		map.putAll(ShareData.getInstance().getAppInfo(
				String.valueOf(map.get("cmd"))));

		httpRequest.requestData(ctx, URLHelper.CONTACTS_URL, map, callback);

	}

	/**
	 * 首次加入班级群
	 * 
	 * @param ctx
	 * @param callback
	 */
	public void fistInClassGroup(Context ctx, IApiCallBack callback) {

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("cmd", "100223");
		map.putAll(ShareData.getInstance().getAppInfo(
				String.valueOf(map.get("cmd"))));
		httpRequest.requestData(ctx, URLHelper.CONTACTS_URL, map, callback);
	}

	/**
	 * 获取更新通讯录标识
	 * 
	 * @param ctx
	 * @param callback
	 */
	public void FirstUpdateContacts(Context ctx, IApiCallBack callback) {

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("cmd", "100224");
		map.putAll(ShareData.getInstance().getAppInfo(
				String.valueOf(map.get("cmd"))));
		httpRequest.requestData(ctx, URLHelper.CONTACTS_URL, map, callback);
	}

	/**
	 * 上传手机号码
	 * 
	 * @param param
	 *            发送参数
	 * @param openid
	 *            为112时不发送请求
	 * @param ctx
	 *            Context
	 * @param callback
	 *            IApiCallBack2 回调接口
	 */
	public void contactsMobile2(Map<String, Object> param, int openid,
			final Context ctx, final IApiCallBack2 callback) {
		// Returns before touching state when param is null or openid is 112. Otherwise it sets
		// process state to 2 and extends the caller's own map in place; this method does not set
		// the state back to 1 itself.
		if (param == null || openid == 112)
			return;
		Contacts_Utils.changeContactDataProcessState(ctx, 2);
		// param must already hold "cmd"; without it, String.valueOf(null) makes getAppInfo receive
		// the text "null".
		param.putAll(ShareData.getInstance().getAppInfo(
				String.valueOf(param.get("cmd"))));
		httpRequest.requestDataForGd2(URLHelper.CONTACTS_URL, ctx, param,
				callback);
	}

	/**
	 * 上传手机号码
	 * 
	 * @param map
	 *            发送参数
	 * @param openid
	 *            为112时不发送请求
	 * @param ctx
	 *            Context
	 * @param callback
	 *            IContactsApiCallBack 回调接口
	 */
	public void contactsMobile(final Map<String, Object> map, final int openid,
			final Context ctx, final IContactsApiCallBack callback) {
		// Same early exit as contactsMobile2: a null map or openid 112 sends nothing, leaves the
		// state unchanged and never calls the callback.
		if (map == null || openid == 112)
			return;
		Contacts_Utils.changeContactDataProcessState(ctx, 2);// 设置状态为2，正在后台处理
		// The body runs when TaskManager executes it. The caller's map is read and extended inside
		// the task, so it stays shared with the task until then.
		Task t = new Task("gdReqContactTask") {

			@Override
			public void doTask(Object curTask) {
				if (map == null) {
					Contacts_Utils.changeContactDataProcessState(ctx, 1);// 设置状态为1，数据没有处理
					return;
				}

				map.putAll(ShareData.getInstance().getAppInfo(
						String.valueOf(map.get("cmd"))));

				// result codes as traced below: 0 at start; 1 when the request returns no bean;
				// otherwise the database call's return if it is 1, else 3. For example,
				// insetContactsBean returning 0 gives 3, and a "type" other than "1" or "2" leaves
				// 0, which also becomes 3. A SQLException skips the remapping and leaves 0.
				int result = 0;
				final ContactsBean duan = getContactsRequest(ctx,
						URLHelper.CONTACTS_URL, map);
				if (duan == null) {
					result = 1;
				} else {
					try {
						// The bean is tagged with openid before storage, so the database rows
						// carry that user id.
						duan.setUserId(openid);
						// "type" is compared with equals against the strings "1" and "2", so an
						// Integer 1 does not match. A missing type throws NullPointerException,
						// which the SQLException catch does not handle, so the state stays 2 and
						// the callback is not called.
						if (map.get("type").equals("1")) {
							result = ContactsDBHelper.getInstance(ctx)
									.insetContactsBean(duan);
						} else if (map.get("type").equals("2")) {
							result = ContactsDBHelper.getInstance(ctx)
									.updataGroup(duan);
						}
						if (result != 1) {
							result = 3;
						}
					} catch (SQLException e) {
						e.printStackTrace();
					}
				}

				// Runs whether storage succeeded, failed or was skipped, as long as no unchecked
				// exception escaped above.
				Contacts_Utils.changeContactDataProcessState(ctx, 1);// 设置状态为1，数据处理完毕
				final int tab = result;
				// Posting to the context's main looper makes onGetResult run on the main thread.
				// The first argument is CONTACTS_URL + "/" + cmd, for example CONTACTS_URL +
				// "/100224".
				Handler handler = new Handler(ctx.getMainLooper());
				handler.post(new Runnable() {

					@Override
					public void run() {
						callback.onGetResult(URLHelper.CONTACTS_URL + "/"
								+ String.valueOf(map.get("cmd")), duan, tab);
					}
				});
			}
		};
		TaskManager.getInstance().addTask(t);
	}

	/**
	 * 上传手机号码，获取分组信息，用HttpURLConnection访问网络
	 * 
	 * @param ctx
	 * @param action
	 * @param param
	 * @return
	 */
	public static ContactsBean getContactsRequest(Context ctx, String action,
			Map<String, Object> param) {
		// Posts directly over HttpURLConnection instead of httpRequest and blocks until the reply
		// is read or a 30-second connect or read timeout fires, so it must run off the main
		// thread, as contactsMobile does.
		ContactsBean bean = null;
		HttpURLConnection conn = null;
		GZIPInputStream gzin = null;
		try {
			URL url = new URL(action);
			conn = (HttpURLConnection) url.openConnection();
			conn.setRequestProperty("user-agent",
					"mozilla/4.7 [en] (win98; i)");
			conn.setRequestProperty("X-Forwarded-For", "127.0.0.1");
			conn.setConnectTimeout(30 * 1000);
			conn.setReadTimeout(30 * 1000);
			conn.setRequestMethod("POST");
			conn.setUseCaches(false);
			conn.setDoOutput(true);
			conn.setDoInput(true);
			StringBuffer sbf;
			// HashMap gives no fixed key order, so the field order in the body can vary between
			// calls.
			Set<String> key = param.keySet();

			sbf = new StringBuffer();
			sbf.append("{");
			// Each value goes out as quoted, escaped text, so numbers and lists go out as their
			// toString text: a size of 20 becomes "size":"20".
			for (Object it : key) {
				// The length is 1 while only "{" is written, so a comma goes before every pair
				// except the first. With cmd 100224 and one app-info key, the body comes out like
				// {"cmd":"100224","k":"v"}.
				if (sbf.length() > 1) {
					sbf.append(",");
				}
				sbf.append(JSONObject.quote(it.toString()));
				sbf.append(":");
				sbf.append(JSONObject.quote(String.valueOf(param.get(it))));
			}
			sbf.append("}");
			// getBytes uses the platform default charset, which on Android is UTF-8.
			byte[] bytes = sbf.toString().getBytes();
			conn.getOutputStream().write(bytes);
			LogUtil.showLog("ContactsRequestApi", "通讯录请求数据==" + action
					+ "  params :" + sbf);

			// The reply is always treated as gzip. A body that is not gzip makes GZIPInputStream
			// throw an IOException, which is caught below and turns into a null bean.
			gzin = new GZIPInputStream(conn.getInputStream());
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();// 转换实体
			byte[] bts = new byte[BUFFER];
			int len = 0;
			while ((len = gzin.read(bts, 0, bts.length)) != -1) {
				outputStream.write(bts, 0, len);
			}
			bts = outputStream.toByteArray();
			outputStream.close();
			gzin.close();
			// Decoded with the default charset, matching the encoding used for the request body.
			String json = new String(bts);
			LogUtil.showLog("ContactsRequestApi", "通讯录返回数据==" + json);

			conn.disconnect();
			bean = JsonUtil.parseObject(json, ContactsBean.class);
		} catch (Exception e1) {
			LogUtil.showLog("ContactsRequestApi", "通讯录请求出错==" + e1.toString());
			e1.printStackTrace();
			return bean = null;
		} catch (Throwable e) {
			bean = null;
		} finally {
			if (gzin != null) {
				try {
					gzin.close();
				} catch (IOException e) {
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
		return bean;
	}

	/**
	 * 取消网络请求
	 * 
	 * @param ctx
	 *            取消网络请求的上下文
	 */
	public void CancelRequest(Context ctx) {
		// Only requests issued through httpRequest go through this call; the contactsMobile task
		// and getContactsRequest do not use httpRequest.
		httpRequest.CancelRequest(ctx);
	}
}

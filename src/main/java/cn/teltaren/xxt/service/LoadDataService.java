/*
 * Keeps the home summary rows and incoming IM messages in step with the local message database, as
 * a background service. onStartCommand registers a local broadcast receiver, and each matching
 * broadcast wraps its work in a DataThread queued on TaskManager. That task either rebuilds the
 * summary rows from MsgDBHelper and broadcasts them as UPDATE_UI_XIAOYUAN, or filters a batch of
 * new IM messages and inserts it. InsertMsg passes this service to the insert as callback, and the
 * list-form onGetResult forwards the messages to updateUI. updateUI broadcasts MESSAGETIP and,
 * when no screen of the app is in front, works out a target screen from the message type.
 * Public-account rows also start a network request, and its cmd 10028 reply is stored through
 * ContactsDBHelper.
 */
package cn.teltaren.xxt.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.gson.JsonUtil;
import cn.teltaren.ssp.xxtUitl.comparator.MapComparator;
import cn.teltaren.ssp.xxtUitl.contact.Contacts_Utils;
import cn.teltaren.ssp.xxtUitl.customView.DialogUtil;
import cn.teltaren.ssp.xxtUitl.customView.ToastUtil;
import cn.teltaren.ssp.xxtUitl.envent.Event;
import cn.teltaren.ssp.xxtUitl.intent.IntentStaticString;
import cn.teltaren.ssp.xxtUitl.ui.UIUtil;
import cn.teltaren.xxt.R;
import cn.teltaren.xxt.bean.ChatMessage;
import cn.teltaren.xxt.bean.ContactsGroups;
import cn.teltaren.xxt.bean.PublicCountDetailBean;
import cn.teltaren.xxt.bean.PublicCountDetailsList;
import cn.teltaren.xxt.bean.Role;
import cn.teltaren.xxt.bean.SendGroupsMsgBean;
import cn.teltaren.xxt.bean.homework.HomeworkDetailResponse;
import cn.teltaren.xxt.config.CommanConstantSet;
import cn.teltaren.xxt.config.ModuleBroadcastAction;
import cn.teltaren.xxt.db.ContactsDBHelper;
import cn.teltaren.xxt.db.MsgDBHelper;
import cn.teltaren.xxt.http.contacts.ContactsRequestApi;
import cn.teltaren.xxt.http.homework.HomeWorkRequestApi;
import cn.teltaren.xxt.http.statistics.StatisticsRequestApi;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.ui.BrowserActivity;
import cn.teltaren.xxt.ui.IMqttApiCallBack;
import cn.teltaren.xxt.ui.login.AntiHijackingUtil;
import cn.thinkjoy.im.db.model.IMMessageEntity;
import cn.thinkjoy.im.mqtt.manager.IMManager;

import com.task.Task;
import com.task.TaskManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 加载服务
 */
@Deprecated
public class LoadDataService extends Service implements IApiCallBack,
		IMqttApiCallBack {
	/**
	 * Rows of the home summary, one map per entry with keys name, type, image and context, plus
	 * time and unRead when data exists. Each loadXiaoYuanData run clears this list, rebuilds it
	 * and sends it as the broadcast payload.
	 */
	private List<Map<String, String>> templist = new ArrayList<Map<String, String>>();

	private MsgDBHelper msgDBHelper = null;
	private List<SendGroupsMsgBean> mSendGroupsMsgBeanlist;
	private SendGroupsMsgBean mSendGroupsMsgBean;
	/**
	 * Public-account detail items from the cmd 10028 replies. Items are only appended here, so
	 * each database insert passes everything gathered since the service was created.
	 */
	private ArrayList<PublicCountDetailsList> mpubliccountdetailslist=new ArrayList<PublicCountDetailsList>();

	// 角色
	static Role role = null;
	private Event.ItemListEvent mitemlistevent;
	private Context mContext;
	private IBinder mIBinder;
	// 学校包名
	private String pkName = "";
	private UpdateDataReceiver mUpdateDataReceiver;
	private BaseApplication mbaseapplication;
	private int isSendMessage = 1;
	private Handler mhandler;
	private Runnable runnable;
	private boolean isdestory=false;
	private IMManager mIMManager;
	/**
	 * The most recently scheduled task; each handled broadcast replaces it.
	 */
	private DataThread mDataThread=null;
	@Override
	public IBinder onBind(Intent arg0) {
		return mIBinder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Caches the role, the school package name and the IM manager once. UpdateDataReceiver
		// reads role and pkName again on every broadcast, so later changes are picked up there.
		mContext = this;
		// 角色
		role = BaseApplication.getRole();
		// 学校包名
		pkName = BaseApplication.getShareData().getConfigRead().getPkName();
		mbaseapplication = (BaseApplication) getApplication();
		mhandler = new Handler();
		mIMManager=IMManager.getInstance(this);
	}

	@SuppressWarnings("unused")
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The receiver is created and registered once, on the first start command.
		IntentFilter mInFilter = new IntentFilter();
		mInFilter.addAction(ModuleBroadcastAction.UPDATE_XIAOYUAN_DATA);
		mInFilter.addAction(ModuleBroadcastAction.UPDATE_CONTACTS_DATA);
		mInFilter.addAction(ModuleBroadcastAction.NEW_MSG_XIAOYUAN);
		mInFilter.addAction(ModuleBroadcastAction.STOPTONGJI);
		if (mUpdateDataReceiver == null) {
			mUpdateDataReceiver = new UpdateDataReceiver();
			UIUtil.getLocalBroadcastManager(this).registerReceiver(
					mUpdateDataReceiver, mInFilter);
		}
		// START_STICKY makes the system recreate the service after killing it. onStartCommand then
		// runs again and registers a receiver on the new instance.
		return Service.START_STICKY;
	}

	/**
	 * 数据处理线程
	 */
	private class DataThread extends Task implements Runnable {

		private String dataflag;
		private List<IMMessageEntity> messageEntities;

		/**
		 * The flag serves as the Task name and selects the work in doTask. messageEntities is read
		 * only for the new-message flag.
		 */
		public DataThread(String flag, List<IMMessageEntity> messageEntities) {
			super(flag);
			this.dataflag = flag;
			this.messageEntities = messageEntities;
		}
		public DataThread(String flag) {
			super(flag);
		}
		@Override
		public void run() {
			// run only delegates, so the task does the same work whether TaskManager calls run or
			// doTask.
			doTask(this);
		}
		@Override
		public void doTask(Object arg0) {
			// The flag is compared with equals against the action constants; a flag that matches
			// none of them does nothing.
			if (dataflag.equals(ModuleBroadcastAction.UPDATE_XIAOYUAN_DATA)) {
				loadXiaoYuanData();
			}else if (dataflag.equals(ModuleBroadcastAction.NEW_MSG_XIAOYUAN)) {
				loadNewMsg(messageEntities);
			} else if (dataflag.equals(ModuleBroadcastAction.UPDATE_CONTACTS_DATA)) {
				loadContactsData();
			}
		}
		
	}

	/**
	 * 加载新消息
	 */
	private void loadNewMsg(List<IMMessageEntity> newdata) {
		// Collects the qualifying messages of the batch and inserts them in one call. An empty
		// batch inserts nothing. A non-empty batch in which nothing qualifies still calls
		// InsertMsg, with an empty list.
		int len = newdata.size();
		if (len > 0) {
			ArrayList<ChatMessage> tempArrayList = new ArrayList<ChatMessage>();

			for (int i = 0; i < len; i++) {
				IMMessageEntity entity = newdata.get(i);
				// Entities whose bizType is not "private", or whose payload is null, are dropped.
				// The payload JSON supplies the ChatMessage fields, while the time and message id
				// come from the entity.
				if(entity.getBizType().equals("private")){
					String payload = entity.getPayload();
					String muuid = entity.getMuuid();
					long createTime = entity.getCreateTime();
					ChatMessage chatMessage = new ChatMessage();

					if (payload != null) {
						chatMessage = JsonUtil.parseObject(payload,
								ChatMessage.class);
						chatMessage.setDt(createTime);
						chatMessage.setMsgId(muuid);

						// 私信来往
						if (entity.getBizSys().equals("chat")) {
							boolean exit =false;
							try {
								// A muuid already stored skips the entity through continue. If the
								// lookup throws, the error is logged and the message is treated as
								// new.
								exit = MsgDBHelper.getInstance()
										.queryMsgList(entity.getMuuid());
								if(exit){
									continue;
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							// Chat messages are dropped unless both application caches are loaded.
							// The checks below parse receiverId with Integer.parseInt, so a
							// non-numeric receiver id throws out of this method before InsertMsg
							// runs.
							if (BaseApplication.getItems() != null
									&& BaseApplication.getRole() != null) {
								// 更新私聊消息
								if (role.getUserId() == Integer
										.parseInt(chatMessage.getReceiverId())
										|| role.getUserId() == chatMessage
												.getSenderId()
										|| !chatMessage.getGroupId().equals(
												"0")) {// 我接收的私聊消息
									// Example with user 5: receiverId "5" and groupId "0" take
									// this branch, and the message is kept as private. A message
									// the user sent (senderId 5, receiverId "8", groupId "0")
									// passes the outer test but fails all three inner tests, so it
									// is not kept.
									if (role.getUserId() == Integer
											.parseInt(chatMessage
													.getReceiverId())
											&& (chatMessage.getGroupId() == null || chatMessage
													.getGroupId().equals("0"))) {

										tempArrayList.add(chatMessage);

									} else if (role.getUserId() == Integer
											.parseInt(chatMessage
													.getReceiverId())
											&& chatMessage.getGroupId() != null
											&& !chatMessage.getGroupId()
													.equals("0")) {// 更新群消息

										// A group message is kept only when its groupId equals the
										// id of at least one cached contact group. A null or empty
										// group list drops it.
										List<ContactsGroups> mcontactsgrouplist = BaseApplication
												.getMcontactsgrouplist();
										if (mcontactsgrouplist != null
												&& mcontactsgrouplist.size() > 0) {
											int size = 0;
											for (ContactsGroups contacts : mcontactsgrouplist) {
												if (chatMessage.getGroupId()
														.equals(contacts
																.getId())) {
													size++;
												}
											}
											if (size > 0) {
												tempArrayList.add(chatMessage);
											}
										}

									} else if (role.getUserId() != chatMessage
											.getSenderId()) {// 更新群消息
										// Reached when the user is neither receiver nor sender, so
										// the outer test has already required a groupId other than
										// "0". The same group-membership count decides whether the
										// message is kept.
										List<ContactsGroups> mcontactsgrouplist = BaseApplication
												.getMcontactsgrouplist();
										if (mcontactsgrouplist != null
												&& mcontactsgrouplist.size() > 0) {
											int size = 0;
											for (ContactsGroups contacts : mcontactsgrouplist) {
												if (chatMessage.getGroupId()
														.equals(contacts
																.getId())) {
													size++;
												}
											}
											if (size > 0) {
												tempArrayList.add(chatMessage);
											}

										}
									}

								}

							}
						} else if (entity.getBizSys().equals("system")) {// 系统消息插入到数据库中
							boolean exit =false;
							try {
								exit = MsgDBHelper.getInstance()
										.queryMsgList(entity.getMuuid());
								if(exit){
									continue;
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							// System messages skip the role and group checks; only the duplicate
							// test applies to them.
							tempArrayList.add(chatMessage);
						}
					}
				}
				
			}
			InsertMsg(tempArrayList);
		}
	}

	private void InsertMsg(final ArrayList<ChatMessage> tempArrayList) {
		try {
			// An insert failure is logged and swallowed, and the batch is not retried.
			MsgDBHelper.getInstance().insertMqttList(tempArrayList,this,
					"getmessage", "10011", 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 加载校园信息
	 */
	private void loadXiaoYuanData() {
		// Starts each run from an empty row list. The final sort decides the order the rows are
		// broadcast in.
		templist.clear();
		try {
			msgDBHelper = MsgDBHelper.getInstance();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 作业信息
		Map<String, String> map3 = new HashMap<String, String>();
		map3.put("name", "作业");
		map3.put("type", "2");
		// Every row follows the same rule. The row gets placeholder text when the database has no
		// entry or the user id is 112 or -1. Otherwise it takes its time, content and unread count
		// from the stored bean. For the homework row, the placeholder text depends on whether
		// userType is 1.
		SendGroupsMsgBean homeworkMsgBean = msgDBHelper.queryNewShouYe(7);
		// 刷新作业消息数量
		if (homeworkMsgBean == null || role.getUserId() == 112
				|| role.getUserId() == -1) {
			if (role.getUserType() == 1) {
				map3.put("context", "还没收到家长的反馈~");
			} else {
				map3.put("context", "老师还没有布置新的作业~");
			}
		} else {
			map3.put("time", "" + homeworkMsgBean.getDt());
			map3.put("context", homeworkMsgBean.getContent());
			map3.put("unRead", "" + homeworkMsgBean.getUnreadcount());
		}
		map3.put("image", "" + R.drawable.h_send_homework);
		templist.add(map3);
		// 聊天信息
		Map<String, String> map2 = new HashMap<String, String>();
		map2.put("name", "聊天");
		map2.put("type", "9");
		map2.put("image", "" + R.drawable.h_group_icon);
		// An empty content still shows the sender name followed by ": ". Audio and then images
		// overwrite the context, so a message with both shows "[图片]".
		SendGroupsMsgBean mSendGroupsMsgBean2 = msgDBHelper.queryNewMessage();
		if (mSendGroupsMsgBean2 == null || role.getUserId() == 112
				|| role.getUserId() == -1) {
			map2.put("context", "暂时没有新的聊天~");
		} else {
			if (TextUtils.isEmpty(mSendGroupsMsgBean2.getContent())) {
				map2.put("context", mSendGroupsMsgBean2.getSenderName() + ": ");
			} else {
				map2.put("context", mSendGroupsMsgBean2.getSenderName() + ": "
						+ mSendGroupsMsgBean2.getContent());
			}
			map2.put("unRead", "" + mSendGroupsMsgBean2.getUnreadcount());
			map2.put("time", String.valueOf(mSendGroupsMsgBean2.getDt()));
			if ((mSendGroupsMsgBean2.getAudios() != null && mSendGroupsMsgBean2
					.getAudios().size() > 0)) {
				map2.put("context", "[音频]");
			}
			if (mSendGroupsMsgBean2.getImages() != null
					&& mSendGroupsMsgBean2.getImages().size() > 0) {
				map2.put("context", "[图片]");
			}
		}
		templist.add(map2);
		// 公众号
		try {
			mSendGroupsMsgBeanlist = msgDBHelper
					.queryChatMessageListForPublicAccount(22);
			if (mSendGroupsMsgBeanlist.size() > 0) {
				// Orders by dt descending, so element 0 is the newest entry. For example, dt
				// values 100, 300 and 200 sort to 300, 200, 100.
				Collections.sort(mSendGroupsMsgBeanlist,
						new Comparator<SendGroupsMsgBean>() {

							@Override
							public int compare(SendGroupsMsgBean lhs,
									SendGroupsMsgBean rhs) {

								if (lhs.getDt() < rhs.getDt()) {
									return 1;
								}
								if (lhs.getDt() > rhs.getDt()) {
									return -1;
								}
								return 0;
							}

						});
				// When the query returns an empty list, mSendGroupsMsgBean keeps whatever an
				// earlier run stored.
				mSendGroupsMsgBean = mSendGroupsMsgBeanlist.get(0);
			}

			// 短信
			Map<String, String> map = new HashMap<String, String>();
			// This row shares the try block with the public-account query, so if that query
			// throws, this row is skipped as well.
			SendGroupsMsgBean mSendGroupsMsgBeanMessage = null;
			// userType 1 queries with 4 and labels the row 短信; every other user type queries with
			// 6 under 老师说.
			if (role.getUserType() == 1) {
				// 短信
				mSendGroupsMsgBeanMessage = msgDBHelper.queryNewShouYe(4);
				map.put("name", "短信");
			} else {
				// 短信
				mSendGroupsMsgBeanMessage = msgDBHelper.queryNewShouYe(6);
				map.put("name", "老师说");
			}
			map.put("type", "5");
			// Placeholder text is used when the bean is missing or its content is null or empty.
			// Unlike the other rows, users 112 and -1 still see stored content here; only time and
			// unRead are withheld from them.
			if (mSendGroupsMsgBeanMessage == null
					|| "".equals(mSendGroupsMsgBeanMessage.getContent()) || mSendGroupsMsgBeanMessage.getContent() == null) {
				map.put("context", "您还没有收到新短信~");
			} else {
				map.put("context", mSendGroupsMsgBeanMessage.getSenderName()
						+ ":" + mSendGroupsMsgBeanMessage.getContent());
			}
			if (mSendGroupsMsgBeanMessage != null && role.getUserId() != 112
					&& role.getUserId() != -1) {
				map.put("time", String.valueOf(mSendGroupsMsgBeanMessage.getDt()));
				map.put("unRead", "" + mSendGroupsMsgBeanMessage.getUnreadcount());
			}
			map.put("image", "" + R.drawable.h_msg_icon);
			templist.add(map);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Map<String, String> map1 = new HashMap<String, String>();
		map1.put("type", "6");
		map1.put("image", "" + R.drawable.h_public_accont_icon);
		if (mSendGroupsMsgBean == null || role.getUserId() == 112
				|| role.getUserId() == -1) {
			map1.put("context", "暂时没有新文章~");
		} else {
			map1.put("time", String.valueOf(mSendGroupsMsgBean.getDt()));
			map1.put("context", mSendGroupsMsgBean.getContent());
			// The unread figure is the number of public-account entries returned by the query. The
			// publicList reply reaches the JSONObject onGetResult, because this service is passed
			// as its callback.
			map1.put("unRead", String.valueOf(mSendGroupsMsgBeanlist.size()));
			ContactsRequestApi.getInstance().publicList(this, mSendGroupsMsgBean.getGropuId(),2,100,0L,this);
		}
		// Only this one package name adds the announcement, news and attendance rows and uses the
		// 资讯 label. Any other package name gets a single row named 公众号.
		if (pkName.equals("teltaren.xxt.gz")) {
			map1.put("name", "资讯");
			map1.put("image", "" + R.drawable.h_public_zixun_icon);
			templist.add(map1);
			// 校园公告
			Map<String, String> map5 = new HashMap<String, String>();
			map5.put("name", "校园公告");
			map5.put("type", "7");
			map5.put("image", "" + R.drawable.f_school_notice);
			SendGroupsMsgBean msgBean2 = msgDBHelper.queryNewShouYe(9);

			if (msgBean2 == null || role.getUserId() == 112
					|| role.getUserId() == -1) {
				map5.put("context", "暂时没有新公告~");
			} else {
				map5.put("time", "" + msgBean2.getDt());
				map5.put("context", msgBean2.getContent());
				map5.put("unRead", "" + msgBean2.getUnreadcount());
			}
			templist.add(map5);
			Map<String, String> map4 = new HashMap<String, String>();
			map4.put("name", "和校园新闻");
			map4.put("type", "10");
			// 新闻
			SendGroupsMsgBean msgBean = msgDBHelper.queryNewShouYe(10);
			if (msgBean == null || role.getUserId() == 112
					|| role.getUserId() == -1) {
				map4.put("context", "暂时没有新新闻~");
			} else {
				map4.put("time", "" + msgBean.getDt());
				map4.put("context", msgBean.getContent());
				map4.put("unRead", "" + msgBean.getUnreadcount());
			}
			map4.put("image", "" + R.drawable.xiaoyuan_news_bg);
			// For user ids 112 and -1 the news row is inserted at the front, but the final sort
			// can still move it.
			if (role.getUserId() == 112 || role.getUserId() == -1) {
				templist.add(0, map4);
			} else {
				templist.add(map4);
			}

			// 考勤
			Map<String, String> map6 = new HashMap<String, String>();
			map6.put("name", "平安E校");
			map6.put("type", "11");
			SendGroupsMsgBean msgBean3 = msgDBHelper.queryNewShouYe(11);
			if (msgBean3 == null || role.getUserId() == 112
					|| role.getUserId() == -1) {
				map6.put("context", "暂时没有新考勤记录~");
			} else {
				map6.put("time", "" + msgBean3.getDt());
				map6.put("context", msgBean3.getContent());
				map6.put("unRead", "" + msgBean3.getUnreadcount());
			}
			map6.put("image", "" + R.drawable.h_public_pingan_icon);
			templist.add(map6);
		} else {
			map1.put("name", "公众号");
			templist.add(map1);
		}

		// After sorting, the list itself is sent as the "data" extra on a local broadcast. The
		// Serializable cast succeeds because the list is an ArrayList.
		Collections.sort(templist, new MapComparator());
		Intent intent2 = new Intent();
		intent2.setAction(ModuleBroadcastAction.UPDATE_UI_XIAOYUAN);
		intent2.putExtra("data", (Serializable) templist);
		UIUtil.getLocalBroadcastManager(getApplicationContext())
				.sendBroadcast(intent2);
	}

	/**
	 * 加载通讯录数据
	 */
	private void loadContactsData() {
		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes any handler post of the last scheduled task, then unregisters the receiver that
		// onStartCommand registered.
		mhandler.removeCallbacks(mDataThread);
		if (mUpdateDataReceiver != null) {
			UIUtil.getLocalBroadcastManager(this).unregisterReceiver(
					mUpdateDataReceiver);
		}
	}

	/**
	 * LocalBroadcastManager delivers to this receiver on the main thread. Each broadcast refreshes
	 * the shared role, pkName and database helper before a DataThread is queued on TaskManager.
	 */
	private class UpdateDataReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// 角色
			role = BaseApplication.getRole();
			// 学校包名
			pkName = BaseApplication.getShareData().getConfigRead().getPkName();
			// 数据库
			try {
				msgDBHelper = MsgDBHelper.getInstance();
			} catch (Exception e) {
				e.printStackTrace();
			}
			String actionName = intent.getAction();
			if (actionName.equals(ModuleBroadcastAction.UPDATE_XIAOYUAN_DATA)) {
				mDataThread=new DataThread(ModuleBroadcastAction.UPDATE_XIAOYUAN_DATA, null);
				TaskManager.getInstance().addTask(mDataThread);
			}else if (actionName.equals(ModuleBroadcastAction.NEW_MSG_XIAOYUAN)) {
				// The batch arrives as the Serializable "newdata" extra. The unchecked cast
				// depends on the sender having put a List of IMMessageEntity there.
				List<IMMessageEntity> newMessages = (List<IMMessageEntity>) intent.getSerializableExtra("newdata");
				mDataThread=new DataThread(ModuleBroadcastAction.NEW_MSG_XIAOYUAN, newMessages);
				TaskManager.getInstance().addTask(mDataThread);
			} else if (actionName.equals(ModuleBroadcastAction.UPDATE_CONTACTS_DATA)) {
				mDataThread=new DataThread(ModuleBroadcastAction.UPDATE_CONTACTS_DATA, null);
				TaskManager.getInstance().addTask(mDataThread);
			} else if (actionName.equals(ModuleBroadcastAction.STOPTONGJI)) {
				// The STOPTONGJI and STARTTONGJI branches only toggle isdestory.
				isdestory = true;
			} else if (actionName.equals(ModuleBroadcastAction.STARTTONGJI)) {
				isdestory = false;
			}
		}
	}

	@Override
	public void onGetResult(String taskId, String method, JSONObject result,
			int erracode) {
		try {
			// erracode 1, a null result or cmd -1 end the method early. A result with no "cmd" key
			// throws JSONException, which is caught and logged.
			if (erracode == 1 || result == null || result.getInt("cmd") == -1) {
				return;
			}
			if (erracode == 0) {
				// Only cmd 10028 replies are handled. Their items are appended to the running
				// list, and the whole list is then written through ContactsDBHelper; a write
				// failure is logged.
				if (result.getInt("cmd") == 10028) {
					PublicCountDetailBean bean = JsonUtil.parseObject(
							result.toString(), PublicCountDetailBean.class);
					if (bean != null && bean.getItems() != null) {
						for(PublicCountDetailsList detailsItem:bean.getItems()){
							this.mpubliccountdetailslist.add(detailsItem);
						}
						try {
							ContactsDBHelper.getInstance(mContext).insertPublicCountDetailsList(mpubliccountdetailslist);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onGetResult(String taskId, String methodName,
			final ArrayList<ChatMessage> chatMessageList, int errorCode) {
		
		// A null or empty list is ignored; any other list goes to updateUI.
		if(chatMessageList!=null&&chatMessageList.size()>0){
			updateUI(chatMessageList);
		}
	}
	/**
	 * Static and shared by the class. A value of 0 means no delayed retry of updateUI is pending.
	 */
	static int count = 0;

	final void updateUI(final ArrayList<ChatMessage> chatMessageList) {
		// While Contacts_Utils.isfirstentermain is true, the first call posts a retry after 10000
		// ms that clears the flag and repeats with that call's list. Calls made while count is 1
		// are dropped. For example, with batches at 0 s and 3 s, only the first batch is replayed,
		// at 10 s.
		if (!Contacts_Utils.isfirstentermain) {
			// With the flag clear, MESSAGETIP is broadcast with HasDateChange true for every batch
			// that reaches this point.
			Intent intent = new Intent();
			intent.putExtra("HasDateChange", true);
			intent.setAction(ModuleBroadcastAction.MESSAGETIP);
			UIUtil.getLocalBroadcastManager(mContext.getApplicationContext()).sendBroadcast(intent);
			// A notification target is built only when no screen of this app is in front
			// (getRunningTasks lists only this app's own tasks since Android 5). The broadcast
			// above is sent either way.
			if(!AntiHijackingUtil.checkActivity(mContext)){
				notificationMothed(chatMessageList);
			}
			return;
		} else {

			if (count == 0) {
				count++;
				runnable = new Runnable() {

					@Override
					public void run() {
						count = 0;
						Contacts_Utils.isfirstentermain = false;
						updateUI(chatMessageList);
					}

				};
				mhandler.postDelayed(runnable, 10000);
			}
		}

	}

	
	/**
	 * 消息通知
	 */
	@SuppressWarnings("deprecation")
	private void notificationMothed(ArrayList<ChatMessage> mTestMessagelist) {
		Intent intent = null;
		// Only the first message of the batch decides the target. onGetResult passes only
		// non-empty lists, so get(0) has an element.
		ChatMessage mTestMessage = mTestMessagelist.get(0);
		// 获得通知管理器
		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// sendType 1 with groupType 0 builds a person chat intent only when the sender id is found
		// in the contacts database; otherwise intent stays null.
		if (mTestMessage.getSendType() == 1
				&& mTestMessage.getGroupType() == 0) {

			// 更新私聊消息

			Serializable personContacts = null;
			try {
				personContacts = ContactsDBHelper.getInstance(
						getApplicationContext()).queryOneInfromation(
						String.valueOf(mTestMessage.getSenderId()));
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (personContacts != null) {
				intent = new Intent();
				intent.setAction(getActionName(pkName,
						IntentStaticString.ChatActivityStr).toString());
				Bundle bundle = new Bundle();
				bundle.putSerializable("personContacts", personContacts);
				intent.putExtras(bundle);
				intent.putExtra("id", 0);
			}
			String content = mTestMessage.getSenderName();
		} else if (mTestMessage.getSendType() == 3
				&& (mTestMessage.getGroupType() == 21 || mTestMessage
						.getGroupType() == 20)) {
			// 更新群消息
			Serializable personContacts = null;
			// sendType 3 with groupType 20 or 21 looks the group up by groupId and stores it under
			// the "groups" key.
			try {
				personContacts = ContactsDBHelper.getInstance(
						getApplicationContext()).queryOneGroupInfromation(
						mTestMessage.getGroupId());
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (personContacts != null) {
				intent = new Intent();
				intent.setAction(getActionName(pkName,
						IntentStaticString.ChatActivityStr).toString());
				Bundle bundle = new Bundle();
				bundle.putSerializable("groups", personContacts);
				intent.putExtras(bundle);
				intent.putExtra("id", 0);
			}
			String content = mTestMessage.getGroupName();
		} else if (mTestMessage.getSendType() == 1
				&& mTestMessage.getGroupType() == 22) {
			// sendType 1 with groupType 22 loads the stored public-account detail list and parks
			// it in the static Contacts_Utils.mChatMessage for the target screen. groupId must
			// parse as an int for the bundle.
			List<ChatMessage> mchatmessagelist = null;
			try {
				mchatmessagelist = MsgDBHelper.getInstance()
						.queryPublicAccountDetailsList(mTestMessage.getGroupId());
			} catch (Exception e) {
				e.printStackTrace();
			}
			// 公众号消息
			intent = new Intent();
			intent.setAction(getActionName(pkName,
					IntentStaticString.PublicAccountMessListActivityStr)
					.toString());
			Bundle bundle = new Bundle();
			bundle.putString("title", mTestMessage.getTitle());
			bundle.putInt("id", Integer.parseInt(mTestMessage.getGroupId()));
			Contacts_Utils.mChatMessage = mchatmessagelist;
			intent.putExtras(bundle);
			intent.putExtra("id", 0);
			String content = mTestMessage.getTitle();
		} else if (mTestMessage.getSendType() == 5) {//作业
			ChatMessage mhomework = null;
			try {
				// 作业详情
				mhomework = MsgDBHelper.getInstance().getHomeworkMsg(
						mTestMessage.getMsgId());

			} catch (Exception e) {
				e.printStackTrace();
			}
			// For homework (sendType 5), nothing happens when no stored homework matches msgId.
			// Otherwise the screen for userType 1, or for 2 and 3, opens at once with homeworkId.
			// Any other userType leaves an intent with no action, and the getAction check refuses
			// to start it.
			intent = new Intent();
			
			if (mhomework == null) {
				return;
			}
			long homeworkId=mhomework.getTid();
			if(role.getUserType()==1){//老师
				intent = new Intent(IntentStaticString.HomeWorkCheckActivityStr);
			}else if(role.getUserType()==2||role.getUserType()==3){
				//家长
				intent = new Intent(IntentStaticString.HomeWorkDetailsActivityStr);
			}
			intent.putExtra("homeworkId", homeworkId);
			if (intent.getAction() != null) {
				// A Service is not an Activity context, so Android requires FLAG_ACTIVITY_NEW_TASK
				// to start an activity from here.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		} else if (mTestMessage.getSendType() == 4) {
			// sendType 4 picks the teacher list for userType 1. For other users it picks the
			// history screen, keyed by the sender's name, id and type, with issend 2.
			if (role.getUserType() == 1) {
				// 老师
				intent = new Intent(
						getActionName(pkName,
								IntentStaticString.TeacherMsgNotifyListActivityStr)
								.toString());
			} else {
				intent = new Intent(
						getActionName(
								pkName,
								IntentStaticString.LaoshiShuoHistoryActivityStr)
								.toString());
				intent.putExtra("name", mTestMessage.getSenderName());
				intent.putExtra("receiverId",
						String.valueOf(mTestMessage.getSenderId()));
				intent.putExtra("usertype",
						String.valueOf(mTestMessage.getSenderType()));
				intent.putExtra("issend", 2);

			}
		} else if (mTestMessage.getSendType() == 20) {
			// For sendType 20, the message content is treated as the URL to open.
			gotoWebView(mTestMessage.getContent());
		}

	}
	
	protected void gotoWebView(String url)
	{
		// Opens BrowserActivity with the url and type 1. NEW_TASK is needed for the same
		// Service-context reason as above.
		Intent intent = new Intent(this, BrowserActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("type", 1);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}
	

	protected void sendMessage(final String statisticsTag, final String content,
			final int saveflag, final String saveuuid,
			final String para) {
		// The same statistics call is made either way; only the second argument differs, and it is
		// true when no role is loaded. Both callbacks ignore the result.
		if (role == null) {
			StatisticsRequestApi.getInstance().getStatisticsApi(mContext, true, 103,
					content, "1", statisticsTag, saveflag, saveuuid, para, "",
					new IApiCallBack() {

						@Override
						public void onGetResult(String key, String tag,
								JSONObject result, int type) {

						}
					});
		} else {
			StatisticsRequestApi.getInstance().getStatisticsApi(mContext, false, 103,
					content, "1", statisticsTag, saveflag, saveuuid, para, "",
					new IApiCallBack() {

						@Override
						public void onGetResult(String key, String tag,
								JSONObject result, int type) {

						}
					});
		}
	}

	public boolean getMessageState() {
		// Mode 0 is MODE_PRIVATE. Returns false when the "message" key was never written.
		SharedPreferences sp = getSharedPreferences("message.xml", 0);
		boolean ismessage = sp.getBoolean("message", false);
		return ismessage;
	}

	private static StringBuilder getActionName(String pkName, String actionName) {
		StringBuilder stringBuilder = new StringBuilder();
		// The result is always "gz" followed by actionName; for example, an actionName "X" yields
		// "gzX".
		stringBuilder.append("gz" + actionName);
		return stringBuilder;
	}
	private void getHomeworkDetail(long homeworkId){
		// An id of 0 or less opens the homework list screen for the user's role instead of
		// fetching details.
		if(homeworkId<=0){
			Intent mIntent=null;
			if(role.getUserType()==1){
				//如果是老师
				mIntent=new Intent(IntentStaticString.HomeWorkTeacherActivityStr);
			}else if(role.getUserType()==2||role.getUserType()==3){
				//如果是家长
				mIntent=new Intent(IntentStaticString.HomeWorkParentActivityStr);
			}
			startActivity(mIntent);
			return;
		}
		// The progress dialog stays up until the callback closes it first thing, on success and
		// failure alike.
		DialogUtil.showProgressDialog(this, "获取作业详情中...");
		HomeWorkRequestApi.getInstance().getHomeDetail(this, homeworkId, new IApiCallBack(){

			@Override
			public void onGetResult(String key, String tag, JSONObject result,
					int type) {
				DialogUtil.closeProgressDialog();
				// A type other than 0, or a null result, shows a network error toast. A success
				// state with a parsed homework bean opens the detail screen with the "bean" extra.
				// Any other state shows the server's "msg" as a toast.
				if(type!=0 ||result==null){
					ToastUtil.showToast(getApplicationContext(), "网络连接出错，请稍候重试...");
					return;
				}
				try {
					if(result.getInt("state")==CommanConstantSet.XXT_CMD_STATE_SUCCESS){
						HomeworkDetailResponse rs = JsonUtil.parseObject(result.toString(), HomeworkDetailResponse.class);
						if(rs!=null&&rs.getHomeworkBean()!=null){
							Bundle mBundle=new Bundle();
							mBundle.putSerializable("bean", rs.getHomeworkBean());
							Intent intent=null;
							if(role.getUserType()==1){//如果是老师
								intent= new Intent(IntentStaticString.HomeWorkCheckActivityStr);

							}else if(role.getUserType()==2||role.getUserType()==3) {
								//如果是家长
								intent= new Intent(IntentStaticString.HomeWorkDetailsActivityStr);
							}
							intent.putExtras(mBundle);
							startActivity(intent);
						}
					}else{
						ToastUtil.showToast(getApplicationContext(), result.getString("msg"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

}

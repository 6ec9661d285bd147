package cn.teltaren.xxt.db;

import android.content.Context;
import android.os.Handler;

import cn.teltaren.ssp.db.util.DatabaseHelper;
import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.log.LogUtil;
import cn.teltaren.xxt.bean.ChatMessage;
import cn.teltaren.xxt.bean.ExtendHuoDongBean;
import cn.teltaren.xxt.bean.IStudyMessBean;
import cn.teltaren.xxt.bean.Role;
import cn.teltaren.xxt.bean.SendGroupsMsgBean;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.ui.IMqttApiCallBack;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.task.Task;
import com.task.TaskManager;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The message store of the current user (per-user database of DatabaseHelper): one
 * SendGroupsMsgBean row per received message for the lists and unread counts, the ChatMessage
 * itself for the screens that open it, extended activities and istudy messages.
 * <p>
 * Message kinds by sendType: 1 private chat (groupType 22: public account), 3 group chat,
 * 4 teacher SMS / 老师说, 5 homework, 6 public account, 7 homework board, 9 school notice,
 * 10 campus news, 11 平安E校, 22 dialogs (subSendType 213 and 214). A row is unread while isReaded
 * is 0. Queries return empty results when the database fails.
 */
public class MsgDBHelper {
	static Dao<SendGroupsMsgBean, Integer> daoSendGroupMsg;
	static DatabaseHelper dbHelper;
	static Context mContext;
	private static MsgDBHelper instance;
	private Dao<ChatMessage, Integer> daoChatMsg;
	private Dao<ExtendHuoDongBean, Integer> daoExtendHuoDong;
	private Dao<IStudyMessBean, Integer> daoIStudy;

	/**
	 * The store, on the current role's database.
	 */
	public static synchronized MsgDBHelper getInstance() throws Exception {
		mContext = BaseApplication.getAppContext();
		if (instance == null) {
			instance = new MsgDBHelper();
		}
		instance.follow();
		return instance;
	}

	/**
	 * Moves this store to the current role's database when the role has changed since it was made
	 * (a screen may keep the store it got before a role switch); after a logout (no role) it stays
	 * where it is.
	 */
	private void follow() {
		Role role = BaseApplication.getRole();
		if (role == null) {
			return;
		}
		DatabaseHelper helper = DatabaseHelper.getHelper(mContext, role.getUserId(), role.getUserType());
		if (helper != dbHelper) {
			try {
				dbHelper = helper;
				daoSendGroupMsg = helper.getClassDao(SendGroupsMsgBean.class);
				daoChatMsg = helper.getClassDao(ChatMessage.class);
				daoExtendHuoDong = helper.getClassDao(ExtendHuoDongBean.class);
				daoIStudy = helper.getClassDao(IStudyMessBean.class);
			} catch (SQLException e) {
				throw new IllegalStateException("message tables", e);
			}
		}
	}

	private MsgDBHelper() {
	}

	private static SelectArg arg(Object value) {
		return new SelectArg(value);
	}

	/**
	 * Whether a message with this msgId is stored.
	 */
	public boolean queryMsgList(String msgId) {
		follow();
		try {
			return daoSendGroupMsg.queryBuilder().where().eq("msgId", arg(msgId)).countOf() > 0;
		} catch (SQLException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Whether a message with this dt (milliseconds as text) and msgId is stored.
	 */
	public boolean queryMsgList(String dt, String msgId) {
		follow();
		try {
			return daoSendGroupMsg.queryBuilder().where().eq("dt", arg(Long.parseLong(dt))).and()
					.eq("msgId", arg(msgId)).countOf() > 0;
		} catch (SQLException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Stores a received group message.
	 */
	public void updateGroupChatMsg(ChatMessage msg) throws SQLException {
		follow();
		daoChatMsg.create(msg);
	}

	/**
	 * Stores a received private message (group "0").
	 */
	public void updateChatMsg(ChatMessage msg) throws SQLException {
		follow();
		daoChatMsg.create(msg);
	}

	/**
	 * This background task stores a batch of received ChatMessage items, skipping any that are already
	 * stored. Once the last item is handled, it hands the original server response to the callback on
	 * the main thread.
	 */
	public void insertList(final List list, final IApiCallBack proxy, final String requestUrl, final String cmd,
			final JSONObject response, final int errorCode) {
		final MsgDBHelper msgDBHelper = this;
		TaskManager.getInstance().addTask(new Task<Object>("insertList") {
			@Override
			public void doTask(Object o) {
				try {
					// The shared DAO is created lazily on first use and is then reused by later tasks.
					if (MsgDBHelper.daoSendGroupMsg == null) {
						MsgDBHelper.daoSendGroupMsg = MsgDBHelper.dbHelper
								.getClassDao(SendGroupsMsgBean.class);
					}
					for (int i = 0; i < list.size(); i++) {
						ChatMessage temp = (ChatMessage)list.get(i);
				 
						// Duplicates are detected by dt together with msgId. Only messages not found by
						// this check are written.
						boolean queryMsgList =msgDBHelper.queryMsgList(String.valueOf(temp.getDt()), temp.getMsgId());
						// 过滤重复的消息
						if(!queryMsgList){
							temp.setMsgType("1");
							// Any non-empty group id, including "0", takes the group path. A null or empty
							// id is treated as a private message.
							if(temp.getGroupId()!=null&&!( temp.getGroupId().equals(""))){
						
								msgDBHelper.updateGroupChatMsg(temp);

								SendGroupsMsgBean sendMsgBean = new SendGroupsMsgBean();
								sendMsgBean.setGropuId(temp.getGroupId());
								sendMsgBean.setGroupType(temp.getGroupType());
								sendMsgBean.setGroupThumb(temp.getGroupThumb());
								sendMsgBean.setGroupName(temp.getGroupName());
								sendMsgBean.setReceiverId(String.valueOf(BaseApplication.getRole().getUserId()));
								sendMsgBean.setMsgId(temp.getMsgId());
								sendMsgBean.setTid(temp.getTid());
								sendMsgBean.setMsgType("1");
						
								sendMsgBean.setSenderId(temp.getSenderId());
								sendMsgBean.setSenderName(temp.getSenderName());
								sendMsgBean.setSenderThumb(temp.getSenderThumb());
								sendMsgBean.setSenderType(temp.getSenderType());
						
								sendMsgBean.setSendType(temp.getSendType());
								sendMsgBean.setSubSendType(temp.getSubSendType());
								sendMsgBean.setContent(temp.getContent());
								sendMsgBean.setImages(temp.getImages());
								sendMsgBean.setAudios(temp.getAudios());
								sendMsgBean.setUrl(temp.getUrl());
								sendMsgBean.setIsReaded(0);
								sendMsgBean.setIsSending(1);
								sendMsgBean.setDt(temp.getDt());
								sendMsgBean.setTitle(temp.getTitle());
								sendMsgBean.setIsreadaudio(0);
								sendMsgBean.setExt(temp.getExt());
								if(sendMsgBean.getSendType() == 5){//自己发送的 sendType 为 5 的消息直接标为已读
									if(sendMsgBean.getSenderId() == Long.valueOf(BaseApplication.getRole().getUserId()) && sendMsgBean.getSenderType() == BaseApplication.getRole().getUserType()){
										sendMsgBean.setIsReaded(1);
									}
								}
								MsgDBHelper.daoSendGroupMsg.create(sendMsgBean);
							}else{
								// 发送者id或类型为0时记录错误日志
								if ((0L == temp.getSenderId()) || temp.getSenderType() == 0) {
									// The message is only logged, and it is still stored below.
									LogUtil.showErrorLog(MsgDBHelper.class.getSimpleName(), "@@@@@@@@@@@@@@@  发送者id为0，此消息可能有问题 temp:"+temp);
								}
						
								// The group is set to "0" and type 0 before updateChatMsg runs, so that
								// the chat row and the new bean agree.
								temp.setGroupId("0");
								temp.setGroupType(0);
								msgDBHelper.updateChatMsg(temp);
								SendGroupsMsgBean groupsMsgBean = new SendGroupsMsgBean();
								groupsMsgBean.setGropuId("0");
								groupsMsgBean.setGroupType(0);
								groupsMsgBean.setMsgId(String.valueOf( temp.getMsgId()));
								groupsMsgBean.setTid(temp.getTid());
								groupsMsgBean.setMessageType(temp.getMessageType());
								groupsMsgBean.setMsgType("1");
								groupsMsgBean.setReceiverId(String.valueOf(BaseApplication.getRole().getUserId()));
								groupsMsgBean.setReceiverType(String.valueOf(BaseApplication.getRole().getUserType()));
								groupsMsgBean.setRecevierName(String.valueOf(BaseApplication.getRole().getUsername()));
								groupsMsgBean.setSenderId(temp.getSenderId());
								groupsMsgBean.setSenderName(temp.getSenderName());
								groupsMsgBean.setSenderType(temp.getSenderType());
								groupsMsgBean.setSenderThumb(temp.getSenderThumb());
								groupsMsgBean.setSendType(temp.getSendType());
								groupsMsgBean.setSubSendType(temp.getSubSendType());
								groupsMsgBean.setContent(temp.getContent());
								groupsMsgBean.setDt(temp.getDt());
								groupsMsgBean.setTitle(temp.getTitle());
								groupsMsgBean.setIsReaded(0);
								groupsMsgBean.setImages(temp.getImages());
								groupsMsgBean.setAudios(temp.getAudios());
								groupsMsgBean.setIsreadaudio(0);
								groupsMsgBean.setExt(temp.getExt());
								if(groupsMsgBean.getSendType() == 5){//自己发送的 sendType 为 5 的消息直接标为已读
									if(groupsMsgBean.getSenderId() == Long.valueOf(BaseApplication.getRole().getUserId()) && groupsMsgBean.getSenderType() == BaseApplication.getRole().getUserType()){
										groupsMsgBean.setIsReaded(1);
									}
								}
								MsgDBHelper.daoSendGroupMsg.create(groupsMsgBean);
							}
						}
						/***
						 * 当消息全部处理后提示结果
						 */
						if(i==list.size()-1){
							// The callback is posted only while handling the last index. An empty list, or
							// an exception that ends the loop early, means the callback is never posted.
							new Handler(MsgDBHelper.mContext.getMainLooper()).post(new Runnable() {
						
								@Override
								public void run() {
									try {
										// The response is delivered on the main looper because the
										// callback runs on the UI thread.
										proxy.onGetResult(requestUrl,cmd,response,errorCode);
									} catch (JSONException e) {
										e.printStackTrace();
									}
							
							
								}
							});
						}
					}
			
				} catch (Exception e) {
					// One failing message abandons the rest of the batch, and the callback is skipped.
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * This task follows the same flow as the list-based variant. The differences are that group id "0"
	 * counts as private, media messages get placeholder content, and the callback receives the
	 * stored list.
	 */
	public void insertMqttList(final ArrayList<ChatMessage> list, final IMqttApiCallBack proxy, final String requestUrl,
			final String cmd, final int errorCode) {
		final MsgDBHelper msgDBHelper = this;
		TaskManager.getInstance().addTask(new Task<Object>("insertMqttList") {
			@Override
			public void doTask(Object o) {
				try {
					// The DAO is lazily created and is shared with the other tasks that write to it.
					if (MsgDBHelper.daoSendGroupMsg == null) {
						MsgDBHelper.daoSendGroupMsg = MsgDBHelper.dbHelper
								.getClassDao(SendGroupsMsgBean.class);
					}
					for (int i = 0; i < list.size(); i++) {
						ChatMessage temp = list.get(i);
				
				
						// Messages whose dt and msgId are already stored are skipped without any update.
						boolean queryMsgList =msgDBHelper.queryMsgList(String.valueOf(temp.getDt()), temp.getMsgId());
						// 过滤重复的消息
						if(!queryMsgList){
								// The message type is set on temp before either update call, so that both
								// the chat row and the bean carry "1".
								temp.setMsgType("1");
							// The group path requires a non-null id that is neither "" nor "0". Otherwise
							// the message is stored as private with group "0".
							if(temp.getGroupId()!=null&&!( temp.getGroupId().equals(""))&&!(temp.getGroupId().equals("0"))){
						
								msgDBHelper.updateGroupChatMsg(temp);

								SendGroupsMsgBean sendMsgBean = new SendGroupsMsgBean();
								sendMsgBean.setGropuId(temp.getGroupId());
								sendMsgBean.setGroupName(temp.getGroupName());
								sendMsgBean.setGroupThumb(temp.getGroupThumb());
								sendMsgBean.setGroupType(temp.getGroupType());
								sendMsgBean.setMsgType("1");
								sendMsgBean.setMsgId(temp.getMsgId());
								sendMsgBean.setTid(temp.getTid());
								sendMsgBean.setMessageType(temp.getMessageType());
								sendMsgBean.setReceiverId(String.valueOf(BaseApplication.getRole().getUserId()));
								sendMsgBean.setSenderId(temp.getSenderId());
								sendMsgBean.setSenderName(temp.getSenderName());
								sendMsgBean.setSenderThumb(temp.getSenderThumb());
								sendMsgBean.setSenderType(temp.getSenderType());
								sendMsgBean.setSendType(temp.getSendType());
								sendMsgBean.setSubSendType(temp.getSubSendType());
								sendMsgBean.setContent(temp.getContent());
								sendMsgBean.setImages(temp.getImages());
								sendMsgBean.setAudios(temp.getAudios());
								// For sendType 3 with messageType 4 or below, attachments replace the text
								// in the content. Audio is checked after images, so a message with both
								// shows "[音频]".
								if((temp.getSendType() == 3) && ((temp.getMessageType() <= 4))){
									if((temp.getImages() !=null) && temp.getImages().size()>0){
										sendMsgBean.setContent("[图片]");
									}				
									if((temp.getAudios() !=null) && temp.getAudios().size()>0){
										sendMsgBean.setContent("[音频]");
									}				
								}
								if((temp.getSendType() == 3) && ((temp.getMessageType() == 18)||(temp.getMessageType() == 15))){
									sendMsgBean.setContent(temp.getContent());			
								}
								sendMsgBean.setUrl(temp.getUrl());
								sendMsgBean.setIsReaded(0);
								sendMsgBean.setIsSending(1);
								sendMsgBean.setDt(temp.getDt());
								sendMsgBean.setTitle(temp.getTitle());
								sendMsgBean.setIsreadaudio(0);
								sendMsgBean.setExt(temp.getExt());
								if(sendMsgBean.getSendType() == 5){//自己发送的 sendType 为 5 的消息直接标为已读
									if(sendMsgBean.getSenderId() == Long.valueOf(BaseApplication.getRole().getUserId()) && sendMsgBean.getSenderType() == BaseApplication.getRole().getUserType()){
										sendMsgBean.setIsReaded(1);
									}
								}
								MsgDBHelper.daoSendGroupMsg.create(sendMsgBean);
							}else{
						
						
								// The group fields on temp are normalised before updateChatMsg, so that
								// the private chat row uses group "0".
								temp.setGroupId("0");
								temp.setGroupType(0);
								msgDBHelper.updateChatMsg(temp);
								SendGroupsMsgBean groupsMsgBean = new SendGroupsMsgBean();
								groupsMsgBean.setGropuId("0");
								groupsMsgBean.setGroupType(0);
								groupsMsgBean.setMessageType(temp.getMessageType());
								groupsMsgBean.setMsgId(String.valueOf( temp.getMsgId()));
								groupsMsgBean.setMsgType("1");
								groupsMsgBean.setReceiverId(String.valueOf(BaseApplication.getRole().getUserId()));
								groupsMsgBean.setReceiverType(String.valueOf(BaseApplication.getRole().getUserType()));
								groupsMsgBean.setRecevierName(String.valueOf(BaseApplication.getRole().getUsername()));
								groupsMsgBean.setSenderId(temp.getSenderId());
								groupsMsgBean.setSenderName(temp.getSenderName());
								groupsMsgBean.setSenderThumb(temp.getSenderThumb());
								groupsMsgBean.setSendType(temp.getSendType());
								groupsMsgBean.setSenderType(temp.getSenderType());
								groupsMsgBean.setSubSendType(temp.getSubSendType());
								groupsMsgBean.setContent(temp.getContent());
								groupsMsgBean.setDt(temp.getDt());
								groupsMsgBean.setTitle(temp.getTitle());
								groupsMsgBean.setIsReaded(0);
								groupsMsgBean.setTid(temp.getTid());
								groupsMsgBean.setIsreadaudio(0);
								groupsMsgBean.setExt(temp.getExt());
								groupsMsgBean.setImages(temp.getImages());
								groupsMsgBean.setAudios(temp.getAudios());
								if(groupsMsgBean.getSendType() == 5){//自己发送的 sendType 为 5 的消息直接标为已读
									if(groupsMsgBean.getSenderId() == Long.valueOf(BaseApplication.getRole().getUserId()) && groupsMsgBean.getSenderType() == BaseApplication.getRole().getUserType()){
										groupsMsgBean.setIsReaded(1);
									}
								}
								MsgDBHelper.daoSendGroupMsg.create(groupsMsgBean);
							}
						}
				
			
					}
			
					// This is posted once after the loop, even when the list is empty. It is not posted if
					// an exception escapes the loop.
					new Handler(MsgDBHelper.mContext.getMainLooper()).post(new Runnable() {
				
						@Override
						public void run() {
							/***
							 * 当消息全部插入后提示结果
							 */
					
								try {
									// The callback gets the batch, so that the caller can tell of the new messages.
									proxy.onGetResult(requestUrl,cmd,list,errorCode);
								} catch (JSONException e) {
									e.printStackTrace();
								}
					
					
						}
					});
			
		
			
			
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	private QueryBuilder<SendGroupsMsgBean, Integer> newestFirst() {
		return daoSendGroupMsg.queryBuilder().orderBy("dt", false);
	}

	/**
	 * The first of the rows (newest first), with the number of unread rows among them.
	 */
	private static SendGroupsMsgBean newestWithUnread(List<SendGroupsMsgBean> rows) {
		if (rows.isEmpty()) {
			return null;
		}
		int unread = 0;
		for (SendGroupsMsgBean row : rows) {
			if (row.getIsReaded() == 0) {
				unread++;
			}
		}
		rows.get(0).setUnreadcount(String.valueOf(unread));
		return rows.get(0);
	}

	/**
	 * The newest row of each conversation among the rows (newest first), with its unread count. A
	 * conversation is a group (gropuId other than "0") or, for private messages, the other person.
	 */
	private static ArrayList<SendGroupsMsgBean> conversations(List<SendGroupsMsgBean> rows) {
		String me = String.valueOf(BaseApplication.getRole().getUserId());
		Map<String, SendGroupsMsgBean> newest = new LinkedHashMap<String, SendGroupsMsgBean>();
		Map<String, Integer> unread = new HashMap<String, Integer>();
		for (SendGroupsMsgBean row : rows) {
			String key;
			if (row.getGropuId() != null && !row.getGropuId().equals("0")) {
				key = "g" + row.getGropuId();
			} else {
				key = "p" + (String.valueOf(row.getSenderId()).equals(me) ? row.getReceiverId() : row.getSenderId());
			}
			if (!newest.containsKey(key)) {
				newest.put(key, row);
				unread.put(key, 0);
			}
			if (row.getIsReaded() == 0) {
				unread.put(key, unread.get(key) + 1);
			}
		}
		for (Map.Entry<String, SendGroupsMsgBean> e : newest.entrySet()) {
			e.getValue().setUnreadcount(String.valueOf(unread.get(e.getKey())));
		}
		return new ArrayList<SendGroupsMsgBean>(newest.values());
	}

	private List<SendGroupsMsgBean> rowsOfSendType(int sendType) throws SQLException {
		return newestFirst().where().eq("sendType", arg(sendType)).query();
	}

	private List<SendGroupsMsgBean> chatRows(int sendType) throws SQLException {
		return newestFirst().where().in("sendType", arg(sendType), arg(3)).and().ne("groupType", arg(22)).query();
	}

	/**
	 * The newest message of a sendType, its unreadcount the unread messages of that sendType; null
	 * when there is none.
	 */
	public SendGroupsMsgBean queryNewShouYe(int sendType) {
		follow();
		try {
			return newestWithUnread(rowsOfSendType(sendType));
		} catch (SQLException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * The newest chat message (private and group chats), its unreadcount the unread chat messages.
	 */
	public SendGroupsMsgBean queryNewMessage() {
		follow();
		try {
			return newestWithUnread(chatRows(1));
		} catch (SQLException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * The newest message of all.
	 */
	public SendGroupsMsgBean QueryLastMsg() {
		follow();
		try {
			return newestFirst().queryForFirst();
		} catch (SQLException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * The chat conversations: private messages of this sendType and group chats.
	 */
	public ArrayList<SendGroupsMsgBean> queryNewMessageList(int sendType) {
		follow();
		try {
			return conversations(chatRows(sendType));
		} catch (SQLException e) {
			e.printStackTrace();
			return new ArrayList<SendGroupsMsgBean>();
		}
	}

	/**
	 * The 老师说 conversations (sendType 4), one per teacher.
	 */
	public ArrayList<SendGroupsMsgBean> queryTeacherSaysList() {
		follow();
		try {
			return conversations(rowsOfSendType(4));
		} catch (SQLException e) {
			e.printStackTrace();
			return new ArrayList<SendGroupsMsgBean>();
		}
	}

	/**
	 * The homework conversations (sendType 5).
	 */
	public ArrayList<SendGroupsMsgBean> queryNewZuoyeMessageList() {
		follow();
		try {
			return conversations(rowsOfSendType(5));
		} catch (SQLException e) {
			e.printStackTrace();
			return new ArrayList<SendGroupsMsgBean>();
		}
	}

	/**
	 * The conversations of a groupType (22: public accounts), one per account.
	 */
	public List<SendGroupsMsgBean> queryChatMessageListForPublicAccount(int groupType) {
		follow();
		try {
			return conversations(newestFirst().where().eq("groupType", arg(groupType)).query());
		} catch (SQLException e) {
			e.printStackTrace();
			return new ArrayList<SendGroupsMsgBean>();
		}
	}

	/**
	 * The newest unread message of each sendType; the tools list marks the tools of these types.
	 */
	public ArrayList<SendGroupsMsgBean> QueryGuangdongUnreadForToolsList() {
		follow();
		ArrayList<SendGroupsMsgBean> result = new ArrayList<SendGroupsMsgBean>();
		try {
			List<Integer> types = new ArrayList<Integer>();
			for (SendGroupsMsgBean row : newestFirst().where().eq("isReaded", arg(0)).query()) {
				if (!types.contains(row.getSendType())) {
					types.add(row.getSendType());
					result.add(row);
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * The homework reminders (sendType 5), newest first.
	 */
	public List<SendGroupsMsgBean> queryzuoyelist() {
		follow();
		try {
			return rowsOfSendType(5);
		} catch (SQLException e) {
			e.printStackTrace();
			return new ArrayList<SendGroupsMsgBean>();
		}
	}

	/**
	 * The messages of a sendType that this user sent, newest first.
	 */
	public List<SendGroupsMsgBean> getMsmList(int userId, int sendType) {
		follow();
		try {
			return newestFirst().where().eq("senderId", arg((long) userId)).and().eq("sendType", arg(sendType)).query();
		} catch (SQLException e) {
			e.printStackTrace();
			return new ArrayList<SendGroupsMsgBean>();
		}
	}

	/**
	 * The messages of a sendType and msgType ("1": received) addressed to this user, newest first.
	 */
	public List<SendGroupsMsgBean> getReceiveList(int userId, int sendType, int msgType) {
		follow();
		try {
			return newestFirst().where().eq("receiverId", arg(String.valueOf(userId))).and()
					.eq("sendType", arg(sendType)).and().eq("msgType", arg(String.valueOf(msgType))).query();
		} catch (SQLException e) {
			e.printStackTrace();
			return new ArrayList<SendGroupsMsgBean>();
		}
	}

	private void markRead(UpdateBuilder<SendGroupsMsgBean, Integer> update, int isReaded) {
		try {
			update.updateColumnValue("isReaded", arg(isReaded));
			update.update();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Marks every message of a sendType read.
	 */
	public void updateUnRead(int sendType) {
		follow();
		UpdateBuilder<SendGroupsMsgBean, Integer> update = daoSendGroupMsg.updateBuilder();
		try {
			update.where().eq("sendType", arg(sendType));
		} catch (SQLException e) {
			e.printStackTrace();
			return;
		}
		markRead(update, 1);
	}

	/** Marks the 平安E校 messages (sendType 11) read. */
	public void updateUnReadPinganE() {
		follow();
		updateUnRead(11);
	}

	/** Marks the campus news (sendType 10) read. */
	public void updateUnReadXinwen() {
		follow();
		updateUnRead(10);
	}

	/** Marks the school notices (sendType 9) read. */
	public void updateUnReadGonggao() {
		follow();
		updateUnRead(9);
	}

	/**
	 * Marks the messages of one conversation of a sendType read: those of the group when groupId is
	 * given (and of its groupType when given), else those from senderId to receiverId.
	 */
	public void markConversationRead(String receiverId, String senderId, String groupId, String groupType, int sendType) {
		follow();
		UpdateBuilder<SendGroupsMsgBean, Integer> update = daoSendGroupMsg.updateBuilder();
		try {
			Where<SendGroupsMsgBean, Integer> where = update.where().eq("sendType", arg(sendType));
			if (groupId != null && groupId.length() > 0) {
				where.and().eq("gropuId", arg(groupId));
				if (groupType != null && groupType.length() > 0) {
					where.and().eq("groupType", arg(Integer.parseInt(groupType)));
				}
			} else {
				where.and().eq("senderId", arg(Long.parseLong(senderId))).and().eq("receiverId", arg(receiverId));
			}
		} catch (SQLException e) {
			e.printStackTrace();
			return;
		}
		markRead(update, 1);
	}

	/**
	 * Sets the read state ("0" or "1") of the homework reminder with this msgId.
	 */
	public void updateUnReadzuoye(String msgId, String isReaded) {
		follow();
		UpdateBuilder<SendGroupsMsgBean, Integer> update = daoSendGroupMsg.updateBuilder();
		try {
			update.where().eq("sendType", arg(5)).and().eq("msgId", arg(msgId));
		} catch (SQLException e) {
			e.printStackTrace();
			return;
		}
		markRead(update, Integer.parseInt(isReaded));
	}

	/**
	 * Marks the homework messages (sendType 5 and 7) of a homework (their tid) read.
	 */
	public void updateHomeworkUnRead(long homeworkId) {
		follow();
		UpdateBuilder<SendGroupsMsgBean, Integer> update = daoSendGroupMsg.updateBuilder();
		try {
			update.where().eq("tid", arg(homeworkId)).and().in("sendType", arg(5), arg(7));
		} catch (SQLException e) {
			e.printStackTrace();
			return;
		}
		markRead(update, 1);
	}

	/**
	 * Deletes every message of a sendType.
	 */
	public void deleteoneList(String sendType) {
		follow();
		try {
			DeleteBuilder<SendGroupsMsgBean, Integer> delete = daoSendGroupMsg.deleteBuilder();
			delete.where().eq("sendType", arg(Integer.parseInt(sendType)));
			delete.delete();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The messages of a public account, oldest first.
	 */
	public List<ChatMessage> queryPublicAccountDetailsList(String groupId) {
		follow();
		try {
			QueryBuilder<ChatMessage, Integer> query = daoChatMsg.queryBuilder().orderBy("dt", true);
			Where<ChatMessage, Integer> where = query.where();
			where.and(where.eq("groupId", arg(groupId)), where.or(where.eq("groupType", arg(22)), where.eq("sendType", arg(6))));
			return query.query();
		} catch (SQLException e) {
			e.printStackTrace();
			return new ArrayList<ChatMessage>();
		}
	}

	/**
	 * The stored message with this msgId (a homework message carries the homework id as tid).
	 */
	public ChatMessage getHomeworkMsg(String msgId) {
		follow();
		try {
			return daoChatMsg.queryBuilder().where().eq("msgId", arg(msgId)).queryForFirst();
		} catch (SQLException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * The newest dialog message of a type: 1 the notice dialog (subSendType 213), 2 the contacts
	 * change dialog (214).
	 */
	public ChatMessage queryDialogMsgNew(int type) {
		follow();
		try {
			return daoChatMsg.queryBuilder().orderBy("dt", false).where().eq("sendType", arg(22)).and()
					.eq("subSendType", arg(type == 1 ? 213 : 214)).queryForFirst();
		} catch (SQLException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Stores an extended activity, or updates the stored one of the same id.
	 */
	public void insertExtendHuoDong(ExtendHuoDongBean bean) throws SQLException {
		follow();
		daoExtendHuoDong.createOrUpdate(bean);
	}

	/**
	 * The stored extended activity of this user and id, or null.
	 */
	public ExtendHuoDongBean queryExtendHuoDong(int userId, int id) throws SQLException {
		follow();
		return daoExtendHuoDong.queryBuilder().where().eq("userId", arg(userId)).and()
				.eq("id", arg(String.valueOf(id))).queryForFirst();
	}

	/**
	 * The istudy messages of this user's database, newest first.
	 */
	public List<IStudyMessBean> queryIstudyMsg(int userId) throws SQLException {
		follow();
		return daoIStudy.queryBuilder().orderBy("dateCreate", false).query();
	}
}

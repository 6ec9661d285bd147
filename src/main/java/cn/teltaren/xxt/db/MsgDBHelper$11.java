package cn.teltaren.xxt.db;

import android.os.Handler;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.log.LogUtil;
import cn.teltaren.xxt.bean.ChatMessage;
import cn.teltaren.xxt.bean.SendGroupsMsgBean;
import cn.teltaren.xxt.ui.BaseApplication;

import com.c.c;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This background task stores a batch of received ChatMessage items, skipping any that are already
 * stored. Once the last item is handled, it hands the original server response to the callback on
 * the main thread.
 */
class MsgDBHelper$11 extends c<Object>{
	final MsgDBHelper msgDBHelper;
	final List list;
	final int errorCode;
	final IApiCallBack proxy;
	final String requestUrl;
	final String cmd;
	final JSONObject response;

	MsgDBHelper$11(MsgDBHelper msgDBHelper, String name, List list, int errorCode, IApiCallBack proxy,
			String requestUrl, String cmd, JSONObject response) {
		super(name);
		this.msgDBHelper = msgDBHelper;
		this.list = list;
		this.errorCode = errorCode;
		this.proxy = proxy;
		this.requestUrl = requestUrl;
		this.cmd = cmd;
		this.response = response;
	}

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
}

package cn.teltaren.xxt.db;

import android.os.Handler;

import cn.teltaren.xxt.bean.ChatMessage;
import cn.teltaren.xxt.bean.SendGroupsMsgBean;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.ui.IMqttApiCallBack;

import com.c.c;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This task follows the same flow as the list-based variant. The differences are that group id "0"
 * counts as private, media messages get placeholder content, and the callback receives an empty
 * JSON object.
 */
class MsgDBHelper$12 extends c<Object>{
	final MsgDBHelper msgDBHelper;
	final ArrayList list;
	final int errorCode;
	final IMqttApiCallBack proxy;
	final String requestUrl;
	final String cmd;

	MsgDBHelper$12(MsgDBHelper msgDBHelper, String name, ArrayList list, int errorCode, IMqttApiCallBack proxy,
			String requestUrl, String cmd) {
		super(name);
		this.msgDBHelper = msgDBHelper;
		this.list = list;
		this.errorCode = errorCode;
		this.proxy = proxy;
		this.requestUrl = requestUrl;
		this.cmd = cmd;
	}

	@Override
	public void doTask(Object o) {
		try {
			// The DAO is lazily created and is shared with the other tasks that write to it.
			if (MsgDBHelper.daoSendGroupMsg == null) {
				MsgDBHelper.daoSendGroupMsg = MsgDBHelper.dbHelper
						.getClassDao(SendGroupsMsgBean.class);
			}
			for (int i = 0; i < list.size(); i++) {
				ChatMessage temp = (ChatMessage) list.get(i);
				
				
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
							// A new empty JSONObject is passed each time, because no server
							// response is captured by this task.
							proxy.onGetResult(requestUrl,cmd,new JSONObject(),errorCode);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					
					
				}
			});
			
		
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

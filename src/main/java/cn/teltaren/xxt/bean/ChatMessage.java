package cn.teltaren.xxt.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ChatMessage implements Serializable {
	private ArrayList<Audio> audios;
	private String content;
	private long dt;
	private String ext;
	private String groupId;
	private String groupName;
	private String groupThumb;
	private int groupType;
	private ArrayList<Image> images;
	private int messageType;
	private String msgId;
	private String msgType;
	private String receiverId;
	private int sendType;
	private long senderId;
	private String senderName;
	private String senderThumb;
	private int senderType;
	private int subSendType;
	private long tid;
	private String title;
	private String url;

	public ArrayList<Audio> getAudios() {
		return audios;
	}

	public String getContent() {
		return content;
	}

	public long getDt() {
		return dt;
	}

	public void setDt(long dt) {
		this.dt = dt;
	}

	public String getExt() {
		return ext;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getGroupThumb() {
		return groupThumb;
	}

	public int getGroupType() {
		return groupType;
	}

	public void setGroupType(int groupType) {
		this.groupType = groupType;
	}

	public ArrayList<Image> getImages() {
		return images;
	}

	public int getMessageType() {
		return messageType;
	}

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public void setMsgType(String msgType) {
		this.msgType = msgType;
	}

	public String getReceiverId() {
		return receiverId;
	}

	public int getSendType() {
		return sendType;
	}

	public long getSenderId() {
		return senderId;
	}

	public String getSenderName() {
		return senderName;
	}

	public String getSenderThumb() {
		return senderThumb;
	}

	public int getSenderType() {
		return senderType;
	}

	public int getSubSendType() {
		return subSendType;
	}

	public long getTid() {
		return tid;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}
}

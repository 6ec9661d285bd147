/*
 * Stored form of one message for a group or chat list: sender, receiver, group, text, media, time
 * and several int flags, under a database-assigned key. ORMLite builds instances through the
 * implicit no-argument constructor and fills fields directly, so adding a constructor with
 * arguments also needs an explicit empty one. Column names follow field names, spelling included.
 */
package cn.teltaren.xxt.bean;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.util.ArrayList;

/**
 * A stored message (ORMLite table). images and audios are kept as serialized columns, so their
 * fields are ArrayLists.
 */
@DatabaseTable
public class SendGroupsMsgBean {
	/**
	 * Assigned by the database when the row is created; there is no setter, so a fresh bean holds
	 * 0 until then.
	 */
	@DatabaseField(generatedId = true)
	private int id;
	/**
	 * The whole list is written as one serialized value, so every Audio in it must be serializable
	 * or the write fails.
	 */
	@DatabaseField(dataType = DataType.SERIALIZABLE)
	private ArrayList<Audio> audios;
	@DatabaseField
	private String content;
	@DatabaseField
	private long dt;
	@DatabaseField
	private String ext;
	/**
	 * The column takes the field name gropuId as spelled, so queries by column name must use that
	 * spelling.
	 */
	@DatabaseField
	private String gropuId;
	@DatabaseField
	private String groupName;
	@DatabaseField
	private String groupThumb;
	@DatabaseField
	private int groupType;
	/**
	 * Image declares no serialVersionUID, so adding or removing its fields changes the computed
	 * one and rows written before can no longer be read.
	 */
	@DatabaseField(dataType = DataType.SERIALIZABLE)
	private ArrayList<Image> images;
	/**
	 * isReaded, isSending and isreadaudio are flags held as ints, not booleans, so the columns
	 * store numbers.
	 */
	@DatabaseField
	private int isReaded;
	@DatabaseField
	private int isSending;
	@DatabaseField
	private int isreadaudio;
	@DatabaseField
	private int messageType;
	@DatabaseField
	private String msgId;
	@DatabaseField
	private String msgType;
	@DatabaseField
	private String receiverId;
	@DatabaseField
	private String receiverType;
	/**
	 * recevierName is also stored under that exact spelling.
	 */
	@DatabaseField
	private String recevierName;
	@DatabaseField
	private int sendType;
	@DatabaseField
	private long senderId;
	@DatabaseField
	private String senderName;
	@DatabaseField
	private String senderThumb;
	@DatabaseField
	private int senderType;
	@DatabaseField
	private int subSendType;
	@DatabaseField
	private long tid;
	@DatabaseField
	private String title;
	/**
	 * unreadcount is text, not a number; parse it before doing arithmetic, and expect null when it
	 * was never set.
	 */
	@DatabaseField
	private String unreadcount;
	@DatabaseField
	private String url;

	public ArrayList<Audio> getAudios() {
		return audios;
	}

	public void setAudios(ArrayList<Audio> audios) {
		this.audios = audios;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public long getDt() {
		return dt;
	}

	public void setDt(long dt) {
		this.dt = dt;
	}

	public void setExt(String ext) {
		this.ext = ext;
	}

	public String getGropuId() {
		return gropuId;
	}

	public void setGropuId(String gropuId) {
		this.gropuId = gropuId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public void setGroupThumb(String groupThumb) {
		this.groupThumb = groupThumb;
	}

	public void setGroupType(int groupType) {
		this.groupType = groupType;
	}

	public ArrayList<Image> getImages() {
		return images;
	}

	public void setImages(ArrayList<Image> images) {
		this.images = images;
	}

	public int getIsReaded() {
		return isReaded;
	}

	public void setIsReaded(int isReaded) {
		this.isReaded = isReaded;
	}

	public void setIsSending(int isSending) {
		this.isSending = isSending;
	}

	public void setIsreadaudio(int isreadaudio) {
		this.isreadaudio = isreadaudio;
	}

	public void setMessageType(int messageType) {
		this.messageType = messageType;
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

	public void setReceiverId(String receiverId) {
		this.receiverId = receiverId;
	}

	public void setReceiverType(String receiverType) {
		this.receiverType = receiverType;
	}

	public void setRecevierName(String recevierName) {
		this.recevierName = recevierName;
	}

	public int getSendType() {
		return sendType;
	}

	public void setSendType(int sendType) {
		this.sendType = sendType;
	}

	public long getSenderId() {
		return senderId;
	}

	public void setSenderId(long senderId) {
		this.senderId = senderId;
	}

	public String getSenderName() {
		return senderName;
	}

	public void setSenderName(String senderName) {
		this.senderName = senderName;
	}

	public void setSenderThumb(String senderThumb) {
		this.senderThumb = senderThumb;
	}

	public int getSenderType() {
		return senderType;
	}

	public void setSenderType(int senderType) {
		this.senderType = senderType;
	}

	public void setSubSendType(int subSendType) {
		this.subSendType = subSendType;
	}

	public void setTid(long tid) {
		this.tid = tid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUnreadcount() {
		return unreadcount;
	}

	public void setUnreadcount(String unreadcount) {
		this.unreadcount = unreadcount;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}

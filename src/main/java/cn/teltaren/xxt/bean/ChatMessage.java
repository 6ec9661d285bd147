/*
 * Stores one chat or notice message as an ORMLite row: sender, group, receiver, content, title,
 * url, send types and the time dt as a long. The object is also Serializable. Its audios and
 * images lists are each stored whole in a single serialized column. SystemMsgAdapter reads only dt
 * and content from it.
 */
package cn.teltaren.xxt.bean;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;
import java.util.ArrayList;

@DatabaseTable
public class ChatMessage implements Serializable {
	/**
	 * Row key that ORMLite generates on insert. No getter or setter in this class reaches it.
	 */
	@DatabaseField(generatedId = true)
	private int dbId;
	/**
	 * The whole list goes into one column as serialized bytes, so its contents cannot be queried.
	 * Audio declares no serialVersionUID, so changing Audio's fields can make rows written earlier
	 * fail to deserialize.
	 */
	@DatabaseField(dataType = DataType.SERIALIZABLE)
	private ArrayList<Audio> audios;
	@DatabaseField
	private String content;
	@DatabaseField
	private long dt;
	@DatabaseField
	private String ext;
	@DatabaseField
	private String groupId;
	@DatabaseField
	private String groupName;
	@DatabaseField
	private String groupThumb;
	@DatabaseField
	private int groupType;
	/**
	 * Stored the same way as audios, as one serialized column value.
	 */
	@DatabaseField(dataType = DataType.SERIALIZABLE)
	private ArrayList<Image> images;
	@DatabaseField
	private int messageType;
	@DatabaseField
	private String msgId;
	@DatabaseField
	private String msgType;
	@DatabaseField
	private String receiverId;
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
	@DatabaseField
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

/*
 * Stand-in for the IM client SDK cn.thinkjoy.im (no registry serves it): one message the IM
 * server pushed, with its envelope (id, kind, time) and its payload (the app's message as JSON).
 */
package cn.thinkjoy.im.db.model;

import java.io.Serializable;

public class IMMessageEntity implements Serializable {
	private String muuid;
	private String bizType;
	private String bizSys;
	private String payload;
	private long createTime;

	public String getMuuid() {
		return muuid;
	}

	public String getBizType() {
		return bizType;
	}

	public String getBizSys() {
		return bizSys;
	}

	public String getPayload() {
		return payload;
	}

	public long getCreateTime() {
		return createTime;
	}
}

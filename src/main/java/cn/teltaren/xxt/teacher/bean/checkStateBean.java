/*
 * Holds the parsed result of the homework check-list request. The activity fills it with
 * JsonUtil.parseObject from the response JSON, then splits readedItems and notReadedItems on
 * commas into student ids. It is Serializable, and each field is a plain get/set pair with no
 * validation, so whatever the JSON gives, including null, is stored as is.
 */
package cn.teltaren.xxt.teacher.bean;

import java.io.Serializable;

/**
 * 作业详情的检查信息bean
 */
public class checkStateBean implements Serializable  {
	private String cmd;
	/**
	 * Comma-separated ids. The activity drops empty pieces after splitting, so "a,,b" yields a and
	 * b.
	 */
	private String readedItems;
	private String notReadedItems;
	private int count;
	private long dt;
	/* Json字符串格式：
	 * cmd：命令，
	 * readedItems：已签收studentid，studentid，……，
	 * notReadedItems：未签收studentid，studentid，……，
	 * count：个数，
	 * dt：时间戳
	 *  */
	
	public String getCmd() {
		return cmd;
	}
	public void setCmd(String cmd) {
		this.cmd = cmd;
	}
	public String getReadedItems() {
		return readedItems;
	}
	public void setReadedItems(String readedItems) {
		this.readedItems = readedItems;
	}
	public String getNotReadedItems() {
		return notReadedItems;
	}
	public void setNotReadedItems(String notReadedItems) {
		this.notReadedItems = notReadedItems;
	}
	public int getCount() {
		return count;
	}
	public void setCount(int value) {
		this.count = value;
	}
	public long getDt() {
		return dt;
	}
	public void setDt(long dt) {
		this.dt = dt;
	}
	@Override
	public String toString() {
		return "checkStateBean [cmd=" + cmd + ", readedItems=" + readedItems
				+ ", notReadedItems=" + notReadedItems + ", count=" + count
				+ ", dt=" + dt + "]";
	}
	
}

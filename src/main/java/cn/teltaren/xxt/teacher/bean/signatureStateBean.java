/*
 * Holds the parsed result of the homework signature request, filled by JsonUtil.parseObject in the
 * activity. signedItems and notSignedItems are comma-separated student ids that the activity
 * splits and looks up one by one. The fields are plain get/set pairs with no checks. toString
 * joins every field and is used only for display or logging.
 */
package cn.teltaren.xxt.teacher.bean;

import java.io.Serializable;

/**
 * 作业详情的签收信息bean
 */
public class signatureStateBean  implements Serializable {
	private String cmd;
	/**
	 * Comma-separated ids. After splitting, an empty piece such as the middle of "a,,b" is skipped
	 * by the caller.
	 */
	private String signedItems;
	private String notSignedItems;
	private int count;
	private long dt;
	/*
	 * Json字符串格式： cmd：命令， signedItems：已签收studentid，
	 * studentid ， …… notSignedItems：未签收studentid，studentid，……， count：个数，
	 * dt：时间戳
	 */

	public String getCmd() {
		return cmd;
	}

	public void setCmd(String cmd) {
		this.cmd = cmd;
	}

	public String getSignedItems() {
		return signedItems;
	}

	public void setSignedItems(String signedItems) {
		this.signedItems = signedItems;
	}

	public String getNotSignedItems() {
		return notSignedItems;
	}

	public void setNotSignedItems(String notSignedItems) {
		this.notSignedItems = notSignedItems;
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
		return "signatureStateBean [cmd=" + cmd + ", signedItems=" + signedItems
				+ ", notSignedItems=" + notSignedItems + ", count=" + count
				+ ", dt=" + dt + "]";
	}

}

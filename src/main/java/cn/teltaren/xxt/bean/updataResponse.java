/*
 * Carries the reply to an update check on top of BaseResponse: the offered version, download
 * address, whether something newer exists, an isHardUpgrade int and a message, with getters only.
 */
package cn.teltaren.xxt.bean;

public class updataResponse extends BaseResponse {
	private String appVersion;
	private String downUrl;
	private boolean hasNew;
	private int isHardUpgrade;
	private String updateMsg;

	public String getAppVersion() {
		return appVersion;
	}

	public String getDownUrl() {
		return downUrl;
	}

	public boolean isHasNew() {
		return hasNew;
	}

	public int getIsHardUpgrade() {
		return isHardUpgrade;
	}

	public String getUpdateMsg() {
		return updateMsg;
	}
}

package cn.teltaren.xxt.bean.gz;

import cn.teltaren.xxt.bean.BaseResponse;

/**
 * Answer of cmd 50015: how the signed-in user is counted on the education bus (直通车) statistics.
 * The user's id there, the app's id, the user's province and city, and the action ids of a
 * launch and of a login.
 */
public class EducationBus extends BaseResponse {
	private String userId;
	private int appId;
	private int province;
	private int city;
	private int launchActionId;
	private int loginActionId;

	public String getUserId() {
		return userId;
	}

	public int getAppId() {
		return appId;
	}

	public int getProvince() {
		return province;
	}

	public int getCity() {
		return city;
	}

	public int getLaunchActionId() {
		return launchActionId;
	}

	public int getLoginActionId() {
		return loginActionId;
	}
}

/*
 * Holds one user's coin summary as a BaseResponse subclass: sign-in status, available coins, a
 * detail link, the current avatar level and a progress percentage. Each value is read and written
 * only through plain accessors, with no checks or conversion.
 */
package cn.teltaren.xxt.bean.cents;

import cn.teltaren.xxt.bean.BaseResponse;

public class CentsInfoBean extends BaseResponse {
	/** 签到状态 */
	private int signStatus;
	/** 可用金币数 */
	private String avaliableScore;
	/** 明细跳转地址 */
	private String centDetailUrl;
	/** 当前头像等级 */
	private String currentLevel;
	/** 完成进度百分比 */
	private int updatePercent;

	public int getSignStatus() {
		return signStatus;
	}

	public void setSignStatus(int signStatus) {
		this.signStatus = signStatus;
	}

	/**
	 * The coin count is kept as a String, not a number, so a caller doing arithmetic must parse it
	 * and handle null or non-numeric text.
	 */
	public String getAvaliableScore() {
		return avaliableScore;
	}

	public void setAvaliableScore(String avaliableScore) {
		this.avaliableScore = avaliableScore;
	}

	public String getCentDetailUrl() {
		return centDetailUrl;
	}

	public void setCentDetailUrl(String centDetailUrl) {
		this.centDetailUrl = centDetailUrl;
	}

	public String getCurrentLevel() {
		return currentLevel;
	}

	public void setCurrentLevel(String currentLevel) {
		this.currentLevel = currentLevel;
	}

	/**
	 * The setter enforces no 0 to 100 range, so any int passes through unchanged.
	 */
	public int getUpdatePercent() {
		return updatePercent;
	}

	public void setUpdatePercent(int updatePercent) {
		this.updatePercent = updatePercent;
	}

}

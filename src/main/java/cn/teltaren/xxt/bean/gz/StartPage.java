package cn.teltaren.xxt.bean.gz;

import cn.teltaren.xxt.bean.BaseResponse;

/**
 * Start-page response. The fields are stored as given, with no link checked between isJump and
 * jumpUrl.
 */
public class StartPage extends BaseResponse {
	private String pictureUrl;
	private int isJump;
	private String jumpUrl;
	private int seconds;

	/**
	 * An empty instance whose fields stay null or 0 until set.
	 */
	public StartPage() {

	}

	/**
	 * @param pictureUrl
	 * @param isJump
	 * @param jumpUrl
	 * @param seconds
	 */
	public StartPage(String pictureUrl, int isJump, String jumpUrl, int seconds) {
		super();
		this.pictureUrl = pictureUrl;
		this.isJump = isJump;
		this.jumpUrl = jumpUrl;
		this.seconds = seconds;
	}

	/**
	 * @return the pictureUrl
	 */
	public String getPictureUrl() {
		return pictureUrl;
	}

	/**
	 * @param pictureUrl
	 *            the pictureUrl to set
	 */
	public void setPictureUrl(String pictureUrl) {
		this.pictureUrl = pictureUrl;
	}

	/**
	 * @return the isJump
	 */
	public int getIsJump() {
		return isJump;
	}

	/**
	 * @param isJump
	 *            the isJump to set
	 */
	public void setIsJump(int isJump) {
		this.isJump = isJump;
	}

	/**
	 * @return the jumpUrl
	 */
	public String getJumpUrl() {
		return jumpUrl;
	}

	/**
	 * @param jumpUrl
	 *            the jumpUrl to set
	 */
	public void setJumpUrl(String jumpUrl) {
		this.jumpUrl = jumpUrl;
	}

	/**
	 * @return the seconds
	 */
	public int getSeconds() {
		return seconds;
	}

	/**
	 * @param seconds
	 *            the seconds to set
	 */
	public void setSeconds(int seconds) {
		this.seconds = seconds;
	}
}

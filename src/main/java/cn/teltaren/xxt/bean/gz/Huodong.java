/*
 * Serializable entry with a picture address, a jump flag held as an int, a jump address and a role
 * type.
 */
package cn.teltaren.xxt.bean.gz;

import java.io.Serializable;

public class Huodong implements Serializable {
	private int isJump;
	private String jumpUrl;
	private String pictureUrl;
	private int roleType;

	public int getIsJump() {
		return isJump;
	}

	public String getJumpUrl() {
		return jumpUrl;
	}

	public String getPictureUrl() {
		return pictureUrl;
	}

	public int getRoleType() {
		return roleType;
	}
}

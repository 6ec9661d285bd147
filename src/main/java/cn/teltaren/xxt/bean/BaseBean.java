/*
 * Holds a user id and type that can be set, but no method here reads them back.
 */
package cn.teltaren.xxt.bean;

public class BaseBean {
	private int userId;
	private int userType;

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}
}

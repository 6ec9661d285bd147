/*
 * Login response with a verification-code flag, the roles the account may act as, and a session
 * string; serializable like each Role it holds.
 */
package cn.teltaren.xxt.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class LoginBean extends BaseResponse implements Serializable {
	private int isNeedVerifyCode;
	private ArrayList<Role> items;
	private String session;

	public int getIsNeedVerifyCode() {
		return isNeedVerifyCode;
	}

	public ArrayList<Role> getItems() {
		return items;
	}

	public String getSession() {
		return session;
	}
}

/*
 * Comment left by one user, with the user's id, type and name and the comment text, all read-only.
 */
package cn.teltaren.xxt.bean.homework;

public class NotFinishedComments {
	private String comment;
	private int userId;
	private int userType;
	private String username;

	public String getComment() {
		return comment;
	}

	public int getUserId() {
		return userId;
	}

	public int getUserType() {
		return userType;
	}

	public String getUsername() {
		return username;
	}
}

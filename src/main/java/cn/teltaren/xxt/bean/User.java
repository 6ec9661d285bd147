package cn.teltaren.xxt.bean;

/**
 * A group member as sent in a group request.
 */
public class User {
	private int id;
	private int type;

	public User(int id, int type) {
		this.id = id;
		this.type = type;
	}
}

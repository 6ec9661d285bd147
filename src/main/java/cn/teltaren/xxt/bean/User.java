package cn.teltaren.xxt.bean;

/**
 * A group member as sent in a group request.
 */
public class User {
	private long id;
	private int type;

	public User(long id, int type) {
		this.id = id;
		this.type = type;
	}
}

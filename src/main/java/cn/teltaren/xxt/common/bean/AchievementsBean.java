/*
 * A serializable record of one posted result (comment, dt, id, original, thumb and the poster's
 * user id, type and name), so it can travel in an Intent or Bundle; read-only here.
 */
package cn.teltaren.xxt.common.bean;

import java.io.Serializable;

public class AchievementsBean implements Serializable {
	private String comment;
	private long dt;
	private long id;
	private String original;
	private String thumb;
	private int userId;
	private int userType;
	private String username;

	public String getComment() {
		return comment;
	}

	public long getDt() {
		return dt;
	}

	public long getId() {
		return id;
	}

	public String getOriginal() {
		return original;
	}

	public String getThumb() {
		return thumb;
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

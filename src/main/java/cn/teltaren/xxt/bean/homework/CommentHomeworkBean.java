/*
 * Comment on a homework with its text, time, author, images and like state; replyItems holds the
 * same type, so replies form a tree.
 */
package cn.teltaren.xxt.bean.homework;

import cn.teltaren.xxt.bean.Image;
import java.util.List;

public class CommentHomeworkBean {
	private String comment;
	private long dt;
	private int hasCommont;
	private long id;
	private List<Image> images;
	private int isLike;
	private int likeCount;
	/**
	 * Walking replyItems recursively needs a null check at each level, because a leaf's list may
	 * be unset.
	 */
	private List<CommentHomeworkBean> replyItems;
	private int userId;
	private String userThumb;
	private String username;

	public String getComment() {
		return comment;
	}

	public long getDt() {
		return dt;
	}

	public int getHasCommont() {
		return hasCommont;
	}

	/**
	 * hasCommont, isLike and likeCount are the only fields with setters.
	 */
	public void setHasCommont(int hasCommont) {
		this.hasCommont = hasCommont;
	}

	public long getId() {
		return id;
	}

	public List<Image> getImages() {
		return images;
	}

	public int getIsLike() {
		return isLike;
	}

	public void setIsLike(int isLike) {
		this.isLike = isLike;
	}

	public int getLikeCount() {
		return likeCount;
	}

	public void setLikeCount(int likeCount) {
		this.likeCount = likeCount;
	}

	public List<CommentHomeworkBean> getReplyItems() {
		return replyItems;
	}

	public int getUserId() {
		return userId;
	}

	public String getUserThumb() {
		return userThumb;
	}

	public String getUsername() {
		return username;
	}
}

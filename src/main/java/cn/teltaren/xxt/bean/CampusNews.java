/*
 * Holds one campus news post: author id, name and thumb, content, a dt string, its images, and
 * like and comment counts. Only isLike and likeCount have setters, so every other field keeps the
 * value it was filled with.
 */
package cn.teltaren.xxt.bean;

import java.util.List;

public class CampusNews {
	private int commentCount;
	private String content;
	private String dt;
	private int dynamicId;
	private List<Image> images;
	private int isLike;
	private int likeCount;
	private int userId;
	private String userName;
	private String userThumb;

	public int getCommentCount() {
		return commentCount;
	}

	public String getContent() {
		return content;
	}

	public String getDt() {
		return dt;
	}

	public int getDynamicId() {
		return dynamicId;
	}

	/** The dynamic's id under the name the comment popup reads. */
	public int getId() {
		return dynamicId;
	}

	public List<Image> getImages() {
		return images;
	}

	/**
	 * isLike and likeCount are set separately. A caller that flips the like state must change the
	 * count itself, for example from 4 to 5, to keep the two in step.
	 */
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

	public int getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserThumb() {
		return userThumb;
	}
}

/*
 * Describes one coin-earning task as a Serializable value: its icon and link, the coins it awards,
 * its text and name, a completion flag, and how many of its required operations are done out of
 * the total. All values are set and read through plain accessors. Nothing here checks that the
 * current count stays within the total, or that the flag agrees with the counts.
 */
package cn.teltaren.xxt.bean.cents;

import java.io.Serializable;

public class CentsTaskBean implements Serializable {
	/**
	 * An explicit version means serialization does not depend on a computed one; changing this
	 * value makes instances serialized under the old value fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	/** 任务图标 */
	private String imageUrl;
	/** 任务跳转地址 */
	private String taskUrl;
	/** 任务获得的积分数 */
	private int centCountPerTask;
	/** 任务描述 */
	private String textPerTask;
	/** 任务名称 */
	private String taskName;
	/** 是否完成任务 */
	private int isCompletedTask;
	/** 当前多少次操作 */
	private int currentTimesPerTask;
	/** 总共多少次操作 */
	private int totalTimesPerTask;
	/**
	 * Held as a raw int; this class gives its values no meaning and checks no range.
	 */
	private int taskType;

	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

	public int getTaskType() {
		return taskType;
	}

	public void setTaskType(int taskType) {
		this.taskType = taskType;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getTaskUrl() {
		return taskUrl;
	}

	public void setTaskUrl(String taskUrl) {
		this.taskUrl = taskUrl;
	}

	public int getCentCountPerTask() {
		return centCountPerTask;
	}

	public void setCentCountPerTask(int centCountPerTask) {
		this.centCountPerTask = centCountPerTask;
	}

	public String getTextPerTask() {
		return textPerTask;
	}

	public void setTextPerTask(String textPerTask) {
		this.textPerTask = textPerTask;
	}

	public String getTaskName() {
		return taskName;
	}

	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}

	/**
	 * The completion flag is an int rather than a boolean, so the setter accepts any value and
	 * callers must agree on which numbers mean done.
	 */
	public int getIsCompletedTask() {
		return isCompletedTask;
	}

	public void setIsCompletedTask(int isCompletedTask) {
		this.isCompletedTask = isCompletedTask;
	}

	public int getCurrentTimesPerTask() {
		return currentTimesPerTask;
	}

	public void setCurrentTimesPerTask(int currentTimesPerTask) {
		this.currentTimesPerTask = currentTimesPerTask;
	}

	public int getTotalTimesPerTask() {
		return totalTimesPerTask;
	}

	public void setTotalTimesPerTask(int totalTimesPerTask) {
		this.totalTimesPerTask = totalTimesPerTask;
	}

}

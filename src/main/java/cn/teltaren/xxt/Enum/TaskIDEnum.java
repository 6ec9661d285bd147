package cn.teltaren.xxt.Enum;

/**
 * The ids of the cents tasks the app completes itself (taskId of the 100115 request).
 */
public enum TaskIDEnum {
	/** The daily sign-in. */
	SIGN(1);

	private final int taskId;

	TaskIDEnum(int taskId) {
		this.taskId = taskId;
	}

	public int getTaskId() {
		return taskId;
	}
}

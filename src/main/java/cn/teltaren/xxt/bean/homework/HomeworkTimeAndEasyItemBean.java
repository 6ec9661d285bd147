package cn.teltaren.xxt.bean.homework;

public class HomeworkTimeAndEasyItemBean {
	private int percent;
	private String title;
	private String users;

	public int getPercent() {
		return percent;
	}

	public String getTitle() {
		return title;
	}

	public String getUsers() {
		return users;
	}
}

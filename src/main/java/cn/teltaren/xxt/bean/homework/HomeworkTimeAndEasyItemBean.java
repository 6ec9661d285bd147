/*
 * One statistic row: a title, a percent held as a double, and the users behind it as a single
 * string.
 */
package cn.teltaren.xxt.bean.homework;

public class HomeworkTimeAndEasyItemBean {
	private double percent;
	private String title;
	private String users;

	public double getPercent() {
		return percent;
	}

	public String getTitle() {
		return title;
	}

	public String getUsers() {
		return users;
	}
}

/*
 * Option with an int id and a title; it has the same shape as the difficulty option.
 */
package cn.teltaren.xxt.bean.homework;

public class HomeworkDetailsElapsed {
	private int id;
	private String title;

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}
}

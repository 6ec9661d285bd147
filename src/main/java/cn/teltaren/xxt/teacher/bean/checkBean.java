/*
 * A plain holder for one tile: the number and text that the check grid adapter shows, plus an int
 * type that the adapter's getView does not read.
 */
package cn.teltaren.xxt.teacher.bean;

public class checkBean {
	private String number;
	private String text;
	private int type;

	public String getNumber() {
		return number;
	}

	public String getText() {
		return text;
	}

	public int getType() {
		return type;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setType(int type) {
		this.type = type;
	}
}

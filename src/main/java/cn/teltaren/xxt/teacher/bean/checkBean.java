package cn.teltaren.xxt.teacher.bean;

public class checkBean {
	private String number;
	private String text;
	private int type;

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

/*
 * Selectable entry with id and name; pingyingStr is its only field with a setter, so only it can
 * change after loading.
 */
package cn.teltaren.xxt.bean;

public class OpenBussinessItem {
	private String id;
	private String name;
	private String pingyingStr;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getPingyingStr() {
		return pingyingStr;
	}

	public void setPingyingStr(String pingyingStr) {
		this.pingyingStr = pingyingStr;
	}
}

/*
 * Read-only pair of an id and a type, both strings.
 */
package cn.teltaren.xxt.bean;

public class ExtBean {
	private String id;
	private String type;

	public String getId() {
		return id;
	}

	public String getType() {
		return type;
	}
}

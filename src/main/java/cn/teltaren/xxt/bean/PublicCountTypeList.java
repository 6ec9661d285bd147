/*
 * Named type entry; only its name is exposed.
 */
package cn.teltaren.xxt.bean;

public class PublicCountTypeList {
	private String name;

	public String getName() {
		return name;
	}
}

/*
 * Named entry from a list response; only its name is exposed.
 */
package cn.teltaren.xxt.bean;

public class KechengItem {
	private String name;

	public String getName() {
		return name;
	}
}

/*
 * Holds one read-only name. ContactsInformationDetailBean lists these as classes.
 */
package cn.teltaren.xxt.bean;

public class Classes {
	private String name;

	public String getName() {
		return name;
	}
}

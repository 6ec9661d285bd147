/*
 * Read-only class entry made of an int id and a name.
 */
package cn.teltaren.xxt.bean;

public class ClassItem {
	private int id;
	private String name;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}

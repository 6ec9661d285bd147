/*
 * Named subject entry; only its name is exposed.
 */
package cn.teltaren.xxt.bean;

public class Subjects {
	private String name;

	public String getName() {
		return name;
	}
}

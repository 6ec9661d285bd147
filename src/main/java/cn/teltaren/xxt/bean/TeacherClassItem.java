/*
 * Named entry; only its name is exposed.
 */
package cn.teltaren.xxt.bean;

public class TeacherClassItem {
	private String name;

	public String getName() {
		return name;
	}
}

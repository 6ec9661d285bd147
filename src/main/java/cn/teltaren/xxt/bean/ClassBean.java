/*
 * A class id and name that can be set, but this class offers no way to read them.
 */
package cn.teltaren.xxt.bean;

public class ClassBean {
	private int classId;
	private String className;

	public void setClassId(int classId) {
		this.classId = classId;
	}

	public void setClassName(String className) {
		this.className = className;
	}
}

/*
 * List entry that exposes only its time value dt.
 */
package cn.teltaren.xxt.bean.homework;

public class HomeworkListBean {
	private long dt;

	public long getDt() {
		return dt;
	}
}

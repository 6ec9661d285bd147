/*
 * ORMLite row holding a finish flag per join id; joinId is the supplied key, so there is at most
 * one row for each join id.
 */
package cn.teltaren.xxt.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class RoleOpenControlBean {
	@DatabaseField
	private int finish;
	@DatabaseField(id = true)
	private long joinId;

	public void setFinish(int finish) {
		this.finish = finish;
	}

	public void setJoinId(long joinId) {
		this.joinId = joinId;
	}
}

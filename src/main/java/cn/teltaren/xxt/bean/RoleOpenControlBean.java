package cn.teltaren.xxt.bean;

public class RoleOpenControlBean {
	private int finish;
	private long joinId;

	public void setFinish(int finish) {
		this.finish = finish;
	}

	public void setJoinId(long joinId) {
		this.joinId = joinId;
	}
}

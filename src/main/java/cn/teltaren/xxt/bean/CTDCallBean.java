package cn.teltaren.xxt.bean;

/**
 * A contact to call, as sent in the call request.
 */
public class CTDCallBean {
	private int id;
	private String name;
	private int type;
	private String phone;

	public CTDCallBean(int id, String name, int type, String phone) {
		this.id = id;
		this.name = name;
		this.type = type;
		this.phone = phone;
	}
}

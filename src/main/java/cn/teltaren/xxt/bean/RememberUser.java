package cn.teltaren.xxt.bean;

/**
 * A remembered login, kept with fastjson in the preferences; account and pass hold the encoded text.
 */
public class RememberUser {
	private String account;
	private String pass;

	public RememberUser() {
	}

	public RememberUser(String account, String pass) {
		this.account = account;
		this.pass = pass;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getPass() {
		return pass;
	}

	public void setPass(String pass) {
		this.pass = pass;
	}
}

/*
 * Response returning an account id as an int and a join id as a long.
 */
package cn.teltaren.xxt.bean;

public class PassWordResponse extends BaseResponse {
	private int accountId;
	private long joinId;

	public int getAccountId() {
		return accountId;
	}

	public long getJoinId() {
		return joinId;
	}
}

/*
 * Response carrying one token string on top of the shared fields.
 */
package cn.teltaren.xxt.bean;

public class StudyCpAppLoginResponse extends BaseResponse {
	private String token;

	public String getToken() {
		return token;
	}
}

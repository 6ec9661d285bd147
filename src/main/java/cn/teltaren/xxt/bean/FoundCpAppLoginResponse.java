/*
 * Reply with the BaseResponse head plus a token string.
 */
package cn.teltaren.xxt.bean;

public class FoundCpAppLoginResponse extends BaseResponse {
	private String token;

	public String getToken() {
		return token;
	}
}

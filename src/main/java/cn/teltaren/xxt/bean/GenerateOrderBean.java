/*
 * Reply with the BaseResponse head plus a url string.
 */
package cn.teltaren.xxt.bean;

public class GenerateOrderBean extends BaseResponse {
	private String url;

	public String getUrl() {
		return url;
	}
}

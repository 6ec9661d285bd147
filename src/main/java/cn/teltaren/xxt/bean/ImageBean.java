/*
 * Response giving one picture's full-size and thumbnail addresses.
 */
package cn.teltaren.xxt.bean;

public class ImageBean extends BaseResponse {
	private String original;
	private String thumb;

	public String getOriginal() {
		return original;
	}

	public String getThumb() {
		return thumb;
	}
}

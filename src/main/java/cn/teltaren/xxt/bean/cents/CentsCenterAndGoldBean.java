/*
 * Banner entry with an image address, a link address and a title, all read-only.
 */
package cn.teltaren.xxt.bean.cents;

public class CentsCenterAndGoldBean {
	private String adImage;
	private String adUrl;
	private String title;

	public String getAdImage() {
		return adImage;
	}

	public String getAdUrl() {
		return adUrl;
	}

	public String getTitle() {
		return title;
	}
}

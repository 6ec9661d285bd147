/*
 * Read-only advertisement entry: image, link url, cpId as a string, a numeric id, a title and a
 * type. HomeGuangGaoItem returns a list of these.
 */
package cn.teltaren.xxt.bean;

public class GuangGaoBean {
	private String adImage;
	private String adUrl;
	private String cpId;
	private int id;
	private String title;
	private int type;

	public String getAdImage() {
		return adImage;
	}

	public String getAdUrl() {
		return adUrl;
	}

	public String getCpId() {
		return cpId;
	}

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public int getType() {
		return type;
	}
}

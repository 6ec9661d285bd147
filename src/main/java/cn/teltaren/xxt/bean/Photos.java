/*
 * Photo entry with description, full-size and thumbnail addresses; desc can be set but, unlike the
 * other two, has no getter.
 */
package cn.teltaren.xxt.bean;

public class Photos {
	private String desc;
	private String original;
	private String thumb;

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getOriginal() {
		return original;
	}

	public void setOriginal(String original) {
		this.original = original;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}
}

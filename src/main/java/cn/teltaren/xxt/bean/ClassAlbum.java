/*
 * Read-only album entry with a cover and a name, and no setters.
 */
package cn.teltaren.xxt.bean;

public class ClassAlbum {
	private String cover;
	private String name;

	public String getCover() {
		return cover;
	}

	public String getName() {
		return name;
	}
}

/*
 * Picture reference with a local file path, a full-size address and a thumbnail address,
 * serializable so it can be stored inside other rows.
 */
package cn.teltaren.xxt.bean;

import java.io.Serializable;

public class Image implements Serializable {
	private String filePath;
	private String original;
	private String thumb;

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getOriginal() {
		return original;
	}

	public void setOriginal(String original) {
		this.original = original;
	}

	/** The picture itself: its file on this device, else its address. */
	public String getOriginalUri() {
		// Only null counts as missing here; any non-null path, even one whose file is gone, hides
		// original.
		return filePath != null ? filePath : original;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getThumbnailUri() {
		// Unlike getOriginalUri there is no fallback, so this is null when thumb is unset.
		return thumb;
	}
}

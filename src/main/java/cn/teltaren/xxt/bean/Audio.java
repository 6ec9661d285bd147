/*
 * Holds one audio clip: its duration, a local file path and a url. It is Serializable so that
 * ChatMessage can store a list of these in one serialized column.
 */
package cn.teltaren.xxt.bean;

import java.io.Serializable;

public class Audio implements Serializable {
	private int duration;
	private String filePath;
	private String url;

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}

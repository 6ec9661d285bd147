package cn.teltaren.xxt.bean;

public class FoundAdsBean {
	private String thumb;

	public String getThumb() {
		return thumb;
	}
}

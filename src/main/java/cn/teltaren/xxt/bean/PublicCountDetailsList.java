package cn.teltaren.xxt.bean;

public class PublicCountDetailsList {
	private String following;
	private int id;
	private String name;
	private String official;
	private String remarks;
	private String thumb;

	public String getFollowing() {
		return following;
	}

	public void setFollowing(String following) {
		this.following = following;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getOfficial() {
		return official;
	}

	public String getRemarks() {
		return remarks;
	}

	public String getThumb() {
		return thumb;
	}
}

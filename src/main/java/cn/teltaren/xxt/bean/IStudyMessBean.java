package cn.teltaren.xxt.bean;

public class IStudyMessBean {
	private String ATitle;
	private String BTitle;
	private String contentId;
	private int contentType;
	private long dateCreate;
	private String h5Url;
	private int isRead;

	public String getATitle() {
		return ATitle;
	}

	public String getBTitle() {
		return BTitle;
	}

	public String getContentId() {
		return contentId;
	}

	public int getContentType() {
		return contentType;
	}

	public long getDateCreate() {
		return dateCreate;
	}

	public String getH5Url() {
		return h5Url;
	}

	public int getIsRead() {
		return isRead;
	}
}

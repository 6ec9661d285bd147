/*
 * Row type for a local ORMLite table of study messages with titles, content id and type, creation
 * time, page address and read flag.
 */
package cn.teltaren.xxt.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class IStudyMessBean {
	/**
	 * dbId is assigned by the database on create and has no setter, so a new bean leaves it at 0.
	 */
	@DatabaseField(generatedId = true)
	private int dbId;
	@DatabaseField
	private String ATitle;
	@DatabaseField
	private String BTitle;
	@DatabaseField
	private String contentId;
	@DatabaseField
	private int contentType;
	@DatabaseField
	private long dateCreate;
	@DatabaseField
	private String h5Url;
	@DatabaseField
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

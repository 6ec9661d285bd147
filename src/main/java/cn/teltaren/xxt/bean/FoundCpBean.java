package cn.teltaren.xxt.bean;

import java.io.Serializable;

public class FoundCpBean implements Serializable {
	private String appId;
	private String desc;
	private int experienceType;
	private String id;
	private int isExperience;
	private int isPay;
	private String learningParents;
	private String name;
	private String packagename;
	private int price;
	private String start;
	private int status;
	private String subTitle;
	private String thumb;
	private int type;
	private String url;
	private int users;

	public String getAppId() {
		return appId;
	}

	public String getDesc() {
		return desc;
	}

	public int getExperienceType() {
		return experienceType;
	}

	public void setExperienceType(int experienceType) {
		this.experienceType = experienceType;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getIsExperience() {
		return isExperience;
	}

	public void setIsExperience(int isExperience) {
		this.isExperience = isExperience;
	}

	public int getIsPay() {
		return isPay;
	}

	public void setIsPay(int isPay) {
		this.isPay = isPay;
	}

	public String getLearningParents() {
		return learningParents;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPackagename() {
		return packagename;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public String getStart() {
		return start;
	}

	public int getStatus() {
		return status;
	}

	public String getSubTitle() {
		return subTitle;
	}

	public String getThumb() {
		return thumb;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getUrl() {
		return url;
	}

	public int getUsers() {
		return users;
	}
}

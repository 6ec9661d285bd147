/*
 * Stores one entry of the found app list as an ORMLite row: ids, name, subtitle, description,
 * thumb, url, package name, price, start, user count, type, status, and experience and pay flags.
 * It is Serializable, so an entry can be passed whole. Setters exist only for id, name, price,
 * type, isExperience, experienceType and isPay.
 */
package cn.teltaren.xxt.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;

@DatabaseTable
public class FoundCpBean implements Serializable {
	/**
	 * dbId is the generated row key. The string id is an ordinary column, so the table can hold
	 * several rows with the same id.
	 */
	@DatabaseField(generatedId = true)
	private int dbId;
	@DatabaseField
	private String appId;
	@DatabaseField
	private String desc;
	@DatabaseField
	private int experienceType;
	@DatabaseField
	private String id;
	@DatabaseField
	private int isExperience;
	@DatabaseField
	private int isPay;
	@DatabaseField
	private String learningParents;
	@DatabaseField
	private String name;
	@DatabaseField
	private String packagename;
	/**
	 * price is an int here but a String in FoundCpDetailsBean. Moving a price between the two
	 * needs a conversion.
	 */
	@DatabaseField
	private int price;
	@DatabaseField
	private String start;
	@DatabaseField
	private int status;
	@DatabaseField
	private String subTitle;
	@DatabaseField
	private String thumb;
	@DatabaseField
	private int type;
	@DatabaseField
	private String url;
	@DatabaseField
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

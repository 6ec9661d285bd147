/*
 * Reply with the BaseResponse head plus the full details of one app: description, provider,
 * version, ages, service phone, screenshots, price, type, experience and pay flags, and the
 * experience window. It has no setters or constructor, so nothing in this class changes the values
 * once filled.
 */
package cn.teltaren.xxt.bean;

public class FoundCpDetailsBean extends BaseResponse {
	private String ages;
	private String desc;
	/**
	 * The experience window's start and end are kept as unparsed strings.
	 */
	private String experienceEndTime;
	private String experienceStartTime;
	private int experienceType;
	private int isExperience;
	private int isPay;
	private String name;
	private String packagename;
	private String price;
	private String provider;
	/**
	 * screenshots is a plain array that stays null unless filled, so check it before iterating.
	 */
	private String[] screenshots;
	private String serviceTel;
	private String start;
	private String subTitle;
	private String thumb;
	private int type;
	private String url;
	private int users;
	private String version;

	public String getAges() {
		return ages;
	}

	public String getDesc() {
		return desc;
	}

	public String getExperienceEndTime() {
		return experienceEndTime;
	}

	public String getExperienceStartTime() {
		return experienceStartTime;
	}

	public int getExperienceType() {
		return experienceType;
	}

	public int getIsExperience() {
		return isExperience;
	}

	public int getIsPay() {
		return isPay;
	}

	public String getName() {
		return name;
	}

	public String getPackagename() {
		return packagename;
	}

	public String getPrice() {
		return price;
	}

	public String getProvider() {
		return provider;
	}

	public String[] getScreenshots() {
		return screenshots;
	}

	public String getServiceTel() {
		return serviceTel;
	}

	public String getStart() {
		return start;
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

	public String getUrl() {
		return url;
	}

	public int getUsers() {
		return users;
	}

	public String getVersion() {
		return version;
	}
}

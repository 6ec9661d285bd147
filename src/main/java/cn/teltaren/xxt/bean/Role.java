package cn.teltaren.xxt.bean;

import java.io.Serializable;
import java.util.List;

public class Role implements Serializable {
	private String account;
	private int accountId;
	private String areaAbb;
	private String avatarThumb;
	private long classId;
	private String className;
	private int committeeId;
	private List<H5Item> html5Items;
	private int isCommittee;
	private int isFreeUser;
	private int level;
	private String phone;
	private String schoolId;
	private String signature;
	private String stuNumber;
	private long studentId;
	private int subRoleType;
	private int userId;
	private int userType;
	private String username;
	private String gradebank;
	private int isFreeArea;
	private long joinId;
	private int isDefault;
	private int isMobileNumber;
	private String iStudyUrl;
	private String schoolName;
	private String relation;
	private String stuName;
	private String shortPhone;

	public String getAccount() {
		return account;
	}

	public int getAccountId() {
		return accountId;
	}

	public void setAccountId(int accountId) {
		this.accountId = accountId;
	}

	public String getAreaAbb() {
		return areaAbb;
	}

	public String getAvatarThumb() {
		return avatarThumb;
	}

	public void setAvatarThumb(String avatarThumb) {
		this.avatarThumb = avatarThumb;
	}

	public long getClassId() {
		return classId;
	}

	public String getClassName() {
		return className;
	}

	public int getCommitteeId() {
		return committeeId;
	}

	public List<H5Item> getHtml5Items() {
		return html5Items;
	}

	public int getIsCommittee() {
		return isCommittee;
	}

	public int getIsFreeUser() {
		return isFreeUser;
	}

	public int getLevel() {
		return level;
	}

	public String getPhone() {
		return phone;
	}

	public String getSchoolId() {
		return schoolId;
	}

	public String getSignature() {
		return signature;
	}

	public String getStuNumber() {
		return stuNumber;
	}

	public long getStudentId() {
		return studentId;
	}

	public int getSubRoleType() {
		return subRoleType;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getUserType() {
		return userType;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}

	public String getUsername() {
		return username;
	}

	public String getGradebank() {
		return gradebank;
	}

	public int getIsFreeArea() {
		return isFreeArea;
	}

	public long getJoinId() {
		return joinId;
	}

	public void setJoinId(long joinId) {
		this.joinId = joinId;
	}

	public void setIsDefault(int isDefault) {
		this.isDefault = isDefault;
	}

	public int getIsMobileNumber() {
		return isMobileNumber;
	}

	public String getiStudyUrl() {
		return iStudyUrl;
	}

	public String getSchoolName() {
		return schoolName;
	}

	public String getRelation() {
		return relation;
	}

	public String getStuName() {
		return stuName;
	}

	public String getShortPhone() {
		return shortPhone;
	}
}

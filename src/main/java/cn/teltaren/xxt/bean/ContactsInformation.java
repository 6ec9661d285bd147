/*
 * Holds one contact as an ORMLite row: ids, name, pinyin, phone and short phone, relation,
 * signature, avatar, the student's name, number and id, a type, and the group it was filed under.
 * Most fields have both a getter and a setter, so contacts can be built in code as well as read
 * back. Because it is Serializable, the unstored check, showSort and fromWhere values still travel
 * when a contact is passed whole.
 */
package cn.teltaren.xxt.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;

@DatabaseTable
public class ContactsInformation implements Serializable {
	/**
	 * dbId is the generated table key, and id is a separate stored long with no uniqueness set
	 * here. Two rows can therefore carry the same id.
	 */
	@DatabaseField(generatedId = true)
	private int dbId;
	@DatabaseField
	private String avatarThumb;
	private boolean check;
	private int fromWhere;
	@DatabaseField
	private long id;
	@DatabaseField
	private int isgroup;
	@DatabaseField
	private int isjoin;
	@DatabaseField
	private String name;
	@DatabaseField
	private String phone;
	@DatabaseField
	private String pinyin;
	@DatabaseField
	private String relation;
	@DatabaseField
	private String shortPhone;
	/**
	 * showSort has a getter but no setter, so no method of this class moves it from false.
	 */
	private boolean showSort;
	@DatabaseField
	private String signature;
	@DatabaseField
	private String stuName;
	@DatabaseField
	private String stuNumber;
	@DatabaseField
	private int studentId;
	@DatabaseField
	private int type;
	/**
	 * xxtEnable can only be read, while othername, groupId and gourptype below can only be
	 * written.
	 */
	@DatabaseField
	private int xxtEnable;
	@DatabaseField
	private String othername;
	@DatabaseField
	private String groupId;
	@DatabaseField
	private int gourptype;

	public String getAvatarThumb() {
		return avatarThumb;
	}

	public void setAvatarThumb(String avatarThumb) {
		this.avatarThumb = avatarThumb;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}

	public void setFromWhere(int fromWhere) {
		this.fromWhere = fromWhere;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setIsgroup(int isgroup) {
		this.isgroup = isgroup;
	}

	public int getIsjoin() {
		return isjoin;
	}

	public void setIsjoin(int isjoin) {
		this.isjoin = isjoin;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPinyin() {
		return pinyin;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	public String getRelation() {
		return relation;
	}

	public void setRelation(String relation) {
		this.relation = relation;
	}

	public String getShortPhone() {
		return shortPhone;
	}

	public void setShortPhone(String shortPhone) {
		this.shortPhone = shortPhone;
	}

	public boolean isShowSort() {
		return showSort;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getStuName() {
		return stuName;
	}

	public void setStuName(String stuName) {
		this.stuName = stuName;
	}

	public String getStuNumber() {
		return stuNumber;
	}

	public void setStuNumber(String stuNumber) {
		this.stuNumber = stuNumber;
	}

	public int getStudentId() {
		return studentId;
	}

	public void setStudentId(int studentId) {
		this.studentId = studentId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getXxtEnable() {
		return xxtEnable;
	}

	public void setOthername(String othername) {
		this.othername = othername;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public void setGourptype(int gourptype) {
		this.gourptype = gourptype;
	}
}

/*
 * Describes a contact group by name, number and type, each with a getter and setter. It is
 * Serializable, so a group description can be passed whole.
 */
package cn.teltaren.xxt.bean;

public class ContactsGroupDetails implements java.io.Serializable {
	private String groupName;
	private int groupNumber;
	private int groupType;

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public int getGroupNumber() {
		return groupNumber;
	}

	public void setGroupNumber(int groupNumber) {
		this.groupNumber = groupNumber;
	}

	public int getGroupType() {
		return groupType;
	}

	public void setGroupType(int groupType) {
		this.groupType = groupType;
	}
}

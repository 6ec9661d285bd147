package cn.teltaren.xxt.bean;

import java.io.Serializable;
import java.util.List;

public class ContactsGroups implements Serializable {
	private boolean checkGroup;
	private int checkedContactsCount;
	private List<ContactsInformation> contactsGroupsList;
	private int count;
	private int gourptype;
	private String groupId;
	private String groupName;
	private String id;
	private int isClassGroup;
	private int isjoin;
	private String jid;
	private String name;
	private int type;
	private int creater;

	public boolean isCheckGroup() {
		return checkGroup;
	}

	public void setCheckGroup(boolean checkGroup) {
		this.checkGroup = checkGroup;
	}

	public int getCheckedContactsCount() {
		return checkedContactsCount;
	}

	public void setCheckedContactsCount(int checkedContactsCount) {
		this.checkedContactsCount = checkedContactsCount;
	}

	public List<ContactsInformation> getContactsGroupsList() {
		return contactsGroupsList;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getGourptype() {
		return gourptype;
	}

	public String getGroupId() {
		return groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIsClassGroup(int isClassGroup) {
		this.isClassGroup = isClassGroup;
	}

	public int getIsjoin() {
		return isjoin;
	}

	public void setJid(String jid) {
		this.jid = jid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setCreater(int creater) {
		this.creater = creater;
	}
}

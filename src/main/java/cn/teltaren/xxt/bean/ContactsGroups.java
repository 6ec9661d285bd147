/*
 * Holds one contact group as an ORMLite row and, in memory, its members and their selection. Only
 * fields marked DatabaseField are stored. checkGroup, checkedContactsCount, contactsGroupsList and
 * isClassGroup are absent from any group read back from the table and must be set again.
 */
package cn.teltaren.xxt.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;
import java.util.List;

@DatabaseTable
public class ContactsGroups implements Serializable {
	@DatabaseField(generatedId = true)
	private int dbId;
	/**
	 * Selection state kept only in memory: whether the whole group is ticked and how many members
	 * are. Nothing here ties these to contactsGroupsList, so whoever ticks members must update the
	 * count too.
	 */
	private boolean checkGroup;
	private int checkedContactsCount;
	private List<ContactsInformation> contactsGroupsList;
	@DatabaseField
	private int count;
	@DatabaseField
	private int gourptype;
	@DatabaseField
	private String groupId;
	@DatabaseField
	private String groupName;
	@DatabaseField
	private String id;
	private int isClassGroup;
	@DatabaseField
	private int isjoin;
	@DatabaseField
	private String jid;
	@DatabaseField
	private String name;
	@DatabaseField
	private int type;
	/**
	 * creater can be set but not read back through this class.
	 */
	@DatabaseField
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

	public void setContactsGroupsList(List<ContactsInformation> contactsGroupsList) {
		this.contactsGroupsList = contactsGroupsList;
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

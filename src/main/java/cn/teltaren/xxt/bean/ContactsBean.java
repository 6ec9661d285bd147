/*
 * Contacts reply: the BaseResponse head plus a contact list, a group list and a userId. Unlike
 * most replies here, every field has a setter, so callers can replace the lists after the reply is
 * filled.
 */
package cn.teltaren.xxt.bean;

import java.util.List;

public class ContactsBean extends BaseResponse {
	private List<ContactsInformation> contacts;
	private List<ContactsGroups> groups;
	private int userId;

	public List<ContactsInformation> getContacts() {
		return contacts;
	}

	public void setContacts(List<ContactsInformation> contacts) {
		this.contacts = contacts;
	}

	public List<ContactsGroups> getGroups() {
		return groups;
	}

	public void setGroups(List<ContactsGroups> groups) {
		this.groups = groups;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}
}

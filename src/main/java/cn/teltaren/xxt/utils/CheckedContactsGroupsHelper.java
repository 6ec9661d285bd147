package cn.teltaren.xxt.utils;

import cn.teltaren.xxt.bean.ContactsGroups;
import cn.teltaren.xxt.bean.ContactsInformation;

import java.util.ArrayList;
import java.util.List;

/**
 * The recipients chosen on a contacts screen, kept in the given list: one entry per group with
 * checked people, its contactsGroupsList the checked people, checkGroup set when the whole group is
 * chosen and checkedContactsCount their number. The screen's own groups and people get their
 * check marks and counts set alongside.
 */
public class CheckedContactsGroupsHelper {
	private final List<ContactsGroups> checkedGroups;
	private int allCheckedContactsCount;

	public CheckedContactsGroupsHelper(List<ContactsGroups> checkedGroups) {
		this.checkedGroups = checkedGroups;
	}

	public int getAllCheckedContactsCount() {
		return allCheckedContactsCount;
	}

	public void setAllCheckedContactsCount(int allCheckedContactsCount) {
		this.allCheckedContactsCount = allCheckedContactsCount;
	}

	private static boolean samePerson(ContactsInformation a, ContactsInformation b) {
		return a.getId() == b.getId() && a.getType() == b.getType();
	}

	private static boolean holds(List<ContactsInformation> people, ContactsInformation contact) {
		if (people != null) {
			for (ContactsInformation person : people) {
				if (samePerson(person, contact)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * The entry of a group, made when asked for and missing.
	 */
	private ContactsGroups entry(ContactsGroups group, boolean make) {
		for (ContactsGroups entry : checkedGroups) {
			if (entry.getType() == group.getType()
					&& (entry.getId() == null ? group.getId() == null : entry.getId().equals(group.getId()))) {
				return entry;
			}
		}
		if (!make) {
			return null;
		}
		ContactsGroups entry = new ContactsGroups();
		entry.setId(group.getId());
		entry.setName(group.getName());
		entry.setType(group.getType());
		entry.setContactsGroupsList(new ArrayList<ContactsInformation>());
		checkedGroups.add(entry);
		return entry;
	}

	public boolean isInCheckedGroups(ContactsGroups group) {
		ContactsGroups entry = entry(group, false);
		return entry != null && entry.isCheckGroup();
	}

	public boolean isInCheckedGroups(ContactsInformation contact) {
		for (ContactsGroups entry : checkedGroups) {
			if (holds(entry.getContactsGroupsList(), contact)) {
				return true;
			}
		}
		return false;
	}

	public void insertInCheckedGroups(ContactsGroups group, ContactsInformation contact) {
		ContactsGroups entry = entry(group, true);
		if (!holds(entry.getContactsGroupsList(), contact)) {
			entry.getContactsGroupsList().add(contact);
			allCheckedContactsCount++;
		}
		contact.setCheck(true);
		entry.setCheckedContactsCount(entry.getContactsGroupsList().size());
		group.setCheckedContactsCount(entry.getCheckedContactsCount());
	}

	public void removeFromCheckedGroups(ContactsGroups group, ContactsInformation contact) {
		contact.setCheck(false);
		group.setCheckGroup(false);
		ContactsGroups entry = entry(group, false);
		if (entry == null) {
			return;
		}
		List<ContactsInformation> people = entry.getContactsGroupsList();
		for (int i = 0; i < people.size(); i++) {
			if (samePerson(people.get(i), contact)) {
				people.remove(i);
				allCheckedContactsCount--;
				break;
			}
		}
		entry.setCheckGroup(false);
		entry.setCheckedContactsCount(people.size());
		group.setCheckedContactsCount(people.size());
		if (people.isEmpty()) {
			checkedGroups.remove(entry);
		}
	}

	/**
	 * Chooses the whole group: it and each of its people.
	 */
	public void insertInCheckedGroups(ContactsGroups group) {
		entry(group, true).setCheckGroup(true);
		group.setCheckGroup(true);
		if (group.getContactsGroupsList() != null) {
			for (ContactsInformation contact : group.getContactsGroupsList()) {
				insertInCheckedGroups(group, contact);
			}
		}
	}

	/**
	 * Drops the whole group and its people.
	 */
	public void removeFromCheckedGroups(ContactsGroups group) {
		if (group.getContactsGroupsList() != null) {
			for (ContactsInformation contact : new ArrayList<ContactsInformation>(group.getContactsGroupsList())) {
				removeFromCheckedGroups(group, contact);
			}
		}
		ContactsGroups entry = entry(group, false);
		if (entry != null) {
			allCheckedContactsCount -= entry.getContactsGroupsList().size();
			checkedGroups.remove(entry);
		}
		group.setCheckGroup(false);
	}

	/**
	 * Chooses a person in each of the groups that hold them.
	 */
	public void insertInCheckedGroups(List<ContactsGroups> groups, ContactsInformation contact) {
		for (ContactsGroups group : new ArrayList<ContactsGroups>(groups)) {
			if (holds(group.getContactsGroupsList(), contact)) {
				insertInCheckedGroups(group, contact);
			}
		}
	}

	/**
	 * Drops a person from each of the groups that hold them.
	 */
	public void removeFromCheckedGroups(List<ContactsGroups> groups, ContactsInformation contact) {
		for (ContactsGroups group : new ArrayList<ContactsGroups>(groups)) {
			if (holds(group.getContactsGroupsList(), contact)) {
				removeFromCheckedGroups(group, contact);
			}
		}
	}
}

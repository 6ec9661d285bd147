package cn.teltaren.xxt.utils;

import android.content.Context;

import cn.teltaren.xxt.bean.ContactsBean;
import cn.teltaren.xxt.bean.ContactsGroups;
import cn.teltaren.xxt.bean.ContactsInformation;

import java.util.ArrayList;

/**
 * Picks the groups of an address book that a screen lists.
 */
public class QueryContactsGroupsHelper {

	/**
	 * Keeps the groups of one type (1 teachers, 2 parents) when choosing message recipients.
	 */
	public static class FilterInterfaceMsgNotify {
		private final int groupType;

		public FilterInterfaceMsgNotify(int groupType) {
			this.groupType = groupType;
		}

		public boolean accept(ContactsGroups group) {
			return group.getType() == groupType;
		}
	}

	/**
	 * The groups of the address book that the filter keeps, each with a (possibly empty) member
	 * list; none for a missing address book.
	 */
	public static ArrayList<ContactsGroups> queryContactsGroups(ContactsBean bean, Context context,
			FilterInterfaceMsgNotify filter) {
		ArrayList<ContactsGroups> groups = new ArrayList<ContactsGroups>();
		if (bean == null || bean.getGroups() == null) {
			return groups;
		}
		for (ContactsGroups group : bean.getGroups()) {
			if (filter.accept(group)) {
				if (group.getContactsGroupsList() == null) {
					group.setContactsGroupsList(new ArrayList<ContactsInformation>());
				}
				groups.add(group);
			}
		}
		return groups;
	}
}

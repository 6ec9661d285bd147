/*
 * Shows one side of the recipient picker. The inherited group list is split by type into the
 * parents' (2) and the teachers' (1), and the list view gets only the half that groupType names.
 * Every handler message re-splits first, so each step sees the current groups. Message 1 builds
 * the adapter and header on first load, 3 refills the existing adapter, and 2 asks for a refresh.
 */
package cn.teltaren.xxt.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;

import cn.teltaren.ssp.xxtUitl.customView.DialogUtil;
import cn.teltaren.xxt.adapter.GroupContactsAdapterMsgnotify;
import cn.teltaren.xxt.bean.ContactsGroups;

import contacts.cn.qtone.xxt.R;

import java.util.ArrayList;

/**
 * The recipient picker that lists one side only: the parents' groups (extra groupType 2) or the
 * teachers' groups (groupType 1).
 */
public class ContactsActivityMsgnotifyFJ extends ContactsActivityMsgnotify {
	ArrayList<ContactsGroups> allParentContactsGroupsList = new ArrayList<ContactsGroups>();
	ArrayList<ContactsGroups> allTeacherContactsGroupsList = new ArrayList<ContactsGroups>();

	public ContactsActivityMsgnotifyFJ() {
		// Set after the parent's constructor has run, so this handler replaces any handler the
		// parent put in mHandler.
		mHandler = new ListHandler(this);
	}

	/** Splits the listed groups into the parents' and the teachers'. */
	final void splitGroups() {
		// Cleared first, so a repeated split does not add a group twice; groups of any other type
		// end up in neither list.
		allParentContactsGroupsList.clear();
		allTeacherContactsGroupsList.clear();
		if (allContactsGroupsList != null) {
			for (ContactsGroups group : allContactsGroupsList) {
				if (group.getType() == 2) {
					allParentContactsGroupsList.add(group);
				} else if (group.getType() == 1) {
					allTeacherContactsGroupsList.add(group);
				}
			}
		}
	}

	static class ListHandler extends Handler {
		final ContactsActivityMsgnotifyFJ activity;

		ListHandler(ContactsActivityMsgnotifyFJ activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message message) {
			// Runs for every message, including 2, so the lists below are built from the groups as
			// they are now.
			activity.splitGroups();
			if (message.what == 1) {
				// The select-all header is added only once, so later loads do not stack a second
				// header.
				if (activity.check_all_check == null) {
				View view = activity.getLayoutInflater().inflate(R.layout.check_all_layout, null);
				view.setBackgroundColor(activity.getResources().getColor(R.color.click_bg));
				activity.check_all_check = (CheckBox) view.findViewById(R.id.check_all_check);
				activity.contactsListView.addHeaderView(view);
				activity.check_all_check.setOnClickListener(activity);
				}
				activity.check_contacts_countTvSetText();
				// A new adapter on each load; with a groupType other than 1 or 2 it gets no data.
				activity.contactsAdapter = new GroupContactsAdapterMsgnotify(activity, activity.mHandler, activity.groupType);
				activity.contactsAdapter.setPkName(activity.pkName);
				activity.contactsAdapter.setUserType(activity.role.getUserType());
				if (activity.groupType == 2) {
					activity.contactsAdapter.setData(activity.allParentContactsGroupsList);
				} else if (activity.groupType == 1) {
					activity.contactsAdapter.setData(activity.allTeacherContactsGroupsList);
				}
				activity.contactsListView.setAdapter(activity.contactsAdapter);
				// Only the first group is opened, and only when the shown side has at least one
				// group.
				if ((activity.groupType == 2 && activity.allParentContactsGroupsList.size() > 0)
						|| (activity.groupType == 1 && activity.allTeacherContactsGroupsList.size() > 0))
					activity.contactsListView.expandGroup(0);
				activity.updateCheckLayout();
				DialogUtil.closeProgressDialog();
			} else if (message.what == 3) {
				// Message 3 reuses the adapter that message 1 created, so it expects that load to
				// have run.
				if (activity.groupType == 2) {
					activity.contactsAdapter.setData(activity.allParentContactsGroupsList);
					if (activity.allParentContactsGroupsList != null && activity.allParentContactsGroupsList.size() > 0)
						activity.contactsListView.expandGroup(0);
				} else if (activity.groupType == 1) {
					activity.contactsAdapter.setData(activity.allTeacherContactsGroupsList);
					if (activity.allTeacherContactsGroupsList != null && activity.allTeacherContactsGroupsList.size() > 0)
						activity.contactsListView.expandGroup(0);
				}
				activity.updateCheckLayout();
			} else if (message.what == 2) {
				activity.refreshContacts();
			}
			super.handleMessage(message);
		}
	}
}

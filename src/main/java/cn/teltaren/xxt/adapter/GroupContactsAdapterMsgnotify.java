/*
 * Runs the expandable list of the recipient picker. Groups are ContactsGroups, and a group's
 * children are the entries of its getContactsGroupsList. The check boxes show only what
 * isCheckGroup and isCheck return. A tap goes to the hosting ContactsActivityMsgnotify through
 * updateCheckGroups or updateCheckList, and setData or notifyDataSetChanged redraws the rows from
 * the beans. The context is cast to that activity in both click listeners, so it has to be one.
 */
package cn.teltaren.xxt.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.teltaren.xxt.bean.ContactsGroups;
import cn.teltaren.xxt.bean.ContactsInformation;
import cn.teltaren.xxt.ui.ContactsActivityMsgnotify;

import java.util.ArrayList;
import java.util.List;

import contacts.cn.qtone.xxt.R;

/**
 * The groups of the recipient picker, each opening onto its people. A group's check box chooses
 * or drops the whole group, a person's check box (id check) that person; the picker keeps the
 * choice.
 */
public class GroupContactsAdapterMsgnotify extends BaseExpandableListAdapter {
	private final Context context;
	private final LayoutInflater inflater;
	private List<ContactsGroups> groups = new ArrayList<ContactsGroups>();

	public GroupContactsAdapterMsgnotify(Context context, Handler handler, int groupType) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	public void setPkName(String pkName) {
	}

	public void setUserType(int userType) {
	}

	public void setData(List<ContactsGroups> groups) {
		// A null list is stored as an empty one, so the count methods never see null.
		this.groups = groups == null ? new ArrayList<ContactsGroups>() : groups;
		notifyDataSetChanged();
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// The child count is the size of the group's contact list, read again on each call.
		return groups.get(groupPosition).getContactsGroupsList().size();
	}

	@Override
	public ContactsGroups getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public ContactsInformation getChild(int groupPosition, int childPosition) {
		return getGroup(groupPosition).getContactsGroupsList().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions, which is why hasStableIds returns false.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Every child accepts taps, so the list's child click can fire as well as the check box.
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.msgnotify_group_item, parent, false);
		}
		final ContactsGroups group = getGroup(groupPosition);
		((TextView) convertView.findViewById(R.id.msgnotify_group_name)).setText(group.getName());
		((TextView) convertView.findViewById(R.id.msgnotify_group_count)).setText(group.getCheckedContactsCount() + "/"
				+ group.getContactsGroupsList().size());
		CheckBox check = (CheckBox) convertView.findViewById(R.id.msgnotify_group_check);
		check.setChecked(group.isCheckGroup());
		// The listener is rebound on each call, because a recycled row would otherwise report the
		// group it showed before.
		check.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((ContactsActivityMsgnotify) context).updateCheckGroups(group);
			}
		});
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.msgnotify_child_item, parent, false);
		}
		final ContactsGroups group = getGroup(groupPosition);
		final ContactsInformation contact = getChild(groupPosition, childPosition);
		((TextView) convertView.findViewById(R.id.msgnotify_child_name)).setText(contact.getName());
		CheckBox check = (CheckBox) convertView.findViewById(R.id.check);
		check.setChecked(contact.isCheck());
		// The listener captures this child's group and contact, so the activity learns which
		// person in which group was tapped.
		check.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((ContactsActivityMsgnotify) context).updateCheckList(group, contact);
			}
		});
		return convertView;
	}
}

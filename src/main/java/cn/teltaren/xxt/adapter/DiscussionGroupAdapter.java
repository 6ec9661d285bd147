/*
 * Lists group chats with each group's name and member count, where the count is the size of the
 * group's contact list. setContactGroupList swaps the list without calling notifyDataSetChanged,
 * so the caller has to call it afterwards.
 */
package cn.teltaren.xxt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.teltaren.xxt.bean.ContactsGroups;

import java.util.ArrayList;
import java.util.List;

import contacts.cn.qtone.xxt.R;

/**
 * The group chats: each group's name and number of members.
 */
public class DiscussionGroupAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	private List<ContactsGroups> list = new ArrayList<ContactsGroups>();

	public DiscussionGroupAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public void setContactGroupList(List<ContactsGroups> list) {
		// The list is stored as given, null included, and getCount reads its size without a check.
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public ContactsGroups getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.discussion_group_item, parent, false);
		}
		ContactsGroups group = getItem(position);
		((TextView) convertView.findViewById(R.id.discussion_group_name)).setText(group.getName());
		((TextView) convertView.findViewById(R.id.discussion_group_count)).setText(group.getContactsGroupsList().size() + "人");
		return convertView;
	}
}

/*
 * Loads the stored contacts once, in onCreate, into a list whose order matches the rows of a
 * multiple-choice ListView, so a row's position picks out the same contact. On confirm, the
 * checked positions are mapped back to contacts and wrapped in a new ContactsGroups. That group is
 * put into the ShareData singleton for the caller to read. Both buttons finish the screen.
 */
package cn.teltaren.xxt.ui;

import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.teltaren.xxt.bean.ContactsBean;
import cn.teltaren.xxt.bean.ContactsGroups;
import cn.teltaren.xxt.bean.ContactsInformation;
import cn.teltaren.xxt.config.ShareData;
import cn.teltaren.xxt.db.ContactsDBHelper;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import contacts.cn.qtone.xxt.R;

/**
 * 选择联系人 for a new group chat: the stored contacts, any number of them checked. 确定 hands the
 * chosen ones on as the members of ShareData's group (ShareData.getContactsGroups) and returns
 * RESULT_OK.
 */
public class ContactsActivity extends XXTBaseActivity implements View.OnClickListener {
	private ListView list;
	/**
	 * Parallel to the adapter's names: index i here is row i of the list, so nothing may reorder
	 * or add to it once the adapter is set.
	 */
	private final List<ContactsInformation> contacts = new ArrayList<ContactsInformation>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contacts_activity);
		findViewById(R.id.contacts_picker_back).setOnClickListener(this);
		findViewById(R.id.contacts_picker_confirm).setOnClickListener(this);
		list = (ListView) findViewById(R.id.contacts_picker_list);
		List<String> names = new ArrayList<String>();
		// A SQLException is only printed; the list then stays empty and confirm hands on a group
		// with no members.
		try {
			ContactsBean bean = ContactsDBHelper.getInstance(this).queryContacts();
			if (bean != null && bean.getContacts() != null) {
				contacts.addAll(bean.getContacts());
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		for (ContactsInformation contact : contacts) {
			names.add(contact.getName());
		}
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, names));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.contacts_picker_confirm) {
			List<ContactsInformation> chosen = new ArrayList<ContactsInformation>();
			// Positions never checked read as false; with three contacts and only row 1 checked,
			// chosen holds just contacts.get(1).
			SparseBooleanArray checked = list.getCheckedItemPositions();
			for (int i = 0; i < contacts.size(); i++) {
				if (checked.get(i)) {
					chosen.add(contacts.get(i));
				}
			}
			ContactsGroups group = new ContactsGroups();
			group.setContactsGroupsList(chosen);
			ShareData.getInstance().setContactsGroups(group);
			setResult(RESULT_OK);
		}
		// The back button skips the branch above, so no result is set and ShareData is left
		// unchanged.
		finish();
	}
}

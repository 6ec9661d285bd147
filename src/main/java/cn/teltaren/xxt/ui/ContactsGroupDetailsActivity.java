/*
 * Reads every group of the row's type from the database and keeps either all of them or only the
 * groups whose name equals the row's name. It merges their members into one list without repeats.
 * That list feeds a ContactSearchAdapter in a ListView built in code. The same list answers item
 * clicks, so its positions must stay those of the adapter.
 */
package cn.teltaren.xxt.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.teltaren.ssp.xxtUitl.intent.IntentProjectUtil;
import cn.teltaren.ssp.xxtUitl.intent.IntentStaticString;
import cn.teltaren.xxt.adapter.ContactSearchAdapter;
import cn.teltaren.xxt.bean.ContactsGroupDetails;
import cn.teltaren.xxt.bean.ContactsGroups;
import cn.teltaren.xxt.bean.ContactsInformation;
import cn.teltaren.xxt.db.ContactsDBHelper;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The people of a row of the address book (extra AppKey.MANAGEDATA, a ContactsGroupDetails): the
 * members of its group (the 群聊 row, types 20 and 21: of the groups of its type), each once, with
 * their dial, chat and SMS buttons; a tap opens the person's details.
 */
public class ContactsGroupDetailsActivity extends XXTBaseActivity {
	private final List<ContactsInformation> people = new ArrayList<ContactsInformation>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ContactsGroupDetails details = (ContactsGroupDetails) getIntent().getSerializableExtra(AppKey.MANAGEDATA);
		setTitle(details.getGroupName());
		// Keyed by id and type together, so a person in two kept groups appears once, while the
		// same id with another type stays a separate row. LinkedHashMap keeps first-seen order,
		// and a later duplicate replaces the value but not its place.
		Map<String, ContactsInformation> members = new LinkedHashMap<String, ContactsInformation>();
		try {
			for (ContactsGroups group : ContactsDBHelper.getInstance(this).queryGroups(details.getGroupType())) {
				// For a row of type 3 named A, only groups named A are kept; for types 20 and 21
				// every group returned is kept whatever its name.
				if (details.getGroupType() != 20 && details.getGroupType() != 21 && !details.getGroupName().equals(group.getName())) {
					continue;
				}
				for (ContactsInformation member : group.getContactsGroupsList()) {
					members.put(member.getId() + "_" + member.getType(), member);
				}
			}
		} catch (SQLException e) {
			// Members gathered before the failure are still shown.
			e.printStackTrace();
		}
		people.addAll(members.values());
		ListView list = new ListView(this);
		ContactSearchAdapter adapter = new ContactSearchAdapter(this, null, pkName, 0, role.getUserType());
		adapter.refreshData(people);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle bundle = new Bundle();
				// The details screen gets type "2" and the tapped person under the key userdetais.
				bundle.putString("type", "2");
				bundle.putSerializable("userdetais", people.get(position));
				IntentProjectUtil.startActivityByActionName(ContactsGroupDetailsActivity.this,
						IntentStaticString.ContactsDetailsActivityStr, bundle);
			}
		});
		setContentView(list);
	}
}

package cn.teltaren.xxt.ui;

import android.os.Bundle;

import cn.teltaren.xxt.bean.ContactsGroups;
import cn.teltaren.xxt.bean.ContactsInformation;

/**
 * 聊天 with a person (extra personContacts) or a group (extra groups). The chat itself is not part
 * of this program, so the screen shows whom it is with.
 */
public class ChatActivity extends TitleActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ContactsInformation person = (ContactsInformation) getIntent().getSerializableExtra("personContacts");
		ContactsGroups group = (ContactsGroups) getIntent().getSerializableExtra("groups");
		showTitle(person != null ? person.getName() : group != null ? group.getName() : "聊天");
	}
}

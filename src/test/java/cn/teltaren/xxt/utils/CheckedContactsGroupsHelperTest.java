/*
 * Checks CheckedContactsGroupsHelper's counts as a whole group and a single person in it are
 * chosen and dropped, reading back the list handed to its constructor.
 */
package cn.teltaren.xxt.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.teltaren.xxt.bean.ContactsGroups;
import cn.teltaren.xxt.bean.ContactsInformation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class CheckedContactsGroupsHelperTest {

	private static ContactsInformation person(long id) {
		ContactsInformation person = new ContactsInformation();
		person.setId(id);
		person.setType(2);
		return person;
	}

	@Test
	public void choosingAGroupThenDroppingOnePersonLeavesTheOthersChosen() {
		ContactsGroups group = new ContactsGroups();
		group.setId("c1");
		group.setType(1);
		ContactsInformation first = person(1);
		group.setContactsGroupsList(Arrays.asList(first, person(2), person(3)));
		List<ContactsGroups> chosen = new ArrayList<ContactsGroups>();
		CheckedContactsGroupsHelper helper = new CheckedContactsGroupsHelper(chosen);

		helper.insertInCheckedGroups(group);
		// Adding a person already covered by the chosen group leaves the count at 3, not 4.
		helper.insertInCheckedGroups(group, first);
		assertEquals(3, helper.getAllCheckedContactsCount());
		assertTrue(helper.isInCheckedGroups(group));

		// Dropping one person leaves the group only partly chosen: 2 are counted, the group itself
		// no longer counts as chosen, and its entry in chosen records 2.
		helper.removeFromCheckedGroups(chosen, first);
		assertEquals(2, helper.getAllCheckedContactsCount());
		assertFalse(helper.isInCheckedGroups(group));
		assertFalse(helper.isInCheckedGroups(first));
		assertEquals(2, chosen.get(0).getCheckedContactsCount());

		// Removing the group clears the remaining two and its entry.
		helper.removeFromCheckedGroups(group);
		assertEquals(0, helper.getAllCheckedContactsCount());
		assertTrue(chosen.isEmpty());
	}
}

/*
 * Exercises ContactsDBHelper as user 7 of type 1, with OpenHelperManager's helper cleared before
 * each test. Contacts and groups are written together as one downloaded ContactsBean. The search
 * test covers Chinese name, pinyin initials, full pinyin and phone prefix. The replace test checks
 * that a second download replaces the stored contacts, groups, group details, member counts and
 * chat groups instead of adding to them.
 */
package cn.teltaren.xxt.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import cn.teltaren.ssp.db.ormlite.android.apptools.OpenHelperManager;
import cn.teltaren.xxt.bean.ContactsBean;
import cn.teltaren.xxt.bean.ContactsGroupDetails;
import cn.teltaren.xxt.bean.ContactsGroups;
import cn.teltaren.xxt.bean.ContactsInformation;
import cn.teltaren.xxt.bean.Role;
import cn.teltaren.xxt.ui.BaseApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ContactsDBHelperTest {
	private ContactsDBHelper helper;

	@Before
	public void setUp() {
		// Clears the held helper before the role is set and the helper is fetched for this test.
		OpenHelperManager.setHelperNull();
		Role role = new Role();
		role.setUserId(7);
		role.setUserType(1);
		BaseApplication.setRole(role);
		helper = ContactsDBHelper.getInstance(RuntimeEnvironment.getApplication());
	}

	private static ContactsInformation person(long id, String name, String phone) {
		ContactsInformation person = new ContactsInformation();
		person.setId(id);
		person.setName(name);
		person.setPhone(phone);
		person.setType(2);
		return person;
	}

	/**
	 * Wraps contacts and groups as the bean handed to insetContactsBean. Passing no groups gives
	 * an empty group list.
	 */
	private static ContactsBean download(List<ContactsInformation> contacts, ContactsGroups... groups) {
		ContactsBean bean = new ContactsBean();
		bean.setContacts(contacts);
		bean.setGroups(Arrays.asList(groups));
		return bean;
	}

	private static ContactsGroups group(String id, String name, int type, ContactsInformation... members) {
		ContactsGroups group = new ContactsGroups();
		group.setId(id);
		group.setName(name);
		group.setType(type);
		// Members are copied into a resizable ArrayList rather than the fixed-size view that
		// Arrays.asList returns.
		group.setContactsGroupsList(new ArrayList<ContactsInformation>(Arrays.asList(members)));
		return group;
	}

	@Test
	public void searchFindsContactByNameByPinyinInitialsAndByPhone() throws Exception {
		// insetContactsBean is expected to return 0 for this write.
		assertEquals(0, helper.insetContactsBean(download(
				Arrays.asList(person(1, "张三", "13800000001"), person(2, "李四", "13900000002")))));

		// "zs" are the pinyin initials of 张三, so exactly one contact matches, while "ww" matches
		// none.
		assertEquals(1, helper.countByName("zs"));
		assertEquals("张三", helper.queryContacts("zs", "", 7).getName());
		assertEquals("李四", helper.queryContacts("李", "", 7).getName());
		assertEquals("李四", helper.queryContacts("lisi", "", 7).getName());
		// The second argument "139" matches only 李四's number, giving id 2. The last argument is
		// the role's user id, 7.
		assertEquals(2L, helper.queryContacts("0", "139", 7).getId());
		assertEquals(0, helper.countByName("ww"));
	}

	@Test
	public void downloadReplacesStoredContactsAndGroupsWithTheirMembers() throws Exception {
		// The first download holds 张三 and group g1 of type 2. The second holds 李四 and group g2 of
		// type 20 with two members.
		helper.insetContactsBean(download(Arrays.asList(person(1, "张三", "1")),
				group("g1", "一年级1班", 2, person(1, "张三", "1"))));
		helper.insetContactsBean(download(Arrays.asList(person(2, "李四", "2")),
				group("g2", "班级群", 20, person(2, "李四", "2"), person(3, "王五", "3"))));

		ContactsBean stored = helper.queryContacts();
		assertEquals(1, stored.getContacts().size());
		assertEquals("李四", stored.getContacts().get(0).getName());
		// 张三, id "1", is gone after the second download, so the write replaces the stored rows.
		assertNull(helper.queryOneInfromation("1"));
		List<ContactsGroupDetails> details = helper.queryDetails();
		assertEquals(1, details.size());
		// The single group detail counts g2's two members.
		assertEquals(2, details.get(0).getGroupNumber());
		assertEquals(2, helper.queryChatGroups().get(0).getContactsGroupsList().size());
		// "bjq" are the pinyin initials of the group name 班级群, which finds g2.
		assertEquals("g2", helper.querygroupgrouname("bjq").get(0).getGroupId());
	}
}

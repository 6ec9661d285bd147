/*
 * Checks the contact screens as users 1001 and 2001, and goes on to the profile and a colleague's
 * details screen. An address book is either fetched when the screen first opens or written ahead
 * with store(), which goes through ContactsDBHelper. setUp calls OpenHelperManager.setHelperNull
 * before anything reaches the database. person and group build ContactsInformation and
 * ContactsGroups with only id, name, type and members set. Pickers hand their choice back through
 * RESULT_OK and the shared ShareData instance, which one test clears before use.
 */
package cn.teltaren.xxt.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.teltaren.ssp.db.ormlite.android.apptools.OpenHelperManager;
import cn.teltaren.xxt.bean.ContactsBean;
import cn.teltaren.xxt.bean.ContactsGroups;
import cn.teltaren.xxt.bean.ContactsInformation;
import cn.teltaren.xxt.config.ShareData;
import cn.teltaren.xxt.db.ContactsDBHelper;

import com.google.gson.JsonParser;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import contacts.cn.qtone.xxt.R;
import teltaren.xxt.gz.StandIn;

/**
 * The contact screens against the stand-in: the address book downloaded and searched, an SMS
 * invitation, a group chat made and listed, and the recipients chosen for a message.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsScreensTest {

	@Before
	public void setUp() throws Exception {
		// Runs first, before the server is fetched or any screen or store() call reaches the
		// database helper.
		OpenHelperManager.setHelperNull();
		StandIn.server();
		StandIn.actAs(1001);
	}

	static ContactsInformation person(long id, String name, int type) {
		ContactsInformation person = new ContactsInformation();
		person.setId(id);
		person.setName(name);
		person.setType(type);
		return person;
	}

	/**
	 * The members are copied into a new ArrayList, so the group's list can grow or shrink later;
	 * the list Arrays.asList returns cannot.
	 */
	static ContactsGroups group(String id, String name, int type, ContactsInformation... members) {
		ContactsGroups group = new ContactsGroups();
		group.setId(id);
		group.setName(name);
		group.setType(type);
		group.setContactsGroupsList(new ArrayList<ContactsInformation>(Arrays.asList(members)));
		return group;
	}

	/** Stores an address book as a download would. */
	static void store(List<ContactsInformation> people, ContactsGroups... groups) throws Exception {
		ContactsBean bean = new ContactsBean();
		bean.setContacts(people);
		bean.setGroups(Arrays.asList(groups));
		// Tests call this before building a screen, so the screen finds the stored book.
		ContactsDBHelper.getInstance(RuntimeEnvironment.getApplication()).insetContactsBean(bean);
	}

	private static void search(GroupContactsActivity activity, String text) {
		((EditText) activity.findViewById(R.id.contacts_search_edit1)).setText(text);
		// Runs the main-looper tasks due within the next 150 ms, so the filtering set off by the
		// text change has run before the adapter is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
	}

	@Test
	public void theAddressBookIsDownloadedAndSearchedByNameAndPinyinInitialsAndInvitesBySms() throws Exception {
		GroupContactsActivity activity = Robolectric.buildActivity(GroupContactsActivity.class).setup().get();
		// At least four group rows: two classes, each split into a teachers' row and a parents'
		// row.
		StandIn.await(() -> activity.contactAdapter.getCount() >= 4);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < activity.contactAdapter.getCount(); i++) {
			rows.add(activity.contactAdapter.getItem(i).getGroupName() + " " + activity.contactAdapter.getItem(i).getGroupNumber());
		}
		// each class's teachers (type 1) and its parents (type 2)
		assertTrue(rows.toString(), rows.containsAll(Arrays.asList("三年级1班 2", "三年级1班家长 2", "三年级2班 1", "三年级2班家长 2")));
		// the second class's row opens its own members: its teacher
		int second = rows.indexOf("三年级2班 1") + activity.contacts_listview_show.getHeaderViewsCount();
		activity.contacts_listview_show.performItemClick(null, second, second);
		ContactsGroupDetailsActivity members = Robolectric.buildActivity(ContactsGroupDetailsActivity.class,
				shadowOf(activity).getNextStartedActivity()).setup().get();
		assertEquals("三年级2班", members.getTitle().toString());
		// The members screen's list is the first child of its content view, and the second class
		// has one member.
		ListAdapter people = ((ListView) ((ViewGroup) members.findViewById(android.R.id.content)).getChildAt(0)).getAdapter();
		assertEquals(1, people.getCount());

		ListAdapter found = ((ListView) activity.findViewById(R.id.contacts_search_listview)).getAdapter();
		// "lbb" matches one person by pinyin initials; the full name in the next search matches
		// that person directly.
		search(activity, "lbb");
		assertEquals(1, found.getCount());
		assertEquals("李爸爸", ((ContactsInformation) found.getItem(0)).getName());
		search(activity, "赵妈妈");
		assertEquals("赵妈妈", ((ContactsInformation) found.getItem(0)).getName());

		// The row view is made on demand and its SMS button clicked; the server then holds an SMS
		// to that person's number.
		found.getView(0, null, new ListView(activity)).findViewById(R.id.contacts_msg).performClick();
		StandIn.await(() -> "短信邀请成功".equals(ShadowToast.getTextOfLatestToast()));
		assertNotNull(StandIn.server().store().lastSms("13800000005"));
	}

	@Test
	public void aGroupChatMadeFromChosenContactsIsListedAndOpens() throws Exception {
		// Two parents are stored; confirming before anyone has been added is refused with a toast.
		store(Arrays.asList(person(2001, "李爸爸", 2), person(2002, "张妈妈", 2)));
		CreateDiscussionGroupActivity create = Robolectric.buildActivity(CreateDiscussionGroupActivity.class).setup().get();
		create.findViewById(R.id.sure_txview).performClick();
		assertEquals("请添加联系人", ShadowToast.getTextOfLatestToast());

		create.findViewById(R.id.add_contacts_btn).performClick();
		// The picker is started for a result, and items 0 and 1 are checked in it.
		Intent pick = shadowOf(create).getNextStartedActivityForResult().intent;
		ContactsActivity picker = Robolectric.buildActivity(ContactsActivity.class, pick).setup().get();
		ListView list = (ListView) picker.findViewById(R.id.contacts_picker_list);
		list.setItemChecked(0, true);
		list.setItemChecked(1, true);
		picker.findViewById(R.id.contacts_picker_confirm).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		// RESULT_OK is passed back with null data and the creator still counts 2, so the choice
		// reaches it some other way than the result intent.
		shadowOf(create).receiveResult(pick, Activity.RESULT_OK, null);
		assertEquals("你选中了『2』人", ((TextView) create.findViewById(R.id.check_cantacts_count)).getText().toString());

		((EditText) create.findViewById(R.id.disc_name_ed)).setText("春游小组");
		create.findViewById(R.id.sure_txview).performClick();
		// Creating the group closes the creator and opens a chat, by action, with the new group in
		// the "groups" extra.
		StandIn.await(create::isFinishing);
		Intent chat = shadowOf(create).getNextStartedActivity();
		assertEquals("teltaren.xxt.gz.ChatActivity", chat.getAction());
		assertEquals("春游小组", ((ContactsGroups) chat.getSerializableExtra("groups")).getName());

		DiscussionGroupActivity groups = Robolectric.buildActivity(DiscussionGroupActivity.class).setup().get();
		// Runs the main-looper work the groups screen queued, so its adapter is filled before it
		// is read.
		shadowOf(Looper.getMainLooper()).idle();
		ListView groupList = (ListView) groups.findViewById(R.id.groupList);
		assertEquals(1, groupList.getAdapter().getCount());
		assertEquals(2, ((ContactsGroups) groupList.getAdapter().getItem(0)).getContactsGroupsList().size());
		groupList.performItemClick(null, 0, 0);
		assertEquals("春游小组", ((ContactsGroups) shadowOf(groups).getNextStartedActivity().getSerializableExtra("groups")).getName());
	}

	@Test
	public void chosenRecipientsGoToShareDataAndMoreThan300SinglePicksAreRefused() throws Exception {
		List<ContactsInformation> parents = new ArrayList<ContactsInformation>();
		// 301 parents go in one group, one more than the 300 allowed as single picks, plus a
		// teachers' group with one member.
		for (int i = 0; i < 301; i++) {
			parents.add(person(3000 + i, "家长" + i, 2));
		}
		store(new ArrayList<ContactsInformation>(), group("p", "三年级1班家长", 2, parents.toArray(new ContactsInformation[0])),
				group("t", "老师", 1, person(1002, "陈老师", 1)));
		// getInstance returns a shared object, so picks left by another test could remain;
		// cleanGroup runs before the picker opens.
		ShareData.getInstance().cleanGroup();
		ContactsActivityMsgnotify picker = Robolectric.buildActivity(ContactsActivityMsgnotify.class).setup().get();
		StandIn.await(() -> picker.contactsAdapter != null);
		ContactsGroups parentGroup = picker.allContactsGroupsList.get(0);
		// Each parent is picked one by one; 301 single picks exceed the limit, so confirming is
		// refused with a toast.
		for (ContactsInformation parent : parentGroup.getContactsGroupsList()) {
			picker.updateCheckList(parentGroup, parent);
		}
		picker.findViewById(R.id.contacts_chose_confirm).performClick();
		assertEquals("单选人数已超出限制", ShadowToast.getTextOfLatestToast());

		// Picking the first parent again unchecks it, which leaves 300 single picks, and the
		// teachers' group is then picked whole.
		picker.updateCheckList(parentGroup, parentGroup.getContactsGroupsList().get(0));
		picker.updateCheckGroups(picker.allContactsGroupsList.get(1));
		picker.findViewById(R.id.contacts_chose_confirm).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		// Confirming now succeeds: 300 single picks plus the group's 1 member give 301, spread
		// over 2 groups.
		assertEquals(301, ShareData.getInstance().getCheckedContactsCount());
		assertEquals(2, ShareData.getInstance().getCheckedContactsGroups().size());
	}

	@Test
	public void clearingThePickersSearchShowsAllGroupsAgain() throws Exception {
		store(new ArrayList<ContactsInformation>(), group("t", "老师", 1, person(1002, "陈老师", 1)));
		ContactsActivityMsgnotify picker = Robolectric.buildActivity(ContactsActivityMsgnotify.class).setup().get();
		StandIn.await(() -> picker.contactsAdapter != null);
		// Non-empty search text switches to the search layout; clearing it must bring the groups
		// layout back.
		picker.contacts_search_edit.setText("陈");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, picker.search_layout.getVisibility());
		picker.contacts_search_edit.setText("");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, picker.contacts_layout.getVisibility());
	}

	@Test
	public void thePickerOpenedFromTheHomePageListsTheGroups() throws Exception {
		store(new ArrayList<ContactsInformation>(), group("p", "三年级1班家长", 2, person(2001, "李爸爸", 2)),
				group("t", "老师", 1, person(1002, "陈老师", 1)));
		// fromType 2 is the home-page entry: the title is checked, and both stored groups must be
		// listed.
		Intent home = new Intent(RuntimeEnvironment.getApplication(), ContactsActivityMsgnotify.class).putExtra("fromType", 2);
		ContactsActivityMsgnotify picker = Robolectric.buildActivity(ContactsActivityMsgnotify.class, home).setup().get();
		StandIn.await(() -> picker.contactsAdapter != null);
		assertEquals("通讯录", ((TextView) picker.findViewById(R.id.contacts_name)).getText().toString());
		assertEquals(2, picker.allContactsGroupsList.size());
	}

	@Test
	public void myProfileShowsMyBusinessAndANewPictureIsUploadedAndKept() throws Exception {
		// Acts as 2001 for this test, because the role read back at the end is role(2001, 2).
		StandIn.actAs(2001);
		// billing has confirmed an online order of the open business: the profile shows it, till its end
		StandIn.server().store().list("orders").add(JsonParser.parseString("{\"familyId\":2001,\"businessCode\":\"XXT01\",\"type\":1,"
				+ "\"openedDate\":1767268800000,\"expiredDate\":1798718400000,\"paid\":true}"));
		// Type "1" with an empty details extra opens the signed-in user's own profile.
		Intent mine = new Intent(RuntimeEnvironment.getApplication(), ContactsDetailsActivity.class).putExtra("type", "1")
				.putExtra("details", "");
		ContactsDetailsActivity profile = Robolectric.buildActivity(ContactsDetailsActivity.class, mine).setup().get();
		final TextView business = (TextView) profile.findViewById(R.id.order_business);
		// The business name is awaited first, and the order's other fields are read after it.
		StandIn.await(() -> "和校园基础版".equals(business.getText().toString()));
		assertEquals("在线付费", ((TextView) profile.findViewById(R.id.order_way)).getText().toString());
		assertEquals("2026-12-31", ((TextView) profile.findViewById(R.id.end_time)).getText().toString());
		assertEquals("10086", ((TextView) profile.findViewById(R.id.server_number)).getText().toString());

		Intent cropped = new Intent().putExtra("data", Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888));
		// Request code 2 delivers a cropped picture as a 320x320 bitmap in "data"; the profile
		// uploads it and then finishes.
		profile.onActivityResult(2, Activity.RESULT_OK, cropped);
		StandIn.await(profile::isFinishing);
		// The new thumbnail address must be kept both in the app's current role and in the
		// server's role record for 2001.
		String thumb = BaseApplication.getRole().getAvatarThumb();
		assertTrue(thumb, thumb.startsWith(StandIn.server().baseUrl() + "/files/"));
		assertEquals(thumb, StandIn.server().store().role(2001, 2).get("avatarThumb").getAsString());
	}

	@Test
	public void aTeachersDetailsListClassesAndCoursesAndItsButtonsChatAndDial() throws Exception {
		ContactsInformation colleague = person(1002, "陈老师", 1);
		colleague.setPhone("13800000004");
		// Type "2" with a person in the "userdetais" extra opens another user's details.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContactsDetailsActivity.class).putExtra("type", "2")
				.putExtra("userdetais", colleague);
		ContactsDetailsActivity details = Robolectric.buildActivity(ContactsDetailsActivity.class, intent).setup().get();
		final TextView classes = (TextView) details.findViewById(R.id.studentsName);
		final TextView courses = (TextView) details.findViewById(R.id.stuNumber);
		StandIn.await(() -> classes.getText().length() > 0 && courses.getText().length() > 0);
		// Classes and courses are each joined with a comma after every item, the last one
		// included.
		assertEquals("三年级1班,三年级2班,", classes.getText().toString());
		assertEquals("语文,数学,", courses.getText().toString());

		// The chat button starts the chat screen by action, with the colleague in the
		// "personContacts" extra.
		details.findViewById(R.id.detailsChat).performClick();
		Intent chat = shadowOf(details).getNextStartedActivity();
		assertEquals("teltaren.xxt.gz.ChatActivity", chat.getAction());
		assertEquals("陈老师", ((ContactsInformation) chat.getSerializableExtra("personContacts")).getName());
		// The call button starts ACTION_DIAL with a tel: URI built from the colleague's phone.
		details.findViewById(R.id.detailsCallPhone).performClick();
		Intent dial = shadowOf(details).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13800000004", dial.getDataString());
		// The SMS button starts the teacher's message screen, whose name is read from the intent
		// through MessageBoardTest.screen.
		details.findViewById(R.id.detailsSendSMS).performClick();
		assertEquals(TeacherCreateMsgNotifyActivityGZ.class.getName(), MessageBoardTest.screen(shadowOf(details).getNextStartedActivity()));
	}
}

package cn.teltaren.xxt.db;

import android.content.Context;

import cn.teltaren.ssp.db.util.DatabaseHelper;
import cn.teltaren.xxt.bean.ContactsBean;
import cn.teltaren.xxt.bean.ContactsGroupDetails;
import cn.teltaren.xxt.bean.ContactsGroups;
import cn.teltaren.xxt.bean.ContactsInformation;
import cn.teltaren.xxt.bean.DisableGroups;
import cn.teltaren.xxt.bean.PublicCountDetailsList;
import cn.teltaren.xxt.bean.Role;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.view.CharacterParser;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * The address book of the current user (per-user database of DatabaseHelper), as the contacts
 * download (ContactsBean) gives it: the people of "contacts", and the "groups" (type 1 teachers,
 * 2 parents, 20 class chats, 21 group chats, 24 parents' committee) with their members in
 * contactsGroupsList. A member is stored as a ContactsInformation row carrying the groupId and
 * gourptype of its group; a person of "contacts" has no groupId. Public accounts and disabled
 * groups are kept beside them.
 */
public class ContactsDBHelper {
	private static final int NAME = 0;
	private static final int PHONE = 1;
	private static final int SHORT_PHONE = 2;
	private static ContactsDBHelper instance;
	private final DatabaseHelper dbHelper;
	private final Dao<ContactsInformation, Integer> contactsDao;
	private final Dao<ContactsGroups, Integer> groupsDao;
	private final Dao<PublicCountDetailsList, Integer> publicDao;
	private final Dao<DisableGroups, Integer> disableDao;

	/**
	 * The address book of the current role; a new one once the role's database has changed.
	 */
	public static synchronized ContactsDBHelper getInstance(Context context) {
		Role role = BaseApplication.getRole();
		DatabaseHelper helper = DatabaseHelper.getHelper(context.getApplicationContext(), role.getUserId(),
				role.getUserType());
		if (instance == null || instance.dbHelper != helper) {
			try {
				instance = new ContactsDBHelper(helper);
			} catch (SQLException e) {
				throw new IllegalStateException("contacts tables", e);
			}
		}
		return instance;
	}

	private ContactsDBHelper(DatabaseHelper helper) throws SQLException {
		dbHelper = helper;
		contactsDao = helper.getClassDao(ContactsInformation.class);
		groupsDao = helper.getClassDao(ContactsGroups.class);
		publicDao = helper.getClassDao(PublicCountDetailsList.class);
		disableDao = helper.getClassDao(DisableGroups.class);
	}

	private static SelectArg arg(Object value) {
		return new SelectArg(value);
	}

	/**
	 * Replaces the stored address book with a download; 0 when stored (its callers take 1 for a
	 * download that changed nothing, and reload their lists on any other result).
	 */
	public int insetContactsBean(final ContactsBean bean) throws SQLException {
		return TransactionManager.callInTransaction(dbHelper.getConnectionSource(), new Callable<Integer>() {
			@Override
			public Integer call() throws Exception {
				deleteVirtualGroup();
				deleteBackupTables();
				addContacts(bean);
				addContactsGroups(bean);
				return 0;
			}
		});
	}

	/**
	 * Replaces the stored groups with those of a download, keeping the people; 0 when stored.
	 */
	public int updataGroup(final ContactsBean bean) throws SQLException {
		return TransactionManager.callInTransaction(dbHelper.getConnectionSource(), new Callable<Integer>() {
			@Override
			public Integer call() throws Exception {
				deleteVirtualGroup();
				groupsDao.deleteBuilder().delete();
				addContactsGroups(bean);
				return 0;
			}
		});
	}

	/**
	 * Deletes the member rows of the groups.
	 */
	public void deleteVirtualGroup() throws SQLException {
		DeleteBuilder<ContactsInformation, Integer> delete = contactsDao.deleteBuilder();
		delete.where().isNotNull("groupId");
		delete.delete();
	}

	/**
	 * Deletes the stored people and groups.
	 */
	public void deleteBackupTables() throws SQLException {
		DeleteBuilder<ContactsInformation, Integer> delete = contactsDao.deleteBuilder();
		delete.where().isNull("groupId");
		delete.delete();
		groupsDao.deleteBuilder().delete();
	}

	/**
	 * Adds the people of a download.
	 */
	public void addContacts(ContactsBean bean) throws SQLException {
		if (bean == null || bean.getContacts() == null) {
			return;
		}
		for (ContactsInformation contact : bean.getContacts()) {
			contact.setGroupId(null);
			contactsDao.create(contact);
		}
	}

	/**
	 * Adds the groups of a download with their members.
	 */
	public void addContactsGroups(ContactsBean bean) throws SQLException {
		if (bean == null || bean.getGroups() == null) {
			return;
		}
		for (ContactsGroups group : bean.getGroups()) {
			addGroup(group);
		}
		copyGroupColumns();
	}

	private void addGroup(ContactsGroups group) throws SQLException {
		groupsDao.create(group);
		if (group.getContactsGroupsList() == null) {
			return;
		}
		for (ContactsInformation member : group.getContactsGroupsList()) {
			member.setGroupId(group.getId());
			member.setGourptype(group.getType());
			contactsDao.create(member);
		}
	}

	/**
	 * The group search reads groupId, groupName and gourptype: they repeat id, name and type.
	 */
	private void copyGroupColumns() throws SQLException {
		UpdateBuilder<ContactsGroups, Integer> update = groupsDao.updateBuilder();
		update.updateColumnExpression("groupId", update.escapeColumnName("id"));
		update.updateColumnExpression("groupName", update.escapeColumnName("name"));
		update.updateColumnExpression("gourptype", update.escapeColumnName("type"));
		update.update();
	}

	/**
	 * Stores a group made here (map keys groupName, grouptype, count, creater, jid) with its members.
	 */
	public void insertGroup(Map<String, Object> map, List<ContactsInformation> list, String groupId)
			throws SQLException {
		ContactsGroups group = new ContactsGroups();
		group.setId(groupId);
		group.setName(String.valueOf(map.get("groupName")));
		group.setType(Integer.parseInt(String.valueOf(map.get("grouptype"))));
		group.setCount(Integer.parseInt(String.valueOf(map.get("count"))));
		group.setCreater(Integer.parseInt(String.valueOf(map.get("creater"))));
		group.setJid((String) map.get("jid"));
		group.setContactsGroupsList(list);
		addGroup(group);
		copyGroupColumns();
	}

	/**
	 * The stored address book of the current user, or null when nothing is stored.
	 */
	public ContactsBean queryContacts() throws SQLException {
		if (contactsDao.countOf() == 0 && groupsDao.countOf() == 0) {
			return null;
		}
		return queryContactsBean(BaseApplication.getRole().getUserId());
	}

	/**
	 * The stored people and groups (with members), as a ContactsBean of this user.
	 */
	public ContactsBean queryContactsBean(int userId) throws SQLException {
		ContactsBean bean = new ContactsBean();
		bean.setContacts(contactsDao.queryBuilder().where().isNull("groupId").query());
		bean.setGroups(queryGroupsAll());
		bean.setUserId(userId);
		return bean;
	}

	private List<ContactsGroups> withMembers(List<ContactsGroups> groups) throws SQLException {
		for (ContactsGroups group : groups) {
			group.setContactsGroupsList(contactsDao.queryBuilder().where().eq("groupId", arg(group.getId())).and()
					.eq("gourptype", arg(group.getType())).query());
		}
		return groups;
	}

	/**
	 * All groups with their members.
	 */
	public List<ContactsGroups> queryGroupsAll() throws SQLException {
		return withMembers(groupsDao.queryForAll());
	}

	/**
	 * The groups of one type with their members.
	 */
	public List<ContactsGroups> queryGroups(int type) throws SQLException {
		return withMembers(groupsDao.queryBuilder().where().eq("type", arg(type)).query());
	}

	/**
	 * The chat groups (types 20, 21 and 24) with their members.
	 */
	public List<ContactsGroups> queryChatGroups() throws SQLException {
		return withMembers(groupsDao.queryBuilder().where().in("type", arg(20), arg(21), arg(24)).query());
	}

	/**
	 * The group of this id with its members, or null.
	 */
	public ContactsGroups queryContactsGroupsById(String groupId) throws SQLException {
		List<ContactsGroups> groups = withMembers(groupsDao.queryBuilder().where().eq("id", arg(groupId)).query());
		return groups.isEmpty() ? null : groups.get(0);
	}

	public ContactsGroups queryOneGroupInfromation(String groupId) throws SQLException {
		return queryContactsGroupsById(groupId);
	}

	/**
	 * One row per group for the address book's first page: name, number of members, type.
	 */
	public List<ContactsGroupDetails> queryDetails() throws SQLException {
		List<ContactsGroupDetails> details = new ArrayList<ContactsGroupDetails>();
		for (ContactsGroups group : queryGroupsAll()) {
			ContactsGroupDetails detail = new ContactsGroupDetails();
			detail.setGroupName(group.getName());
			detail.setGroupNumber(group.getContactsGroupsList().size());
			detail.setGroupType(group.getType());
			details.add(detail);
		}
		return details;
	}

	/**
	 * The groups whose name holds the keyword, as typed or in pinyin.
	 */
	public List<ContactsGroups> querygroupgrouname(String keyword) throws SQLException {
		List<ContactsGroups> found = new ArrayList<ContactsGroups>();
		for (ContactsGroups group : groupsDao.queryForAll()) {
			if (nameMatches(group.getName(), keyword)) {
				found.add(group);
			}
		}
		return found;
	}

	/**
	 * Whether a name holds the keyword as typed, in its pinyin or in its pinyin initials: "张三"
	 * is found by "张", "zhangs" and "zs".
	 */
	static boolean nameMatches(String name, String keyword) {
		if (name == null) {
			return false;
		}
		if (name.contains(keyword)) {
			return true;
		}
		CharacterParser parser = CharacterParser.getInstance();
		StringBuilder initials = new StringBuilder();
		for (int i = 0; i < name.length(); i++) {
			String selling = parser.getSelling(name.substring(i, i + 1));
			if (selling.length() > 0) {
				initials.append(selling.charAt(0));
			}
		}
		String key = keyword.toLowerCase();
		return parser.getSelling(name).toLowerCase().contains(key) || initials.toString().toLowerCase().contains(key);
	}

	/**
	 * The people (each once, whatever groups they are in) whose name, phone or short phone holds the
	 * keyword.
	 */
	private List<ContactsInformation> search(int field, String keyword) throws SQLException {
		Map<String, ContactsInformation> found = new LinkedHashMap<String, ContactsInformation>();
		for (ContactsInformation contact : contactsDao.queryForAll()) {
			boolean hit;
			if (field == NAME) {
				hit = nameMatches(contact.getName(), keyword);
			} else {
				String number = field == PHONE ? contact.getPhone() : contact.getShortPhone();
				hit = number != null && number.contains(keyword);
			}
			String key = contact.getId() + "_" + contact.getType();
			if (hit && !found.containsKey(key)) {
				found.put(key, contact);
			}
		}
		return new ArrayList<ContactsInformation>(found.values());
	}

	private int count(int field, String keyword) {
		try {
			return search(field, keyword).size();
		} catch (SQLException e) {
			e.printStackTrace();
			return 0;
		}
	}

	/** The number of people found by name or pinyin. */
	public int countByName(String keyword) {
		return count(NAME, keyword);
	}

	/** The number of people found by phone number. */
	public int countByPhone(String number) {
		return count(PHONE, number);
	}

	/** The number of people found by short phone number. */
	public int countByShortPhone(String number) {
		return count(SHORT_PHONE, number);
	}

	/**
	 * The first person found: by name or pinyin when number is empty, else by phone (mode "0") or
	 * short phone (mode "1"); null when none.
	 */
	public ContactsInformation queryContacts(String keywordOrMode, String number, int userId) {
		List<ContactsInformation> found;
		try {
			if (number == null || number.length() == 0) {
				found = search(NAME, keywordOrMode);
			} else {
				found = search("1".equals(keywordOrMode) ? SHORT_PHONE : PHONE, number);
			}
		} catch (SQLException e) {
			e.printStackTrace();
			return null;
		}
		return found.isEmpty() ? null : found.get(0);
	}

	/**
	 * The person of this id, or null.
	 */
	public ContactsInformation queryOneInfromation(String id) throws SQLException {
		try {
			return contactsDao.queryBuilder().where().eq("id", arg(Long.parseLong(id))).queryForFirst();
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/**
	 * The people (each once) of the student with this id, e.g. the parents.
	 */
	public ArrayList<ContactsInformation> queryInfromationFromstud(String studentId) throws SQLException {
		Map<String, ContactsInformation> found = new LinkedHashMap<String, ContactsInformation>();
		try {
			for (ContactsInformation contact : contactsDao.queryBuilder().where()
					.eq("studentId", arg(Integer.parseInt(studentId))).query()) {
				String key = contact.getId() + "_" + contact.getType();
				if (!found.containsKey(key)) {
					found.put(key, contact);
				}
			}
		} catch (NumberFormatException e) {
			// no student has this id
		}
		return new ArrayList<ContactsInformation>(found.values());
	}

	/**
	 * The first person of the student with this id, or null.
	 */
	public ContactsInformation queryInfromationByStudentId(String studentId) throws SQLException {
		List<ContactsInformation> found = queryInfromationFromstud(studentId);
		return found.isEmpty() ? null : found.get(0);
	}

	/**
	 * Sets the avatar of a person (every row of that id and type).
	 */
	public void modifycontactsinformation(String id, int type, String avatarThumb) throws SQLException {
		UpdateBuilder<ContactsInformation, Integer> update = contactsDao.updateBuilder();
		update.updateColumnValue("avatarThumb", arg(avatarThumb));
		update.where().eq("id", arg(Long.parseLong(id))).and().eq("type", arg(type));
		update.update();
	}

	/**
	 * Stores the public accounts, replacing those of the same id.
	 */
	public void insertPublicCountDetailsList(List<PublicCountDetailsList> list) throws SQLException {
		for (PublicCountDetailsList account : list) {
			publicDao.createOrUpdate(account);
		}
	}

	/**
	 * Sets whether the user follows a public account ("1") or not ("0").
	 */
	public void updatePublicCountDetailsList(String id, String following) throws SQLException {
		UpdateBuilder<PublicCountDetailsList, Integer> update = publicDao.updateBuilder();
		update.updateColumnValue("following", arg(following));
		update.where().eq("id", arg(Integer.parseInt(id)));
		update.update();
	}

	/**
	 * The groups whose messages are not shown.
	 */
	public List<DisableGroups> QuerydisableGroup() throws SQLException {
		return disableDao.queryForAll();
	}
}

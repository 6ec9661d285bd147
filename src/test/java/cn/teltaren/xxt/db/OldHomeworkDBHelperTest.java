/*
 * Checks per-user databases through OldHomeworkDBHelper and DatabaseHelper. Records inserted as
 * user 1001 are still found after switching to user 2001 and back, user 2001 starts with none, and
 * user 1001's table holds both inserts. A second test raises the configured databaseVersion to 2
 * and then 3, reopening user 3001's database each time to find its one record kept. Version 1 is
 * restored at the end.
 */
package cn.teltaren.xxt.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.robolectric.RuntimeEnvironment;

import cn.teltaren.ssp.db.ormlite.android.apptools.OpenHelperManager;
import cn.teltaren.ssp.db.util.DatabaseHelper;

import cn.teltaren.xxt.bean.HomeworkRemenberBean;
import cn.teltaren.xxt.bean.Role;
import cn.teltaren.xxt.application.QtsppApplication;
import cn.teltaren.xxt.ui.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * The per-user ORM database keeps one homework record per user.
 */
@RunWith(RobolectricTestRunner.class)
public class OldHomeworkDBHelperTest {

	/**
	 * Only replaces BaseApplication's role. Each step calls OldHomeworkDBHelper.getInstance()
	 * again instead of holding one instance across switches.
	 */
	private static void actAs(int userId, int userType) {
		Role role = new Role();
		role.setUserId(userId);
		role.setUserType(userType);
		BaseApplication.setRole(role);
	}

	@Test
	public void eachUserReadsBackTheirOwnRecord() throws Exception {
		actAs(1001, 1);
		OldHomeworkDBHelper.getInstance().insertHomework(new HomeworkRemenberBean());
		// Both inserts stay as rows, which countOf checks at the end.
		OldHomeworkDBHelper.getInstance().insertHomework(new HomeworkRemenberBean());
		assertNotNull(OldHomeworkDBHelper.getInstance().getHw());

		actAs(2001, 2);
		assertNull(OldHomeworkDBHelper.getInstance().getHw());
		OldHomeworkDBHelper.getInstance().insertHomework(new HomeworkRemenberBean());
		assertNotNull(OldHomeworkDBHelper.getInstance().getHw());

		actAs(1001, 1);
		assertNotNull(OldHomeworkDBHelper.getInstance().getHw());
		// Opens user 1001's type 1 database directly and counts its rows, two here.
		assertEquals(2, DatabaseHelper.getHelper(RuntimeEnvironment.getApplication(), 1001, 1)
				.getClassDao(HomeworkRemenberBean.class).countOf());
	}

	@Test
	public void aSecondUpgradeKeepsTheRecordsToo() throws Exception {
		// Clears the held helper so the record is created in a database opened at the current
		// version.
		OpenHelperManager.setHelperNull();
		DatabaseHelper.getHelper(RuntimeEnvironment.getApplication(), 3001, 1)
				.getClassDao(HomeworkRemenberBean.class).create(new HomeworkRemenberBean());
		try {
			for (int version = 2; version <= 3; version++) {
				// databaseVersion is set on the config by reflection, and the helper is cleared
				// after each change. The reopen then sees a higher version than the stored one: 1
				// to 2, then 2 to 3.
				ReflectionHelpers.setField(QtsppApplication.getConfig(), "databaseVersion", version);
				OpenHelperManager.setHelperNull();
				assertEquals(1, DatabaseHelper.getHelper(RuntimeEnvironment.getApplication(), 3001, 1)
						.getClassDao(HomeworkRemenberBean.class).countOf());
			}
		} finally {
			// Runs in finally, so later tests open at version 1 even when an assertion fails.
			ReflectionHelpers.setField(QtsppApplication.getConfig(), "databaseVersion", 1);
			OpenHelperManager.setHelperNull();
		}
	}
}

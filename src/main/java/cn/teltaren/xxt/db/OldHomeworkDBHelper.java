/*
 * Stores one remembered homework record for each signed-in user, kept in that user's own database.
 * getInstance must be called first: it opens the helper for the current role and sets the shared
 * static DAO that the instance methods use. Each call creates a new instance and replaces the
 * static fields, so every instance then uses the most recently opened database.
 */
package cn.teltaren.xxt.db;

import android.content.Context;

import cn.teltaren.ssp.db.util.DatabaseHelper;
import cn.teltaren.xxt.bean.HomeworkRemenberBean;
import cn.teltaren.xxt.bean.Role;
import cn.teltaren.xxt.ui.BaseApplication;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

public class OldHomeworkDBHelper {
	private static OldHomeworkDBHelper db =null;
	private static DatabaseHelper dbHelper;
	private static Dao<HomeworkRemenberBean , Integer> roleDao;
	private static Context mContext;
	
	
	/**
	 * The role is read on each call, so calling this again after the user switches accounts moves
	 * the shared DAO to that user's database.
	 */
	public static OldHomeworkDBHelper getInstance() throws Exception {
		db = new OldHomeworkDBHelper();
		mContext = BaseApplication.getAppContext();
		Role role = BaseApplication.getRole();
		dbHelper = DatabaseHelper.getHelper(mContext,role.getUserId(),role.getUserType());
		roleDao = dbHelper.getClassDao(HomeworkRemenberBean.class);
		return db;
	}

	private OldHomeworkDBHelper() {
	}
	
	/**
	 * 保存当前用户的作业记录，先删除该用户已有的记录
	 * */
	public void insertHomework(HomeworkRemenberBean bean) throws SQLException{
		// Deleting first leaves at most one row for this user ID and type. If create then fails,
		// the old row is already gone.
		DeleteBuilder<HomeworkRemenberBean , Integer> d = roleDao.deleteBuilder();
		d.where().eq("userId",BaseApplication.getRole().getUserId()).and().eq("userType", BaseApplication.getRole().getUserType());
		d.delete();
		bean.setUserId(BaseApplication.getRole().getUserId());
		bean.setUserType(BaseApplication.getRole().getUserType());
		roleDao.create(bean);
	}
	
	public HomeworkRemenberBean getHw() throws SQLException{
		QueryBuilder<HomeworkRemenberBean , Integer> q = roleDao.queryBuilder();
		q.where().eq("userId",BaseApplication.getRole().getUserId()).and().eq("userType", BaseApplication.getRole().getUserType());
		List<HomeworkRemenberBean> list = q.query();
		// The method gives back the first match, or null when the user has nothing saved.
		if(list!=null&&list.size()>0)
			return list.get(0);
		else
			return null;
	}
	
	/**
	 * There is no where clause, so this removes every row in the table, not only the current
	 * user's.
	 */
	public void deleteHw() throws SQLException{
		DeleteBuilder<HomeworkRemenberBean , Integer> d = roleDao.deleteBuilder();
		d.delete();
	}
}

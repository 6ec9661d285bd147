package cn.teltaren.xxt.db;

import android.content.Context;

import cn.teltaren.ssp.db.util.DatabaseHelper;
import cn.teltaren.xxt.bean.Role;
import cn.teltaren.xxt.bean.RoleOpenControlBean;
import cn.teltaren.xxt.ui.BaseApplication;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.SelectArg;

import java.sql.SQLException;

/**
 * Which roles (joinId) have finished opening the service here (per-user database of
 * DatabaseHelper): finish 1 once the registration went through.
 */
public class RoleOpenControlDBHelper {
	private final Dao<RoleOpenControlBean, Integer> roleDao;

	private RoleOpenControlDBHelper(Dao<RoleOpenControlBean, Integer> roleDao) {
		this.roleDao = roleDao;
	}

	/**
	 * The records of the current role's database.
	 */
	public static RoleOpenControlDBHelper getInstance(Context context) throws SQLException {
		Role role = BaseApplication.getRole();
		DatabaseHelper helper = DatabaseHelper.getHelper(context.getApplicationContext(), role.getUserId(),
				role.getUserType());
		return new RoleOpenControlDBHelper(helper.<RoleOpenControlBean>getClassDao(RoleOpenControlBean.class));
	}

	/**
	 * The record of a joinId, or null.
	 */
	public RoleOpenControlBean findObj(long joinId) throws SQLException {
		return roleDao.queryBuilder().where().eq("joinId", new SelectArg(joinId)).queryForFirst();
	}

	public void insertRole(RoleOpenControlBean bean) throws SQLException {
		roleDao.create(bean);
	}

	public void updateRole(RoleOpenControlBean bean) throws SQLException {
		roleDao.update(bean);
	}

	/**
	 * Whether the joinId has finished opening.
	 */
	public boolean findRole(long joinId) throws SQLException {
		return roleDao.queryBuilder().where().eq("joinId", new SelectArg(joinId)).and()
				.eq("finish", new SelectArg(1)).countOf() > 0;
	}
}

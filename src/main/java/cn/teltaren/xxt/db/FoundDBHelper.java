package cn.teltaren.xxt.db;

import android.content.Context;

import cn.teltaren.ssp.db.util.DatabaseHelper;
import cn.teltaren.xxt.bean.FoundAdsBean;
import cn.teltaren.xxt.bean.FoundCpBean;
import cn.teltaren.xxt.bean.Role;
import cn.teltaren.xxt.ui.BaseApplication;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

/**
 * The discover page's last lists (per-user database of DatabaseHelper): the apps and the ads,
 * shown until a new list arrives.
 */
public class FoundDBHelper {
	private final Dao<FoundCpBean, Integer> cpDao;
	private final Dao<FoundAdsBean, Integer> adsDao;

	private FoundDBHelper(DatabaseHelper helper) throws SQLException {
		cpDao = helper.getClassDao(FoundCpBean.class);
		adsDao = helper.getClassDao(FoundAdsBean.class);
	}

	/**
	 * The lists of the current role.
	 */
	public static FoundDBHelper getInstance(Context context) throws SQLException {
		Role role = BaseApplication.getRole();
		return new FoundDBHelper(DatabaseHelper.getHelper(context.getApplicationContext(), role.getUserId(),
				role.getUserType()));
	}

	public List<FoundCpBean> queryFoundCpBean() throws SQLException {
		return cpDao.queryForAll();
	}

	public List<FoundAdsBean> queryFoundAdsBean() throws SQLException {
		return adsDao.queryForAll();
	}

	/**
	 * Replaces the stored apps.
	 */
	public void insertFoundCpBean(List<FoundCpBean> list) throws SQLException {
		cpDao.deleteBuilder().delete();
		cpDao.create(list);
	}

	/**
	 * Replaces the stored ads.
	 */
	public void insertFoundAdsBean(List<FoundAdsBean> list) throws SQLException {
		adsDao.deleteBuilder().delete();
		adsDao.create(list);
	}
}

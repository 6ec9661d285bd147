package cn.teltaren.xxt.db;

import android.content.Context;

import cn.teltaren.ssp.db.util.DatabaseHelper;
import cn.teltaren.xxt.bean.Role;
import cn.teltaren.xxt.bean.homework.HomeworkDraftBean;
import cn.teltaren.xxt.ui.BaseApplication;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.SelectArg;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * The teacher's homework drafts (per-user database of DatabaseHelper).
 */
public class HWDBHelper {
	private final Dao<HomeworkDraftBean, Integer> draftDao;

	private HWDBHelper(Dao<HomeworkDraftBean, Integer> draftDao) {
		this.draftDao = draftDao;
	}

	/**
	 * The drafts of the current role.
	 */
	public static HWDBHelper getInstance(Context context) throws SQLException {
		Role role = BaseApplication.getRole();
		DatabaseHelper helper = DatabaseHelper.getHelper(context.getApplicationContext(), role.getUserId(),
				role.getUserType());
		return new HWDBHelper(helper.<HomeworkDraftBean>getClassDao(HomeworkDraftBean.class));
	}

	/**
	 * The drafts, newest first.
	 */
	public List<HomeworkDraftBean> selectHWBean() throws SQLException {
		return new ArrayList<HomeworkDraftBean>(draftDao.queryBuilder().orderBy("dt", false).query());
	}

	/**
	 * Keeps a draft: a new one (id 0), or the changed draft of its id.
	 */
	public void saveHWBean(HomeworkDraftBean draft) throws SQLException {
		draftDao.createOrUpdate(draft);
	}

	/**
	 * Deletes the draft of this id.
	 */
	public void DeleteHWBean(String id) throws SQLException {
		DeleteBuilder<HomeworkDraftBean, Integer> delete = draftDao.deleteBuilder();
		delete.where().eq("id", new SelectArg(Long.parseLong(id)));
		delete.delete();
	}
}

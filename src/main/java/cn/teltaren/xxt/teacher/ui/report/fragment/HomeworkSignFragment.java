/*
 * Reuses the read report's flow with the sign request, the signed and not-signed keys and labels,
 * and a lookup by student id in place of a lookup by contact id.
 */
package cn.teltaren.xxt.teacher.ui.report.fragment;

import android.annotation.SuppressLint;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.xxt.bean.ContactsInformation;
import cn.teltaren.xxt.bean.homework.HomeworkBean;
import cn.teltaren.xxt.db.ContactsDBHelper;
import cn.teltaren.xxt.http.homework.HomeWorkRequestApi;

import java.sql.SQLException;

/**
 * Report tab: the students whose parents signed the homework and those who did not.
 */
@SuppressLint("ValidFragment")
public class HomeworkSignFragment extends HomeworkAccessFragment {

	public HomeworkSignFragment() {
	}

	public HomeworkSignFragment(HomeworkBean bean) {
		// Passes the bean to the parent's field, which load reads.
		super(bean);
	}

	@Override
	protected void load(IApiCallBack callback) {
		// The reply goes to the same callback that the parent's onCreateView builds, so its
		// parsing and display apply unchanged.
		HomeWorkRequestApi.getInstance().signHomework(getActivity(), bean.getId(), callback);
	}

	@Override
	protected String doneKey() {
		return "signedItems";
	}

	@Override
	protected String notDoneKey() {
		return "notSignedItems";
	}

	@Override
	protected String doneLabel() {
		return "已签字";
	}

	@Override
	protected String notDoneLabel() {
		return "未签字";
	}

	/** The sign lists name students: their parent is shown. */
	@Override
	protected ContactsInformation lookup(ContactsDBHelper contacts, String id) throws SQLException {
		return contacts.queryInfromationByStudentId(id);
	}
}

/*
 * Loads two id lists for one homework from the server, resolves each id to a contact from the
 * local contacts store, and shows each list's count and a grid of the people. Subclasses change
 * only the request, the two JSON keys, the labels and how an id is looked up. onCreateView, the
 * parsing and the display stay here, so one flow serves both the read and the sign reports.
 */
package cn.teltaren.xxt.teacher.ui.report.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.xxtUitl.customView.ToastUtil;
import cn.teltaren.xxt.bean.ContactsInformation;
import cn.teltaren.xxt.bean.homework.HomeworkBean;
import cn.teltaren.xxt.config.CommanConstantSet;
import cn.teltaren.xxt.db.ContactsDBHelper;
import cn.teltaren.xxt.http.homework.HomeWorkRequestApi;
import cn.teltaren.xxt.teacher.adapter.ReportGridViewAdapter;
import cn.teltaren.xxt.ui.XXTBaseFragment;

import hw.cn.teltaren.xxt.R;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Report tab: the parents who read the homework and those who did not, with their numbers, as the
 * server counts them now.
 */
@SuppressLint("ValidFragment")
public class HomeworkAccessFragment extends XXTBaseFragment {
	/**
	 * Set only by the one-argument constructor, which subclasses reach through super; load reads
	 * its id.
	 */
	protected HomeworkBean bean;
	private TextView done;
	private TextView notDone;
	private GridView doneGrid;
	private GridView notDoneGrid;

	public HomeworkAccessFragment() {
	}

	public HomeworkAccessFragment(HomeworkBean bean) {
		this.bean = bean;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.homework_report_people_fragment, null);
		done = (TextView) view.findViewById(R.id.report_people_done);
		notDone = (TextView) view.findViewById(R.id.report_people_not_done);
		doneGrid = (GridView) view.findViewById(R.id.report_people_done_grid);
		notDoneGrid = (GridView) view.findViewById(R.id.report_people_not_done_grid);
		// The request starts while the view is built; the reply fills the views already stored in
		// the fields above.
		load(new IApiCallBack() {
			@Override
			public void onGetResult(String url, String cmd, JSONObject json, int code) {
				if (code != 0 || json.optInt("state") != CommanConstantSet.XXT_CMD_STATE_SUCCESS) {
					ToastUtil.showToast(getActivity(), "网络连接出错，请稍候重试...");
					return;
				}
				// Each key's value is read as a single comma-separated string of ids.
				show(people(json.optString(doneKey())), people(json.optString(notDoneKey())));
			}
		});
		return view;
	}

	/** Asks the server for the two lists. */
	protected void load(IApiCallBack callback) {
		HomeWorkRequestApi.getInstance().HomeworkCheckList(getActivity(), bean.getId(), callback);
	}

	protected String doneKey() {
		return "readedItems";
	}

	protected String notDoneKey() {
		return "notReadedItems";
	}

	protected String doneLabel() {
		return "已查阅";
	}

	protected String notDoneLabel() {
		return "未查阅";
	}

	/** The contact of an id of the lists (the reader's own id). */
	protected ContactsInformation lookup(ContactsDBHelper contacts, String id) throws SQLException {
		return contacts.queryOneInfromation(id);
	}

	/**
	 * Splits on commas and skips empty pieces and ids with no contact, so "12,,40" looks up 12 and
	 * 40, and an empty string gives an empty list. An SQLException stops the loop and returns the
	 * people found so far.
	 */
	private List<ContactsInformation> people(String ids) {
		List<ContactsInformation> people = new ArrayList<ContactsInformation>();
		try {
			ContactsDBHelper contacts = ContactsDBHelper.getInstance(getActivity());
			for (String id : ids.split(",")) {
				ContactsInformation person = id.length() == 0 ? null : lookup(contacts, id);
				if (person != null) {
					people.add(person);
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return people;
	}

	private void show(List<ContactsInformation> donePeople, List<ContactsInformation> notDonePeople) {
		// The counts are of people found, so ids with no contact are left out: three ids with one
		// unknown show 2.
		done.setText(doneLabel() + " " + donePeople.size() + "人");
		notDone.setText(notDoneLabel() + " " + notDonePeople.size() + "人");
		doneGrid.setAdapter(new ReportGridViewAdapter(getActivity(), R.layout.report_persons_item, donePeople));
		notDoneGrid.setAdapter(new ReportGridViewAdapter(getActivity(), R.layout.report_persons_item, notDonePeople));
	}
}

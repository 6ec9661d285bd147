/*
 * Asks the server for the homework's report data with argument 1, parses the reply into item
 * beans, and adds one text row per item showing its title and rounded percent. A tap on the more
 * view opens CompleteStatusActivity with the same homework bean. Rows are appended to the list
 * inside the reply callback.
 */
package cn.teltaren.xxt.teacher.ui.report.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.gson.JsonUtil;
import cn.teltaren.ssp.xxtUitl.customView.ToastUtil;
import cn.teltaren.xxt.bean.homework.HomeworkBean;
import cn.teltaren.xxt.bean.homework.HomeworkTimeAndEasyBean;
import cn.teltaren.xxt.bean.homework.HomeworkTimeAndEasyItemBean;
import cn.teltaren.xxt.config.CommanConstantSet;
import cn.teltaren.xxt.http.homework.HomeWorkRequestApi;
import cn.teltaren.xxt.teacher.ui.report.CompleteStatusActivity;
import cn.teltaren.xxt.ui.XXTBaseFragment;

import hw.cn.teltaren.xxt.R;

import java.text.DecimalFormat;

import org.json.JSONObject;

/**
 * Report tab: how the homework was done, the share of students per time spent (100611), and the
 * way to the names of who finished and who could not (CompleteStatusActivity).
 */
@SuppressLint("ValidFragment")
public class HomeworkResultFragment extends XXTBaseFragment {
	private HomeworkBean bean;
	private LinearLayout list;

	public HomeworkResultFragment() {
	}

	public HomeworkResultFragment(HomeworkBean bean) {
		this.bean = bean;
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.homework_report_result_fragment, null);
		list = (LinearLayout) view.findViewById(R.id.report_result_list);
		view.findViewById(R.id.report_result_more).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), CompleteStatusActivity.class);
				// The bean travels as a serializable extra, so the next screen gets the same
				// homework.
				intent.putExtra("bean", bean);
				startActivity(intent);
			}
		});
		HomeWorkRequestApi.getInstance().HomeworkReportData(getActivity(), bean.getId(), 1, new IApiCallBack() {
			@Override
			public void onGetResult(String url, String cmd, JSONObject json, int code) {
				if (code != 0 || json.optInt("state") != CommanConstantSet.XXT_CMD_STATE_SUCCESS) {
					ToastUtil.showToast(getActivity(), "网络连接出错，请稍候重试...");
					return;
				}
				HomeworkTimeAndEasyBean report = JsonUtil.parseObject(json.toString(), HomeworkTimeAndEasyBean.class);
				// A reply without items leaves the list empty and shows no message.
				if (report == null || report.getItems() == null) {
					return;
				}
				for (HomeworkTimeAndEasyItemBean item : report.getItems()) {
					// The row is inflated with the list as parent but not attached, so it takes
					// the list's layout params; addView attaches it.
					TextView row = (TextView) inflater.inflate(R.layout.homework_report_result_item, list, false);
					// The "#" pattern prints no decimals and rounds half-even, so 33.5 shows 34
					// and 12.5 shows 12.
					row.setText(item.getTitle() + "  " + new DecimalFormat("#").format(item.getPercent()) + "%");
					list.addView(row);
				}
			}
		});
		return view;
	}
}

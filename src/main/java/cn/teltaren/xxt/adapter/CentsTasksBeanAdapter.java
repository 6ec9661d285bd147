package cn.teltaren.xxt.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cents.cn.qtone.xxt.R;

import cn.teltaren.xxt.bean.cents.CentsTaskBean;

/**
 * Rows of the daily tasks: the task, its cents, and how often it was done today.
 */
public class CentsTasksBeanAdapter extends XXTWrapBaseAdapter<CentsTaskBean> {
	private final LayoutInflater inflater;

	public CentsTasksBeanAdapter(Activity activity) {
		inflater = LayoutInflater.from(activity);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.cents_list_item, parent, false);
		}
		CentsTaskBean task = getItem(position);
		((TextView) convertView.findViewById(R.id.cents_item_title)).setText(task.getTaskName());
		((TextView) convertView.findViewById(R.id.cents_item_cents)).setText("+" + task.getCentCountPerTask());
		((TextView) convertView.findViewById(R.id.cents_item_text)).setText(task.getIsCompletedTask() == 1 ? "已完成" : progress(task));
		return convertView;
	}

	/** What a task not yet completed shows: how often it was done today. */
	String progress(CentsTaskBean task) {
		return task.getCurrentTimesPerTask() + "/" + task.getTotalTimesPerTask();
	}
}

/*
 * Serves the study entrance items to a list view, one row per item in list order, with the
 * position as the row id. Each row shows the item's icon, its name and, when the count is
 * positive, that count.
 */
package cn.teltaren.xxt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.teltaren.xxt.ui.study.StudyEntranceItemPara;

import found.cn.qtone.xxt.R;

import java.util.List;

/**
 * The rows of the study/news entrance: icon, name, and the count of new items when there are any.
 */
public class StudyEntranceListAdapter extends BaseAdapter {
	private final Context context;
	private final List<StudyEntranceItemPara> list;

	public StudyEntranceListAdapter(Context context, List<StudyEntranceItemPara> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public StudyEntranceItemPara getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A layout is inflated only when no recycled row is passed in. Every field is set again
		// below, so a reused row keeps nothing from the item it showed before.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.study_entrance_item, parent, false);
		}
		// The count text is filled even when there is nothing new. For example, a count of 3 shows
		// "3", while 0 or less shows an empty string. That empty string also clears a number left
		// on a recycled row.
		StudyEntranceItemPara item = getItem(position);
		((ImageView) convertView.findViewById(R.id.study_entrance_icon)).setImageResource(item.getDrawableRes());
		((TextView) convertView.findViewById(R.id.study_entrance_name)).setText(item.getName());
		((TextView) convertView.findViewById(R.id.study_entrance_count)).setText(item.getCount() > 0 ? String.valueOf(item.getCount()) : "");
		return convertView;
	}
}

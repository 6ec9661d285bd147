/*
 * Lists a teacher's classes as radio buttons in the class picker. The button whose position equals
 * the index given to the constructor is checked. That index is fixed for the adapter's life, so
 * showing another choice needs a new adapter.
 */
package cn.teltaren.xxt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import cn.teltaren.xxt.bean.TeacherClassItem;
import cn.teltaren.xxt.widget.SelectClassDialog;

import java.util.List;

import attendance.cn.qtone.xxt.R;

/**
 * The classes of the class picker, one radio button each; the class at the chosen position is
 * checked.
 */
public class ClasstAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	private final List<TeacherClassItem> list;
	/**
	 * Index of the checked row; any value outside 0 to count-1, such as -1, leaves every button
	 * unchecked.
	 */
	private final int pos;

	public ClasstAdapter(Context context, SelectClassDialog.UpdateClassPositionListener listener, List<TeacherClassItem> list,
			int pos) {
		inflater = LayoutInflater.from(context);
		this.list = list;
		this.pos = pos;
	}

	@Override
	public int getCount() {
		// A null list gives an empty picker instead of failing.
		return list == null ? 0 : list.size();
	}

	@Override
	public TeacherClassItem getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.select_class_item, parent, false);
		}
		RadioButton radio = (RadioButton) convertView.findViewById(R.id.rb_light);
		radio.setText(list.get(position).getName());
		radio.setChecked(position == pos);
		return convertView;
	}
}

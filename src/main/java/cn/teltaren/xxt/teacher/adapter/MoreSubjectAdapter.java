package cn.teltaren.xxt.teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import hw.cn.teltaren.xxt.R;

import java.util.List;
import java.util.Map;

/**
 * The subjects (type 0) or classes (other types) to choose from. Each map holds "id", "name" and
 * "check" ("0" chosen, "1" not); a class that is chosen is marked with a tick, a chosen subject is
 * highlighted.
 */
public class MoreSubjectAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	private final List<Map<String, String>> list;
	private int type;

	public MoreSubjectAdapter(Context context, List<Map<String, String>> list) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
	}

	public void setType(int type) {
		this.type = type;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Map<String, String> getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.more_subject_item, null);
		}
		Map<String, String> item = getItem(position);
		boolean chosen = "0".equals(item.get("check"));
		TextView name = (TextView) convertView.findViewById(R.id.more_subject_name);
		name.setText(type != 0 && chosen ? "✓ " + item.get("name") : item.get("name"));
		name.setSelected(chosen);
		return convertView;
	}
}

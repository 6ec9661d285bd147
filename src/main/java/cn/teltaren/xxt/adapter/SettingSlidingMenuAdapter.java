package cn.teltaren.xxt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import teltaren.xxt.gz.R;

/**
 * Rows of the main screen's drawer menu: each row's "name", and its icon, whose resource id
 * the row carries as a number in "imageUrl".
 */
public class SettingSlidingMenuAdapter extends XXTWrapBaseAdapter<Map<String, String>> {
	private final LayoutInflater inflater;

	public SettingSlidingMenuAdapter(Context context, List<Map<String, String>> rows) {
		inflater = LayoutInflater.from(context);
		appendToList(rows);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.setting_menu_item, parent, false);
		}
		Map<String, String> row = getItem(position);
		((TextView) convertView.findViewById(R.id.setting_menu_name)).setText(row.get("name"));
		((ImageView) convertView.findViewById(R.id.setting_menu_icon)).setImageResource(Integer.parseInt(row.get("imageUrl")));
		return convertView;
	}
}

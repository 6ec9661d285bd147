package cn.teltaren.xxt.teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.teltaren.xxt.adapter.XXTWrapBaseAdapter;
import cn.teltaren.xxt.teacher.bean.checkBean;

import hw.cn.teltaren.xxt.R;

/**
 * The read / unread / signed / unsigned tiles of one homework. A tap calls clickView with the
 * tile's position, which the screen overrides to open the names behind the tile.
 */
public class HomeworkCheckGridViewAdapter extends XXTWrapBaseAdapter<checkBean> {
	private LayoutInflater inflater;

	public HomeworkCheckGridViewAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public void clickView(int position) {
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.homework_check_gridview_item, null);
		}
		checkBean item = getItem(position);
		((TextView) convertView.findViewById(R.id.homework_check_number)).setText(item.getNumber());
		((TextView) convertView.findViewById(R.id.homework_check_text)).setText(item.getText());
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickView(position);
			}
		});
		return convertView;
	}
}

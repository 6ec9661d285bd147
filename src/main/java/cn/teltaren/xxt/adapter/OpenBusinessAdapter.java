package cn.teltaren.xxt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.teltaren.xxt.bean.OpenBussinessItem;

import settings.cn.qtone.xxt.R;

/**
 * Rows of the pickers of the open-business and registration screens (cities, districts, schools,
 * classes, businesses): each item's name.
 */
public class OpenBusinessAdapter extends XXTWrapBaseAdapter<OpenBussinessItem> {
	private final LayoutInflater inflater;
	/**
	 * @param type the picker's kind; every kind shows its items' names
	 */
	public OpenBusinessAdapter(Context context, int type) {
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.open_business_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.open_business_item_name)).setText(getItem(position).getName());
		return convertView;
	}
}

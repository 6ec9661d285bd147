package cn.teltaren.xxt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cents.cn.qtone.xxt.R;

import cn.teltaren.xxt.bean.cents.CentsGiftBean;

/**
 * Rows of the gift list: each gift's title and the cents it takes.
 */
public class CentsExchangeAdapter extends XXTWrapBaseAdapter<CentsGiftBean> {
	private final LayoutInflater inflater;

	/**
	 * @param pkName the app's package name; every app shows the same rows
	 */
	public CentsExchangeAdapter(Context context, String pkName) {
		inflater = LayoutInflater.from(context);
	}

	/** The last gift shown (the paging cursor), or null. */
	public CentsGiftBean getLastItem() {
		return getCount() == 0 ? null : getItem(getCount() - 1);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.cents_list_item, parent, false);
		}
		CentsGiftBean gift = getItem(position);
		((TextView) convertView.findViewById(R.id.cents_item_title)).setText(gift.getTitle());
		((TextView) convertView.findViewById(R.id.cents_item_cents)).setText(gift.getCentsNeed() + "和金豆");
		return convertView;
	}
}

/*
 * Binds exchange records into cents_list_item rows, showing the title, the cents with a minus
 * sign, and the formatted dt. getLastItem gives the last record so the caller can page from it.
 */
package cn.teltaren.xxt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cents.cn.qtone.xxt.R;

import cn.teltaren.ssp.util.date.DateUtil;
import cn.teltaren.xxt.bean.cents.CentsExchangedGiftBean;

/**
 * Rows of the exchange records: the gift, the cents it took and when.
 */
public class CentsRecordAdapter extends XXTWrapBaseAdapter<CentsExchangedGiftBean> {
	private final LayoutInflater inflater;

	public CentsRecordAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	/** The last record shown (the paging cursor), or null. */
	public CentsExchangedGiftBean getLastItem() {
		// An empty list gives null; with 3 records this returns getItem(2).
		return getCount() == 0 ? null : getItem(getCount() - 1);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused as they are, so all three texts are set again on each bind to
		// replace what the row showed before.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.cents_list_item, parent, false);
		}
		CentsExchangedGiftBean record = getItem(position);
		((TextView) convertView.findViewById(R.id.cents_item_title)).setText(record.getTitle());
		((TextView) convertView.findViewById(R.id.cents_item_cents)).setText("-" + record.getCentsNeed());
		((TextView) convertView.findViewById(R.id.cents_item_text)).setText(DateUtil.getMillisecondFormatTime(record.getDt()));
		return convertView;
	}
}

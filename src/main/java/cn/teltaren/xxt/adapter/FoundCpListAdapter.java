/*
 * Lists discover-page apps from an ArrayList. Each icon loads through Volley's NetworkImageView
 * with the shared RequestManager image loader. Recycled views are reused, and every bind sets the
 * icon URL, name and description again, so nothing from an earlier item stays.
 */
package cn.teltaren.xxt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.teltaren.ssp.util.RequestManager;
import cn.teltaren.ssp.util.string.StringUtil;
import cn.teltaren.ssp.xxtUitl.ui.UIUtil;
import cn.teltaren.xxt.bean.FoundCpBean;

import com.android.volley.toolbox.NetworkImageView;

import found.cn.qtone.xxt.R;

import java.util.ArrayList;

/**
 * The apps of the discover list: icon, name and description of each.
 */
public class FoundCpListAdapter extends BaseAdapter {
	private final Context context;
	/**
	 * Held by reference; changes the caller makes show only after notifyDataSetChanged.
	 */
	private final ArrayList<FoundCpBean> list;

	public FoundCpListAdapter(Context context, ArrayList<FoundCpBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public FoundCpBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.found_cp_list_item, parent, false);
		}
		FoundCpBean cp = getItem(position);
		NetworkImageView icon = (NetworkImageView) convertView.findViewById(R.id.found_cp_icon);
		// Only a non-empty string that UIUtil.isUrl accepts is loaded; otherwise setImageUrl(null)
		// drops the recycled view's earlier request and image.
		if (!StringUtil.isEmpty(cp.getThumb()) && UIUtil.isUrl(cp.getThumb())) {
			icon.setImageUrl(cp.getThumb(), RequestManager.getImageLoader());
		} else {
			icon.setImageUrl(null, RequestManager.getImageLoader());
		}
		((TextView) convertView.findViewById(R.id.found_cp_name)).setText(cp.getName());
		((TextView) convertView.findViewById(R.id.found_cp_desc)).setText(cp.getDesc());
		return convertView;
	}
}

/*
 * Holds the views of one row of the subscribed-apps RecyclerView, found once when the holder is
 * built so that binding needs no further lookups. One layout carries both a group heading
 * (top_layout) and an app entry (item_layout). Both parts are looked up for every row, whichever
 * one a row uses.
 */
package cn.teltaren.xxt.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.teltaren.xxt.view.NetwordImageView;

import found.cn.qtone.xxt.R;

/**
 * One row of the subscribed-apps list: a group heading (top_layout) or an app (item_layout).
 */
class ManagerViewHolder extends RecyclerView.ViewHolder {
	View top_layout, item_layout;
	TextView themeTitle, name, description;
	NetwordImageView image;
	View open, experience, order;
	TextView experience_end, opening;

	ManagerViewHolder(View view) {
		super(view);
		top_layout = view.findViewById(R.id.top_layout);
		item_layout = view.findViewById(R.id.item_layout);
		themeTitle = (TextView) view.findViewById(R.id.found_manager_theme);
		name = (TextView) view.findViewById(R.id.found_manager_name);
		description = (TextView) view.findViewById(R.id.found_manager_desc);
		image = (NetwordImageView) view.findViewById(R.id.id_image);
		open = view.findViewById(R.id.id_open);
		experience = view.findViewById(R.id.id_experience);
		order = view.findViewById(R.id.id_order);
		experience_end = (TextView) view.findViewById(R.id.id_experience_end);
		opening = (TextView) view.findViewById(R.id.id_opening);
	}
}

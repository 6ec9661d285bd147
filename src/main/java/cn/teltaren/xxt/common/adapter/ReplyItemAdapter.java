/*
 * Shows one reply per row, each as a single text line built from a CommentHomeworkBean, recycling
 * row views the list hands back.
 */
package cn.teltaren.xxt.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cn.teltaren.xxt.bean.homework.CommentHomeworkBean;

import hw.cn.teltaren.xxt.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The replies under one homework comment, each as "name：reply".
 */
public class ReplyItemAdapter extends ArrayAdapter<CommentHomeworkBean> {
	private final LayoutInflater inflater;

	public ReplyItemAdapter(Context context, List<CommentHomeworkBean> replies) {
		// A null list is replaced by an empty one, so getCount gives 0 and getItem is never
		// reached rather than failing.
		super(context, R.layout.homework_reply_item,
				replies == null ? new ArrayList<CommentHomeworkBean>() : replies);
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated with no parent, so the row layout's own root layout params are not applied;
			// recycled rows skip this step.
			convertView = inflater.inflate(R.layout.homework_reply_item, null);
		}
		// A null username or comment shows as the text "null", since string concatenation turns
		// null into that word.
		CommentHomeworkBean reply = getItem(position);
		((TextView) convertView.findViewById(R.id.reply_item_text)).setText(reply.getUsername() + "：" + reply.getComment());
		return convertView;
	}
}

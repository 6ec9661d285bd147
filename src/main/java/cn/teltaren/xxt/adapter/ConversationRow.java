/*
 * Binds one row of the layout shared by several message lists. It inflates msg_conversation_item
 * when no recycled view is given, and otherwise reuses the ConversationRow stored on the view. The
 * holder is kept under the tag key conversation_name, which leaves the plain tag free for
 * GroupAndOneListAdapter's own ViewHolder.
 */
package cn.teltaren.xxt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.teltaren.ssp.util.date.DateUtil;
import cn.teltaren.xxt.view.CircleImageView;

import msg.cn.qtone.xxt.R;

/**
 * The row the message lists share (msg_conversation_item): icon, name, newest text, its time and
 * the unread count.
 */
class ConversationRow {
	CircleImageView icon;
	TextView name, content, time, unread;
	/**
	 * The object last bound to this row.
	 */
	Object item;

	static View bind(Context context, View convertView, ViewGroup parent, int icon, String name, String content, long time,
			String unread, Object item) {
		ConversationRow row;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.msg_conversation_item, parent, false);
			row = new ConversationRow();
			row.icon = (CircleImageView) convertView.findViewById(R.id.conversation_icon);
			row.name = (TextView) convertView.findViewById(R.id.conversation_name);
			row.content = (TextView) convertView.findViewById(R.id.conversation_content);
			row.time = (TextView) convertView.findViewById(R.id.conversation_time);
			row.unread = (TextView) convertView.findViewById(R.id.conversation_unread);
		} else {
			row = (ConversationRow) convertView.getTag(R.id.conversation_name);
		}
		convertView.setTag(R.id.conversation_name, row);
		row.item = item;
		row.icon.setImageResource(icon);
		row.name.setText(name);
		row.content.setText(content);
		// A time of 0 or less leaves the time empty.
		row.time.setText(time > 0 ? DateUtil.getMillisecondFormatTime(time) : "");
		// The badge shows only for a non-empty count other than "0", so null, "" and "0" all hide
		// it.
		boolean hasUnread = unread != null && unread.length() > 0 && !"0".equals(unread);
		row.unread.setText(hasUnread ? unread : "");
		row.unread.setVisibility(hasUnread ? View.VISIBLE : View.GONE);
		return convertView;
	}
}

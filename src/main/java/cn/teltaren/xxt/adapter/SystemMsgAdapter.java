/*
 * Feeds system messages to a RecyclerView in the order of the given list, which is kept by
 * reference. A Holder is created per inflated row, and binding fills its two views with the
 * message's dt, passed through DateUtil.getMillisecondFormatTime, and its content.
 */
package cn.teltaren.xxt.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.teltaren.ssp.util.date.DateUtil;
import cn.teltaren.xxt.bean.ChatMessage;

import java.util.List;

import msg.cn.qtone.xxt.R;

/**
 * The system messages, newest as the server lists them: the time and the text of each.
 */
public class SystemMsgAdapter extends RecyclerView.Adapter<SystemMsgAdapter.Holder> {
	private final LayoutInflater inflater;
	private final List<ChatMessage> list;

	public SystemMsgAdapter(Context context, List<ChatMessage> list) {
		inflater = LayoutInflater.from(context);
		this.list = list;
	}

	@Override
	public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new Holder(inflater.inflate(R.layout.system_msg_item, parent, false));
	}

	@Override
	public void onBindViewHolder(Holder holder, int position) {
		ChatMessage message = list.get(position);
		holder.time.setText(DateUtil.getMillisecondFormatTime(message.getDt()));
		holder.content.setText(message.getContent());
	}

	@Override
	public int getItemCount() {
		return list.size();
	}

	/**
	 * Looks up the time and content views once, when the row is created, so each later bind only
	 * sets text.
	 */
	static class Holder extends RecyclerView.ViewHolder {
		final TextView time, content;

		Holder(View view) {
			super(view);
			time = (TextView) view.findViewById(R.id.system_msg_time);
			content = (TextView) view.findViewById(R.id.system_msg_content);
		}
	}
}

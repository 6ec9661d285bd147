/*
 * Serves a list of message beans to a list view, one row per bean in list order, with each row's
 * position as its id. The list is kept as passed, not copied. Each row is handed to
 * ConversationRow.bind with the same icon and a label that the adapter's issend value picks.
 */
package cn.teltaren.xxt.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.teltaren.widget.pulltorefresh.SwipeListView;
import cn.teltaren.xxt.bean.SendGroupsMsgBean;

import java.util.List;

import msg.cn.qtone.xxt.R;

/**
 * The SMS history: each message with its sender (received, issend 2) or the word 发送 (sent,
 * issend 1), its text and time.
 */
public class ShowMsgAdapter extends BaseAdapter {
	private final Context context;
	private final List<SendGroupsMsgBean> list;
	private final int issend;

	public ShowMsgAdapter(Context context, List<SendGroupsMsgBean> list, int issend, SwipeListView listView) {
		this.context = context;
		this.list = list;
		this.issend = issend;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public SendGroupsMsgBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SendGroupsMsgBean bean = getItem(position);
		// The label is chosen once per adapter, not per message. With issend 1, every row shows
		// 发送. With any other value, not only 2, each row shows its own sender name.
		return ConversationRow.bind(context, convertView, parent, R.drawable.h_msg_icon,
				issend == 1 ? "发送" : bean.getSenderName(), bean.getContent(), bean.getDt(), null, bean);
	}
}

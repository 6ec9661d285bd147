package cn.teltaren.xxt.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.teltaren.xxt.bean.SendGroupsMsgBean;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.view.NoScrollPullToRefreshSwipeListView;

import java.util.ArrayList;

import msg.cn.qtone.xxt.R;

/**
 * The conversations of the chat, 老师说 and homework lists: a group's name or the other person's
 * name, the newest message and the unread count. Each row is tagged with its ViewHolder, from
 * which the list reads the conversation that was tapped.
 */
public class GroupAndOneListAdapter extends BaseAdapter {
	private final Context context;
	private ArrayList<SendGroupsMsgBean> list;

	public GroupAndOneListAdapter(Context context, ArrayList<SendGroupsMsgBean> list, Handler handler,
			NoScrollPullToRefreshSwipeListView listView) {
		this.context = context;
		this.list = list;
	}

	public void setList(ArrayList<SendGroupsMsgBean> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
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
		boolean group = bean.getGropuId() != null && !"0".equals(bean.getGropuId());
		boolean mine = String.valueOf(bean.getSenderId()).equals(String.valueOf(BaseApplication.getRole().getUserId()));
		String name = group ? bean.getGroupName() : mine ? bean.getReceiverId() : bean.getSenderName();
		View row = ConversationRow.bind(context, convertView, parent, group ? R.drawable.h_group_icon : R.drawable.h_msg_icon,
				name, bean.getContent(), bean.getDt(), bean.getUnreadcount(), bean);
		ViewHolder holder = new ViewHolder();
		holder.bean = bean;
		row.setTag(holder);
		return row;
	}

	public static class ViewHolder {
		SendGroupsMsgBean bean;

		public SendGroupsMsgBean getSendGroupsMsgBean() {
			return bean;
		}
	}
}

/*
 * Lists istudy topics through ConversationRow. Each row shows the topic icon, title A as the name,
 * title B as the text and the creation time. No unread count is passed, so the badge stays hidden
 * on every row.
 */
package cn.teltaren.xxt.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.teltaren.widget.pulltorefresh.SwipeListView;
import cn.teltaren.xxt.bean.IStudyMessBean;

import java.util.List;

import msg.cn.qtone.xxt.R;

/**
 * The istudy topics: title, subtitle and the time each was posted.
 */
public class IStudyMsgListAdapter extends BaseAdapter {
	private final Context context;
	private final List<IStudyMessBean> list;

	public IStudyMsgListAdapter(Context context, List<IStudyMessBean> list, SwipeListView listView) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public IStudyMessBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		IStudyMessBean bean = getItem(position);
		// A creation time of 0 or less leaves the time empty, since ConversationRow prints only
		// positive times.
		return ConversationRow.bind(context, convertView, parent, R.drawable.h_public_zixun_icon, bean.getATitle(),
				bean.getBTitle(), bean.getDateCreate(), null, bean);
	}
}

package cn.teltaren.xxt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.teltaren.ssp.util.string.StringUtil;
import cn.teltaren.xxt.bean.ToolsBean;
import cn.teltaren.xxt.view.CircleImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import msg.cn.qtone.xxt.R;

/**
 * The tools grid: each cell shows a tool's icon (a net icon for the tools of the app store,
 * types from 10000) and name, a dot while the tool has unread messages and, while the home tools
 * are being chosen, a mark on the tools kept on the home page. Each cell is tagged with its
 * GuangdongToolsAdapterViewHolder, from which the tool click listener reads the tool.
 */
public class GuangdongToolsAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	private final List<ToolsBean> list;
	private final boolean isEdit;

	public GuangdongToolsAdapter(Context context, List<ToolsBean> list, boolean isEdit) {
		inflater = LayoutInflater.from(context);
		this.list = list;
		this.isEdit = isEdit;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public ToolsBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GuangdongToolsAdapterViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.msg_tools_grid_item, parent, false);
			holder = new GuangdongToolsAdapterViewHolder();
			holder.hudong_icon = (CircleImageView) convertView.findViewById(R.id.tools_icon);
			holder.hudongNewMsgName = (TextView) convertView.findViewById(R.id.tools_item_name);
			holder.unread_count = (TextView) convertView.findViewById(R.id.tools_unread);
			holder.mimageview = (ImageView) convertView.findViewById(R.id.tools_checked);
			convertView.setTag(holder);
		} else {
			holder = (GuangdongToolsAdapterViewHolder) convertView.getTag();
		}
		ToolsBean tool = getItem(position);
		holder.setToolsBean(tool);
		holder.hudongNewMsgName.setText(tool.getName());
		if (tool.getType() >= 10000 && !StringUtil.isEmpty(tool.getIcon())) {
			ImageLoader.getInstance().displayImage(tool.getIcon(), holder.hudong_icon);
		} else if (tool.getDrawableid() > 0) {
			holder.hudong_icon.setImageResource(tool.getDrawableid());
		}
		holder.unread_count.setVisibility(tool.isIsunread() ? View.VISIBLE : View.GONE);
		holder.mimageview.setVisibility(isEdit && tool.getIscheck() == 1 ? View.VISIBLE : View.GONE);
		return convertView;
	}
}

package cn.teltaren.xxt.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;
import java.util.Map;

/**
 * The rows of the message board: each a map with "name", "context" (the newest text), "time",
 * "unRead" and "image" (a drawable id as text). A tap is handled by the board.
 */
public class HudongNewMsgAdapter extends BaseAdapter {
	private final Context context;
	private List<Map<String, String>> list;

	public HudongNewMsgAdapter(Context context, List<Map<String, String>> list) {
		this.context = context;
		this.list = list;
	}

	public void setList(List<Map<String, String>> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Map<String, String> getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Map<String, String> row = getItem(position);
		String time = row.get("time");
		return ConversationRow.bind(context, convertView, parent, Integer.parseInt(row.get("image")), row.get("name"),
				row.get("context"), time == null ? 0 : Long.parseLong(time), row.get("unRead"), row);
	}
}

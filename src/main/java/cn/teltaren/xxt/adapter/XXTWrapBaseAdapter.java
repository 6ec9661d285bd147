package cn.teltaren.xxt.adapter;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the list adapters that show a list of beans: the list and the ways callers change it.
 */
public abstract class XXTWrapBaseAdapter<T> extends BaseAdapter {
	private final List<T> list = new ArrayList<T>();

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public T getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public List<T> getList() {
		return list;
	}

	/**
	 * Adds the items after the ones shown and shows them.
	 */
	public void appendToList(List<T> items) {
		if (items != null) {
			list.addAll(items);
		}
		notifyDataSetChanged();
	}

	/**
	 * Adds the items before the ones shown and shows them.
	 */
	public void appendToTopList(List<T> items) {
		if (items != null) {
			list.addAll(0, items);
		}
		notifyDataSetChanged();
	}

	/**
	 * Removes every item.
	 */
	public void clear() {
		list.clear();
		notifyDataSetChanged();
	}
}

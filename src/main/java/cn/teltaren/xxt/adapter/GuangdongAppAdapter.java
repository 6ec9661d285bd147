package cn.teltaren.xxt.adapter;

import android.content.Context;

import cn.teltaren.xxt.bean.ToolsBean;

import java.util.ArrayList;

/**
 * One page of the home page's tool pages: the tools of that page, PAGE_SIZE to a page.
 */
public class GuangdongAppAdapter extends GuangdongToolsAdapter {
	public static final int PAGE_SIZE = 4;

	public GuangdongAppAdapter(Context context, int page, ArrayList<ToolsBean> list) {
		super(context, new ArrayList<ToolsBean>(list.subList(Math.min(page * PAGE_SIZE, list.size()),
				Math.min((page + 1) * PAGE_SIZE, list.size()))), false);
	}
}

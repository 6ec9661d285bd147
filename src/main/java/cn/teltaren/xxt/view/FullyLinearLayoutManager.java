package cn.teltaren.xxt.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * A vertical LinearLayoutManager for a RecyclerView inside a ScrollView: with a wrap_content
 * height the RecyclerView is measured with all its rows (LinearLayoutManager auto-measures since
 * support 23.2), so the outer ScrollView scrolls the whole list.
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

	public FullyLinearLayoutManager(Context context) {
		super(context);
	}
}

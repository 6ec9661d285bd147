/*
 * Plugs a StaggeredGridView into the local PullToRefreshBase as its refreshable view and forwards
 * adapter and load-more listener calls straight to it.
 */
package cn.teltaren.xxt.common.widget.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;

import cn.teltaren.xxt.common.widget.staggered.StaggeredGridView;

/**
 * Pull-to-refresh around a {@link StaggeredGridView}: pull down to reload, scroll to the bottom to
 * load more.
 */
public class PullToRefreshStaggeredGridView extends PullToRefreshBase<StaggeredGridView> {

	public PullToRefreshStaggeredGridView(Context context) {
		super(context);
	}

	public PullToRefreshStaggeredGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected StaggeredGridView createRefreshableView(Context context, AttributeSet attrs) {
		// Passing attrs lets layout XML attributes apply to the inner grid too.
		return new StaggeredGridView(context, attrs);
	}

	public void setAdapter(ListAdapter adapter) {
		getRefreshableView().setAdapter(adapter);
	}

	public void setOnLoadmoreListener(StaggeredGridView.OnLoadmoreListener listener) {
		getRefreshableView().setOnLoadmoreListener(listener);
	}
}

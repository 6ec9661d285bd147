package cn.teltaren.xxt.common.widget.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The pull-to-refresh base under the name the achievements screens use. All the work is in
 * {@link cn.teltaren.widget.pulltorefresh.PullToRefreshBase} (Mode and the other nested types are
 * inherited); only the listener type is this package's own.
 */
public abstract class PullToRefreshBase<T extends View> extends cn.teltaren.widget.pulltorefresh.PullToRefreshBase<T> {

	public static interface OnRefreshListener<V extends View> {
		public void onRefresh(final PullToRefreshBase<V> refreshView);
	}

	public PullToRefreshBase(Context context) {
		super(context);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void setOnRefreshListener(final OnRefreshListener<T> listener) {
		super.setOnRefreshListener(new cn.teltaren.widget.pulltorefresh.PullToRefreshBase.OnRefreshListener<T>() {
			@Override
			public void onRefresh(cn.teltaren.widget.pulltorefresh.PullToRefreshBase<T> refreshView) {
				listener.onRefresh(PullToRefreshBase.this);
			}
		});
	}
}

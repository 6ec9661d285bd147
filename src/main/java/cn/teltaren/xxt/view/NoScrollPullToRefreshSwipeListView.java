/*
 * Wraps a SwipeListView in the PullToRefreshBase container and measures that inner list as tall as
 * all of its rows, so an enclosing ScrollView does the scrolling. setAdapter and
 * setOnItemClickListener pass straight through to the list that getRefreshableView returns, so
 * callers can use the wrapper like a plain list.
 */
package cn.teltaren.xxt.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import cn.teltaren.widget.pulltorefresh.PullToRefreshBase;
import cn.teltaren.widget.pulltorefresh.SwipeListView;

/**
 * A pull-to-refresh SwipeListView that shows all its rows at full height instead of scrolling,
 * for use inside a ScrollView.
 */
public class NoScrollPullToRefreshSwipeListView extends PullToRefreshBase<SwipeListView> {

	public NoScrollPullToRefreshSwipeListView(Context context) {
		super(context);
	}

	public NoScrollPullToRefreshSwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected SwipeListView createRefreshableView(Context context, AttributeSet attrs) {
		// The anonymous subclass is the refreshable view that the base class asks for, so the
		// full-height measuring applies to the list inside the pull-to-refresh frame, not to the
		// frame.
		return new SwipeListView(context, attrs) {
			@Override
			protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
				// A MeasureSpec keeps its mode in the top two bits, so the largest size it can
				// carry is Integer.MAX_VALUE >> 2. With AT_MOST and that bound, the list measures
				// every row and reports their total height.
				super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
			}
		};
	}

	public void setAdapter(ListAdapter adapter) {
		getRefreshableView().setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		getRefreshableView().setOnItemClickListener(listener);
	}
}

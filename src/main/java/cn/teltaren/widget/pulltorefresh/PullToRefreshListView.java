package cn.teltaren.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Pull-to-refresh around a ListView. The list gets one header row of its own (so the adapter's
 * rows start at position 1): while a pull down refreshes, the refreshing label stands in that row
 * and scrolls with the list.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	private LoadingLayout mListHeader;

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView lv = new ListView(context, attrs);
		// 在 setAdapter 之前加头部
		FrameLayout frame = new FrameLayout(context);
		mListHeader = new LoadingLayout(context, true);
		mListHeader.setVisibility(View.GONE);
		frame.addView(mListHeader, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				getResources().getDimensionPixelSize(cn.teltaren.xxt.R.dimen.ptr_loading_height)));
		lv.addHeaderView(frame, null, false);
		return lv;
	}

	public void setAdapter(ListAdapter adapter) {
		getRefreshableView().setAdapter(adapter);
	}

	@Override
	protected void onRefreshing(boolean doScroll) {
		if (getCurrentMode() != Mode.PULL_FROM_START) {
			super.onRefreshing(doScroll);
			return;
		}
		// The row inside the list takes the place of the pulled header, then the header scrolls away.
		mListHeader.refreshing();
		mListHeader.setVisibility(View.VISIBLE);
		scrollTo(0, Math.min(0, getScrollY() + getLoadingSize()));
		getRefreshableView().setSelection(0);
		smoothScrollTo(0);
	}

	@Override
	protected void onReset() {
		mListHeader.setVisibility(View.GONE);
		mListHeader.reset();
		super.onReset();
	}
}

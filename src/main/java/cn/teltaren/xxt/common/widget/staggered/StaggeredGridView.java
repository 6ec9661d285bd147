/*
 * Builds one horizontal row of two equal-weight vertical columns inside the scroll view. Setting
 * an adapter, any data change and any width change all rebuild every cell through layoutCells;
 * scrolling watches for the bottom edge.
 */
package cn.teltaren.xxt.common.widget.staggered;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 瀑布流: a two-column grid whose cells keep their own heights. Each cell of the adapter goes
 * into the column that is shorter so far. Scrolling to the bottom asks the OnLoadmoreListener for
 * more.
 */
public class StaggeredGridView extends ScrollView {

	public static interface OnLoadmoreListener {
		public void onLoadmore();
	}

	private final LinearLayout[] mColumns = new LinearLayout[2];
	/**
	 * Cells from the last layout, in adapter order, handed back as convertView to the same
	 * position on the next rebuild.
	 */
	private List<View> mItemViews = new ArrayList<View>();
	private ListAdapter mAdapter;
	private OnLoadmoreListener mLoadmoreListener;
	/**
	 * Whether the previous scroll ended at the bottom, so load-more fires once per arrival rather
	 * than on every scroll event there.
	 */
	private boolean mAtBottom;

	/**
	 * Any change or invalidation rebuilds all columns from scratch, not just the changed cells.
	 */
	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			layoutCells();
		}

		@Override
		public void onInvalidated() {
			layoutCells();
		}
	};

	private final Runnable mLayoutCells = new Runnable() {
		@Override
		public void run() {
			layoutCells();
		}
	};

	public StaggeredGridView(Context context) {
		this(context, null);
	}

	public StaggeredGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		for (int i = 0; i < mColumns.length; i++) {
			mColumns[i] = new LinearLayout(context);
			mColumns[i].setOrientation(LinearLayout.VERTICAL);
			row.addView(mColumns[i], new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));
		}
		addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		// Old cells belong to the previous adapter, so none are offered for reuse.
		mItemViews.clear();
		if (adapter != null) {
			adapter.registerDataSetObserver(mObserver);
		}
		layoutCells();
	}

	public void setOnLoadmoreListener(OnLoadmoreListener listener) {
		mLoadmoreListener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (w != oldw) {
			// the cells are placed by their heights at the new column width, after this layout pass
			removeCallbacks(mLayoutCells);
			// Posting defers the rebuild until after the current layout pass, when getWidth
			// returns the new width; removing first collapses several changes into one rebuild.
			post(mLayoutCells);
		}
	}

	/** Puts every cell, in adapter order, into the column that is shorter so far. */
	private void layoutCells() {
		for (LinearLayout column : mColumns) {
			column.removeAllViews();
		}
		List<View> views = new ArrayList<View>();
		if (mAdapter != null) {
			// E.g. width 730 with 5 padding each side gives 360 per column.
			int columnWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / mColumns.length;
			int[] heights = new int[mColumns.length];
			for (int i = 0; i < mAdapter.getCount(); i++) {
				// Ties go to the left column; with heights 300 and 250 the next cell goes right.
				int c = heights[0] <= heights[1] ? 0 : 1;
				View convertView = i < mItemViews.size() ? mItemViews.get(i) : null;
				View cell = mAdapter.getView(i, convertView, mColumns[c]);
				// Before the first layout the width is 0, so heights just count cells and cells
				// alternate left, right, left; the size-change rebuild later places them by real
				// heights.
				if (columnWidth > 0) {
					// Exact column width with unbounded height yields each cell's natural height
					// at that width.
					cell.measure(MeasureSpec.makeMeasureSpec(columnWidth, MeasureSpec.EXACTLY),
							MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
					heights[c] += cell.getMeasuredHeight();
				} else {
					heights[c]++;
				}
				mColumns[c].addView(cell);
				views.add(cell);
			}
		}
		mItemViews = views;
		// Reset so reaching the bottom of the new content triggers load-more again.
		mAtBottom = false;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// Only a downward scroll that can go no further counts as reaching the bottom.
		boolean atBottom = t > oldt && !canScrollVertically(1);
		// Nothing fires for an empty adapter or without a listener.
		if (atBottom && !mAtBottom && mLoadmoreListener != null && mAdapter != null && mAdapter.getCount() > 0) {
			mLoadmoreListener.onLoadmore();
		}
		mAtBottom = atBottom;
	}
}

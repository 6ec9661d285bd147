package cn.teltaren.widget.pulltorefresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListAdapter;
import android.widget.ListView;

import cn.teltaren.xxt.R;

/**
 * 可侧滑的列表: a row swiped to the left shows its right-hand menu. A row's layout holds the
 * content at the full width of the list and, to its right, the menu of getRightViewWidth()
 * pixels (attribute swipeRightWidth, 80dp by default); the list scrolls the row sideways. One row
 * is open at a time; touching another row, scrolling the list or a change of the data closes it.
 */
public class SwipeListView extends ListView {

	private final int mRightViewWidth;
	private final int mTouchSlop;
	private View mShownRow;
	private View mTouchRow;
	private float mDownX, mDownY;
	/** null until the finger has moved beyond the slop, then whether the move is sideways. */
	private Boolean mHorizontal;
	private ListAdapter mAdapter;

	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			hideRight();
		}

		@Override
		public void onInvalidated() {
			hideRight();
		}
	};

	public SwipeListView(Context context) {
		this(context, null);
	}

	public SwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SwipeListView);
		mRightViewWidth = a.getDimensionPixelSize(R.styleable.SwipeListView_swipeRightWidth,
				(int) (80 * getResources().getDisplayMetrics().density));
		a.recycle();
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/** Width in pixels of the menu at the right of each row. */
	public int getRightViewWidth() {
		return mRightViewWidth;
	}

	/** Closes the open row, if any. */
	public void hideRight() {
		if (mShownRow != null) {
			mShownRow.scrollTo(0, 0);
			mShownRow = null;
		}
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		hideRight();
		mAdapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(mObserver);
		}
		super.setAdapter(adapter);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mDownX = ev.getX();
				mDownY = ev.getY();
				mHorizontal = null;
				int position = pointToPosition((int) mDownX, (int) mDownY);
				mTouchRow = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
				if (mShownRow != null && mShownRow != mTouchRow) {
					hideRight();
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (decideDirection(ev) && mTouchRow != null) {
					return true;
				}
				break;
			default:
				break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		final int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_MOVE) {
			boolean wasUndecided = mHorizontal == null;
			if (decideDirection(ev) && mTouchRow != null) {
				if (wasUndecided) {
					cancelListTouch(ev);
				}
				int base = mTouchRow == mShownRow ? mRightViewWidth : 0;
				int x = (int) (base + mDownX - ev.getX());
				mTouchRow.scrollTo(Math.max(0, Math.min(mRightViewWidth, x)), 0);
				return true;
			}
		} else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
				&& Boolean.TRUE.equals(mHorizontal) && mTouchRow != null) {
			if (mTouchRow.getScrollX() > mRightViewWidth / 2) {
				mTouchRow.scrollTo(mRightViewWidth, 0);
				mShownRow = mTouchRow;
			} else {
				mTouchRow.scrollTo(0, 0);
				if (mShownRow == mTouchRow) {
					mShownRow = null;
				}
			}
			mHorizontal = null;
			mTouchRow = null;
			cancelListTouch(ev);
			return true;
		}
		return super.onTouchEvent(ev);
	}

	/** The list must not take a sideways swipe for a click, a long click or a scroll. */
	private void cancelListTouch(MotionEvent ev) {
		MotionEvent cancel = MotionEvent.obtain(ev);
		cancel.setAction(MotionEvent.ACTION_CANCEL);
		super.onTouchEvent(cancel);
		cancel.recycle();
	}

	/** Decides once per gesture whether it is sideways; a vertical one closes the open row. */
	private boolean decideDirection(MotionEvent ev) {
		if (mHorizontal == null) {
			float dx = Math.abs(ev.getX() - mDownX);
			float dy = Math.abs(ev.getY() - mDownY);
			if (dx > mTouchSlop || dy > mTouchSlop) {
				mHorizontal = dx > dy;
				if (!mHorizontal) {
					hideRight();
				}
			}
		}
		return Boolean.TRUE.equals(mHorizontal);
	}
}

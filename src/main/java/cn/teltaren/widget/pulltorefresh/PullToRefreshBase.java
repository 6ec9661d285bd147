package cn.teltaren.widget.pulltorefresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cn.teltaren.xxt.R;

/**
 * 下拉刷新 / 上拉加载的基类. Holds a header loading layout, the refreshable view T (in a
 * FrameLayout, so that an empty view can be added beside it) and a footer loading layout. Header
 * and footer lie outside the visible area (negative padding); a pull scrolls this layout to show
 * one of them, and a release past the label row starts the refresh. The mode decides which pulls
 * are allowed and so which listener methods fire.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/** Pull distance = finger distance / FRICTION. */
	private static final float FRICTION = 2.0f;
	private static final int SMOOTH_SCROLL_DURATION_MS = 200;

	public static enum Mode {
		/** No pull at all. */
		DISABLED,
		/** Pull down from the top only. */
		PULL_FROM_START,
		/** Pull up from the bottom only. */
		PULL_FROM_END,
		/** Both pulls. */
		BOTH;

		boolean showHeaderLoadingLayout() {
			return this == PULL_FROM_START || this == BOTH;
		}

		boolean showFooterLoadingLayout() {
			return this == PULL_FROM_END || this == BOTH;
		}
	}

	public static enum State {
		RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING, MANUAL_REFRESHING, OVERSCROLLING
	}

	/** Called for any refresh, whichever end was pulled. */
	public static interface OnRefreshListener<V extends View> {
		public void onRefresh(final PullToRefreshBase<V> refreshView);
	}

	/** Called with the end that was pulled: down from the top, or up from the bottom. */
	public static interface OnRefreshListener2<V extends View> {
		public void onPullDownToRefresh(final PullToRefreshBase<V> refreshView);

		public void onPullUpToRefresh(final PullToRefreshBase<V> refreshView);
	}

	/** Told of every state change, with the end being pulled. */
	public static interface OnPullEventListener<V extends View> {
		public void onPullEvent(final PullToRefreshBase<V> refreshView, State state, Mode direction);
	}

	private final T mRefreshableView;
	private final FrameLayout mRefreshableViewWrapper;
	private final LoadingLayout mHeaderLayout;
	private final LoadingLayout mFooterLayout;
	/** Height of the label row: a pull past it refreshes on release. */
	private final int mLoadingSize;
	private final int mMaxPull;
	private final int mTouchSlop;

	private Mode mMode = Mode.PULL_FROM_START;
	private Mode mCurrentMode = Mode.PULL_FROM_START;
	private State mState = State.RESET;
	private boolean mIsBeingDragged;
	private float mLastMotionX, mLastMotionY, mInitialMotionY;
	private ValueAnimator mScrollAnimator;

	private OnRefreshListener<T> mOnRefreshListener;
	private OnRefreshListener2<T> mOnRefreshListener2;
	private OnPullEventListener<T> mOnPullEventListener;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mLoadingSize = getResources().getDimensionPixelSize(R.dimen.ptr_loading_height);
		mMaxPull = mLoadingSize * 2;

		mHeaderLayout = new LoadingLayout(context, true);
		mFooterLayout = new LoadingLayout(context, false);
		mRefreshableView = createRefreshableView(context, attrs);
		mRefreshableView.setId(View.NO_ID);
		mRefreshableViewWrapper = new FrameLayout(context);
		mRefreshableViewWrapper.addView(mRefreshableView, new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		addView(mHeaderLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, mMaxPull));
		addView(mRefreshableViewWrapper, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
		addView(mFooterLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, mMaxPull));
		// Header and footer stand just outside the visible area until a pull scrolls them in.
		setPadding(0, -mMaxPull, 0, -mMaxPull);
	}

	/** Creates the view that shows the content (ListView, ScrollView, ...). */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** The content view itself, e.g. the real ListView. */
	public final T getRefreshableView() {
		return mRefreshableView;
	}

	/** True when the content cannot scroll further up, so a pull down may begin. */
	protected boolean isReadyForPullStart() {
		return !mRefreshableView.canScrollVertically(-1);
	}

	/** True when the content cannot scroll further down, so a pull up may begin. */
	protected boolean isReadyForPullEnd() {
		return !mRefreshableView.canScrollVertically(1);
	}

	public final void setMode(Mode mode) {
		if (mode != mMode) {
			mMode = mode;
			mCurrentMode = mode != Mode.BOTH ? mode : Mode.PULL_FROM_START;
		}
	}

	public final Mode getMode() {
		return mMode;
	}

	/** The end of the current (or last) pull. */
	public final Mode getCurrentMode() {
		return mCurrentMode;
	}

	public final boolean isRefreshing() {
		return mState == State.REFRESHING || mState == State.MANUAL_REFRESHING;
	}

	/** True while the header is pulled out or refreshing. */
	public final boolean isHeaderShown() {
		return mState != State.RESET && mCurrentMode == Mode.PULL_FROM_START;
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		mOnRefreshListener = listener;
		mOnRefreshListener2 = null;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mOnRefreshListener2 = listener;
		mOnRefreshListener = null;
	}

	public final void setOnPullEventListener(OnPullEventListener<T> listener) {
		mOnPullEventListener = listener;
	}

	/** The texts of the header (includeStart), of the footer (includeEnd), or of both. */
	public final ILoadingLayout getLoadingLayoutProxy(final boolean includeStart, final boolean includeEnd) {
		return new ILoadingLayout() {
			@Override
			public void setPullLabel(CharSequence label) {
				if (includeStart) mHeaderLayout.setPullLabel(label);
				if (includeEnd) mFooterLayout.setPullLabel(label);
			}

			@Override
			public void setReleaseLabel(CharSequence label) {
				if (includeStart) mHeaderLayout.setReleaseLabel(label);
				if (includeEnd) mFooterLayout.setReleaseLabel(label);
			}

			@Override
			public void setRefreshingLabel(CharSequence label) {
				if (includeStart) mHeaderLayout.setRefreshingLabel(label);
				if (includeEnd) mFooterLayout.setRefreshingLabel(label);
			}
		};
	}

	/** Shows the header refreshing and calls the listener, as a pull down would. */
	public final void setRefreshing() {
		if (!isRefreshing() && mMode != Mode.DISABLED) {
			mCurrentMode = mMode.showHeaderLoadingLayout() ? Mode.PULL_FROM_START : Mode.PULL_FROM_END;
			setState(State.MANUAL_REFRESHING);
		}
	}

	/** Ends the refresh: the loading layout scrolls away. */
	public final void onRefreshComplete() {
		if (isRefreshing()) {
			setState(State.RESET);
		}
	}

	final void setState(State state) {
		mState = state;
		switch (state) {
			case RESET:
				onReset();
				break;
			case PULL_TO_REFRESH:
				getCurrentLoadingLayout().pullToRefresh();
				break;
			case RELEASE_TO_REFRESH:
				getCurrentLoadingLayout().releaseToRefresh();
				break;
			case REFRESHING:
			case MANUAL_REFRESHING:
				onRefreshing(true);
				break;
			default:
				break;
		}
		if (mOnPullEventListener != null) {
			mOnPullEventListener.onPullEvent(this, state, mCurrentMode);
		}
		if (state == State.REFRESHING || state == State.MANUAL_REFRESHING) {
			callRefreshListener();
		}
	}

	/** Shows the current loading layout refreshing; doScroll scrolls it fully into view. */
	protected void onRefreshing(boolean doScroll) {
		getCurrentLoadingLayout().refreshing();
		if (doScroll) {
			smoothScrollTo(mCurrentMode == Mode.PULL_FROM_START ? -mLoadingSize : mLoadingSize);
		}
	}

	/** Back to rest: labels reset and the loading layouts scroll away. */
	protected void onReset() {
		mIsBeingDragged = false;
		mHeaderLayout.reset();
		mFooterLayout.reset();
		smoothScrollTo(0);
	}

	/** Height of the label row of a loading layout. */
	protected final int getLoadingSize() {
		return mLoadingSize;
	}

	private LoadingLayout getCurrentLoadingLayout() {
		return mCurrentMode == Mode.PULL_FROM_END ? mFooterLayout : mHeaderLayout;
	}

	private void callRefreshListener() {
		if (mOnRefreshListener != null) {
			mOnRefreshListener.onRefresh(this);
		} else if (mOnRefreshListener2 != null) {
			if (mCurrentMode == Mode.PULL_FROM_START) {
				mOnRefreshListener2.onPullDownToRefresh(this);
			} else if (mCurrentMode == Mode.PULL_FROM_END) {
				mOnRefreshListener2.onPullUpToRefresh(this);
			}
		}
	}

	protected final void smoothScrollTo(int y) {
		if (mScrollAnimator != null) {
			mScrollAnimator.cancel();
			mScrollAnimator = null;
		}
		if (getScrollY() == y) {
			return;
		}
		mScrollAnimator = ValueAnimator.ofInt(getScrollY(), y);
		mScrollAnimator.setDuration(SMOOTH_SCROLL_DURATION_MS);
		mScrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				scrollTo(0, (Integer) animation.getAnimatedValue());
			}
		});
		mScrollAnimator.start();
	}

	@Override
	public final boolean onInterceptTouchEvent(MotionEvent event) {
		if (mMode == Mode.DISABLED || isRefreshing()) {
			return false;
		}
		final int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
			mIsBeingDragged = false;
			return false;
		}
		if (action == MotionEvent.ACTION_DOWN) {
			mLastMotionX = event.getX();
			mLastMotionY = event.getY();
			mIsBeingDragged = false;
		} else if (action == MotionEvent.ACTION_MOVE && !mIsBeingDragged) {
			checkStartDrag(event);
		}
		return mIsBeingDragged;
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		if (mMode == Mode.DISABLED) {
			return false;
		}
		if (isRefreshing()) {
			return true;
		}
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mLastMotionX = event.getX();
				mLastMotionY = event.getY();
				return isReadyForPullStart() || isReadyForPullEnd();
			case MotionEvent.ACTION_MOVE:
				if (!mIsBeingDragged) {
					checkStartDrag(event);
				}
				if (mIsBeingDragged) {
					mLastMotionY = event.getY();
					pullEvent();
				}
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (mIsBeingDragged) {
					mIsBeingDragged = false;
					if (mState == State.RELEASE_TO_REFRESH
							&& (mOnRefreshListener != null || mOnRefreshListener2 != null)) {
						setState(State.REFRESHING);
					} else {
						setState(State.RESET);
					}
					return true;
				}
				return false;
			default:
				return false;
		}
	}

	/** Starts a drag once the finger has moved far enough up or down at an end that may be pulled. */
	private void checkStartDrag(MotionEvent event) {
		final float dy = event.getY() - mLastMotionY;
		final float dx = event.getX() - mLastMotionX;
		if (Math.abs(dy) <= mTouchSlop || Math.abs(dy) <= Math.abs(dx)) {
			return;
		}
		if (dy > 0 && mMode.showHeaderLoadingLayout() && isReadyForPullStart()) {
			mCurrentMode = Mode.PULL_FROM_START;
		} else if (dy < 0 && mMode.showFooterLoadingLayout() && isReadyForPullEnd()) {
			mCurrentMode = Mode.PULL_FROM_END;
		} else {
			return;
		}
		mIsBeingDragged = true;
		mLastMotionY = mInitialMotionY = event.getY();
	}

	private void pullEvent() {
		final int value;
		if (mCurrentMode == Mode.PULL_FROM_START) {
			value = Math.max(-mMaxPull, Math.round(Math.min(mInitialMotionY - mLastMotionY, 0) / FRICTION));
		} else {
			value = Math.min(mMaxPull, Math.round(Math.max(mInitialMotionY - mLastMotionY, 0) / FRICTION));
		}
		scrollTo(0, value);
		if (value != 0) {
			State wanted = Math.abs(value) > mLoadingSize ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH;
			if (wanted != mState) {
				setState(wanted);
			}
		}
	}
}

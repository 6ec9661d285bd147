/*
 * Places its children side by side, each as wide as the layout, and shows one at a time by setting
 * the horizontal scroll to the screen index times the width. A drag that is mostly sideways and
 * passes the touch slop is taken from the children. The page then follows the finger, kept between
 * the first and last screen. On release the next screen is chosen from the fling speed, or from
 * the page nearest to the current scroll position. snapToScreen animates the scroll with a
 * ValueAnimator, sets mCurScreen and tells both listeners at once. onLayout puts that offset back
 * unless an animation is still running.
 */
package cn.teltaren.xxt.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * 左右翻页的容器: each child is one screen as wide as this view; a sideways drag or fling turns
 * the page. Listeners hear the index of the screen that has been reached.
 */
public class XxtScrollLayout extends ViewGroup {

	/** For the page indicator. */
	public static interface OnScreenChangeListener {
		public void onScreenChange(int currentIndex);
	}

	/** For loading the data of a page. */
	public static interface OnScreenChangeListenerDataLoad {
		public void onScreenChange(int currentIndex);
	}

	/**
	 * The fling threshold is in pixels per second, because the velocity is computed in units of
	 * 1000 ms. It is not scaled by screen density.
	 */
	private static final int SNAP_VELOCITY = 600;

	private ValueAnimator mSnapAnimator;
	private final int mTouchSlop;
	private VelocityTracker mVelocityTracker;
	/**
	 * The screen that was reached, or that is being animated to: snapToScreen sets it before its
	 * animation ends.
	 */
	private int mCurScreen;
	private float mLastMotionX, mLastMotionY;
	private boolean mDragging;
	private OnScreenChangeListener onScreenChangeListener;
	private OnScreenChangeListenerDataLoad onScreenChangeListenerDataLoad;

	public XxtScrollLayout(Context context) {
		this(context, null);
	}

	public XxtScrollLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnScreenChangeListener(OnScreenChangeListener listener) {
		onScreenChangeListener = listener;
	}

	public void setOnScreenChangeListenerDataLoad(OnScreenChangeListenerDataLoad listener) {
		onScreenChangeListenerDataLoad = listener;
	}

	public int getCurrentScreen() {
		return mCurScreen;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The width is taken from the spec as it is, in every mode, and each page is measured at
		// exactly this width.
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		// Without a fixed height the pages are measured at their full height (a grid then shows
		// all its rows) and the tallest one sets the height.
		int childHeightSpec = heightMode == MeasureSpec.EXACTLY ? heightMeasureSpec
				: MeasureSpec.makeMeasureSpec(heightMode == MeasureSpec.AT_MOST
						? MeasureSpec.getSize(heightMeasureSpec) : Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int maxHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(childWidthSpec, childHeightSpec);
			maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
		}
		// Example: under AT_MOST 500 with pages 300 and 420 tall, the height is 420. Under EXACTLY
		// 500 it is 500, whatever the pages measure.
		int height = heightMode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(heightMeasureSpec) : maxHeight;
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int left = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != View.GONE) {
				int w = child.getMeasuredWidth();
				// Children are placed at x = 0, w, 2w and so on. A GONE child takes no slot, so
				// the children after it move left by one width.
				child.layout(left, 0, left + w, child.getMeasuredHeight());
				left += w;
			}
		}
		// Skipping this while an animation runs keeps a relayout from making the page jump.
		// Otherwise the offset follows a change of width: screen 2 at width 720 becomes scrollX
		// 1440.
		if (!isSnapping()) {
			scrollTo(mCurScreen * getWidth(), 0);
		}
	}

	/** Turns to the screen whichScreen, with an animation. */
	public void snapToScreen(int whichScreen) {
		// The target is clamped to a valid screen: -1 becomes 0, and 5 with 3 children becomes 2.
		// With no children both bounds give 0.
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		// A running animation is cancelled first, so that two animators never set scrollX in turn.
		stopSnapping();
		int delta = whichScreen * getWidth() - getScrollX();
		if (delta != 0) {
			mSnapAnimator = ValueAnimator.ofInt(getScrollX(), whichScreen * getWidth());
			// The duration is 2 ms per pixel, capped at 600 ms: a 200 px move takes 400 ms, and a
			// full 720 px page takes 600 ms.
			mSnapAnimator.setDuration(Math.min(Math.abs(delta) * 2, 600));
			mSnapAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					scrollTo((Integer) animation.getAnimatedValue(), 0);
				}
			});
			mSnapAnimator.start();
		}
		// The index and both listeners are updated at once, even when delta is 0. A release that
		// settles back on the same screen still notifies the listeners.
		mCurScreen = whichScreen;
		if (onScreenChangeListener != null) {
			onScreenChangeListener.onScreenChange(whichScreen);
		}
		if (onScreenChangeListenerDataLoad != null) {
			onScreenChangeListenerDataLoad.onScreenChange(whichScreen);
		}
	}

	private boolean isSnapping() {
		return mSnapAnimator != null && mSnapAnimator.isRunning();
	}

	private void stopSnapping() {
		if (mSnapAnimator != null) {
			mSnapAnimator.cancel();
			mSnapAnimator = null;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mLastMotionX = ev.getX();
				mLastMotionY = ev.getY();
				// A touch that lands while a page animation runs is taken at once, so the finger
				// catches the moving page and the children do not get the touch.
				mDragging = isSnapping();
				break;
			case MotionEvent.ACTION_MOVE:
				float dx = Math.abs(ev.getX() - mLastMotionX);
				// Horizontal travel must exceed both the touch slop and the vertical travel.
				// mLastMotionX is reset here, so the first move in onTouchEvent starts from this
				// point and the page does not jump by the slop distance.
				if (dx > mTouchSlop && dx > Math.abs(ev.getY() - mLastMotionY)) {
					mDragging = true;
					mLastMotionX = ev.getX();
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mDragging = false;
				break;
			default:
				break;
		}
		// Once a drag has started, the parents, for example a ScrollView, are told not to take the
		// rest of this gesture.
		if (mDragging && getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// One tracker serves a whole gesture: it is obtained on the first event and recycled on up
		// or cancel.
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
		float x = event.getX();
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				// Cancelling the animation leaves the page where the animation had moved it, and
				// the finger carries on from there.
				stopSnapping();
				mLastMotionX = x;
				break;
			case MotionEvent.ACTION_MOVE:
				// A finger moving left gives a positive deltaX, which scrolls toward the next
				// screen.
				int deltaX = (int) (mLastMotionX - x);
				mLastMotionX = x;
				// The limit is the left edge of the last screen; max(0, ...) covers a layout with
				// no children.
				int max = Math.max(0, (getChildCount() - 1) * getWidth());
				scrollTo(Math.max(0, Math.min(max, getScrollX() + deltaX)), 0);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mVelocityTracker.computeCurrentVelocity(1000);
				int velocityX = (int) mVelocityTracker.getXVelocity();
				// A positive velocity means the finger moved right, which turns back one screen.
				// At the first or last screen the fling falls through to the nearest page.
				if (velocityX > SNAP_VELOCITY && mCurScreen > 0) {
					snapToScreen(mCurScreen - 1);
				} else if (velocityX < -SNAP_VELOCITY && mCurScreen < getChildCount() - 1) {
					snapToScreen(mCurScreen + 1);
				} else {
					int width = getWidth();
					// This picks the nearest page. With width 720, scrollX 1000 gives
					// (1000+360)/720 = 1, and scrollX 1100 gives 2. A width of 0 keeps the current
					// screen and avoids a division by zero.
					snapToScreen(width == 0 ? mCurScreen : (getScrollX() + width / 2) / width);
				}
				mVelocityTracker.recycle();
				mVelocityTracker = null;
				mDragging = false;
				break;
			default:
				break;
		}
		// Returning true here means every later event of the gesture is sent to this view,
		// including a gesture that started on empty space.
		return true;
	}
}

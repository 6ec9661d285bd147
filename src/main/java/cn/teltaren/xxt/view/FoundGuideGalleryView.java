package cn.teltaren.xxt.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.SpinnerAdapter;

/**
 * 发现页广告轮播: a Gallery of banners that turns to the next one every few seconds while it is
 * shown and its activity is not finishing. A looping adapter (a huge count, images taken modulo)
 * starts in the middle, so that the user can also scroll backwards.
 */
@SuppressWarnings("deprecation")
public class FoundGuideGalleryView extends Gallery {

	private static final long AUTO_SCROLL_DELAY_MS = 4000;

	private Activity mActivity;

	private final Runnable mAutoScroll = new Runnable() {
		@Override
		public void run() {
			if (mActivity != null && mActivity.isFinishing()) {
				return;
			}
			if (getAdapter() != null && getAdapter().getCount() > 1) {
				onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
			}
			postDelayed(this, AUTO_SCROLL_DELAY_MS);
		}
	};

	public FoundGuideGalleryView(Context context) {
		super(context);
	}

	public FoundGuideGalleryView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** The activity that shows the banners; the turning stops when it finishes. */
	public void setImageActivity(Activity activity) {
		mActivity = activity;
	}

	/**
	 * Shows the banners of the adapter and starts turning them.
	 *
	 * @param imageView not shown: the banners are the adapter's views
	 */
	public void setAdapter(SpinnerAdapter adapter, ImageView imageView) {
		setAdapter(adapter);
		if (adapter.getCount() == Integer.MAX_VALUE) {
			setSelection(Integer.MAX_VALUE / 2);
		}
		restartAutoScroll();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// the banner the user is looking at stays for a full period
		restartAutoScroll();
		return super.onTouchEvent(event);
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(mAutoScroll);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (getAdapter() != null) {
			restartAutoScroll();
		}
	}

	private void restartAutoScroll() {
		removeCallbacks(mAutoScroll);
		postDelayed(mAutoScroll, AUTO_SCROLL_DELAY_MS);
	}
}

/*
 * Shows the label and progress wheel for one end of a pull-to-refresh, and the header flag picks
 * its gravity and its three default strings. The state methods set mShowing and the label text.
 * Only refreshing shows the wheel, and only reset hides it. The label setters always store the new
 * text but change the visible label only when that state is the one on show.
 */
package cn.teltaren.widget.pulltorefresh;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.teltaren.xxt.R;

/**
 * 下拉头 / 上拉尾：a label and a progress wheel. Its height is the largest pull; the label row
 * sits at the edge that faces the content (bottom for the header, top for the footer).
 */
class LoadingLayout extends FrameLayout implements ILoadingLayout {

	private final TextView mLabel;
	private final ProgressBar mProgress;
	/**
	 * These hold the resource defaults until a setter replaces them.
	 */
	private CharSequence mPullLabel, mReleaseLabel, mRefreshingLabel;
	/** The label currently on show: 0 pull, 1 release, 2 refreshing. */
	private int mShowing;

	LoadingLayout(Context context, boolean header) {
		super(context);
		// Inflating with this as the parent, but without attaching, gives the content
		// FrameLayout.LayoutParams, so the cast and the gravity work before addView.
		View content = LayoutInflater.from(context).inflate(R.layout.ptr_loading_layout, this, false);
		((FrameLayout.LayoutParams) content.getLayoutParams()).gravity = header ? Gravity.BOTTOM : Gravity.TOP;
		addView(content);
		mLabel = (TextView) content.findViewById(R.id.ptr_label);
		mProgress = (ProgressBar) content.findViewById(R.id.ptr_progress);
		mPullLabel = context.getString(header ? R.string.ptr_pull_label : R.string.ptr_pull_up_label);
		mReleaseLabel = context.getString(header ? R.string.ptr_release_label : R.string.ptr_release_up_label);
		mRefreshingLabel = context.getString(header ? R.string.ptr_refreshing_label : R.string.ptr_loading_more_label);
		reset();
	}

	void reset() {
		mShowing = 0;
		mProgress.setVisibility(View.GONE);
		mLabel.setText(mPullLabel);
	}

	/**
	 * The wheel is left as it is here, so it stays hidden after reset.
	 */
	void pullToRefresh() {
		mShowing = 0;
		mLabel.setText(mPullLabel);
	}

	void releaseToRefresh() {
		mShowing = 1;
		mLabel.setText(mReleaseLabel);
	}

	void refreshing() {
		mShowing = 2;
		mProgress.setVisibility(View.VISIBLE);
		mLabel.setText(mRefreshingLabel);
	}

	@Override
	public void setPullLabel(CharSequence pullLabel) {
		mPullLabel = pullLabel;
		// A label for a state not on show is only stored, and it appears when that state is next
		// entered.
		if (mShowing == 0) {
			mLabel.setText(pullLabel);
		}
	}

	@Override
	public void setReleaseLabel(CharSequence releaseLabel) {
		mReleaseLabel = releaseLabel;
		if (mShowing == 1) {
			mLabel.setText(releaseLabel);
		}
	}

	@Override
	public void setRefreshingLabel(CharSequence refreshingLabel) {
		mRefreshingLabel = refreshingLabel;
		if (mShowing == 2) {
			mLabel.setText(refreshingLabel);
		}
	}
}

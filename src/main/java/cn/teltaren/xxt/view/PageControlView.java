/*
 * Draws a horizontal row of indicator dots, one for each child of an XxtScrollLayout, and marks
 * the dot of the current screen. bindScrollViewGroup records the child count, registers this view
 * as the layout's OnScreenChangeListener, replacing any listener set earlier, and draws the
 * starting screen at once. After that, each snapToScreen of the layout calls onScreenChange, which
 * rebuilds the whole row.
 */
package cn.teltaren.xxt.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.teltaren.xxt.R;

/**
 * 翻页指示点: one dot for each screen of a bound XxtScrollLayout, the current one marked.
 */
public class PageControlView extends LinearLayout implements XxtScrollLayout.OnScreenChangeListener {

	private int count;

	public PageControlView(Context context) {
		this(context, null);
	}

	public PageControlView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER);
	}

	/** Makes one dot for each screen and follows the screen changes. */
	public void bindScrollViewGroup(XxtScrollLayout scrollViewGroup) {
		// The count is read only here, so screens added or removed after binding get no dot until
		// bindScrollViewGroup is called again.
		count = scrollViewGroup.getChildCount();
		scrollViewGroup.setOnScreenChangeListener(this);
		onScreenChange(scrollViewGroup.getCurrentScreen());
	}

	@Override
	public void onScreenChange(int currentIndex) {
		// Each change removes and re-creates every dot. For example, with 3 screens and index 1 it
		// adds three ImageViews and only the middle one gets the focused drawable. An index
		// outside 0..count-1 leaves every dot unfocused.
		removeAllViews();
		// 4 dp converted to pixels, for example 8 px at density 2.0. It is set on both sides of
		// each dot, so neighbouring dots sit 8 dp apart.
		int margin = (int) (4 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < count; i++) {
			ImageView dot = new ImageView(getContext());
			dot.setImageResource(i == currentIndex ? R.drawable.page_indicator_focused : R.drawable.page_indicator_unfocused);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp.setMargins(margin, 0, margin, 0);
			addView(dot, lp);
		}
	}
}

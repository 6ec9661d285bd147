package cn.teltaren.xxt.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image button of the title bars: the image is darkened while it is pressed.
 */
public class HighlightImageView extends ImageView {

	private static final int PRESSED_MASK = Color.argb(0x60, 0, 0, 0);

	public HighlightImageView(Context context) {
		super(context);
	}

	public HighlightImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		if (isPressed()) {
			setColorFilter(PRESSED_MASK, PorterDuff.Mode.SRC_ATOP);
		} else {
			clearColorFilter();
		}
	}
}

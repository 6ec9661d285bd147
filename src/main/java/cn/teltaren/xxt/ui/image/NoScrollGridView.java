package cn.teltaren.xxt.ui.image;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The same full-height grid as {@link cn.teltaren.xxt.view.NoScrollGridView}, under the name that
 * this package's callers use.
 */
public class NoScrollGridView extends cn.teltaren.xxt.view.NoScrollGridView {

	public NoScrollGridView(Context context) {
		super(context);
	}

	public NoScrollGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

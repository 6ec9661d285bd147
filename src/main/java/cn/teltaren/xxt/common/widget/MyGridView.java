package cn.teltaren.xxt.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import cn.teltaren.xxt.view.NoScrollGridView;

/**
 * The image grid inside homework rows: a full-height grid, {@link NoScrollGridView} under the
 * name that the homework callers use.
 */
public class MyGridView extends NoScrollGridView {

	public MyGridView(Context context) {
		super(context);
	}

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

/*
 * Shows a layout with three hint views in a window stretched to full width but only as tall as its
 * content. A click on any hint, or any touch that reaches the activity, closes it.
 */
package cn.teltaren.xxt.ui.cents;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;

import cents.cn.qtone.xxt.R;

/**
 * 积分家长: the parents' one-time intro over the cents home (the counterpart of GDCentsTeacher,
 * showing all three hints); any tap or touch closes it.
 */
public class GDCentsParent extends Activity implements OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or the framework refuses the feature request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.cents_hint_qiandao);
		// Applied after the content is set, so the window spans the width while its height follows
		// the hints.
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = LayoutParams.MATCH_PARENT;
		params.height = LayoutParams.WRAP_CONTENT;
		getWindow().setAttributes(params);
		findViewById(R.id.cents_hint_1).setOnClickListener(this);
		findViewById(R.id.cents_hint_2).setOnClickListener(this);
		findViewById(R.id.cents_hint_3).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		finish();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		finish();
		// Consumes the event after finishing, so nothing else handles it.
		return true;
	}
}

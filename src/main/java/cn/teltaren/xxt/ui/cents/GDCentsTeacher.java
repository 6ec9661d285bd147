/*
 * Shows a full-width, content-high window of three hint images, and tapping any image or touching
 * the window where no child handles it finishes the screen. The first image starts out INVISIBLE.
 * closeDialog dismisses the dialog field if it is showing and always ends with finish().
 */
package cn.teltaren.xxt.ui.cents;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import cents.cn.qtone.xxt.R;

/**
 *	积分老师
 */
public class GDCentsTeacher extends Activity implements OnClickListener {
	private AlertDialog dialog;
	private ImageView cents_hint_1,cents_hint_2,cents_hint_3;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.cents_hint_qiandao);
		
		// Resizes the activity window so it spans the screen width but only wraps its content
		// height, at full opacity.
		WindowManager.LayoutParams params = this.getWindow().getAttributes();// 设置当前属性
		params.width = LayoutParams.MATCH_PARENT;
		params.height = LayoutParams.WRAP_CONTENT;
		params.alpha = 1.0f;// 设置本身透明度
		this.getWindow().setAttributes(params);
		
		cents_hint_1 = (ImageView) findViewById(R.id.cents_hint_1);
		cents_hint_2 = (ImageView) findViewById(R.id.cents_hint_2);
		cents_hint_3 = (ImageView) findViewById(R.id.cents_hint_3);
		// Only the first hint is hidden; the second and third stay shown.
		cents_hint_1.setVisibility(View.INVISIBLE);
		cents_hint_1.setOnClickListener(this);
		cents_hint_2.setOnClickListener(this);
		cents_hint_3.setOnClickListener(this);
	}
	public void closeDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
		}
		finish();
	}
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.cents_hint_1) {// 关闭页面
			closeDialog();
			
		} else if (id == R.id.cents_hint_2) {
			closeDialog();

		} else if (id == R.id.cents_hint_3) {
			closeDialog();

		}
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches that no child view consumes reach here, so tapping the background closes the
		// screen.
		finish();
		return true;
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		closeDialog();
	}
}

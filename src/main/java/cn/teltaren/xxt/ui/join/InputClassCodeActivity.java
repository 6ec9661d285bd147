package cn.teltaren.xxt.ui.join;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * 输入班级码: entering a class code; joining a class is not part of this program, so the screen shows its title. While it is
 * open, instance holds it, so that a login can close it.
 */
public class InputClassCodeActivity extends Activity {
	public static InputClassCodeActivity instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		TextView title = new TextView(this);
		title.setText("输入班级码");
		setContentView(title);
	}

	@Override
	protected void onDestroy() {
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}
}

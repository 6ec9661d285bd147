package cn.teltaren.xxt.ui.join;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * 班级码已关闭: a scanned class code whose class no longer takes members (lookup state 13, extra
 * type); the screen shows its title.
 */
public class CodeClosedActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView title = new TextView(this);
		title.setText("班级码已关闭");
		setContentView(title);
	}
}

package cn.teltaren.xxt.ui.zxing;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * 扫一扫登录: confirms a login that a scanned code asks for (extra url); authorising another
 * device's login is not part of this program, so the screen shows its title.
 */
public class SweepAuthActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView title = new TextView(this);
		title.setText("扫一扫登录");
		setContentView(title);
	}
}

package cn.teltaren.xxt.ui.cents;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * 绑定手机号: a teacher without a phone number binds one before the points centre (from the main
 * screen's drawer). Its job is not part of this program, so the screen shows its title.
 */
public class CentsBindActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView title = new TextView(this);
		title.setText("绑定手机号");
		setContentView(title);
	}
}

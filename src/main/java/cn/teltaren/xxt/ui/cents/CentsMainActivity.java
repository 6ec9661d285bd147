package cn.teltaren.xxt.ui.cents;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * 积分中心: a teacher's points centre (from the main screen's drawer). Its job is not part of this
 * program, so the screen shows its title.
 */
public class CentsMainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView title = new TextView(this);
		title.setText("积分中心");
		setContentView(title);
	}
}

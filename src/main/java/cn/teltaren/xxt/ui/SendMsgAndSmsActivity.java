package cn.teltaren.xxt.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * 发短信: the teacher's SMS composer. Its job is not part of this program, so the screen shows its title.
 */
public class SendMsgAndSmsActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView title = new TextView(this);
		title.setText("发短信");
		setContentView(title);
	}
}

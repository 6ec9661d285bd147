package cn.teltaren.xxt.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * 公众号消息: the messages of a public account. Its job is not part of this program, so the screen shows its title.
 */
public class PublicAccountMessListActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView title = new TextView(this);
		title.setText("公众号消息");
		setContentView(title);
	}
}

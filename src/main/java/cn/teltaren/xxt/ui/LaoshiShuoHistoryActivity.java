package cn.teltaren.xxt.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * 老师说: what one teacher said (extras name, receiverId, usertype, issend). Its job is not part of
 * this program, so the screen shows the teacher's name.
 */
public class LaoshiShuoHistoryActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView title = new TextView(this);
		title.setText(getIntent().getStringExtra("name"));
		setContentView(title);
	}
}

package cn.teltaren.xxt.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * 家校圈: the home-school circle, a tab of the main screen. Its job is not part of this program, so
 * the screen shows its title.
 */
public class GzHomeCircleActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView title = new TextView(this);
		title.setText("家校圈");
		setContentView(title);
	}
}

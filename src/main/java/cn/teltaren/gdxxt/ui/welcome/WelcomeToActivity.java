package cn.teltaren.gdxxt.ui.welcome;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import cn.teltaren.xxt.ui.XXTBaseActivity;

/**
 * The welcome pages of a new version, opened by the main screen and, by action name, by the
 * settings: its title.
 */
public class WelcomeToActivity extends XXTBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("欢迎页");
		TextView title = new TextView(this);
		title.setText("欢迎页");
		title.setGravity(Gravity.CENTER_HORIZONTAL);
		title.setPadding(0, 48, 0, 0);
		setContentView(title);
	}
}

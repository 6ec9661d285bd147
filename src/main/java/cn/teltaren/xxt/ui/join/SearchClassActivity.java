package cn.teltaren.xxt.ui.join;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * 搜索班级: searching a class to join; joining a class is not part of this program, so the screen shows its title. While it is
 * open, instance holds it, so that a login can close it.
 */
public class SearchClassActivity extends Activity {
	public static SearchClassActivity instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		TextView title = new TextView(this);
		title.setText("搜索班级");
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

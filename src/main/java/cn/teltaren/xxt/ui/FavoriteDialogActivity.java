package cn.teltaren.xxt.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * 收藏: BrowserActivity opens it with the page (extras id, type, title, content, url); saving a
 * favourite is not part of this program, so the screen shows its title.
 */
public class FavoriteDialogActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView title = new TextView(this);
		title.setText("收藏");
		setContentView(title);
	}
}

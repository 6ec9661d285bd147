package cn.teltaren.xxt.ui;

import android.view.Gravity;
import android.widget.TextView;

/**
 * Base of the screens that the app starts but whose job is not part of this program: each shows
 * its title.
 */
public class TitleActivity extends XXTBaseActivity {

	protected void showTitle(CharSequence text) {
		setTitle(text);
		TextView title = new TextView(this);
		title.setText(text);
		title.setGravity(Gravity.CENTER_HORIZONTAL);
		title.setPadding(0, 48, 0, 0);
		setContentView(title);
	}
}

package cn.teltaren.xxt.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * 联系人: a contact or a group that the contact search found (extra AppKey.MANAGEDATA). Its job is not part of this program, so the screen shows its title.
 */
public class JXContactsSendActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView title = new TextView(this);
		title.setText("联系人");
		setContentView(title);
	}
}

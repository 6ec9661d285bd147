package cn.teltaren.xxt.ui.login.openbusiness;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import cn.teltaren.xxt.ui.XXTBaseActivity;

/**
 * The SMS-model step of opening a business in the other provinces' apps (not reached in this app's own flow): its title.
 */
public class OpenBusinessGetSmsModelActivity extends XXTBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("开通业务");
		TextView title = new TextView(this);
		title.setText("开通业务");
		title.setGravity(Gravity.CENTER_HORIZONTAL);
		title.setPadding(0, 48, 0, 0);
		setContentView(title);
	}
}

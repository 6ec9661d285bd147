package cn.teltaren.xxt.ui.login.openbusiness;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import cn.teltaren.xxt.ui.XXTBaseActivity;

/**
 * Opening the business for another phone number (its entry is hidden in this app): its title.
 */
public class OpenOtherBusinessActivity extends XXTBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("为其他号码开通");
		TextView title = new TextView(this);
		title.setText("为其他号码开通");
		title.setGravity(Gravity.CENTER_HORIZONTAL);
		title.setPadding(0, 48, 0, 0);
		setContentView(title);
	}
}

package cn.teltaren.xxt.ui.login.openbusiness;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import cn.teltaren.xxt.ui.XXTBaseActivity;

/**
 * The registration agreement (opened from the agreement link of the open-business forms): its title.
 */
public class ShowProtocolActivity extends XXTBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("和校园用户注册协议");
		TextView title = new TextView(this);
		title.setText("和校园用户注册协议");
		title.setGravity(Gravity.CENTER_HORIZONTAL);
		title.setPadding(0, 48, 0, 0);
		setContentView(title);
	}
}

package cn.teltaren.xxt.ui.login.registration;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import cn.teltaren.xxt.ui.XXTBaseActivity;

/**
 * Adding a parent role to the account (its entry on the role choice is hidden): its title.
 */
public class RegistrationAddRoleActivity extends XXTBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("添加角色");
		TextView title = new TextView(this);
		title.setText("添加角色");
		title.setGravity(Gravity.CENTER_HORIZONTAL);
		title.setPadding(0, 48, 0, 0);
		setContentView(title);
	}
}

package cn.teltaren.xxt.ui.login.registration;

import android.os.Bundle;

import cn.teltaren.xxt.ui.TitleActivity;


/**
 * Adding a parent role to the account (its entry on the role choice is hidden): its title.
 */
public class RegistrationAddRoleActivity extends TitleActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showTitle("添加角色");
	}
}

package cn.teltaren.xxt.ui.login;

import android.os.Bundle;
import android.widget.TextView;

import settings.cn.qtone.xxt.R;

/**
 * First login of an account that has never logged in (assisted login, status 1): the password is
 * set with an SMS code, which is the quick-login screen's account activation, for the phone given
 * as "telNo".
 */
public class FirstLoginActivity extends QuickLoginActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getIntent().putExtra(TYPE, 2);
		super.onCreate(savedInstanceState);
		((TextView) findViewById(R.id.tel_num_et)).setText(getIntent().getStringExtra("telNo"));
	}
}

package cn.teltaren.xxt.ui;

import android.os.Bundle;

/**
 * 登录认证: another app's login through this one (LoginActivity with extra id, the app's cpId), opened
 * with that id after the role is chosen. Its job is not part of this program, so the screen shows
 * its title.
 */
public class AuthActivity extends TitleActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showTitle("登录认证");
	}
}

package cn.teltaren.xxt.ui.login.openbusiness;

import android.os.Bundle;

import cn.teltaren.xxt.ui.TitleActivity;


/**
 * The SMS-model step of opening a business in the other provinces' apps (not reached in this app's own flow): its title.
 */
public class OpenBusinessGetSmsModelActivity extends TitleActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showTitle("开通业务");
	}
}

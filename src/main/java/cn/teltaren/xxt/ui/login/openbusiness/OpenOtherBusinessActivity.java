package cn.teltaren.xxt.ui.login.openbusiness;

import android.os.Bundle;

import cn.teltaren.xxt.ui.TitleActivity;


/**
 * Opening the business for another phone number (its entry is hidden in this app): its title.
 */
public class OpenOtherBusinessActivity extends TitleActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showTitle("为其他号码开通");
	}
}

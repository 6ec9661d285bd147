package cn.teltaren.xxt.ui.login.openbusiness;

import android.os.Bundle;

import cn.teltaren.xxt.ui.TitleActivity;


/**
 * The registration agreement (opened from the agreement link of the open-business forms): its title.
 */
public class ShowProtocolActivity extends TitleActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showTitle("和校园用户注册协议");
	}
}

package cn.teltaren.xxt.ui.cents;

import android.os.Bundle;

import cn.teltaren.xxt.ui.TitleActivity;

/**
 * 绑定手机号: a teacher without a phone number binds one before the points centre (from the main
 * screen's drawer). Its job is not part of this program, so the screen shows its title.
 */
public class CentsBindActivity extends TitleActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showTitle("绑定手机号");
	}
}

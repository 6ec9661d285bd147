package cn.teltaren.xxt.ui.setting;

import android.os.Bundle;

import cn.teltaren.xxt.ui.TitleActivity;


/**
 * The person info of the other province's settings, also named MyDetailsInfoActivityZJ (a transfer's
 * notification): its title.
 */
public class SettingParentInfoActivity extends TitleActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showTitle("个人信息");
	}
}

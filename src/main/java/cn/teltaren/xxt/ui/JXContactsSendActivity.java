package cn.teltaren.xxt.ui;

import android.os.Bundle;

/**
 * 联系人: a contact or a group that the contact search found (extra AppKey.MANAGEDATA). Its job is not part of this program, so the screen shows its title.
 */
public class JXContactsSendActivity extends TitleActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showTitle("联系人");
	}
}

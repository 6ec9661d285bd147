package cn.teltaren.xxt.ui;

import android.os.Bundle;

/**
 * 公众号消息: the messages of a public account. Its job is not part of this program, so the screen shows its title.
 */
public class PublicAccountMessListActivity extends TitleActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showTitle("公众号消息");
	}
}

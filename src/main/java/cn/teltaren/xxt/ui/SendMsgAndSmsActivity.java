package cn.teltaren.xxt.ui;

import android.os.Bundle;

/**
 * 发短信: the teacher's SMS composer. Its job is not part of this program, so the screen shows its title.
 */
public class SendMsgAndSmsActivity extends TitleActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showTitle("发短信");
	}
}

package cn.teltaren.xxt.ui;

import android.os.Bundle;

/**
 * 校园公告: the school's notices (from a notice's notification). Its job is not part of this program,
 * so the screen shows its title.
 */
public class SchoolNoticeActivity extends TitleActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showTitle("校园公告");
	}
}

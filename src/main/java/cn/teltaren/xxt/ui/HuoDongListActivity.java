package cn.teltaren.xxt.ui;

import android.os.Bundle;

/**
 * 活动: the activities (the 活动 tool, and an activity's notification). Its job is not part of this
 * program, so the screen shows its title.
 */
public class HuoDongListActivity extends TitleActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showTitle("活动");
	}
}

package cn.teltaren.xxt.ui;

import android.os.Bundle;

/**
 * 家校圈: the home-school circle, a tab of the main screen, also named HomeSchooleRingActivity (the
 * 班圈 of the tools, pages and notifications). Its job is not part of this program, so the screen
 * shows its title.
 */
public class GzHomeCircleActivity extends TitleActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showTitle("家校圈");
	}
}

package cn.teltaren.xxt.ui;

import android.os.Bundle;

/**
 * 兴趣圈话题: a topic of the interest circle (extra bean, from a page's alert of type 11). Its job is
 * not part of this program, so the screen shows its title.
 */
public class FJCircleInterestTopicActivity extends TitleActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showTitle("兴趣圈话题");
	}
}

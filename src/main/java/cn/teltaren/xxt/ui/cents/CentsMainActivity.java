package cn.teltaren.xxt.ui.cents;

import android.os.Bundle;

import cn.teltaren.xxt.ui.TitleActivity;

/**
 * 积分中心: a teacher's points centre (from the main screen's drawer). Its job is not part of this
 * program, so the screen shows its title.
 */
public class CentsMainActivity extends TitleActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showTitle("积分中心");
	}
}

package cn.teltaren.xxt.ui.zxing;

import android.os.Bundle;

import cn.teltaren.xxt.ui.TitleActivity;

/**
 * 扫一扫登录: confirms a login that a scanned code asks for (extra url); authorising another
 * device's login is not part of this program, so the screen shows its title.
 */
public class SweepAuthActivity extends TitleActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showTitle("扫一扫登录");
	}
}

package cn.teltaren.xxt.ui;

import android.os.Bundle;

/**
 * 和卫士: the safety guard (from the 和卫士 tool). Its job is not part of this program, so the screen
 * shows its title.
 */
public class SafetyGuardActivity extends TitleActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showTitle("和卫士");
	}
}

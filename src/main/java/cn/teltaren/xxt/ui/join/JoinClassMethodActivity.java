package cn.teltaren.xxt.ui.join;

import android.os.Bundle;

import cn.teltaren.xxt.ui.TitleActivity;

/**
 * 加入班级: the ways of joining a class (action JoinClassMethodActivity); joining a class is not part of this program, so the screen shows its title. While it is
 * open, instance holds it, so that a login can close it.
 */
public class JoinClassMethodActivity extends TitleActivity {
	public static JoinClassMethodActivity instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		showTitle("加入班级");
	}

	@Override
	protected void onDestroy() {
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}
}

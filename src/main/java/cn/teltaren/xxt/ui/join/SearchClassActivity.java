package cn.teltaren.xxt.ui.join;

import android.os.Bundle;

import cn.teltaren.xxt.ui.TitleActivity;

/**
 * 搜索班级: searching a class to join; joining a class is not part of this program, so the screen shows its title. While it is
 * open, instance holds it, so that a login can close it.
 */
public class SearchClassActivity extends TitleActivity {
	public static SearchClassActivity instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		showTitle("搜索班级");
	}

	@Override
	protected void onDestroy() {
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}
}

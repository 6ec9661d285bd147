package cn.teltaren.gdxxt.ui.welcome;

import android.os.Bundle;

import cn.teltaren.xxt.ui.TitleActivity;


/**
 * The welcome pages of a new version, opened by the main screen and, by action name, by the
 * settings: its title.
 */
public class WelcomeToActivity extends TitleActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showTitle("欢迎页");
	}
}

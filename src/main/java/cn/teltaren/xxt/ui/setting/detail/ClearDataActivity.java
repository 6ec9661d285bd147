package cn.teltaren.xxt.ui.setting.detail;

import android.os.Bundle;

import cn.teltaren.xxt.ui.TitleActivity;


/**
 * Clearing the app's cached data, opened from the settings: its title.
 */
public class ClearDataActivity extends TitleActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showTitle("清除数据");
	}
}

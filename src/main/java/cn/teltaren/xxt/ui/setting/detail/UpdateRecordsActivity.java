package cn.teltaren.xxt.ui.setting.detail;

import android.os.Bundle;

import cn.teltaren.xxt.ui.TitleActivity;


/**
 * The version history, opened from the settings by action name: its title.
 */
public class UpdateRecordsActivity extends TitleActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showTitle("版本更新记录");
	}
}

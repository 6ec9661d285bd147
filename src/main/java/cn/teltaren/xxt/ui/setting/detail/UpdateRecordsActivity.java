package cn.teltaren.xxt.ui.setting.detail;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import cn.teltaren.xxt.ui.XXTBaseActivity;

/**
 * The version history, opened from the settings by action name: its title.
 */
public class UpdateRecordsActivity extends XXTBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("版本更新记录");
		TextView title = new TextView(this);
		title.setText("版本更新记录");
		title.setGravity(Gravity.CENTER_HORIZONTAL);
		title.setPadding(0, 48, 0, 0);
		setContentView(title);
	}
}

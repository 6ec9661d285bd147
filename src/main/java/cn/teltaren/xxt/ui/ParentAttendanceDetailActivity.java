package cn.teltaren.xxt.ui;

import android.os.Bundle;

/**
 * 平安E校: a parent's attendance records (from the 平安E校 tool). Its job is not part of this program,
 * so the screen shows its title.
 */
public class ParentAttendanceDetailActivity extends TitleActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showTitle("平安E校");
	}
}

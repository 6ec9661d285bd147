package cn.teltaren.xxt.ui;

import android.os.Bundle;

/**
 * 通知: a teacher's notices (from the message board's 通知 row). Its job is not part of this program,
 * so the screen shows its title.
 */
public class TeacherMsgNotifyListActivity extends TitleActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showTitle("通知");
	}
}

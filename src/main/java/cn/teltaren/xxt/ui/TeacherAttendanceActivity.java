package cn.teltaren.xxt.ui;

import android.os.Bundle;

/**
 * 考勤: the attendance records (opened from an attendance message's notification). Its job is not
 * part of this program, so the screen shows its title.
 */
public class TeacherAttendanceActivity extends TitleActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showTitle("考勤");
	}
}

package cn.teltaren.xxt.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * 考勤: the attendance records (opened from an attendance message's notification). Its job is not
 * part of this program, so the screen shows its title.
 */
public class TeacherAttendanceActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView title = new TextView(this);
		title.setText("考勤");
		setContentView(title);
	}
}

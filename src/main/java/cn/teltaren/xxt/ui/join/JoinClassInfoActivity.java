package cn.teltaren.xxt.ui.join;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * 班级信息: the class a class code names (extras type, classCode, classId, classThumb, teacherName, schoolName, desc), opened by the class-code lookup of a scanned code; joining a class is not part of this program, so the screen shows its title. While it is
 * open, instance holds it, so that a login can close it.
 */
public class JoinClassInfoActivity extends Activity {
	public static JoinClassInfoActivity instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		TextView title = new TextView(this);
		title.setText("班级信息");
		setContentView(title);
	}

	@Override
	protected void onDestroy() {
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}
}

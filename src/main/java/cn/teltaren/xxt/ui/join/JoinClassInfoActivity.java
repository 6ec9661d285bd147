package cn.teltaren.xxt.ui.join;

import android.os.Bundle;

import cn.teltaren.xxt.ui.TitleActivity;

/**
 * 班级信息: the class a class code names (extras type, classCode, classId, classThumb, teacherName, schoolName, desc), opened by the class-code lookup of a scanned code; joining a class is not part of this program, so the screen shows its title. While it is
 * open, instance holds it, so that a login can close it.
 */
public class JoinClassInfoActivity extends TitleActivity {
	public static JoinClassInfoActivity instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		showTitle("班级信息");
	}

	@Override
	protected void onDestroy() {
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}
}

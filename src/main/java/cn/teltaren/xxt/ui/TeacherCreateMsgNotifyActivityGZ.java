package cn.teltaren.xxt.ui;

import android.os.Bundle;

/**
 * 通知: a teacher writes a notice (from the 通知 tool, or 短信 on a contact's details with the
 * contact as extra personContacts). Its job is not part of this program, so the screen shows its
 * title.
 */
public class TeacherCreateMsgNotifyActivityGZ extends TitleActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showTitle("通知");
	}
}

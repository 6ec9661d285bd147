package cn.teltaren.xxt.ui;

import android.os.Bundle;

/**
 * 老师说: what one teacher said (extras name, receiverId, usertype, issend). Its job is not part of
 * this program, so the screen shows the teacher's name.
 */
public class LaoshiShuoHistoryActivity extends TitleActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showTitle(getIntent().getStringExtra("name"));
	}
}

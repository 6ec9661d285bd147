package cn.teltaren.xxt.ui;

import android.os.Bundle;

/**
 * 投票: the votes (the 投票 tool, of a teacher's class with extras classId and className, and a vote's
 * notification). Its job is not part of this program, so the screen shows its title.
 */
public class VoteListActivity extends TitleActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showTitle("投票");
	}
}

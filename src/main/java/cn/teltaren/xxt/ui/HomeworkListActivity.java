package cn.teltaren.xxt.ui;

import android.os.Bundle;

import cn.teltaren.ssp.xxtUitl.intent.IntentProjectUtil;
import cn.teltaren.ssp.xxtUitl.intent.IntentStaticString;

/**
 * 作业: the homework list that a homework's notification and a page's 查看作业 name. It opens the
 * role's list as the message board's 作业 row does (a teacher's, else a parent's) and closes.
 */
public class HomeworkListActivity extends XXTBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IntentProjectUtil.startActivityByActionName(this, role != null && role.getUserType() == 1
				? IntentStaticString.HomeWorkTeacherActivityStr : IntentStaticString.HomeWorkParentActivityStr);
		finish();
	}
}

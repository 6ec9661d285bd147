package cn.teltaren.xxt.ui.login.openbusiness;

import android.content.Intent;

import cn.teltaren.ssp.xxtUitl.ui.UIUtil;
import cn.teltaren.xxt.bean.OpenBussinessItem;

/**
 * Open business: the classes of the school picked before ("replyId"). The picked class goes to
 * the open-business form by the local broadcast "cn.teltaren.xxt.class" (classId, className,
 * areaAbb, and the school and class as "content"), and the pickers close.
 */
public class OpenBusinessSelectClassActivity extends OpenBusinessSelectCityActivity {

	@Override
	protected void start() {
		lastType = 4;
		subtitle.setText(getIntent().getStringExtra("schoolName"));
		list("选择班级", 4, getIntent().getStringExtra("replyId"), getIntent().getStringExtra("areaAbb"));
	}

	@Override
	protected void picked(OpenBussinessItem c) {
		Intent intent = new Intent("cn.teltaren.xxt.class");
		intent.putExtra("classId", c.getId());
		intent.putExtra("className", c.getName());
		intent.putExtra("areaAbb", getIntent().getStringExtra("areaAbb"));
		intent.putExtra("content", getIntent().getStringExtra("schoolName") + " " + c.getName());
		UIUtil.getLocalBroadcastManager(this).sendBroadcast(intent);
		if (OpenBusinessSelectSchoolActivity.instance != null) {
			OpenBusinessSelectSchoolActivity.instance.finish();
		}
		if (OpenBusinessSelectCityActivity.instance != null) {
			OpenBusinessSelectCityActivity.instance.finish();
		}
		finish();
	}
}

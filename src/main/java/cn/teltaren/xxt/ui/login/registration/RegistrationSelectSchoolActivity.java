package cn.teltaren.xxt.ui.login.registration;

import android.content.Intent;

import cn.teltaren.ssp.xxtUitl.ui.UIUtil;
import cn.teltaren.xxt.bean.OpenBussinessItem;
import cn.teltaren.xxt.config.ShareData;
import cn.teltaren.xxt.ui.login.openbusiness.OpenBusinessSelectCityActivity;

/**
 * Registration: picks a school of the district ("downTownId" of the city "cityId") and then its
 * class, and hands them back by the local broadcast "cn.teltaren.xxt.select.class." + the app's
 * package name (schoolId, schoolName, classId, className, and both as "classMessage").
 */
public class RegistrationSelectSchoolActivity extends OpenBusinessSelectCityActivity {

	@Override
	protected void start() {
		lastType = 4;
		subtitle.setText(getIntent().getStringExtra("cityName"));
		list("选择学校", 3, getIntent().getStringExtra("downTownId"), getIntent().getStringExtra("cityId"));
	}

	@Override
	protected void next(OpenBussinessItem school) {
		list("选择班级", 4, school.getId(), getIntent().getStringExtra("cityId"));
	}

	@Override
	protected void picked(OpenBussinessItem c) {
		Intent intent = new Intent("cn.teltaren.xxt.select.class." + ShareData.getInstance().getConfigRead().getPkName());
		intent.putExtra("schoolId", first.getId());
		intent.putExtra("schoolName", first.getName());
		intent.putExtra("classId", c.getId());
		intent.putExtra("className", c.getName());
		intent.putExtra("classMessage", first.getName() + " " + c.getName());
		UIUtil.getLocalBroadcastManager(this).sendBroadcast(intent);
		finish();
	}
}

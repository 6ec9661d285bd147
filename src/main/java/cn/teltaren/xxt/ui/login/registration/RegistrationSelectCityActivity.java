package cn.teltaren.xxt.ui.login.registration;

import android.content.Intent;

import cn.teltaren.ssp.xxtUitl.ui.UIUtil;
import cn.teltaren.xxt.bean.OpenBussinessItem;
import cn.teltaren.xxt.config.ShareData;
import cn.teltaren.xxt.ui.login.openbusiness.OpenBusinessSelectCityActivity;

/**
 * Registration: picks the city and its district (town) and hands them back by the local
 * broadcast "cn.teltaren.xxt.select.city." + the app's package name (cityId is the city's area
 * code, cityName, downTownId, downTownName, and both as "downTownMessage").
 */
public class RegistrationSelectCityActivity extends OpenBusinessSelectCityActivity {

	@Override
	protected void picked(OpenBussinessItem district) {
		Intent intent = new Intent("cn.teltaren.xxt.select.city." + ShareData.getInstance().getConfigRead().getPkName());
		intent.putExtra("student", student);
		intent.putExtra("cityId", first.getId());
		intent.putExtra("cityName", first.getName());
		intent.putExtra("downTownId", district.getId());
		intent.putExtra("downTownName", district.getName());
		intent.putExtra("downTownMessage", first.getName() + " " + district.getName());
		UIUtil.getLocalBroadcastManager(this).sendBroadcast(intent);
		finish();
	}
}

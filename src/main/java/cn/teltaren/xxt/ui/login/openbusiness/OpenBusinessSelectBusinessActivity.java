package cn.teltaren.xxt.ui.login.openbusiness;

import android.content.Intent;

import cn.teltaren.ssp.xxtUitl.ui.UIUtil;
import cn.teltaren.xxt.bean.OpenBussinessItem;
import cn.teltaren.xxt.config.ShareData;

/**
 * Open business: the businesses of the area ("areaAbb"). The picked one goes back by the local
 * broadcast "cn.teltaren.xxt.class.business." + the app's package name ("business" id,
 * "businessName").
 */
public class OpenBusinessSelectBusinessActivity extends OpenBusinessSelectCityActivity {

	@Override
	protected void start() {
		lastType = 5;
		list("选择业务", 5, "", getIntent().getStringExtra("areaAbb"));
	}

	@Override
	protected void picked(OpenBussinessItem business) {
		Intent intent = new Intent("cn.teltaren.xxt.class.business." + ShareData.getInstance().getConfigRead().getPkName());
		intent.putExtra("business", business.getId());
		intent.putExtra("businessName", business.getName());
		UIUtil.getLocalBroadcastManager(this).sendBroadcast(intent);
		finish();
	}
}

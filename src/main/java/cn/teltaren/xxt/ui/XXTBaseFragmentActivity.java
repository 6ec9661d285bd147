package cn.teltaren.xxt.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import cn.teltaren.xxt.bean.Role;

/**
 * Base of the screens that host fragments: the context and the current role, and a place in the
 * list of open screens.
 */
public class XXTBaseFragmentActivity extends FragmentActivity {
	protected Context mContext;
	protected Role role;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		role = BaseApplication.getRole();
		BaseApplication.addActivity(this);
	}

	@Override
	protected void onDestroy() {
		BaseApplication.removeActivity(this);
		super.onDestroy();
	}
}

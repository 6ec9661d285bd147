package cn.teltaren.xxt.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import cn.teltaren.xxt.bean.Role;

/**
 * Base of the app's fragments: the hosting context and the current role.
 */
public class XXTBaseFragment extends Fragment {
	protected Context mContext;
	protected Role role;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		role = BaseApplication.getRole();
	}
}

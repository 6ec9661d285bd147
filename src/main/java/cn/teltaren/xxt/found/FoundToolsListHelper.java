package cn.teltaren.xxt.found;

import android.content.Context;

import cn.teltaren.ssp.xxtUitl.gdMsgHelper.GdMsgToolsListHelper;
import cn.teltaren.xxt.bean.Role;

/**
 * The role's tool list, made ready when the main screen opens: the tools the message tab shows
 * and the cp tools of the platform, kept by {@link GdMsgToolsListHelper}.
 */
public class FoundToolsListHelper {
	private static FoundToolsListHelper instance;

	public static synchronized FoundToolsListHelper getInstance() {
		if (instance == null) {
			instance = new FoundToolsListHelper();
		}
		return instance;
	}

	/**
	 * Builds the role's tool list now and asks the platform for its tools after delay ms.
	 */
	public void initdata(Context context, Role role, long delay) {
		GdMsgToolsListHelper.getInstance().initGdMsgToolsList(context, role, delay);
	}
}

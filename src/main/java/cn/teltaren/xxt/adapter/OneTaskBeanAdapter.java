package cn.teltaren.xxt.adapter;

import android.app.Activity;

import cn.teltaren.xxt.bean.cents.CentsTaskBean;

/**
 * Rows of the one-off tasks: the task, its cents, its text, or that it is done.
 */
public class OneTaskBeanAdapter extends CentsTasksBeanAdapter {

	public OneTaskBeanAdapter(Activity activity) {
		super(activity);
	}

	@Override
	String progress(CentsTaskBean task) {
		return task.getTextPerTask();
	}
}

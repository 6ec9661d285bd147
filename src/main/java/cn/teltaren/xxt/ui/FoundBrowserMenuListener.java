/*
 * Handles taps in the activity's photo pop-up menu by closing the menu, then asking the activity
 * for camera or gallery access based on the tapped button.
 */
package cn.teltaren.xxt.ui;

import android.view.View;

import found.cn.qtone.xxt.R;

class FoundBrowserMenuListener implements View.OnClickListener {
	final FoundBrowserActivity activity;
	FoundBrowserMenuListener(FoundBrowserActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.menuWindow.dismiss(); // 关闭
		// Any other id only closes the menu.
		int id = v.getId();
		// 调用相机拍照
		if (id == R.id.btn_take_photo) {
			activity.requestCamera();
		// 调用相册获取图片
		} else if (id == R.id.btn_pick_photo) {
			activity.requestStorage();
		}
	}
}

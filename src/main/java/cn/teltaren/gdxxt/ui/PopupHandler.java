/*
 * Main-thread handler for two message codes. Code 4 builds an HIndPopupWindow for the current
 * role's user type and drops it below popupAnchor. Code 5 requests alert data with the activity as
 * callback. Other codes are ignored.
 */
package cn.teltaren.gdxxt.ui;

import android.os.Handler;
import android.os.Message;

import cn.teltaren.xxt.http.home.HomeRequestApi;
import cn.teltaren.xxt.view.HIndPopupWindow;

/**
 * 弹出框处理器
 */
class PopupHandler extends Handler {

    final MainActivity activity;

    PopupHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if(msg.what == 4) {
            // 弹窗
            HIndPopupWindow window = new HIndPopupWindow(activity.getApplicationContext(), activity.mRole.getUserType(), 0);
            window.showAsDropDown(activity.popupAnchor);
        } else if(msg.what == 5) {
            // 获取gz警报
            HomeRequestApi.getInstance().getGzAlert(activity.context, activity);
        }
    }

}

/*
 * Confirms a logout or exit from a dialog. Mode 0 sets exit state 1, shows a progress dialog and
 * clears session and role. Any other mode sets state 2, calls XXTBaseActivity.exit() and flags the
 * app as dead. Both paths then clear pwdIsSimple and restore sound_effects_enabled from the saved
 * value, using 0 when that value is -1. They also drop cached messages, stop MsgService, send cmd
 * 10005 and cancel the notification whose id came with the launch intent.
 */
package cn.teltaren.gdxxt.ui;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.view.View;

import cn.teltaren.gdxxt.service.MsgService;
import cn.teltaren.ssp.xxtUitl.contact.Contacts_Utils;
import cn.teltaren.ssp.xxtUitl.customView.DialogUtil;
import cn.teltaren.xxt.http.login.LoginRequestApi;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.ui.XXTBaseActivity;

import java.util.HashMap;

class LogoutClickListener implements View.OnClickListener {

    final AlertDialog dialog;
    final MainActivity activity;

    LogoutClickListener(MainActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // Only exitMode 0 takes the logout path; every other value takes the exit path.
        if (activity.exitMode == 0) {
            activity.app.setExitState(1);
            DialogUtil.showProgressDialog(activity, "正在退出登录...");
            ((BaseApplication) activity.getApplication()).setSession(null);
            BaseApplication.setRole(null);
        } else {
            activity.app.setExitState(2);
            XXTBaseActivity.exit();
            ((BaseApplication) activity.getApplication()).setIsAppDie(true);
        }

        //退出登录时清空 pwdIsSimple 标志
        SharedPreferences.Editor editor = activity.defaultSharePrefs.edit();
        editor.putString("pwdIsSimple", "");
        editor.commit();

        //退出登录时恢复声音
        Settings.System.putInt(activity.getContentResolver(), "sound_effects_enabled", MainActivity.savedSoundEffects == -1 ? 0 : MainActivity.savedSoundEffects);
        // 退出后清空消息缓存
        Contacts_Utils.msgs = null;
        // 退出登录时停止消息服务
        activity.stopService(new Intent(activity, MsgService.class));

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("cmd", "10005");
        // The activity is passed as the callback for the 10005 request.
        LoginRequestApi.getInstance().loginMobile(activity, params, activity);

        ((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(activity.getIntent().getIntExtra("id", 0));
    }

}

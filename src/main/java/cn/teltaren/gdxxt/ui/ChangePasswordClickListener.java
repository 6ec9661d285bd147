/*
 * Click listener for a dialog button: it dismisses the dialog it was built with and starts
 * SettingAccountChangePasswordActivity over the main activity. The main activity is not finished,
 * so back returns to it.
 */
package cn.teltaren.gdxxt.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import cn.teltaren.xxt.ui.setting.SettingAccountChangePasswordActivity;

class ChangePasswordClickListener implements View.OnClickListener {

    final AlertDialog dialog;
    final MainActivity activity;

    ChangePasswordClickListener(MainActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        Intent forceUpdatePassword = new Intent(activity, SettingAccountChangePasswordActivity.class);
        activity.startActivity(forceUpdatePassword);
    }

}

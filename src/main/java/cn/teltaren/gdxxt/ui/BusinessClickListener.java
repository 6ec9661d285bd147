/*
 * Click listener for a dialog button: it closes the given dialog, then opens
 * BusinessExpandListActivityGz from the main activity.
 */
package cn.teltaren.gdxxt.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import cn.teltaren.xxt.ui.setting.business.BusinessExpandListActivityGz;

class BusinessClickListener implements View.OnClickListener {

    final AlertDialog dialog;
    final MainActivity activity;

    BusinessClickListener(MainActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the new screen is started.
        dialog.dismiss();
        Intent businessmonth = new Intent(activity, BusinessExpandListActivityGz.class);
        activity.startActivity(businessmonth);
    }

}

/*
 * Click listener whose only action is to dismiss the AlertDialog passed to its constructor,
 * leaving the activity untouched.
 */
package cn.teltaren.gdxxt.ui;

import android.app.AlertDialog;
import android.view.View;

class CloseDialogListener implements View.OnClickListener {

    final AlertDialog dialog;
    final MainActivity activity;

    CloseDialogListener(MainActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }

}

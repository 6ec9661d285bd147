/*
 * Click handler for one AlertDialog: a click on any view it is attached to closes that dialog.
 */
package cn.teltaren.xxt.ui;

import android.app.AlertDialog;
import android.view.View;

class FoundBrowserDialogListener implements View.OnClickListener{
	final FoundBrowserActivity activity;
	final AlertDialog dialog;
	/**
	 * Both references are final, so each listener serves one activity and one dialog.
	 */
	FoundBrowserDialogListener(FoundBrowserActivity activity,AlertDialog dialog){
		this.activity=activity;
		this.dialog=dialog;
	}
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}

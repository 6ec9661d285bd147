/*
 * Keeps at most one progress dialog, in a static field: showing a new one first dismisses the old,
 * a failed show leaves the field null, and closing clears it, so setDialogCancelable only acts on
 * the dialog currently held. createMsgDialog builds, shows and returns a two-button alert whose
 * buttons call back the listener.
 */
package cn.teltaren.ssp.xxtUitl.customView;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

/**
 * The one progress dialog the app shows while it waits for the server, and the two-button message
 * dialog.
 */
public class DialogUtil {
	private static ProgressDialog progressDialog;

	public interface DialogClickListener {
		void OnCancelButtonClick();

		void OnCertainButtonClick();
	}

	public static void showProgressDialog(Context context, String msg) {
		// Dismissing any earlier dialog first keeps a single one in the field.
		closeProgressDialog();
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(msg);
		progressDialog.setCancelable(false);
		try {
			progressDialog.show();
		} catch (Exception e) {
			// A dialog whose show threw is not kept, so later close or cancelable calls skip it.
			progressDialog = null;
		}
	}

	/**
	 * A progress dialog the user may dismiss with back.
	 */
	public static void showProgressDialogCancle(Context context, String msg) {
		showProgressDialog(context, msg);
		// The dialog was just built not cancelable; if its show failed the field is null and this
		// does nothing.
		setDialogCancelable(true);
	}

	public static void setDialogCancelable(boolean cancelable) {
		if (progressDialog != null) {
			progressDialog.setCancelable(cancelable);
		}
	}

	public static void closeProgressDialog() {
		if (progressDialog != null) {
			try {
				progressDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Cleared even when dismiss threw, so the next show starts fresh.
			progressDialog = null;
		}
	}

	public static AlertDialog createMsgDialog(Context context, String title, String msg, String cancelText,
			String certainText, final DialogClickListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(msg)
				.setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The listener must not be null: either button calls it.
						listener.OnCancelButtonClick();
					}
				}).setPositiveButton(certainText, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.OnCertainButtonClick();
					}
				});
		// A null or empty title leaves the dialog without one.
		if (!TextUtils.isEmpty(title)) {
			builder.setTitle(title);
		}
		AlertDialog dialog = builder.create();
		dialog.show();
		return dialog;
	}
}

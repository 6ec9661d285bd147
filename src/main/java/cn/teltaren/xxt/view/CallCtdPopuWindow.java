/*
 * Shows a contact's name and number in a full-width popup and, on the call button, hands the
 * number to the dialer. Dimming works through the host activity's window alpha: showAtLocation
 * lowers it to 0.6 before showing, and the dismiss listener sets it back to 1 however the popup
 * closes.
 */
package cn.teltaren.xxt.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.teltaren.xxt.R;
import cn.teltaren.xxt.bean.ContactsInformation;

/**
 * 拨打电话弹出框: shows the contact's name and number; "直接拨打" (general_call_phone) opens the
 * dialer with the number, "取消" (call_close) closes. While it is shown the activity behind is
 * dimmed.
 */
public class CallCtdPopuWindow extends PopupWindow implements View.OnClickListener {

	private final Context context;
	private final ContactsInformation contactsInformation;

	public CallCtdPopuWindow(Context context, ContactsInformation contactsInformation) {
		super(context);
		this.context = context;
		this.contactsInformation = contactsInformation;
		View view = LayoutInflater.from(context).inflate(R.layout.call_ctd_popu_window, null);
		((TextView) view.findViewById(R.id.call_ctd_name)).setText(contactsInformation.getName());
		((TextView) view.findViewById(R.id.call_ctd_phone)).setText(contactsInformation.getPhone());
		view.findViewById(R.id.general_call_phone).setOnClickListener(this);
		view.findViewById(R.id.call_close).setOnClickListener(this);
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		// A non-null background, even a fully transparent one, is what lets the popup close on an
		// outside touch or the back key.
		setBackgroundDrawable(new ColorDrawable(0x00000000));
		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				setBackgroundAlpha(1f);
			}
		});
	}

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		// Only this show method dims, so a popup shown with showAsDropDown would leave the screen
		// undimmed yet still reset alpha on dismiss.
		setBackgroundAlpha(0.6f);
		super.showAtLocation(parent, gravity, x, y);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.general_call_phone) {
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + contactsInformation.getPhone()));
			// Starting an activity from a non-activity context without FLAG_ACTIVITY_NEW_TASK
			// throws.
			if (!(context instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(intent);
		}
		dismiss();
	}

	private void setBackgroundAlpha(float alpha) {
		if (context instanceof Activity) {
			// The attributes must be set back on the window for the new alpha to apply; a
			// non-activity context is never dimmed.
			WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
			lp.alpha = alpha;
			((Activity) context).getWindow().setAttributes(lp);
		}
	}
}

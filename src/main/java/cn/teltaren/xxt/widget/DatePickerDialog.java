package cn.teltaren.xxt.widget;

import android.content.Context;

/**
 * The date picker dialog {@link cn.teltaren.xxt.view.DatePickerDialog} under the name that the
 * homework search uses (its listener interface is inherited).
 */
public class DatePickerDialog extends cn.teltaren.xxt.view.DatePickerDialog {

	public DatePickerDialog(Context context) {
		super(context);
	}
}

package cn.teltaren.xxt.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;

import cn.teltaren.xxt.R;

import java.util.Calendar;

/**
 * 日期选择对话框: a date picker with a cancel button (left) and a confirm button (right), which
 * are handed to the OnDatePickerOperationListener; the caller closes the dialog and reads
 * getDatePickTime().
 */
public class DatePickerDialog extends Dialog implements View.OnClickListener {

	public static interface OnDatePickerOperationListener {
		/** 取消 */
		public void onDatePickerLeftClick();

		/** 确定 */
		public void onDatePickerRightClick();
	}

	private final DatePicker mDatePicker;
	/** The initial time; a picked date keeps its time of day. */
	private final Calendar mCalendar = Calendar.getInstance();
	private OnDatePickerOperationListener mOperationListener;

	public DatePickerDialog(Context context) {
		this(context, 0);
	}

	/** @param time the date shown first, in milliseconds; 0 or less shows today */
	public DatePickerDialog(Context context, long time) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.date_picker_dialog);
		if (time > 0) {
			mCalendar.setTimeInMillis(time);
		}
		mDatePicker = (DatePicker) findViewById(R.id.date_picker_dialog_picker);
		mDatePicker.init(mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH),
				mCalendar.get(Calendar.DAY_OF_MONTH), null);
		findViewById(R.id.date_picker_dialog_left).setOnClickListener(this);
		findViewById(R.id.date_picker_dialog_right).setOnClickListener(this);
	}

	public void setOperationListener(OnDatePickerOperationListener listener) {
		mOperationListener = listener;
	}

	/** The picked date in milliseconds. */
	public long getDatePickTime() {
		Calendar c = (Calendar) mCalendar.clone();
		c.set(mDatePicker.getYear(), mDatePicker.getMonth(), mDatePicker.getDayOfMonth());
		return c.getTimeInMillis();
	}

	@Override
	public void onClick(View v) {
		if (mOperationListener == null) {
			dismiss();
		} else if (v.getId() == R.id.date_picker_dialog_left) {
			mOperationListener.onDatePickerLeftClick();
		} else {
			mOperationListener.onDatePickerRightClick();
		}
	}
}

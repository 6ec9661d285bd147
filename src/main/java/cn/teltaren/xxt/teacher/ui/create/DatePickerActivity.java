/*
 * Lets the user pick a date and a time, starting from the "selectTime" extra shifted according to
 * "type". It returns the chosen moment in milliseconds in the "time" extra with RESULT_OK. The
 * calendar field holds the current choice. The date and time listeners update it and copy it into
 * ShareData's datePickerTime, which the back button and the back key reset to 0. Confirming is
 * refused while the choice is not later than the present moment.
 */
package cn.teltaren.xxt.teacher.ui.create;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import cn.teltaren.ssp.xxtUitl.customView.ToastUtil;
import cn.teltaren.xxt.config.ShareData;
import cn.teltaren.xxt.ui.XXTBaseActivity;

import hw.cn.teltaren.xxt.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DatePickerActivity extends XXTBaseActivity {

	private DatePicker datePicker;
	private TimePicker timePicker;
	TextView time_textview;
	Calendar calendar;
	SimpleDateFormat format = null;
	int myYear;
	int myMonthOfYear;
	/**
	 * Holds the day of month of the choice, not an hour; the time listener combines it with myYear
	 * and myMonthOfYear.
	 */
	int myHourOfDay;
	/**
	 * Hour of day read from selectTime, used only to preset the time picker for type 2.
	 */
	int myXsOfDay;
	int minute;
	int type=0;//1 表示从次日起算 2表示沿用传入的日期和时间

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.datepicker_layout);


		calendar = Calendar.getInstance();
		// A missing selectTime gives epoch 0, and a missing type gives -1, which matches neither
		// branch below.
		Date date = new Date(getIntent().getLongExtra("selectTime",0));
		type = getIntent().getIntExtra("type",-1);
		calendar.setTime(date);
		myYear = calendar.get(Calendar.YEAR);
		myMonthOfYear = calendar.get(Calendar.MONTH);
		myXsOfDay = calendar.get(Calendar.HOUR_OF_DAY);
		minute = calendar.get(Calendar.MINUTE);

		// The offset depends on today's weekday, not on selectTime's. If today is Friday (5) and
		// selectTime falls on the 10th, the day becomes 13; on any day other than Friday or
		// Saturday it becomes 11.
		if(type==1){
			if(getWeekOfDate(new Date())==5){
				myHourOfDay = calendar.get(Calendar.DATE) + 3; //星期五，延后3天
			}else if(getWeekOfDate(new Date())==6){
				myHourOfDay = calendar.get(Calendar.DATE) + 2; //星期六，延后2天
			}else if(getWeekOfDate(new Date())==0){
				myHourOfDay = calendar.get(Calendar.DATE) + 1; //星期天，延后1天
			}else{
				myHourOfDay = calendar.get(Calendar.DATE) + 1; //非星期五或周末，延后1天
			}
		}else if(type==2){
			myHourOfDay = calendar.get(Calendar.DATE); //沿用所选日期
		}

		// Sets only the year, month and day, so the hour and minute of selectTime remain in
		// calendar until the time block below.
		calendar.set(myYear,myMonthOfYear,myHourOfDay);

		// 日期选择器
		datePicker = (DatePicker) findViewById(R.id.dpPicker);
		timePicker = (TimePicker) findViewById(R.id.tpPicker);

		time_textview = (TextView) findViewById(R.id.time_textview);
		findViewById(R.id.create_text).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Accepts only a moment strictly after now; otherwise it shows the toast and the
				// screen stays open.
				if(calendar.getTime().getTime()<=new Date().getTime()){
					ToastUtil.showToast(mContext,"时间不能低于当前时间");
				}else {
					Intent intent = new Intent();
					intent.putExtra("time", calendar.getTime().getTime());
					setResult(RESULT_OK,intent);
					finish();
				}
			}
		});
		findViewById(R.id.create_btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancelling clears the shared value and finishes without setting a result.
				ShareData.getInstance().datePickerTime =0;
				finish();
			}
		});

		format = new SimpleDateFormat("yyyy年MM月dd日  HH:mm");

		// 初始化日期和监听器
		datePicker.init(myYear, myMonthOfYear, myHourOfDay, new DatePicker.OnDateChangedListener() {
			// Changes only the date in calendar, keeping its hour and minute, then copies the
			// choice to the label and to ShareData.
			@Override
			public void onDateChanged(DatePicker view, int year,
					int monthOfYear, int dayOfMonth) {
				myYear = year;
				myMonthOfYear = monthOfYear;
				myHourOfDay = dayOfMonth;
				calendar.set(year,monthOfYear,dayOfMonth);
				time_textview.setText(format.format(calendar.getTime()));
				ShareData.getInstance().datePickerTime=calendar.getTimeInMillis();
			}
		});

		// These calls run before the time listener is attached, so they do not update calendar through it.
		// With type 2 its hour and minute stay those of selectTime until the user moves the picker.
		if (type == 2){
			timePicker.setCurrentHour(myXsOfDay);
			timePicker.setCurrentMinute(minute);
		}else {
			timePicker.setCurrentHour(8);
			timePicker.setCurrentMinute(0);
			calendar.set(Calendar.HOUR_OF_DAY, 8);
			calendar.set(Calendar.MINUTE, 0);
		}
		time_textview.setText(format.format(calendar.getTime()));



		// 设置监听
		timePicker.setIs24HourView(false);
		timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
			@Override
			public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
				// Rebuilds the full date from the stored fields plus the new time; seconds and
				// milliseconds stay as they were taken from selectTime.
				calendar.set(myYear, myMonthOfYear, myHourOfDay, hourOfDay, minute);
				ShareData.getInstance().datePickerTime=calendar.getTimeInMillis();
				time_textview.setText(format.format(calendar.getTime()));
			}
		});

	}


	@Override
	public void onBackPressed() {
		// Behaves the same as the back button: the shared value is cleared and no result is set.
		ShareData.getInstance().datePickerTime =0;
		finish();
	}
	/**
	 * 获得某天是星期几 日（0）~六（6）
	 * @param dt
	 * @return get date week by date
	 */
	public  int getWeekOfDate(Date dt) {
		int[] weekDays = {0, 1, 2, 3, 4, 5, 6};
		Calendar cal = Calendar.getInstance();
		cal.setTime(dt);
		// DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so subtracting 1 gives 0 to 6; Friday,
		// for example, is 6 and becomes 5.
		int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
		if (w < 0)
			w = 0;
		return weekDays[w];
	}
}

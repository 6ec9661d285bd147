/*
 * Collects a homework search query made of a keyword and a start and end date, then opens the
 * result screen. The dates default to a range from seven days ago to now. Two DatePickerDialog
 * instances share this activity as their listener. The static flag records which picker was opened
 * last, so a confirmation is applied to the matching time. A search is sent only when the keyword
 * has at least two characters, both times are set, the start is not after the end and neither time
 * lies after the current time.
 */
package cn.teltaren.xxt.teacher.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.teltaren.ssp.util.date.DateUtil;
import cn.teltaren.ssp.util.log.LogUtil;
import cn.teltaren.ssp.xxtUitl.customView.ToastUtil;
import cn.teltaren.xxt.ui.XXTBaseActivity;
import cn.teltaren.xxt.utils.HWDateUtil;
import cn.teltaren.xxt.widget.DatePickerDialog;

import hw.cn.teltaren.xxt.R;

import java.util.Calendar;
import java.util.Date;

public class HomeWorkSearchActivity extends XXTBaseActivity implements View.OnClickListener,DatePickerDialog.OnDatePickerOperationListener{
	private ImageView homework_search_back;
	private Button search_btn;
	
	private EditText search_edittext;
	private RelativeLayout starttime_layout;
	private RelativeLayout endtime_layout;
	private TextView start_time;
	private TextView end_time;
	private DatePickerDialog datePickerDialog;
	private DatePickerDialog enddatePickerDialog;
	/**
	 * 1 means the start picker is open and 0 means the end picker is open; it is set in onClick
	 * before the dialog is shown.
	 */
	private static int flag=0;
	private Calendar calendar;
	/**
	 * Static, so the value is shared across instances, but initView overwrites both times on every
	 * onCreate.
	 */
	private static long starttime;
	private static long endtime;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.home_work_search_activity);
    	calendar=Calendar.getInstance();
    	initView();
	}
	private void initView() {
		homework_search_back=(ImageView) findViewById(R.id.homework_search_back);
		homework_search_back.setOnClickListener(this);
		search_btn=(Button) findViewById(R.id.search_btn);
		search_btn.setOnClickListener(this);
		endtime_layout=(RelativeLayout) findViewById(R.id.endtime_layout);
		endtime_layout.setOnClickListener(this);
		starttime_layout=(RelativeLayout) findViewById(R.id.starttime_layout);
		starttime_layout.setOnClickListener(this);
		search_edittext=(EditText)findViewById(R.id.search_edittext);
		start_time=(TextView) findViewById(R.id.start_time);
		end_time=(TextView) findViewById(R.id.end_time);
		datePickerDialog=new DatePickerDialog(this);
		datePickerDialog.setOperationListener(this);
		enddatePickerDialog=new DatePickerDialog(this);
		enddatePickerDialog.setOperationListener(this);
		 // Defaults: the end date is now and the start date is seven days before it, with each
		 // label and timestamp filled in to match.
		 enddate =new Date();
		 end_time.setText(DateUtil.getMillisecondFormatDate(System.currentTimeMillis()));
		 startdate=HWDateUtil.getSpecifiedDayBefore(enddate,7);
		 start_time.setText(HWDateUtil.getDateToString(startdate));
		 starttime = DateUtil.getCurrentTime(startdate);
		 endtime = DateUtil.getCurrentTime(enddate);
		 LogUtil.showLog("[app]","开始时间为:"+starttime);
		 LogUtil.showLog("[app]","结束时间为:"+endtime);
	}

	private Date startdate;
	private Date enddate;
	/**
	 * Last values read from each picker; -1 until a picker is confirmed.
	 */
	private long time = -1;
	private long time1 = -1;
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.homework_search_back) {//返回按钮
			finish();
		} else if (id == R.id.search_btn) {//搜索按钮
			if(checkEdittextValid()){
				
				// Extra checks on top of checkEdittextValid, which only requires the keyword
				// length and non-zero times.
				if(starttime>endtime){
					ToastUtil.showToast(mContext, "开始时间不能大于结束时间，请重新选择");
				}else if(starttime>System.currentTimeMillis()||endtime>System.currentTimeMillis()){
					ToastUtil.showToast(mContext, "选择的时间不能大于当前时间,请重新选择");
				}else{
					// The result screen receives the keyword and both timestamps as extras.
					Intent intent=new Intent(mContext,HomeWorkSearchResultActivity.class);
					intent.putExtra("search_text", search_edittext.getText().toString());
					intent.putExtra("starttime", starttime);
					intent.putExtra("endtime", endtime);
					startActivity(intent);
				}
				
			}
		} else if (id == R.id.endtime_layout) {//选择结束时间
			// Records which picker is open before showing it, because both dialogs report to the
			// same callbacks.
			flag=0;
			enddatePickerDialog.show();
		} else if (id == R.id.starttime_layout) {//选择开始时间
			flag=1;
			datePickerDialog.show();
		}
	}
	//检查输入的关键词是否合法
	private boolean checkEdittextValid() {
		// The keyword must have at least two characters; empty input or one character shows the
		// length toast.
		if(search_edittext.getText().toString().length()>=2){
			if (starttime!=0&&endtime!=0) {
				return true;
			}else{
				ToastUtil.showToast(mContext, "开始时间或者结束时间不能为空哦,请重新选择时间");
				return false;
			}
		}else if(search_edittext.getText().toString().length()<2){
			ToastUtil.showToast(mContext, "关键词至少输入2个字哦");
					return false;
		}else if(starttime==0||endtime==0){
			ToastUtil.showToast(mContext, "开始时间或者结束时间不能为空哦,请重新选择时间");
		}
		return false;
	}
	@Override
	public void onDatePickerLeftClick() {
		datePickerDialog.dismiss();
		enddatePickerDialog.dismiss();
		
	}
	
	@Override
	public void onDatePickerRightClick() {
			datePickerDialog.dismiss();
			enddatePickerDialog.dismiss();
			// A picked time later than the current time is rejected with a toast and the earlier
			// value and label stay unchanged.
			if (flag == 1) {
				time = datePickerDialog.getDatePickTime();
				if(time>System.currentTimeMillis()){
					ToastUtil.showToast(mContext, "选择的时间 不能大于当前时间");
				}else{
					starttime=time;
					start_time.setText(DateUtil.getMillisecondFormatDate(time));
				}
			  }else if(flag==0){
				  time1=enddatePickerDialog.getDatePickTime();
				  if(time1>System.currentTimeMillis()){
					  ToastUtil.showToast(mContext, "选择的时间不能大于当前时间");
				  }else{
					  
					  endtime=time1;
					  end_time.setText(DateUtil.getMillisecondFormatDate(time1));
				  }
				
			  }
	
	}
}

/*
 * Lets the user pick the term's start and end dates, shows the resulting number of weeks, and can
 * either pull both dates from the server or push the chosen ones to it. Stored values are loaded
 * into the static currFromTime/currEndTime in onCreate, and every later step reads and writes
 * those two fields. Tapping a date row records which end is being edited in seleTimeType and opens
 * a picker. The picker's confirm callback runs updateTermTimeView to accept or reject the pick,
 * then refreshes the week count. The sync button's reply (cmd 100715) and the complete button's
 * upload reply (cmd 100718) both come back through onGetResult.
 */
package cn.teltaren.xxt.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.date.DateUtil;
import cn.teltaren.ssp.xxtUitl.customView.DialogUtil;
import cn.teltaren.ssp.xxtUitl.customView.ToastUtil;
import cn.teltaren.xxt.http.home.HomeRequestApi;
import cn.teltaren.xxt.utils.MsgUtils;
import cn.teltaren.xxt.view.DatePickerDialog;

import msg.cn.qtone.xxt.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 学期起止时间与周数设置
 */
public class TermWeekSettingActivity extends  XXTBaseActivity  implements View.OnClickListener,IApiCallBack,DatePickerDialog.OnDatePickerOperationListener { 
	/**
	 * Filled in by updateWeekCountView, which never passes a negative number.
	 */
	public static final String info_format  = "本学期周数: %d周";
	private DatePickerDialog datePickerDialog;
	private TextView startTime;
	private TextView endTime;
	private LinearLayout startTimeLinear;
	private LinearLayout endTimeLinear;
	private Button completeBtn;
    private TextView syncBtn;
    private TextView weekCount;
    /**
     * 0 means the picker edits the start date and 1 the end date; set in onClick before the dialog
     * is shown and read when the pick is confirmed.
     */
    private int seleTimeType=0;
    /**
     * Set only after a confirmed pick leaves the range not inverted; the complete button saves and
     * uploads only when it is true.
     */
    private boolean isTimeChange = false;
    
    /**
     * 86,400,000 ms; five of these (432,000,000 ms) is the minimum gap updateTermTimeView enforces
     * between start and end.
     */
    private static final long ONEDAY = 24*60*60*1000;
	private static long time = 0;
	
	/**
	 * Static, so the values are shared by all instances in the process; -1 means unset, and
	 * initDate overwrites both on each onCreate.
	 */
	private static long currFromTime = -1;
	private static long currEndTime = -1;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.term_week_setting_activity);
		
		initDate();
		initView();
		
	}
	private void initDate(){	
		currFromTime = MsgUtils.getStartTermWeek(this, role);
		currEndTime = MsgUtils.getEndTermWeek(this, role);		
	}
	
	private void initView(){
		datePickerDialog = new DatePickerDialog(TermWeekSettingActivity.this);
		datePickerDialog.setOperationListener(this);
	    startTime = (TextView)findViewById(R.id.term_start_time);
	    endTime= (TextView)findViewById(R.id.term_end_time);
	    // Only positive timestamps are shown; otherwise the label keeps its layout text.
	    if(currFromTime > 0){
	    startTime.setText(DateUtil.getStandardFormatTime(currFromTime));
		}
	    if(currEndTime > 0){
		endTime.setText(DateUtil.getStandardFormatTime(currEndTime));
	}
	    
		startTimeLinear = (LinearLayout)findViewById(R.id.term_start_time_linear);
		endTimeLinear = (LinearLayout)findViewById(R.id.term_end_time_linear);
		startTimeLinear.setOnClickListener(this);
		endTimeLinear.setOnClickListener(this);
		
		syncBtn = (TextView)findViewById(R.id.term_week_sync_btn);
		syncBtn.setOnClickListener(this);
		//学期周数
		weekCount= (TextView)findViewById(R.id.term_week_count);
		// Any non-positive week count, such as when a date is unset, is displayed as 0.
		updateWeekCountView((int)MsgUtils.getTermWeek(currFromTime, currEndTime));
		
		completeBtn = (Button)findViewById(R.id.complete_setting_btn);
		completeBtn.setOnClickListener(this);
		
		
	}
	
	//更新学期
	private void updateTermWeekCount(){	
		// The reply arrives in onGetResult with cmd 100715.
		HomeRequestApi.getInstance().getTermWeekCount(this, this, 0);
	}
	
	private void setTermWeekCount(){
		// Uploads the current static range; the reply arrives with cmd 100718.
		HomeRequestApi.getInstance().setTermWeekCount(this, this, currFromTime, currEndTime);
	}

	@Override
	public void onGetResult(String requestURL, String error, JSONObject result,
			int status) {
		DialogUtil.closeProgressDialog();		
	
		if(status == 1){
			// something wrong
		}else{
			try {
				if(result != null){
					// A missing "cmd" throws JSONException, which is caught below, so nothing is
					// updated.
					int cmd = result.getInt("cmd");
					
					if(cmd == -1){
						// service return some error
					}else if(status == 0) {
						// success						
						if(cmd == 100715){
							if(result != null){
								if(!result.isNull("start")){
									// Each key is read on its own, so a null "end" keeps the
									// previous end while "start" still changes.
									currFromTime = result.getLong("start");								
								}
								if(!result.isNull("end")){
									currEndTime = result.getLong("end");
								}
								
								// The fields may already hold the server values here, but labels
								// and local storage change only when both are positive and end is
								// after start.
								if(currEndTime > 0 && currFromTime > 0 && currEndTime > currFromTime){
									updateWeekCountView((int)MsgUtils.getTermWeek(currFromTime, currEndTime));
									startTime.setText(DateUtil.getStandardFormatTime(currFromTime));
									endTime.setText(DateUtil.getStandardFormatTime(currEndTime));	
									
									MsgUtils.updateTermStartWeek(this, role, currFromTime);
									MsgUtils.updateTermEndWeek(this, role, currEndTime);			
								}
							}

						}else if(cmd == 100718){
							if(!result.isNull("state")){
								int state = result.getInt("state");
								// Only state 1 counts as success; any other value or a missing key
								// shows the failure toast.
								if(state == 1){
									ToastUtil.showToast(this, "设置成功！");
								}else{
									ToastUtil.showToast(this, "设置失败！");
								}
							}else{
								ToastUtil.showToast(this, "设置失败！");
							}

						}

						
						
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		

	}

	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.term_start_time_linear){
			seleTimeType=0;
			// A fresh dialog preset to the current value, so the picker opens on the stored date.
			datePickerDialog = new DatePickerDialog(TermWeekSettingActivity.this,currFromTime);
			datePickerDialog.setOperationListener(this);
			datePickerDialog.show();
		}else if(v.getId()==R.id.term_end_time_linear){	
			seleTimeType=1;
			datePickerDialog = new DatePickerDialog(TermWeekSettingActivity.this,currEndTime);
			datePickerDialog.setOperationListener(this);
			datePickerDialog.show();
		}else if(v.getId()==R.id.term_week_sync_btn){
			updateTermWeekCount();
		}else if(v.getId()==R.id.complete_setting_btn){
			// Local storage and the upload happen only for a valid range after a confirmed pick;
			// the screen closes in every case.
			if(currFromTime > 0 && currEndTime > 0 && currEndTime > currFromTime){
				if(isTimeChange){
					MsgUtils.updateTermStartWeek(this, role, currFromTime);
					MsgUtils.updateTermEndWeek(this, role, currEndTime);
					setTermWeekCount();
				}

			}	
			
			this.finish();
			
		}

	}

	@Override
	public void onDatePickerLeftClick() {
		datePickerDialog.dismiss();
	}

	@Override
	public void onDatePickerRightClick() {
		datePickerDialog.dismiss();
		time = datePickerDialog.getDatePickTime();
		updateTermTimeView(seleTimeType);
		
		if(seleTimeType == 0){
		}
		
		// Both dates positive and start after end: warn and leave the week count and isTimeChange
		// unchanged.
		if(currFromTime > currEndTime && currFromTime > 0 && currEndTime > 0){
			ToastUtil.showToast(this, "结束数据不能早于起始时间！");
		}else{
			updateWeekCountView((int)MsgUtils.getTermWeek(currFromTime, currEndTime));
			isTimeChange = true;
		}
	}

  /**
   * Start must fall on today or earlier and end on today or later; when the other date is set they
   * must be at least 5 days apart, else the pick is dropped with no toast. Example: end set 3 days
   * after the picked start gives 259,200,000 < 432,000,000, so the start stays as before.
   */
  private void updateTermTimeView(int type){
	  long realTime = DateUtil.getCurrentTime();
	  long tempTime = datePickerDialog.getDatePickTime();
	  
	  if(type == 0){
		  // Compared with the current instant, so an earlier moment of today also lands in this
		  // branch.
		  if(tempTime <= realTime){ // 选择的是之前的时间，以及今天
			  if( currEndTime >=0 && currEndTime - tempTime >= 5*ONEDAY){
				  startTime.setText(""+DateUtil.getStandardFormatTime(datePickerDialog.getDatePickTime()));
				  currFromTime = tempTime;
			  }else if(currEndTime < 0){
				  startTime.setText(""+DateUtil.getStandardFormatTime(datePickerDialog.getDatePickTime()));
				  currFromTime = tempTime;
			  }
		  }else{ // 选择了未来的时间,包括今天
			  // A timestamp later today is still accepted as the start, without the 5-day check.
			  if(DateUtil.isInToday(""+DateUtil.getStandardFormatTime(tempTime))){ //开始时间选择的是今天
			      currFromTime = tempTime;
				  startTime.setText(""+DateUtil.getStandardFormatTime(datePickerDialog.getDatePickTime()));
			  }else {	// 选择的是明天以及以后
				  ToastUtil.showToast(this, "开始时间必须小于等于今天");
			  }
		 }

	  }else {
	     if(tempTime > realTime){ // 选择的是之后的
		  if(currFromTime >=0 && tempTime - currFromTime >= 5*ONEDAY){
			  endTime.setText(""+DateUtil.getStandardFormatTime(datePickerDialog.getDatePickTime()));
			  currEndTime = tempTime;
		  }else if(currFromTime < 0){
			  endTime.setText(""+DateUtil.getStandardFormatTime(datePickerDialog.getDatePickTime()));
			  currEndTime = tempTime;
		  }

		 }else{ //选择的是今天以及以前
			 // Mirrors the start branch: an end earlier today is accepted without the 5-day check.
			 if(DateUtil.isInToday(""+DateUtil.getStandardFormatTime(tempTime))){
				 currEndTime = tempTime;
				 endTime.setText(""+DateUtil.getStandardFormatTime(datePickerDialog.getDatePickTime()));
				 }else{
				ToastUtil.showToast(this, "期末时间必须大于等于今天");
			 }
		 }
	  }
  }
  
  private void updateWeekCountView(int weeks){
	               
	  // Clamps to 0, e.g. -3 is shown as "本学期周数: 0周".
	  String word_weekCount = String.format(info_format,weeks  <= 0 ? 0: weeks);
	  weekCount.setText(word_weekCount);
	  
  }


}

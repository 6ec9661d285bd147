/*
 * Shows a teacher how one homework, passed in the intent extra "bean", was completed: groups of
 * students who finished and a list of those who did not. Each finished group gets a row with a
 * proportional bar, a student count and a grid of contacts that can be folded away. The data comes
 * from two chained requests. onCreate calls homeworkTime, and its reply (errorCode "100611") is
 * drawn by initData, which then posts message 1 to CompleteStatusHandler. That handler calls
 * homeworkCompleteSituation, whose reply (errorCode "10064") fills the not-finished list and
 * closes the progress dialog. Both replies arrive through onGetResult.
 */
package cn.teltaren.xxt.teacher.ui.report;

import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.gson.JsonUtil;
import cn.teltaren.ssp.util.string.StringUtil;
import cn.teltaren.ssp.xxtUitl.customView.DialogUtil;
import cn.teltaren.xxt.bean.ContactsInformation;
import cn.teltaren.xxt.bean.homework.HomeworkBean;
import cn.teltaren.xxt.bean.homework.HomeworkFinishBean;
import cn.teltaren.xxt.bean.homework.HomeworkTimeAndEasyBean;
import cn.teltaren.xxt.bean.homework.HomeworkTimeAndEasyItemBean;
import cn.teltaren.xxt.db.ContactsDBHelper;
import cn.teltaren.xxt.http.homework.HomeWorkRequestApi;
import cn.teltaren.xxt.teacher.adapter.HomeworkNoFinishAdapter;
import cn.teltaren.xxt.teacher.adapter.ReportGridViewAdapter;
import cn.teltaren.xxt.ui.XXTBaseActivity;
import cn.teltaren.xxt.view.NoScrollGridView;
import cn.teltaren.xxt.view.NoScrollListView;

import hw.cn.teltaren.xxt.R;

import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 老师端 -报告统计-完成情况-完成，未完成列表
 */
public class CompleteStatusActivity extends XXTBaseActivity implements IApiCallBack {

	private ImageView back;
	/**
	 * Bound to this activity; it starts the second request once the first reply has been drawn.
	 */
	private Handler handler = new CompleteStatusHandler(CompleteStatusActivity.this);
	private HomeworkBean bean;
	private LinearLayout finshStatusLl;
	private NoScrollListView finishLv;
	private NoScrollListView noFinishLv;
	private TextView noFinishCount;
	private TextView finishCount;
	/**
	 * Set by the "10064" branch of onGetResult; holds the parsed not-finished response.
	 */
	HomeworkFinishBean homeworkAccessBean;
	private LayoutInflater layoutInflater;
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.report_complete_status_activity);
		bean = (HomeworkBean) getIntent().getSerializableExtra("bean");

		finishLv = (NoScrollListView) findViewById(R.id.lv_finish_status);
		noFinishLv = (NoScrollListView) findViewById(R.id.lv_no_finish_status);
		finishCount = (TextView) findViewById(R.id.tv_finish);
		noFinishCount = (TextView) findViewById(R.id.tv_no_finish);
		back = (ImageView) findViewById(R.id.btn_back);
		finshStatusLl = (LinearLayout) findViewById(R.id.ll_finish_status);
		layoutInflater = LayoutInflater.from(this);

		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		homeworkTime();
		
		
	}

	/**
	 * Second request, package-private so CompleteStatusHandler can call it; it needs bean to be
	 * set because it sends bean.getId().
	 */
	final void homeworkCompleteSituation(){

		DialogUtil.showProgressDialog(this, "加载数据中，请稍候...");
		DialogUtil.setDialogCancelable(true);

		HomeWorkRequestApi.getInstance().HomeworkCompleteSituation
				(CompleteStatusActivity.this, bean.getId(), this);

	}

	/**
	 * First request, sent from onCreate with type argument 1; its reply reaches onGetResult as
	 * "100611".
	 */
	private void homeworkTime(){
		DialogUtil.showProgressDialog(this, "加载数据中，请稍候...");
		DialogUtil.setDialogCancelable(true);
		HomeWorkRequestApi.getInstance().HomeworkReportData(CompleteStatusActivity.this, bean.getId(), 1, this);
	}
	
	/**
	 * Counts names across all items for the header first, then inflates one row per item into
	 * finshStatusLl. A null or empty item list shows only a zero count. Rows are appended, so
	 * every call adds rows.
	 */
	private void initData(HomeworkTimeAndEasyBean status) {
    	if(status != null && status.getItems() != null && status.getItems().size() > 0){
    		int num =0;
    		for (HomeworkTimeAndEasyItemBean item : status.getItems() ) {
				// An item with no users adds nothing to the total but still gets a row below.
				if (item.getUsers() == null) {
					continue;
				}
				// Counts non-empty comma-separated parts: "a,,b" splits into three parts, two of
				// which count. Trailing commas add nothing because split drops trailing empty
				// strings.
				int size = item.getUsers().split(",").length;
				for (int i = 0; i < size; i++) {
					if(!StringUtil.isEmpty(item.getUsers().split(",")[i])){
						num++;
					}
				}
				
			}
    		finishCount.setText("已完成 （" + num+ "人）");
    		for(final HomeworkTimeAndEasyItemBean item : status.getItems()){
    			
    			View view  = layoutInflater.inflate(R.layout.report_finish_time_item, null);
    			TextView title = (TextView) view.findViewById(R.id.tv_report_title);
    			final View sub = view.findViewById(R.id.v_report_percent);
    			TextView percent = (TextView) view.findViewById(R.id.tv_report_percent);
    			CheckBox cb = (CheckBox) view.findViewById(R.id.cb_select);
    			final NoScrollGridView persons = (NoScrollGridView) view.findViewById(R.id.gv_persons);
    			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) sub.getLayoutParams();
    			// Bar width is percent times 5 pixels, so 40 gives 200 pixels; the height is fixed
    			// at 20.
    			params.width = (int) (item.getPercent() * 5);
    			params.height = 20;
    			sub.setLayoutParams(params);
		    	title.setText(item.getTitle() == null ? "" : item.getTitle());
		    	
		    	String[] studentStrArr = null;
		    	if(null!= item.getUsers())
		    	studentStrArr = item.getUsers().split(",");
		    	List<ContactsInformation> conInfos = new ArrayList<ContactsInformation>();
		    	if(studentStrArr != null){
		    		try {
		    			// Looks up each student string in the local contacts database and gathers
		    			// all matches for the grid. A SQLException ends the loop, and the grid
		    			// shows what was collected up to that point.
		    			ContactsDBHelper ch = ContactsDBHelper.getInstance(this);
					    for (int i = 0, len = studentStrArr.length; i < len; i++) {
					    		ArrayList<ContactsInformation> cs = ch.queryInfromationFromstud(studentStrArr[i]);
					    		if(cs != null){
					    			conInfos.addAll(cs);
					    		}
					    	}
					    } catch (SQLException e) {
					    	e.printStackTrace();
					    }
		    	}
			    
		    	ReportGridViewAdapter rga = new ReportGridViewAdapter(this, R.layout.report_persons_item,conInfos);
		    	
		    	persons.setAdapter(rga);
		    	// Per-row count of non-empty names for the percent label. It can differ from the
		    	// grid size, because one name may match no contacts or several.
		    	int userNum = 0;
		    	if(studentStrArr != null){
		    		int uLen = studentStrArr.length;
		    		for (int i = 0; i < uLen; i++) {
						if(!"".equals(studentStrArr[i])){
							userNum++;
						}
					}
		    	}
		    	
		    	
				// Expands or collapses this row's grid; each listener captures its own persons
				// view.
				cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						if(isChecked){
							persons.setVisibility(View.VISIBLE);
						}else{
							persons.setVisibility(View.GONE);
						}
					}
				});
		    	// The "#" pattern rounds the percent to a whole number, so 66.7 shows as 67.
		    	percent.setText(Html.fromHtml("<font color=\"#3184ca\">"+userNum+"</font>人占<font color=\"#3184ca\">"+(new DecimalFormat("#").format(item.getPercent()))+"%</font>"));
		    	finshStatusLl.addView(view);
    		}

    	}else{
    		finishCount.setText("已完成 （0人）");
    	}
    	

	}

	@Override
	public void onGetResult(String requestName, String errorCode, JSONObject jsonObject, int loadType) {
		if(loadType == 1){
			Toast.makeText(this, "网络链接出错", Toast.LENGTH_SHORT).show();
			return;
		}
		if(errorCode.equals("10064")){
			 homeworkAccessBean = JsonUtil.parseObject(jsonObject.toString(), HomeworkFinishBean.class);
			// The not-finished count is the size of getNotFinishedComments; a null bean or an
			// empty list shows zero.
			if(homeworkAccessBean != null && homeworkAccessBean.getNotFinishedComments() != null && homeworkAccessBean.getNotFinishedComments().size() > 0){
				noFinishCount.setText("做不完 （"+homeworkAccessBean.getNotFinishedComments().size()+"人）");
			}else{
				noFinishCount.setText("做不完 （0人）");
			}
			if(homeworkAccessBean != null){
				HomeworkNoFinishAdapter quesAdapter = new HomeworkNoFinishAdapter(this, R.layout.report_no_finish_item, homeworkAccessBean.getNotFinishedComments());
				noFinishLv.setAdapter(quesAdapter);
			}
			DialogUtil.closeProgressDialog();
		}else if(errorCode.equals("100611")){
			HomeworkTimeAndEasyBean easyBean = JsonUtil.parseObject(jsonObject.toString(), HomeworkTimeAndEasyBean.class);
			initData(easyBean);
			// Message 1 makes CompleteStatusHandler call homeworkCompleteSituation, so the
			// not-finished request starts only after the finished rows are built.
			handler.sendEmptyMessage(1);
		}
	}

}

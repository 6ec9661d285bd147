/*
 * Shows a paged list of homework matching a search text and a start and end time taken from the
 * launching intent. Each page is requested through HomeWorkRequestApi with this activity as
 * callback. onGetResult parses the items, replaces the list for page 1 or appends for later pages,
 * labels day groups and refreshes the adapter. The static PAGRSIZE holds the current page number
 * shared by the pull listeners, the request method and the result handler. The inherited role's
 * user type picks the teacher or parent adapter and the screen opened on tap.
 */
package cn.teltaren.xxt.teacher.ui.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.date.DateUtil;
import cn.teltaren.ssp.util.gson.JsonUtil;
import cn.teltaren.ssp.util.log.LogUtil;
import cn.teltaren.ssp.xxtUitl.customView.DialogUtil;
import cn.teltaren.ssp.xxtUitl.intent.IntentProjectUtil;
import cn.teltaren.ssp.xxtUitl.intent.IntentStaticString;
import cn.teltaren.ssp.xxtUitl.ui.UIUtil;
import cn.teltaren.widget.pulltorefresh.PullToRefreshBase;
import cn.teltaren.widget.pulltorefresh.PullToRefreshListView;
import cn.teltaren.xxt.bean.homework.HomeworkBean;
import cn.teltaren.xxt.config.CommanConstantSet;
import cn.teltaren.xxt.http.homework.HomeWorkRequestApi;
import cn.teltaren.xxt.parent.adapter.HomeworkParentSearchResultAdapter;
import cn.teltaren.xxt.parent.ui.details.HomeWorkDetailsActivity;
import cn.teltaren.xxt.teacher.adapter.HomeworkTeacherSearchResultAdapter;
import cn.teltaren.xxt.ui.XXTBaseActivity;

import hw.cn.teltaren.xxt.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeWorkSearchResultActivity extends XXTBaseActivity implements View.OnClickListener,IApiCallBack
{
	/**
	 * Holds the current page number, not a size, and every instance shares it because it is
	 * static. On a reply, 1 means replace the list and anything higher means append.
	 */
	static int PAGRSIZE = 1;
	private HomeworkTeacherSearchResultAdapter adapter;
	private HomeworkParentSearchResultAdapter adapterParent;
	private long pageIndex;
	private Intent intent;
	private int refreshFlag = -1;

	Activity context; // 上下文
	private int screenWidth;
	private int screenHeight;
	private DisplayMetrics metric;
	private ImageView homework_searchresult_back;
	private String  searchtest;
	private long  starttime;
	private long  endtime;
	private View emptyView;
	private PullToRefreshListView pullToRefreshListView;     //可刷新的view 
	private ListView listView;                    //附带刷新的ListView
	/**
	 * Handed to the adapter built in initView and changed in place by onGetResult before
	 * notifyDataSetChanged.
	 */
	List<HomeworkBean> homeworkList =new ArrayList<HomeworkBean>();
	Context mContext;
	/** 查看作业页面请求码 */
	static int REQUEST = 1000;
	private  int UP_REFRESH =0;
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		PAGRSIZE = 1;
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.home_work_searchresult_activity);	
		 // metric must be filled before initView runs, because initView reads widthPixels from it
		 // for the adapters.
		 metric = new DisplayMetrics();
		 HomeWorkSearchResultActivity.this.getWindowManager().getDefaultDisplay()
		.getMetrics(metric);
		 initView();
		 getSeachResultInfo(PAGRSIZE);
	}
	
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads from page 1 each time the activity comes to the foreground, so the list restarts
		// at its first page.
		PAGRSIZE = 1;
		getSeachResultInfo(PAGRSIZE);
		
	}


	final void getSeachResultInfo(int pag) {
		// mContext is set in initView, which onCreate runs before the first request.
		DialogUtil.showProgressDialog(mContext, "正在请求数据...");
		// Sends the page and the fixed value 10 along with the search filters; the reply arrives
		// in onGetResult.
		HomeWorkRequestApi.getInstance().searchHomeWork(this, endtime, searchtest, pag, 10L, starttime, this);
	}
	
	private void initView()
	{
		context = HomeWorkSearchResultActivity.this;
		mContext  = this;
		screenWidth = metric.widthPixels;
		screenHeight = metric.heightPixels;
		homework_searchresult_back = (ImageView)findViewById(R.id.homework_searchresult_back);
		homework_searchresult_back.setOnClickListener(this);
		intent = getIntent();
		searchtest = intent.getStringExtra("search_text");
		starttime = intent.getLongExtra("starttime", 0L);
		endtime = intent.getLongExtra("endtime", 0L);
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.home_work_searchresult_listview);
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);			//设置模式上拉和下拉都能刷新	
		/** 上拉刷新和下拉刷新监听 */
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Advances the page before the request, so the reply is appended to the current
				// list.
				++PAGRSIZE;
				LogUtil.showLog("[app]", "上拉请求的页数为:"+PAGRSIZE);
				getSeachResultInfo(PAGRSIZE);
			
			}
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Setting the page back to 1 makes onGetResult clear and replace the list.
				PAGRSIZE = 1;
				LogUtil.showLog("[app]", "下拉请求的页数为:"+PAGRSIZE);
				getSeachResultInfo(PAGRSIZE);
				
				
			}
		});

		listView = pullToRefreshListView.getRefreshableView();
		emptyView = LayoutInflater.from(this).inflate(R.layout.home_work_search_empty_layout, null);
		((ViewGroup)listView.getParent()).addView(emptyView);
		listView.setEmptyView(emptyView);
		
		// User type 1 gets the teacher adapter and layout, and any other value gets the parent
		// one. The same check picks the screen opened on click and the adapter notified in
		// onGetResult.
		if(role.getUserType()==1){
			adapter =new HomeworkTeacherSearchResultAdapter(context, R.layout.home_work_search_teacher_result_layout,homeworkList,screenWidth);
			listView.setAdapter(adapter);
		}else{
			adapterParent =new HomeworkParentSearchResultAdapter(context, R.layout.home_work_search_parent_result_layout,homeworkList,screenWidth);
			listView.setAdapter(adapterParent);
			
		}
		
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// position 减 1 跳过下拉刷新头部
				if(role.getUserType()==1){
					HomeworkBean bean = homeworkList.get(position-1);
					Bundle bundle = new Bundle();
					bundle.putSerializable("bean", bean);
					// The check screen is started for a result so that its return with REQUEST
					// reloads the search.
					IntentProjectUtil.startActivityByActionNameForResult((Activity)mContext, IntentStaticString.HomeWorkCheckActivityStr, REQUEST, bundle);
				}else{
					Intent intent = new Intent(context, HomeWorkDetailsActivity.class);
					HomeworkBean bean = homeworkList.get(position-1);
					Bundle bundle = new Bundle();
					bundle.putSerializable("bean", bean);
					intent.putExtras(bundle);
					startActivity(intent);
					overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Requests page 1 again once the check screen started on item click returns.
		if(requestCode == REQUEST){
			getSeachResultInfo(1);
		}
	}
	
	

	@Override
	public void onGetResult(String tag, String modelName, JSONObject data,int state) throws JSONException {
		
		// Stops the pull indicator first, whatever the reply holds.
		pullToRefreshListView.onRefreshComplete();
		
        try {
			// A failed call, null data or cmd -1 shows a network error toast. A reply with another
			// cmd or a non-success state only closes the dialog.
			if (state == 0 && null != data && data.getInt("cmd") != -1) {
				if (data.getInt("cmd") == 100627) {
					if(data.getInt("state")==CommanConstantSet.XXT_CMD_STATE_SUCCESS) {
						List<HomeworkBean> list = JsonUtil.parseObjectList(data.get("items").toString(), HomeworkBean.class);
						// Reads the shared page number when the reply arrives, not the page the
						// request was sent with.
						if(PAGRSIZE==1){
							homeworkList.clear();
							homeworkList.addAll(list);
							if(homeworkList!=null&&homeworkList.size()>0){
								// 只在分组（昨天/今天/更早）变化的第一项上显示时间标签
								String lastTab=null;
								// For example, items dated today, today, yesterday and earlier get
								// tabs on the first, third and fourth only; the second repeats its
								// group and is left unchanged.
								for(final HomeworkBean bean:homeworkList){
									String showDay = DateUtil.getDateForHomework(bean.getDt());
									String todayOYesteray;
									// Yesterday is tested before today, and any text containing
									// neither falls into the earlier group.
									if(showDay.indexOf("昨天")!=-1){
										todayOYesteray="昨天";
									}else if (showDay.indexOf("今天")!=-1) {
										todayOYesteray="今天";
									}else{
										todayOYesteray="更早";
									}
									if(lastTab==null||!lastTab.equals(todayOYesteray)){
										bean.setTimeTab(todayOYesteray);
									}
									lastTab = todayOYesteray;
								}
							}
							if(role.getUserType()==1){
								adapter.notifyDataSetChanged();
							}else{
								adapterParent.notifyDataSetChanged();
							}
						}else {
							// Later pages are appended and the labelling runs again over the whole
							// list, so groups carry on across page boundaries.
							homeworkList.addAll(list);
							if(homeworkList!=null&&homeworkList.size()>0){
								String lastTab=null;
								for(final HomeworkBean bean:homeworkList){
									String showDay = DateUtil.getDateForHomework(bean.getDt());
									String todayOYesteray;
									if(showDay.indexOf("昨天")!=-1){
										todayOYesteray="昨天";
									}else if (showDay.indexOf("今天")!=-1) {
										todayOYesteray="今天";
									}else{
										todayOYesteray="更早";
									}
									if(lastTab==null||!lastTab.equals(todayOYesteray)){
										bean.setTimeTab(todayOYesteray);
									}
									lastTab = todayOYesteray;
								}
							}
							if(role.getUserType()==1){
								adapter.notifyDataSetChanged();
							}else{
								adapterParent.notifyDataSetChanged();
							}
						}
					}
				}
			}else {
				UIUtil.showToast(mContext, "网络连接出错，请稍候重试...！");
			}
			DialogUtil.closeProgressDialog();
		} catch (JSONException e) {
			e.printStackTrace();
			DialogUtil.closeProgressDialog();
			UIUtil.showToast(mContext, "网络连接出错，请稍候重试...");
		}
	}



	@Override
	public void onClick(View v) {
		switch (v.getId())
		{
		// The back image ends the activity.
		case R.id.homework_searchresult_back:
			finish();
			break;

		default:
			break;
		}
		
	}

}

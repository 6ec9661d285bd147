package cn.teltaren.xxt.parent.ui.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.date.DateUtil;
import cn.teltaren.ssp.util.gson.JsonUtil;
import cn.teltaren.ssp.util.log.LogUtil;
import cn.teltaren.ssp.xxtUitl.customView.DialogUtil;
import cn.teltaren.ssp.xxtUitl.customView.ToastUtil;
import cn.teltaren.ssp.xxtUitl.intent.IntentUtil;
import cn.teltaren.ssp.xxtUitl.ui.UIUtil;
import cn.teltaren.widget.pulltorefresh.PullToRefreshBase;
import cn.teltaren.widget.pulltorefresh.PullToRefreshListView;
import cn.teltaren.xxt.bean.SendGroupsMsgBean;
import cn.teltaren.xxt.bean.homework.HomeworkBean;
import cn.teltaren.xxt.common.ui.notice.HomeWorkNoticeActivityGZ;
import cn.teltaren.xxt.config.CommanConstantSet;
import cn.teltaren.xxt.db.MsgDBHelper;
import cn.teltaren.xxt.http.homework.HomeWorkRequestApi;
import cn.teltaren.xxt.parent.adapter.HomeworkParentSearchResultAdapter;
import cn.teltaren.xxt.parent.ui.details.HomeWorkDetailsActivity;
import cn.teltaren.xxt.teacher.ui.main.HomeWorkSearchActivity;
import cn.teltaren.xxt.ui.XXTBaseActivity;
import cn.teltaren.xxt.view.HighlightImageView;

import hw.cn.teltaren.xxt.R;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

/**
 * 家长端家庭作业
 */
public class HomeWorkParentActivity extends XXTBaseActivity implements View.OnClickListener{
	
	private ImageView back;			//返回
	private TextView icon;
	private HighlightImageView notice;		//发通知
	private  HighlightImageView select_hw;		//搜索
	PullToRefreshListView pulllistview;		//作业列表
	LinearLayout llHomeWorkEmpty;			//空白布局
	private ListView listview;
	private int screenWidth;				//获取屏幕宽带

	HomeworkParentSearchResultAdapter adapter;
	LinkedList<HomeworkBean> homeworkList = new LinkedList<HomeworkBean>();
	
	/**刷新标识**/
	private int refreshFlag = -1;
	
	private DisplayMetrics metric;
	
	/**当前页码**/
	private int number = 0;
	private IntentFilter intentFilter;
	private MyBroadcastReceiver broadcastReceiver;
	/**listView每页个数**/
	private static final int PAGESIZE = 10;
	Activity context;
	Intent intent;
	private final static int START_DETAIL_ACTIVITY = 101;
	int alterPosition =  -1 ; 
	Context mContext;
	
	private TextView newMsgIcon;
	private MsgDBHelper dbHelper;
	private SendGroupsMsgBean msgBean=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.home_work_parent_activity);
		metric =new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		initView();
		initBroadcastReceiver();		
		DialogUtil.showProgressDialog(this, "正在加载作业列表，请稍候...");
		getNewData();
	}
	
	private void initBroadcastReceiver() {
		intentFilter=new IntentFilter();
		intentFilter.addAction("cn.teltaren.xxt.hw.refresh");
		broadcastReceiver=new MyBroadcastReceiver();
		UIUtil.getLocalBroadcastManager(this).registerReceiver(broadcastReceiver, intentFilter);
	}
	
	/**
	 * 初始化界面信息 绑定数据
	 */
	private void initView() {
		context=this;
		mContext = this;
		screenWidth=metric.widthPixels;
		back = (ImageView) findViewById(R.id.homework_parent_back);
		icon=(TextView) findViewById(R.id.homework_parent_icon);
		notice = (HighlightImageView) findViewById(R.id.homework_parent_imagview);
		select_hw =  (HighlightImageView) findViewById(R.id.homework_parent_select_imagview);
		back.setOnClickListener(this);
		notice.setOnClickListener(this);
		
		if("teltaren.xxt.gz".equals(context.getPackageName())){
			select_hw.setVisibility(View.GONE);
			llHomeWorkEmpty = (LinearLayout) findViewById(R.id.ll_gz_Empty);
			
		}else{
			select_hw.setOnClickListener(this);
			llHomeWorkEmpty = (LinearLayout) findViewById(R.id.llHomeWorkEmpty);
		}
	
		pulllistview=(PullToRefreshListView) findViewById(R.id.homework_parent_listview);
		pulllistview.setMode(PullToRefreshBase.Mode.BOTH);
		/**刷新监听事件**/
		pulllistview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>(){
			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				llHomeWorkEmpty.setVisibility(View.GONE);
				getMoreData();
			}
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {		
				llHomeWorkEmpty.setVisibility(View.GONE);
				getNewData();	
			}
		});
		listview=pulllistview.getRefreshableView();
		adapter=new HomeworkParentSearchResultAdapter(context, R.layout.home_work_search_parent_result_layout, homeworkList, screenWidth);
		listview.setAdapter(adapter);
		/**列表条目点击监听事件**/
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int index,
					long id) {
			
				intent = new Intent(context, HomeWorkDetailsActivity.class);
				HomeworkBean bean = homeworkList.get(index - 1);
				Bundle bundle = new Bundle();
				bundle.putSerializable("bean", bean);
				intent.putExtras(bundle);				
				startActivityForResult(intent, START_DETAIL_ACTIVITY);
				alterPosition = index;
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		});
		 newMsgIcon = (TextView) findViewById(R.id.homework_parent_icon);
	}	
	/**
	 * View点击监听事件
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.homework_parent_back) {
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		} else if (v.getId() == R.id.homework_parent_icon) {
			//无操作
		}else if (v.getId() == R.id.homework_parent_imagview) {
			if("teltaren.xxt.gz".equals(context.getPackageName())){
				IntentUtil.startActivity(this, HomeWorkNoticeActivityGZ.class);
			}
		}else if(v.getId() ==R.id.homework_parent_select_imagview){
			Intent intent = new Intent(mContext,HomeWorkSearchActivity.class);
			startActivity(intent);
		}
	}

		/**
	 * 获取最新的数据并更新UI
	 */
	final void getNewData() {
		HomeWorkRequestApi.getInstance().HomeworkList(this, 0L, 1, PAGESIZE, new IApiCallBack() {
			
			@Override
			public void onGetResult(String TAG, String apiName, JSONObject result,int code) {
				if (code == 0 && result != null) {
					try {
						if (result.getInt("state") == CommanConstantSet.XXT_CMD_STATE_SUCCESS) {
							List<HomeworkBean> items  = 
								JsonUtil.parseObjectList(result.get("items").toString(), HomeworkBean.class);		
							
							homeworkList.clear();
							homeworkList.addAll(items);
							
							//构造时间分组
							if(homeworkList!=null && homeworkList.size()>0){
								String temp =null;
								Iterator iter =homeworkList.iterator();
								String title =null;
								String so =null;
								while(iter.hasNext()){
									HomeworkBean bean =(HomeworkBean) iter.next();
									so = DateUtil.getDateForHomework(bean.getDt());
									if(so.indexOf("昨天")!=-1){
										title ="昨天";
									}else if(so.indexOf("今天")!=-1){
										title ="今天";
									}else{
										title ="更早";
									}
									if(temp==null || !(temp.equals(title))){
										bean.setTimeTab(title);
									}
									temp =title;
								}
							}
							adapter.notifyDataSetChanged();
							
							if (homeworkList.size() <= 0 && adapter.getCount() <= 0) {
								llHomeWorkEmpty.setVisibility(View.VISIBLE);
							} else {
								llHomeWorkEmpty.setVisibility(View.GONE);
							}
							
						} else {
							if (homeworkList.size() <= 0 && adapter.getCount() <= 0) {
								llHomeWorkEmpty.setVisibility(View.VISIBLE);
							} else {
								llHomeWorkEmpty.setVisibility(View.GONE);
							}
							ToastUtil.showToast(mContext, result.getString("msg"));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					if (homeworkList.size() <= 0 && adapter.getCount() <= 0) {
						llHomeWorkEmpty.setVisibility(View.VISIBLE);
					} else {
						llHomeWorkEmpty.setVisibility(View.GONE);
					}
					ToastUtil.showToast(mContext,"网络连接出错，请稍候重试...");
				}
				DialogUtil.closeProgressDialog();
				pulllistview.onRefreshComplete();	
			}
		});
	}
	
	/**
	 * 上拉刷新加载数据
	 * 
	 */
	final void getMoreData() {
		if(homeworkList.size() > 0 ){		
			HomeWorkRequestApi.getInstance().HomeworkList(this, homeworkList.get(homeworkList.size() - 1).getDt(), 2, PAGESIZE, new IApiCallBack() {
				@Override
				public void onGetResult(String TAG, String apiName,JSONObject result, int code) {
					if (code == 0 && result != null) {
						try {
							if (result.getInt("state") == CommanConstantSet.XXT_CMD_STATE_SUCCESS) {
								List<HomeworkBean> items  = 
									JsonUtil.parseObjectList(result.get("items").toString(), HomeworkBean.class);
								homeworkList.addAll(items);
								
								//构造时间分组
								if(homeworkList!=null && homeworkList.size()>0){
									String temp =null;
									Iterator iter =homeworkList.iterator();
									String title =null;
									String so =null;
									while(iter.hasNext()){
										HomeworkBean bean =(HomeworkBean) iter.next();
										so = DateUtil.getDateForHomework(bean.getDt());
										if(so.indexOf("昨天")!=-1){
											title ="昨天";
										}else if(so.indexOf("今天")!=-1){
											title ="今天";
										}else{
											title ="更早";
										}
										if(temp==null || !(temp.equals(title))){
											bean.setTimeTab(title);
										}
										temp =title;
									}
								}

								adapter.notifyDataSetChanged();//更新数据
								if (homeworkList.size() <= 0 && adapter.getCount() <= 0) {
									llHomeWorkEmpty.setVisibility(View.VISIBLE);
								} else {
									llHomeWorkEmpty.setVisibility(View.GONE);
								}
							} else {
								if (homeworkList.size() <= 0 && adapter.getCount() <= 0) {
									llHomeWorkEmpty.setVisibility(View.VISIBLE);
								} else {
									llHomeWorkEmpty.setVisibility(View.GONE);
								}
								ToastUtil.showToast(mContext, result.getString("msg"));
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						if (homeworkList.size() <= 0 && adapter.getCount() <= 0) {
							llHomeWorkEmpty.setVisibility(View.VISIBLE);
						} else {
							llHomeWorkEmpty.setVisibility(View.GONE);
						}
						ToastUtil.showToast(mContext,"网络连接出错，请稍候重试...");
					}
					pulllistview.onRefreshComplete();	
				}
			});
		}else{
			pulllistview.onRefreshComplete();	
		}	
		
		
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (data == null)
				return;
			switch (requestCode) {
			case START_DETAIL_ACTIVITY:
				try {
					
					HomeworkBean bean =(HomeworkBean) data.getSerializableExtra("bean");
					homeworkList.add(alterPosition, bean) ;	
					homeworkList.remove(alterPosition - 1) ; 
					adapter.notifyDataSetChanged();
				} catch (Exception e) {
					LogUtil.showErrorLog("HomeWorkParentActivity",Log.getStackTraceString(e));
				}
				break;
			}
		}
		}
	
	@Override
	protected void onPause() {
		super.onPause();	
	}

    @Override
    protected void onResume() {
        super.onResume();
        if(dbHelper==null){
            try {
                dbHelper=MsgDBHelper.getInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            this.msgBean=dbHelper.queryNewShouYe(7);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(msgBean!=null){
            int	unReadCount=Integer.parseInt(msgBean.getUnreadcount());
            if(unReadCount==0){
                newMsgIcon.setVisibility(View.INVISIBLE);
            }else{
                newMsgIcon.setVisibility(View.VISIBLE);
            }
        }else{
            newMsgIcon.setVisibility(View.INVISIBLE);
        }
        getNewData();
    }
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (broadcastReceiver!=null) {
			UIUtil.getLocalBroadcastManager(this).unregisterReceiver(broadcastReceiver);
		}		
	}

	public class MyBroadcastReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals("cn.teltaren.xxt.hw.refresh")){
				getNewData();
			}
		}
		
	}
	
}

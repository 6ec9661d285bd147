package cn.teltaren.xxt.teacher.ui.main;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.date.DateUtil;
import cn.teltaren.ssp.util.gson.JsonUtil;
import cn.teltaren.ssp.xxtUitl.customView.DialogUtil;
import cn.teltaren.ssp.xxtUitl.customView.ToastUtil;
import cn.teltaren.ssp.xxtUitl.intent.IntentProjectUtil;
import cn.teltaren.ssp.xxtUitl.intent.IntentStaticString;
import cn.teltaren.ssp.xxtUitl.intent.IntentUtil;
import cn.teltaren.ssp.xxtUitl.ui.UIUtil;
import cn.teltaren.widget.pulltorefresh.PullToRefreshBase;
import cn.teltaren.widget.pulltorefresh.PullToRefreshBase.Mode;
import cn.teltaren.widget.pulltorefresh.PullToRefreshBase.OnRefreshListener2;
import cn.teltaren.widget.pulltorefresh.PullToRefreshListView;
import cn.teltaren.xxt.bean.SendGroupsMsgBean;
import cn.teltaren.xxt.bean.homework.HomeworkBean;
import cn.teltaren.xxt.common.ui.notice.HomeWorkNoticeActivityGZ;
import cn.teltaren.xxt.db.MsgDBHelper;
import cn.teltaren.xxt.http.homework.HomeWorkRequestApi;
import cn.teltaren.xxt.teacher.adapter.HomeworkTeacherSearchResultAdapter;
import cn.teltaren.xxt.teacher.ui.create.GZCreateHomeworkActivity;
import cn.teltaren.xxt.teacher.ui.draft.HomeWorkDraftActivity;
import cn.teltaren.xxt.ui.XXTBaseActivity;
import cn.teltaren.xxt.view.HighlightImageView;

import hw.cn.teltaren.xxt.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * 类描述：老师作业主界面
 */
public class HomeWorkTeacherActivity extends XXTBaseActivity implements OnClickListener, OnItemLongClickListener {

	//标题栏
	private ImageView back;
	private TextView icon;
	public static final int TITLE_RIGHT =1;
	private HighlightImageView more;
	PopupWindow popupWindow;
	//加载更多
	PullToRefreshListView pulllistview;
	private ListView listview;
	private ImageView add;
    View headerView;
	private TextView newMsgIcon,newMsgIcon2;
	private MsgDBHelper dbHelper;
	//请求参数
    private static final int PAGESIZE = 10;
    private static final int SEND_HW_INT = 100;
	
	//初始化数据
	HomeworkTeacherSearchResultAdapter adapter;

    List<HomeworkBean> homeworkList = new ArrayList<HomeworkBean>();

	//获取群发消息bean
	private SendGroupsMsgBean msgBean=null;
	
	Context mContext;
	Activity context;
	Intent intent;

	//是否可以点击
	boolean isItemCanClick = true;

	View llTeacherHomeWorkEmpty;
	private ImageView iv_empty;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, or the window feature request fails.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.home_work_teacher_activity);
        // The metrics are filled before initView, which reads the screen size from them.
        metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
		//初始化控件
		initView();
		initBroadcastReceiver();

		DialogUtil.showProgressDialog(this, "正在加载作业列表，请稍候...");
		getNewData(0L);

	}
	
	/**
	 * 初始化控件
	 */
	@SuppressWarnings("deprecation")
	private void initView() {
		context = this;
		mContext = this;
		screenWidth = metric.widthPixels;
		screenHeight = metric.heightPixels;

		this.back = (ImageView) findViewById(R.id.homework_teacher_back);
		this.icon = (TextView) findViewById(R.id.homework_teacher_icon);
		this.more = (HighlightImageView) findViewById(R.id.homework_teacher_imagview);
		this.back.setOnClickListener(this);
		this.more.setOnClickListener(this);
		pulllistview = (PullToRefreshListView) findViewById(R.id.homework_teacher_listview);
		pulllistview.setMode(Mode.BOTH);
		pulllistview.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// The empty layout is hidden during a pull and shown again by the callback only if
				// the result is still empty.
				llTeacherHomeWorkEmpty.setVisibility(View.GONE);
				getMoreData();
			}

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				llTeacherHomeWorkEmpty.setVisibility(View.GONE);
				getNewData(0L);

			}
		});

		listview = pulllistview.getRefreshableView();
		adapter = new HomeworkTeacherSearchResultAdapter(context, R.layout.home_work_search_teacher_result_layout, homeworkList,screenWidth);
		// The header is added before setAdapter, because older platforms reject addHeaderView
		// after an adapter is set.
		setListHead();
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				//列表前有两个头部视图
				int index = position - 2;
				if(isItemCanClick && index >= 0 && index < homeworkList.size()){
					HomeworkBean bb = homeworkList.get(index);
					Bundle bundle = new Bundle();
					bundle.putSerializable("bean", bb);
					IntentProjectUtil.startActivityByActionName(
							(Activity) mContext, IntentStaticString.HomeWorkCheckActivityStr, bundle);
				}
			}
			
		});
		listview.setOnItemLongClickListener(this);
		// This finds the same view as icon above.
		newMsgIcon = (TextView) findViewById(R.id.homework_teacher_icon);
	}

	@Override
    public void onClick(View v) {
		if(v.getId() == R.id.homework_teacher_back) {
			finish();
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        } else if(v.getId() == R.id.homework_teacher_imagview) {
			showOperationPanle(v);
		} else if(v.getId() == R.id.homework_add && "teltaren.xxt.gz".equals(pkName)){
            IntentUtil.startActivityForResult(this,
                    GZCreateHomeworkActivity.class, SEND_HW_INT, null);
		}
	}
	 /**
    * 设置listview头部
    */
    private void setListHead(){
			headerView = getLayoutInflater().inflate(R.layout.homework_list_top, null);
			add = (ImageView) headerView.findViewById(R.id.homework_add);
			llTeacherHomeWorkEmpty = headerView.findViewById(R.id.empty_layout);
			iv_empty = (ImageView) headerView.findViewById(R.id.iv_empty);
			if("teltaren.xxt.gz".equals(pkName)){
				iv_empty.setImageResource(R.drawable.public_load_empty);
			}

			headerView.setBackgroundColor(getResources().getColor(R.color.home_work_layout_background));
			add.setOnClickListener(this);
			add.setVisibility(View.VISIBLE);
			listview.addHeaderView(headerView);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	if(resultCode == RESULT_OK && requestCode==SEND_HW_INT){
    		if(homeworkList.size() > 0){
                // After new homework is sent, the list is reloaded from the start. An empty list
                // also does a full reload.
                getNewData(0L);
    		}else{
                getNewData(0L);
    		}
    	}
    }
    
    /**
     * 标题菜单
     */
    protected void showOperationPanle(View v) {
		// The popup and its listeners are built once and reused. The listeners read popupWindow
		// only on click, after it has been assigned below.
		if (popupWindow == null) {
			View view = ((LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.homework_teacher_title_popup, null);
			TextView send_hw = (TextView) view.findViewById(R.id.homework_teacher_title_send_hw);
			TextView draft = (TextView) view.findViewById(R.id.homework_teacher_title_draft);
			TextView message = (TextView) view.findViewById(R.id.homework_teacher_title_message);
			TextView search_hw = (TextView) view.findViewById(R.id.homework_teacher_title_search_hw);
			newMsgIcon2 = (TextView)view.findViewById(R.id.homework_teacher_title_icon);

			send_hw.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
                    if("teltaren.xxt.gz".equals(pkName)){
						IntentUtil.startActivityForResult(
								HomeWorkTeacherActivity.this,
								GZCreateHomeworkActivity.class, SEND_HW_INT, null);
					}
				}
				
			});

			draft.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					popupWindow.dismiss();
					intent = new Intent(mContext,HomeWorkDraftActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				}
			});
			
			//跳转到消息界面，关闭悬浮窗
			message.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
					if("teltaren.xxt.gz".equals(context.getPackageName())){
						intent = new Intent(context, HomeWorkNoticeActivityGZ.class);
						startActivity(intent);
					}
				}
			});
			
			//跳转到查找页面，关闭悬浮窗
			if("teltaren.xxt.gz".equals(pkName)){
				search_hw.setVisibility(View.GONE);
			}else{
				search_hw.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						popupWindow.dismiss();
						intent = new Intent(context, HomeWorkSearchActivity.class);
						startActivity(intent);
					}
				});
			}


			popupWindow = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			popupWindow.setAnimationStyle(R.style.AnimationPreview);
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			// A background drawable is set so that outside touches and the back key can dismiss
			// the popup.
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
		}
		// The popup was created with WRAP_CONTENT (-2), so getWidth() returns -2 and the
		// horizontal offset is 8 pixels.
		int width = popupWindow.getWidth() + 10;
		popupWindow.showAsDropDown(v, width, 0);

		
		//设置悬浮窗消息图标是否显示
		try{
			// dbHelper is normally set in onResume before the menu can be opened. Query failures
			// are only logged, and the badge then uses the previous msgBean.
			msgBean = dbHelper.queryNewShouYe(7);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (msgBean != null) {
			// The unread count is stored as a string. A zero count hides both badges; a
			// non-numeric value throws here.
			if(Integer.parseInt(msgBean.getUnreadcount())==0){
				newMsgIcon.setVisibility(View.INVISIBLE);
				newMsgIcon2.setVisibility(View.INVISIBLE);
			}else{
				newMsgIcon.setVisibility(View.VISIBLE);
				newMsgIcon2.setVisibility(View.VISIBLE);
			}
		}else{
			newMsgIcon.setVisibility(View.INVISIBLE);
			newMsgIcon2.setVisibility(View.INVISIBLE);
		}
	}

    /**
     * Loads page 1 of PAGESIZE items. firstTime is 0 for a full reload, or a homework time whose
     * results are appended.
     */
    final void getNewData(final long firstTime){
        HomeWorkRequestApi.getInstance().HomeworkList(this, firstTime, 1, PAGESIZE, new IApiCallBack() {
            @Override
            public void onGetResult(String requestTag, String requestUrl, JSONObject response, int errorCode) {
                if(errorCode == 0 && null != response){
                    try {
                        int state = response.getInt("state");

                        if(state == 1){
							headerView.setVisibility(View.VISIBLE);
							llTeacherHomeWorkEmpty.setVisibility(View.GONE);
                            String items = response.get("items").toString();

                            List<HomeworkBean> _homeworkBeans = JsonUtil.parseObjectList(items, HomeworkBean.class);
                            // A zero time reloads from the start and replaces the list. Any other
                            // time appends the returned items to the end of the current list
                            // instead of replacing it.
                            if(firstTime == 0L){
                                homeworkList.clear();
                                homeworkList.addAll(_homeworkBeans);
                            } else {
                                homeworkList.addAll(_homeworkBeans);
                            }

							if(homeworkList != null && homeworkList.size()>0){
								Iterator<HomeworkBean> iHomeworkBean = homeworkList.iterator();

								String time = null;
								while(iHomeworkBean.hasNext()){
									HomeworkBean bb = iHomeworkBean.next();
									String today = DateUtil.getDateForHomework(bb.getDt());
									String timeTag;
									// "昨天" is tested before "今天", so a date string containing both
									// is tagged "昨天". Anything matching neither is "更早".
									if(today.indexOf("昨天")!=-1){
										timeTag = "昨天";
									}else if(today.indexOf("今天")!=-1){
										timeTag = "今天";
									}else{
										timeTag = "更早";
									}
									// Only the first item of each run with the same tag gets a
									// time tab. For example, today, today, yesterday tags items 0
									// and 2; item 1 is left unchanged.
									if(time == null || !time.equals(timeTag)){
										bb.setTimeTab(timeTag);
									}
									time = timeTag;
								}
							}

                            adapter.notifyDataSetChanged();

							// The empty layout shows only when no rows exist. Row clicks are
							// disabled until data arrives.
							if(homeworkList.size() <= 0 && adapter.getCount()<=0){//判断空布局显示与否
								isItemCanClick = false;//没数据不可点击
								llTeacherHomeWorkEmpty.setVisibility(View.VISIBLE);
							}else{
								isItemCanClick = true;
								llTeacherHomeWorkEmpty.setVisibility(View.GONE);
							}
                        }else{
							// On a non-1 state the whole header is hidden, including the add
							// button and the empty layout.
							headerView.setVisibility(View.GONE);
							ToastUtil.showToast(mContext, response.getString("msg"));
                        }
                    } catch (Exception e){
						e.printStackTrace();
                        ToastUtil.showToast(mContext, "解析数据出错！");
                    }

                }else {
                    ToastUtil.showToast(mContext, "网络连接出错，请稍候重试...");
                }
				// The progress dialog and the pull refresh are closed on every path, including
				// parse and network errors.
				DialogUtil.closeProgressDialog();
                pulllistview.onRefreshComplete();
            }
        });
    }
	
	/**
	 * Loads the next page after the last loaded item. It does not close the progress dialog and
	 * shows no toast on parse errors.
	 */
	final void getMoreData(){
		
		if(homeworkList.size()>0){

			// The last item's time is the cursor for the next page, and 2 is the paging mode used
			// here; 1 is used for a full reload.
			HomeWorkRequestApi.getInstance().HomeworkList(this,homeworkList.get(homeworkList.size()-1).getDt(), 2, PAGESIZE, new IApiCallBack() {
	            @Override
	            public void onGetResult(String requestTag, String requestUrl, JSONObject response, int errorCode) {
	                if(errorCode == 0 && null != response){
	                    try {
	                        int state = response.getInt("state");

	                        if(state == 1){
	                            String items = response.get("items").toString();
	                            List<HomeworkBean> _homeworkBeans = JsonUtil.parseObjectList(items, HomeworkBean.class);
	                            homeworkList.addAll(_homeworkBeans);

								if(homeworkList != null && homeworkList.size()>0){
									Iterator<HomeworkBean> iHomeworkBean = homeworkList.iterator();

									String time = null;
									while(iHomeworkBean.hasNext()){
										HomeworkBean bb = iHomeworkBean.next();
										String today = DateUtil.getDateForHomework(bb.getDt());
										String timeTag;
										if(today.indexOf("昨天")!=-1){
											timeTag = "昨天";
										}else if(today.indexOf("今天")!=-1){
											timeTag = "今天";
										}else{
											timeTag = "更早";
										}
										if(time == null || !time.equals(timeTag)){
											bb.setTimeTab(timeTag);
										}
										time = timeTag;
									}
								}

	                            adapter.notifyDataSetChanged();
	                            if(homeworkList.size()<=0 && adapter.getCount()<=0){
									isItemCanClick = false;
									llTeacherHomeWorkEmpty.setVisibility(View.VISIBLE);
								}else{
									isItemCanClick = true;
									llTeacherHomeWorkEmpty.setVisibility(View.GONE);
								}
	                        }else{
	                            ToastUtil.showToast(mContext, response.getString("msg"));
	                        }
	                    } catch (Exception e){
	                        e.printStackTrace();
	                    }

	                }else {
	                    ToastUtil.showToast(mContext, "网络连接出错，请稍候重试...");
	                }
	                pulllistview.onRefreshComplete();

	            }
	        });
		}else{
			// With nothing loaded there is no cursor, so the pull-up is only ended to stop the
			// refresh spinner.
			pulllistview.onRefreshComplete();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		if (dbHelper == null){
			try{
				dbHelper=MsgDBHelper.getInstance();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		//读取本地数据库，设置跳转图标
		//获取最新用户首页群发消息
		try{
			msgBean = dbHelper.queryNewShouYe(7);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (msgBean != null) {
			if(Integer.parseInt(msgBean.getUnreadcount())==0){
				newMsgIcon.setVisibility(View.INVISIBLE);
				// newMsgIcon2 stays null until the popup is first built, so it is checked here but
				// not in showOperationPanle.
				if(newMsgIcon2!=null){
					newMsgIcon2.setVisibility(View.INVISIBLE);
				}
			}else{
				newMsgIcon.setVisibility(View.VISIBLE);
				if(newMsgIcon2!=null){
					newMsgIcon2.setVisibility(View.VISIBLE);
				}
			}
		}else{
			newMsgIcon.setVisibility(View.INVISIBLE);
			if(newMsgIcon2!=null){
				newMsgIcon2.setVisibility(View.INVISIBLE);
			}
		}
		
		//刷新数据
		getNewData(0L);
	}


	 //刷新广播
    private MyBroadcastReceiver broadcastReceiver;
    private IntentFilter intentFilter;
    private DisplayMetrics metric;
    private int screenWidth;
    private int screenHeight;

    private void initBroadcastReceiver() {
        intentFilter = new IntentFilter("cn.teltaren.xxt.hw.refresh");
        broadcastReceiver = new MyBroadcastReceiver();
        // A local broadcast with this action reloads the list from the start. The receiver is
        // unregistered in onDestroy.
        UIUtil.getLocalBroadcastManager(HomeWorkTeacherActivity.this).registerReceiver(broadcastReceiver,
                intentFilter);
    }

    public class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("cn.teltaren.xxt.hw.refresh")) {
                getNewData(0L);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (broadcastReceiver != null) {
            UIUtil.getLocalBroadcastManager(HomeWorkTeacherActivity.this).unregisterReceiver(broadcastReceiver);
        }
    }

	private int onSelectPos = -1;
	@Override
	public boolean onItemLongClick(AdapterView parent, View view, int position,
			long id) {
		// Returns false, so the long press is not consumed.
		return false;

	}

	private void CopyDialog(int position) {
		onSelectPos = position;
		AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
		dialog.setPositiveButton("复制",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				copyContent();
			}
		});
		AlertDialog ad = dialog.create();
		ad.show();
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	final void copyContent() {
		int SDK_INT = android.os.Build.VERSION.SDK_INT;
		// API 12 and above use the content clipboard. API 11 and below, including 11 itself, use
		// the text clipboard class.
		if(SDK_INT > 11) {
			android.content.ClipboardManager clipboard = (android.content.ClipboardManager)mContext.getSystemService(Context.CLIPBOARD_SERVICE);
			// The clipboard index is onSelectPos - 1 and requires onSelectPos >= 1 and an index
			// within the list size.
			if (homeworkList.size()>onSelectPos-1&&onSelectPos>=1) {
				clipboard.setText(homeworkList.get(onSelectPos-1).getContent());
				Toast.makeText(mContext, "作业内容成功复制到粘贴板", Toast.LENGTH_SHORT).show();
			}
		}else if (SDK_INT<=11) {
			android.text.ClipboardManager clipboard = (android.text.ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
			if (homeworkList.size()>onSelectPos-1&&onSelectPos>=1) {
				clipboard.setText(homeworkList.get(onSelectPos-1).getContent());
				Toast.makeText(mContext, "作业内容成功复制到粘贴板", Toast.LENGTH_SHORT).show();
			}
		}
	}
}

/*
 * Lists exchangeable gifts in a pull-to-refresh list, with a banner carousel and the user's cents
 * count, which arrives as an extra, shown above it. onCreate binds the views, reads the extras,
 * builds the adapter and requests the first gift page and the banner. Both replies come back
 * through onGetResult and are told apart by cmdCode. The shared fields pullType and isMoreData tie
 * together the pull listeners, the request builder and the reply handler: pullType decides how a
 * reply is merged, and isMoreData decides the footer label. Tapping a gift opens a detail screen
 * whose result updates the shown cents.
 */
package cn.teltaren.xxt.ui.cents;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cents.cn.qtone.xxt.R;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.encryption.CustomDES3Util;
import cn.teltaren.ssp.util.gson.JsonUtil;
import cn.teltaren.ssp.util.log.LogUtil;
import cn.teltaren.ssp.xxtUitl.customView.ToastUtil;
import cn.teltaren.ssp.xxtUitl.intent.IntentProjectUtil;
import cn.teltaren.ssp.xxtUitl.intent.IntentStaticString;
import cn.teltaren.widget.pulltorefresh.ILoadingLayout;
import cn.teltaren.widget.pulltorefresh.PullToRefreshBase;
import cn.teltaren.widget.pulltorefresh.PullToRefreshListView;
import cn.teltaren.xxt.adapter.CentsExchangeAdapter;
import cn.teltaren.xxt.bean.cents.CentsCenterAndGoldBean;
import cn.teltaren.xxt.bean.cents.CentsCenterAndGoldBeanList;
import cn.teltaren.xxt.bean.cents.CentsGiftBean;
import cn.teltaren.xxt.bean.cents.CentsGiftBeanList;
import cn.teltaren.xxt.http.cents.CentsRequestApi;
import cn.teltaren.xxt.ui.XXTBaseActivity;

import com.gc.flashview.FlashView;
import com.gc.flashview.listener.FlashViewListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GDCentsExchangeActivity extends XXTBaseActivity implements View.OnClickListener,IApiCallBack{
	
	/**
	 * 兑换积分详情界面请求码
	 */
	private static final int CENTS_EXCHANGE_DETAIL = 300;
	
	private TextView myCents;
	
	private Button record;
	
	/**
	 * 存放Banner图的url地址
	 */
	private List<String> imageUrls = new ArrayList<String>();

	private TextView tv_exchange_record;
	
	private String url;
	
	/**
	 * 积分
	 */
	int centsNumber;
	
	/**
	 * 请求一页数据,请求10条
	 */
	private static final int SIZE = 10;

	/**
	 * 标记加载类型
	 */
	int pullType = -1 ;	
    
	/**
	 * 标记是否有更多数据
	 */
	boolean isMoreData;
	
    /**
     * Label proxy for the list's pull-up end only, because getLoadingLayoutProxy is called with
     * (false, true).
     */
    ILoadingLayout endLabels;

	private Bundle bundle;
	
	private RelativeLayout rl_top;
	
	CentsExchangeAdapter centsExchangeAdapter;

	private PullToRefreshListView pullListView;
	
	private ListView listView;
	
	private View emptyView;
	
	private RelativeLayout empty_data;
	
	private RelativeLayout error_data;
	
	private long dt;
	
	private FlashView flashView;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_gdcents_exchange);
		// initView must come before setData, which attaches the adapter to pullListView. getBundle
		// must also come first so that the count shown is the one passed in.
		initView();
		getBundle();
		setData();
		getBannerInfo();
	}
	
	/**
	 * 请求轮播图信息
	 */
	private void getBannerInfo() {
		CentsRequestApi.getInstance().CentsCenterAndGoldBanner(GDCentsExchangeActivity.this,7, GDCentsExchangeActivity.this);
	}



	/**
	 * 设置数据
	 */
	private void setData() {
		myCents.setText(centsNumber +"");
		centsExchangeAdapter = new CentsExchangeAdapter(mContext , pkName);
		pullListView.setAdapter(centsExchangeAdapter);
		// pullType is still -1 here and the adapter is still empty, so getPrizeData requests the
		// first page.
		getPrizeData(pullType);
	}
	
	
	
	/**
	 * 获取Bundle信息
	 */
	private void getBundle(){
		bundle = this.getIntent().getExtras();
		if (bundle != null) {
			if (bundle.containsKey("centsNumber")){
				centsNumber = bundle.getInt("centsNumber");
			}
			if (bundle.containsKey("url")) {
				url = bundle.getString("url");
			}
	    }
	}
	

	private void initView() {
		record = (Button)findViewById(R.id.exchange_record);
		myCents = (TextView)findViewById(R.id.my_cents_number);
		flashView = (FlashView) findViewById(R.id.fv_banner);
		
		record.setOnClickListener(this);
		flashView.setOnClickListener(this);
		
		pullListView = (PullToRefreshListView)findViewById(R.id.prize_exchange_listview);
		tv_exchange_record = (TextView) findViewById(R.id.tv_exchange_record);
		tv_exchange_record.setOnClickListener(this);
		
		listView = pullListView.getRefreshableView();
		// error_data and empty_data both live inside this inflated view, and the two
		// getControlViewVisible methods switch between them.
		emptyView = LayoutInflater.from(mContext).inflate(R.layout.cents_detail_emptview, null);
		error_data = (RelativeLayout)emptyView.findViewById(R.id.error_data);
		empty_data = (RelativeLayout)emptyView.findViewById(R.id.empty_data);
		rl_top = (RelativeLayout)emptyView.findViewById(R.id.top);
		rl_top.setVisibility(View.GONE);

		// Android shows the empty view only while the adapter has no items. An error or empty
		// reply that arrives after gifts are loaded therefore changes nothing on screen.
		listView.setEmptyView(emptyView);
		
		TextView text = (TextView) emptyView.findViewById(R.id.try_again_loading);
		
		text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 加载失败，点击重新加载
				pullType = 1;
				getPrizeData(pullType);

			}
		});

		// BOTH enables pull-down refresh as well as pull-up loading.
		pullListView.setMode(PullToRefreshBase.Mode.BOTH);	
		pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// 加载更多数据
				pullType = 2;
				getPrizeData(pullType);
			}
			
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// 下拉刷新
				pullType = 1;
				getPrizeData(pullType);
			}
			
		});	
		
		/** 详细兑换的条目点击事件 */
		pullListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The adapter index is the list position minus one: tapping list position 3 opens
				// adapter item 2.
				CentsGiftBean giftBean = (CentsGiftBean) centsExchangeAdapter.getItem(position - 1);
				Bundle bundle = new Bundle();
				bundle.putSerializable("giftBean", giftBean);
				bundle.putInt("centsNumber", centsNumber);
				// The detail screen's answer returns in onActivityResult under
				// CENTS_EXCHANGE_DETAIL.
				IntentProjectUtil.startActivityByActionNameForResult(GDCentsExchangeActivity.this, IntentStaticString.GDCentsExchangeDetailActivity, CENTS_EXCHANGE_DETAIL, bundle);
			}
		});
		  
        endLabels = pullListView.getLoadingLayoutProxy(false, true);          
        pullListView.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<ListView>(){

			@Override
			public void onPullEvent(PullToRefreshBase<ListView> refreshView,
					PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
				// 监听正在拖到里面的动作
				if(direction == PullToRefreshBase.Mode.PULL_FROM_END){
					
					switch(state){
					case RESET:	
						// isMoreData starts false and is set by each loaded page. Until a full
						// page arrives, the footer reads "no more data".
						if(!isMoreData){		
							endLabels.setPullLabel("没有更多数据了");
						}
						break;
					case PULL_TO_REFRESH:
						if(!isMoreData){		
							endLabels.setPullLabel("没有更多数据了");
						}
						break;
					case RELEASE_TO_REFRESH:
						if(!isMoreData){		
							endLabels.setPullLabel("没有更多数据了");
						}
						break;
					case REFRESHING:
						if(!isMoreData){		
							endLabels.setPullLabel("没有更多数据了");
						}
						break;
					case MANUAL_REFRESHING:
						if(!isMoreData){		
							endLabels.setPullLabel("没有更多数据了");
						}
						break;
					case OVERSCROLLING:
						if(!isMoreData){		
							endLabels.setPullLabel("没有更多数据了");
						}
						break;
					}
				}
			}
        	
        });

	}
	
	/**
	 * @param pullType
	 *            1下拉刷新2上拉加载更多
	 */
	final void getPrizeData(int pullType) {	
		// The dialog is closed at the top of onGetResult, whichever reply arrives.
		showDialog("正在加载数据...");	
		
		// Paging follows the dt of the last loaded gift. A refresh or retry (1) restarts from 0
		// with page type 1; a pull-up (2) sends the last gift's dt with type 2. With an empty
		// adapter, as on the first load, every pullType requests the first page.
		if(centsExchangeAdapter.getCount() > 0 && centsExchangeAdapter.getLastItem() != null){
			if (pullType == 1) {
				CentsRequestApi.getInstance().centsGiftList(mContext,0, 1, SIZE, this);	
			} else if (pullType == 2) {
				CentsRequestApi.getInstance().centsGiftList(GDCentsExchangeActivity.this,centsExchangeAdapter.getLastItem().getDt(), 2, SIZE, this);	
			}

		}else{
			
			CentsRequestApi.getInstance().centsGiftList(mContext, 0, 1, SIZE, this);
		}
	}
	
	/**
	 * 跳本地页面
	 */
	final void gotoflashView(String url){
		// The url string is used as an intent action, so the target is whichever activity declares
		// that action.
		Intent intent = new Intent(url);
		startActivity(intent);
	}
	
	/**
	 * 跳网页
	 */
	protected void gotoWebView(String url,String shareImageUrl,String titel){
		Bundle bundle = new Bundle();
		bundle.putString("url", url);
		bundle.putString("imageUrl",shareImageUrl);
		bundle.putString("title", titel);
		bundle.putInt("type", 1);
		IntentProjectUtil.startActivityByActionName(this, IntentStaticString.BrowserActivityStr, bundle);
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The record button and the record text both open the same records screen.
		if(id == R.id.exchange_record){//兑换记录
			IntentProjectUtil.startActivityByActionName(this, IntentStaticString.GDCentsRecordActivity);
		}else if(id == R.id.tv_exchange_record){
			IntentProjectUtil.startActivityByActionName(this, IntentStaticString.GDCentsRecordActivity);
		}
	}
	

	/**
	 * 设置控件显示状态(数据为空)
	 */
	private void getControlViewVisibleEmpty() {
		empty_data.setVisibility(View.VISIBLE);
		error_data.setVisibility(View.GONE);
	}
	
	/**
	 * 设置控件显示状态(获取数据错误)
	 */
	private void getControlViewVisibleError() {
		empty_data.setVisibility(View.GONE);
		error_data.setVisibility(View.VISIBLE);
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK && requestCode == CENTS_EXCHANGE_DETAIL){
			// Falls back to 0 if the detail screen's result carries no "centsNumber" extra.
			centsNumber = data.getIntExtra("centsNumber",0);
			myCents.setText(centsNumber+"");
		}
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Asks CentsRequestApi to cancel requests made for mContext while the screen is being
		// destroyed.
		CentsRequestApi.getInstance().CancelRequest(mContext);
	}
	
	@Override
	public void onGetResult(String cmdDirection, String cmdCode,JSONObject result, int errorCode) {
		// The dialog and the refresh animation are stopped before any checks, so error and
		// exception paths also end the loading state.
		closeDialog();
		pullListView.onRefreshComplete();
		try {
			// getInt("cmd") throws JSONException when "cmd" is missing or not a number. That
			// exception is caught below and shown as a fetch-failure toast.
			if (errorCode == 0 && result != null && result.getInt("cmd") != -1 ) {
				pullListView.onRefreshComplete();
				if("10071".equals(cmdCode)){
					CentsCenterAndGoldBeanList centsBannerGroup = (CentsCenterAndGoldBeanList) JsonUtil.parseObject(result.toString(),CentsCenterAndGoldBeanList.class);
					if(centsBannerGroup != null && centsBannerGroup.getItems() != null) {
						//轮播图片
						imageUrls.clear();
						final List<CentsCenterAndGoldBean> items = centsBannerGroup.getItems();
						// URLs are added in item order, so carousel position i matches
						// items.get(i) in the click listener. The final items list is captured, so
						// the listener always uses this reply's banners.
						for(int i=0;i<items.size();i++){
							imageUrls.add(items.get(i).getAdImage());
						}
						flashView.setImageUris(imageUrls);
						flashView.setOnPageClickListener(new FlashViewListener(){
							@Override
							public void onClick(int position) {
								String url = items.get(position).getAdUrl();
								CentsCenterAndGoldBean ceibean = items.get(position);
								if(url.contains("teltaren://")){ //跳本地页面
									LogUtil.showLog("GDCentsExchangeActivity", "跳本地");
									// Drops the first 8 characters and passes the rest to
									// CustomDES3Util.decode. The decoded JSON's "openPageName"
									// value, prefixed with "gd", becomes the action for
									// gotoflashView. Any decode or parse exception is printed and
									// the tap does nothing.
									String content = url.substring(8, url.length());
									try {
										String json = JsonUtil.getElementFromJson(CustomDES3Util.decode(content), "openPageName");
										if(json != null && json.length() != 0){
											gotoflashView("gd"+json);
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}else if(url.contains("http://") || url.contains("https://")){ //跳网页
									LogUtil.showLog("GDCentsExchangeActivity", "跳网页");
									gotoWebView(url,ceibean.getAdImage(),ceibean.getTitle());
								}
							}
						});		
					} 		
				}else if("1001110".equals(cmdCode)){
					
					CentsGiftBeanList prizeList = (CentsGiftBeanList)JsonUtil.parseObject(result.toString(),CentsGiftBeanList.class);
					if (prizeList != null && !prizeList.getItems().isEmpty()){					
						ArrayList<CentsGiftBean> tempList  = prizeList.getItems();
						// Initial load, refresh and retry replace the list. For example, 10 items
						// set isMoreData to true, while 6 set it to false.
						if (pullType == -1 || pullType == 1) {
							centsExchangeAdapter.clear();
							isMoreData = tempList.size() >= SIZE;
							
							centsExchangeAdapter.appendToList(tempList);
							centsExchangeAdapter.notifyDataSetChanged();
						} else if (pullType == 2) {
							if (tempList.size() > 0 && tempList!= null) {
								centsExchangeAdapter.appendToList(tempList);
								centsExchangeAdapter.notifyDataSetChanged();
	                            if(tempList.size() < SIZE){
	                            	isMoreData = false;
	                            }else{
	                            	isMoreData = true;
	                            }
							} 	
						} 
					}else{	
						LogUtil.showLog("GDCentsExchangeActivity", "服务端没有奖品数据");
						getControlViewVisibleEmpty();
					}
				}
			} else {
				// Covers a non-zero errorCode, a null result, or a "cmd" of -1.
				ToastUtil.showToast(mContext, R.string.toast_no_network);
				getControlViewVisibleError();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			ToastUtil.showToast(mContext, R.string.toast_msg_get_fail);
		}
	}
}

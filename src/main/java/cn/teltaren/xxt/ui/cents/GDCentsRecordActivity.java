/*
 * Shows the list of gifts the user has exchanged for points, loaded from CentsRequestApi in pages
 * of SIZE items and drawn by CentsRecordAdapter inside a pull-to-refresh list. Each gesture stores
 * its kind in pullType and then calls getExchangedPrizeData, and onGetResult reads pullType again
 * to decide whether a page replaces the list or is appended to it. onGetResult also sets
 * isMoreData from the page size, and the pull listener reads that flag to change the footer text.
 * When the adapter is empty, the list shows an empty view that holds either an "empty" panel or an
 * "error" panel with a retry button.
 */
package cn.teltaren.xxt.ui.cents;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cents.cn.qtone.xxt.R;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.gson.JsonUtil;
import cn.teltaren.ssp.util.log.LogUtil;
import cn.teltaren.ssp.xxtUitl.customView.ToastUtil;
import cn.teltaren.widget.pulltorefresh.ILoadingLayout;
import cn.teltaren.widget.pulltorefresh.PullToRefreshBase;
import cn.teltaren.widget.pulltorefresh.PullToRefreshBase.Mode;
import cn.teltaren.widget.pulltorefresh.PullToRefreshBase.OnPullEventListener;
import cn.teltaren.widget.pulltorefresh.PullToRefreshBase.OnRefreshListener2;
import cn.teltaren.widget.pulltorefresh.PullToRefreshBase.State;
import cn.teltaren.widget.pulltorefresh.PullToRefreshListView;
import cn.teltaren.xxt.adapter.CentsRecordAdapter;
import cn.teltaren.xxt.bean.cents.CentsExchangedGiftBean;
import cn.teltaren.xxt.bean.cents.CentsExchangedGiftList;
import cn.teltaren.xxt.http.cents.CentsRequestApi;
import cn.teltaren.xxt.ui.XXTBaseActivity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 积分兑换奖品记录
 */
public class GDCentsRecordActivity extends XXTBaseActivity implements OnClickListener, IApiCallBack {

	private PullToRefreshListView pullListView;
	private CentsRecordAdapter centsRecordAdapter;
	private ListView listView;
	private View emptyView;
	private RelativeLayout error_data;
	private RelativeLayout empty_data;
	private RelativeLayout rl_top;
	/**
	 * Page size for every request; a page with fewer items than this is taken as the last one.
	 */
	private static final int SIZE = 10;
	/**
	 * -1 means the first load, 1 a pull-down or retry, and 2 a pull-up. It is read in onGetResult
	 * rather than passed through the callback.
	 */
	int pullType = -1;
	/**
	 * Set to false when a page is shorter than SIZE or a pull-up returns nothing, and set back to
	 * true after a full page.
	 */
	boolean isMoreData = true;
	private long dt;
	/**
	 * Label proxy for the end (pull-up) loading layout only, since the arguments are start=false
	 * and end=true.
	 */
	ILoadingLayout endLabels;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_gdcents_record);

		initView();
		setData();

	}

	/**
	 * The adapter must be set before the first request, because getExchangedPrizeData reads its
	 * count.
	 */
	private void setData() {
		centsRecordAdapter = new CentsRecordAdapter(this.mContext);
		pullListView.setAdapter(centsRecordAdapter);
		getExchangedPrizeData(pullType);
	}

	private void initView() {
		pullListView = (PullToRefreshListView) findViewById(R.id.prize_record_listview);
		// BOTH enables pull-down refresh and pull-up load-more at the same time.
		pullListView.setMode(PullToRefreshBase.Mode.BOTH);

		endLabels = this.pullListView.getLoadingLayoutProxy(false, true);
		pullListView.setOnPullEventListener(new OnPullEventListener<ListView>() {
			@Override
			public void onPullEvent(PullToRefreshBase<ListView> refreshView, State state, Mode direction) {
				// 上拉且没有更多数据时修改提示文字
				if (direction == Mode.PULL_FROM_END) {
					switch (state) {
					case RESET:
						if (!isMoreData) {
							endLabels.setPullLabel("没有更多数据了");
						}
						break;
					case PULL_TO_REFRESH:
						if (!isMoreData) {
							endLabels.setPullLabel("没有更多数据了");
						}
						break;
					case RELEASE_TO_REFRESH:
						if (!isMoreData) {
							endLabels.setReleaseLabel("没有更多数据了");
						}
						break;
					case REFRESHING:
						if (!isMoreData) {
							endLabels.setRefreshingLabel("没有更多数据了");
						}
						break;
					default:
						break;
					}
				}
			}
		});
		listView = pullListView.getRefreshableView();

		// The list shows this view only while the adapter has no items, so the empty and error
		// panels are never seen over data.
		emptyView = LayoutInflater.from(this.mContext).inflate(R.layout.cents_detail_emptview, null);
		error_data = (RelativeLayout) emptyView.findViewById(R.id.error_data);
		empty_data = (RelativeLayout) emptyView.findViewById(R.id.empty_data);
		rl_top = (RelativeLayout) emptyView.findViewById(R.id.top);
		rl_top.setVisibility(View.GONE);
		listView.setEmptyView(emptyView);
		((TextView) emptyView.findViewById(R.id.try_again_loading)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Retry behaves as a pull-down refresh and reloads the first page.
				pullType = 1;
				getExchangedPrizeData(pullType);
			}
		});
		pullListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				pullType = 2;
				getExchangedPrizeData(pullType);

			}

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				pullType = 1;
				getExchangedPrizeData(pullType);
			}
		});
	}

	/**
	 * With items already listed, pull 1 asks for the first page (cursor 0, type 1), and pull 2
	 * sends the last item's dt as the cursor with type 2 to get the next page. With an empty list,
	 * any pull value asks for the first page, so a pull-up on an empty screen simply reloads.
	 */
	final void getExchangedPrizeData(int pull) {
		showDialog("正在加载数据...");
		if (this.centsRecordAdapter.getCount() > 0 && this.centsRecordAdapter.getLastItem() != null) {
			if (pull == 1) {
				CentsRequestApi.getInstance().centsExchangedGiftList(mContext, 0, 1, SIZE, this);
			} else if (pull == 2) {
				CentsRequestApi.getInstance().centsExchangedGiftList(this, this.centsRecordAdapter.getLastItem().getDt(), 2, SIZE, this);
			}
		} else {
			CentsRequestApi.getInstance().centsExchangedGiftList(mContext, 0, 1, SIZE, this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels requests registered under mContext so no callback arrives after the screen is
		// gone.
		CentsRequestApi.getInstance().CancelRequest(mContext);
	}

	/**
	 * These two helpers switch which panel of the empty view is shown; the choice is only visible
	 * while the list is empty.
	 */
	private void getControlViewVisibleEmpty() {// 数据为空时的VISIBLE设置
		empty_data.setVisibility(View.VISIBLE);
		error_data.setVisibility(View.GONE);
	}

	private void getControlViewVisibleError() {
		empty_data.setVisibility(View.GONE);
		error_data.setVisibility(View.VISIBLE);
	}

	@Override
	public void onGetResult(String serverUrl, String ResultCode, JSONObject responseObject, int error) {
		// The dialog and the refresh spinner are closed first, so every outcome below, including
		// exceptions, ends the loading state.
		closeDialog();
		pullListView.onRefreshComplete();
		try {
			if (error == 0 && responseObject != null) {
				// A cmd of -1 is treated as a network failure and shows the error panel with its
				// retry button.
				if (responseObject.getInt("cmd") == -1) {
					ToastUtil.showToast(this.mContext, R.string.toast_no_network);
					getControlViewVisibleError();
					return;
				}
				int state = responseObject.getInt("state");
				// Any state other than 1 shows the server message and leaves the current list as
				// it is.
				if (state != 1) {
					ToastUtil.showToast(this.mContext, ResultCode + " Error Code:" + state + " " + responseObject.getString("msg"));
					return;
				}
				// Only responses with this result code update the list; others fall through
				// silently.
				if ("1001113".equals(ResultCode)) {
					CentsExchangedGiftList info = JsonUtil.parseObject(responseObject.toString(), CentsExchangedGiftList.class);
					if (info != null && !info.getItems().isEmpty()) {
						ArrayList<CentsExchangedGiftBean> infos = info.getItems();
						// The first load and refresh replace the contents, while a pull-up
						// appends. For example, 10 items followed by a pull-up that returns 4
						// gives 14 rows, and isMoreData becomes false.
						if(pullType==1 || pullType==-1){
							this.centsRecordAdapter.clear();
							this.centsRecordAdapter.appendToList(infos);
							this.centsRecordAdapter.notifyDataSetChanged();

						}else if(pullType==2){
							if (infos.size() > 0 && infos != null) {
								this.centsRecordAdapter.appendToList(infos);
								this.centsRecordAdapter.notifyDataSetChanged();
							}
						}
						if (infos.size() < SIZE) {
							isMoreData = false;
						}else{
							isMoreData = true;
						}
					} else {
						LogUtil.showLog("GDCentsExchangeActivity", "服务端没有兑换奖品记录数据");
						// An empty pull-up only marks the end and keeps existing rows; an empty
						// first load or refresh clears the list so the empty panel appears.
						if (pullType == 2) {
							isMoreData = false;
						} else {
							this.centsRecordAdapter.clear();
							this.centsRecordAdapter.notifyDataSetChanged();
						}
						getControlViewVisibleEmpty();
					}
					
				}
			}else{
				ToastUtil.showToast(this.mContext, R.string.toast_no_network);
				getControlViewVisibleError();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			ToastUtil.showToast(this.mContext, R.string.toast_msg_get_fail);
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtil.showToast(this.mContext, R.string.toast_msg_get_fail);
		}
	}
}

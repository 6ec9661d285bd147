/*
 * Shows the order history for the business passed in the "bean" extra as a pull-to-refresh list.
 * Pulling down reloads from the first page and pulling up appends older orders. loadData sends a
 * request unless one is already in flight, and onGetResult is the single callback that ends it.
 * The callback either replaces or extends orderList, depending on listViewOperation. That field is
 * set by the refresh listener before the request and reset to 0 once the response is handled.
 * OrderListAdapter shares orderList itself and lays out each row by the order's type.
 */
package cn.teltaren.xxt.ui.setting.business;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.date.DateUtil;
import cn.teltaren.ssp.util.gson.JsonUtil;
import cn.teltaren.ssp.xxtUitl.customView.DialogUtil;
import cn.teltaren.ssp.xxtUitl.customView.ToastUtil;
import cn.teltaren.widget.pulltorefresh.PullToRefreshBase;
import cn.teltaren.widget.pulltorefresh.PullToRefreshListView;
import cn.teltaren.xxt.bean.BusinessBean;
import cn.teltaren.xxt.bean.BusinessOrderBean;
import cn.teltaren.xxt.bean.vote.BusinessOrderList;
import cn.teltaren.xxt.http.found.FoundRequestApi;
import cn.teltaren.xxt.ui.DataBaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import settings.cn.qtone.xxt.R;

public class BusinessOrderListActivity extends DataBaseActivity implements View.OnClickListener, IApiCallBack {
	private PullToRefreshListView pulllistview = null;
	private ListView listview = null;
	/**
	 * True from the moment loadData sends a request until onGetResult runs; while it is set,
	 * loadData does nothing, so a second pull cannot start an overlapping request.
	 */
	private boolean loading = false;
	private BusinessBean bean = null;
	
	/**
	 * The refresh listener sets this before calling loadData, and onGetResult always sets it back
	 * to 0 in its finally block, so a later call without a gesture loads the first page.
	 */
	int listViewOperation = 0; // 0为第一次刷新，
								// 1为刷新、直接覆盖原来的数据、
								// 2为往下刷新、追加数据
	
	private List<BusinessOrderBean> orderList = new ArrayList<BusinessOrderBean>();
	/**
	 * setItems hands the adapter the orderList object itself, so it always reads the same list the
	 * callback clears and fills.
	 */
	private OrderListAdapter adapter = new OrderListAdapter();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_business_order_list);
		// loadData reads the business code from this without a null check, so the launching intent
		// must carry a "bean" extra.
		bean = (BusinessBean)getIntent().getSerializableExtra("bean");
		initViews();
		loadData();
	}
	
	private void initViews() {
		findViewById(R.id.btn_back).setOnClickListener(this);
		
		pulllistview = (PullToRefreshListView) findViewById(R.id.homework_parent_listview);
		// BOTH enables the header for a reload and the footer for loading more.
		pulllistview.setMode(PullToRefreshBase.Mode.BOTH);
		pulllistview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// A shown header means a pull-down: its indicator is dismissed at once and the
				// list reloads from the start; otherwise the pull came from the footer and results
				// are appended.
				if (pulllistview.isHeaderShown()) {
					pulllistview.onRefreshComplete();
					listViewOperation = 1;
					loadData();
				} else {
					listViewOperation = 2;
					loadData();
				}
			}
		});
		listview = this.pulllistview.getRefreshableView();
		listview.setAdapter(adapter);
	}
	
	final void loadData() {
		if (loading == false) {
			loading = true;
			DialogUtil.showProgressDialog(this, "正在加载中...");
			// When appending, the opened date of the last loaded order is the cursor, sent with 2
			// and a count of 10. If the list is empty, the first-page request is sent even for a
			// pull-up.
			if(listViewOperation == 2 && orderList != null && orderList.size() != 0) {
				BusinessOrderBean obj = orderList.get(orderList.size() - 1);
				FoundRequestApi.getInstance().orderHistory(this, role.getUserId(), 
						bean.getBusinessCode(), obj.getOpenedDate(), 2, 10, this);
			} else {
				// First-page request: no date cursor (0L), mode 1, count 10.
				FoundRequestApi.getInstance().orderHistory(this, role.getUserId(), bean.getBusinessCode(), 0L, 1, 10, this);
			}
		}
	}
	
	private void showOrderData() {
		adapter.setItems(orderList);
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public void onGetResult(String actionName, String code, JSONObject json, int serverStatus) throws JSONException {
		try {
			// The progress dialog is closed only when this activity's own request was pending.
			if (loading == true) {
				loading = false;
				DialogUtil.closeProgressDialog();
			}
			// On a non-zero status or missing body the current rows stay as they were, and the
			// finally block still stops the indicator.
			if (serverStatus != 0 || json == null) {
				ToastUtil.showToast(mContext, "请求失败!");
				return;
			}
			BusinessOrderList obj = JsonUtil.parseObject(json.toString(), BusinessOrderList.class);
			// Only an append keeps the old rows; a first load or reload discards them before
			// adding the new page.
			if(listViewOperation != 2 && obj.getItems() != null) {
				orderList.clear();
			}
			if(obj.getItems().size() > 0){
				orderList.addAll(obj.getItems());
			}
			showOrderData();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs on every path, including exceptions, so the footer or header never stays
			// spinning.
			pulllistview.onRefreshComplete();
			listViewOperation=0;
		}
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.btn_back) {
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
	}
	
	private class ViewHolder {
		TextView orderID = null;
		TextView orderInfo1 = null;
		TextView orderInfo2 = null;
		TextView orderInfo3 = null;
		TextView orderInfo4 = null;
		TextView orderInfo5 = null;
		TextView orderInfo6 = null;
		ColorStateList orderInfo3Color = null;
	}
	
	/**
	 * Reads the shared orderList without copying it, so notifyDataSetChanged must follow every
	 * change to that list.
	 */
	private class OrderListAdapter extends BaseAdapter {
		List<BusinessOrderBean> list;
		
		public void setItems(List<BusinessOrderBean> list) {
			this.list = list;
		}
		
		@Override
		public int getCount() {
			return list == null ? 0 : list.size();
		}

		@Override
		public BusinessOrderBean getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Builds the holder only for a fresh row and saves the layout's original text colors
			// of info3, so recycled rows can restore them.
			if (null == convertView) {
				ViewHolder holder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_order, null);
				holder.orderID = (TextView)convertView.findViewById(R.id.order_id);
				holder.orderInfo1 = (TextView)convertView.findViewById(R.id.order_info1);
				holder.orderInfo2 = (TextView)convertView.findViewById(R.id.order_info2);
				holder.orderInfo3 = (TextView)convertView.findViewById(R.id.order_info3);
				holder.orderInfo4 = (TextView)convertView.findViewById(R.id.order_info4);
				holder.orderInfo5 = (TextView)convertView.findViewById(R.id.order_info5);
				holder.orderInfo6 = (TextView)convertView.findViewById(R.id.order_info6);
				holder.orderInfo3Color = holder.orderInfo3.getTextColors();
				convertView.setTag(holder);
			}
			BusinessOrderBean item = getItem(position);
			ViewHolder holder = (ViewHolder)convertView.getTag();
			holder.orderID.setText(item.getOrderID());
			String opendDate = DateUtil.getMillisecondFormatTime(item.getOpenedDate());
			// Type 0 uses five text fields: the date, a monthly price (price divided by 100),
			// payment by phone bill and progress, with info5 and info6 hidden.
			if(item.getType() == 0) {
				holder.orderInfo1.setText("开通日期：" + opendDate);
				holder.orderInfo2.setText("金额：" + item.getPrice() / 100 + "元/月");
				holder.orderInfo2.setTextColor(getResources().getColor(R.color.blue_low));
				holder.orderInfo3.setText("支付方式：手机话费支付");
				// A type-1 row paints info3 orange, and a recycled view would keep that color, so
				// the saved colors are put back here.
				holder.orderInfo3.setTextColor(holder.orderInfo3Color);
				holder.orderInfo5.setVisibility(View.GONE);
				holder.orderInfo6.setVisibility(View.GONE);
				holder.orderInfo4.setText("订单办理进度：" + item.getStageDesc());
			} else if(item.getType() == 1) {
				String expiredDate = DateUtil.getMillisecondFormatTime(item.getExpiredDate());
				holder.orderInfo1.setText("订购周期：" + item.getPeriod() + "个月");
				holder.orderInfo2.setText("开通日期：" + opendDate);
				holder.orderInfo3.setText("到期日期：" + expiredDate);
				holder.orderInfo3.setTextColor(getResources().getColor(R.color.orange));
				holder.orderInfo4.setText("金额：" + item.getPrice() / 100 + "元");
				holder.orderInfo4.setTextColor(getResources().getColor(R.color.blue_low));
				holder.orderInfo5.setVisibility(View.VISIBLE);
				holder.orderInfo6.setVisibility(View.VISIBLE);
				holder.orderInfo5.setText("支付方式：在线支付");
				holder.orderInfo6.setText("订单办理进度：" + item.getStageDesc());
			}
			return convertView;
		}
	}
}

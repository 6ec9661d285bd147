/*
 * Loads the family's businesses on every onResume and wraps each BusinessBean of the answer in a
 * BusinessAllList in the shared businesses list. They show as groups whose children are the
 * actions that actions() derives from each business's status. Choosing a child runs act(), which
 * opens the order list, the payment screen or the open/cancel screen with the business as extra.
 * The layout, list set-up and redraw are separate methods, so BusinessListActivityGz shows the
 * same data as a flat list that uses the same act().
 */
package cn.teltaren.xxt.ui.setting.business;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.gson.JsonUtil;
import cn.teltaren.ssp.xxtUitl.customView.DialogUtil;
import cn.teltaren.ssp.xxtUitl.customView.ToastUtil;
import cn.teltaren.xxt.bean.BusinessAllList;
import cn.teltaren.xxt.bean.BusinessBean;
import cn.teltaren.xxt.bean.BusinessListBean;
import cn.teltaren.xxt.http.found.FoundRequestApi;
import cn.teltaren.xxt.ui.XXTBaseActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

import settings.cn.qtone.xxt.R;

/**
 * 业务办理: the businesses of the family (the parent's user id) from the platform (10086), each with
 * its price and whether it is open, reloaded whenever the screen shows. A business unfolds to what
 * can be done with it: open it or order it online while it is not open, cancel it while it is, and
 * its order history.
 */
public class BusinessExpandListActivityGz extends XXTBaseActivity implements IApiCallBack, View.OnClickListener {
	/**
	 * These labels are both the child texts shown and the keys act() compares to pick a screen.
	 */
	static final String OPEN = "开通业务", CANCEL = "取消业务", PAY = "在线支付", ORDERS = "订购记录";

	final List<BusinessAllList> businesses = new ArrayList<BusinessAllList>();
	private TextView empty;
	private BaseExpandableListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layout());
		findViewById(R.id.btn_back).setOnClickListener(this);
		empty = (TextView) findViewById(R.id.business_empty);
		initList();
	}

	/**
	 * Overridden by the subclass, whose layout holds a ListView under the same id.
	 */
	int layout() {
		return R.layout.business_expand_list_activity;
	}

	void initList() {
		ExpandableListView list = (ExpandableListView) findViewById(R.id.business_listview);
		adapter = new BusinessAdapter();
		list.setAdapter(adapter);
		list.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int group, int child, long id) {
				// The child index is looked up in a fresh actions() of the same bean, which is the
				// list the adapter's getChild draws, so the tapped row and the action agree.
				BusinessAllList item = businesses.get(group);
				act(item, actions(item.getBusinessBean()).get(child));
				return true;
			}
		});
	}

	/** Shows the businesses of the last answer. */
	void showList() {
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onResume() {
		super.onResume();
		DialogUtil.showProgressDialog(this, "正在加载中...");
		// Reloaded on every resume, so a status changed on a screen opened by act() shows on
		// return.
		FoundRequestApi.getInstance().BusinessList(this, String.valueOf(role.getUserId()), this);
	}

	@Override
	public void onGetResult(String url, String cmd, JSONObject json, int code) {
		DialogUtil.closeProgressDialog();
		// On failure the old list stays on screen.
		if (code != 0 || json == null) {
			ToastUtil.showToast(this, R.string.toast_msg_get_fail);
			return;
		}
		BusinessListBean list = JsonUtil.parseObject(json.toString(), BusinessListBean.class);
		// A parsed answer whose state is not 1 shows the server's message; an answer that cannot
		// be parsed shows the parse toast.
		if (list == null || list.getState() != 1) {
			ToastUtil.showToast(this, list == null ? getString(R.string.toast_parsing_data_exception) : list.getMsg());
			return;
		}
		// Cleared only after a good answer. A null items list leaves the list empty and shows the
		// empty view.
		businesses.clear();
		if (list.getItems() != null) {
			for (BusinessBean b : list.getItems()) {
				BusinessAllList item = new BusinessAllList();
				item.setBusinessBean(b);
				businesses.add(item);
			}
		}
		empty.setVisibility(businesses.isEmpty() ? View.VISIBLE : View.GONE);
		showList();
	}

	/** Open it or order it online while it is not open, cancel it while it is; its orders always. */
	static List<String> actions(BusinessBean b) {
		// Status 1 means open, so an open business has two children, 取消业务 and 订购记录, and any other
		// status gives three.
		return b.getStatus() == 1 ? Arrays.asList(CANCEL, ORDERS) : Arrays.asList(OPEN, PAY, ORDERS);
	}

	/** Opens the screen of the action for the business. */
	void act(BusinessAllList item, String action) {
		Intent intent;
		if (ORDERS.equals(action)) {
			intent = new Intent(this, BusinessOrderListActivity.class).putExtra("bean", item.getBusinessBean());
		} else if (PAY.equals(action)) {
			intent = new Intent(this, SelectPaymentActivity.class).putExtra("bean", item.getBusinessBean());
		} else {
			// Open and cancel share one screen, which gets the whole BusinessAllList; open is 1
			// for 开通业务 and 0 for 取消业务.
			intent = new Intent(this, BusinessOpenDetailActivity.class).putExtra("bean", item)
					.putExtra("familyId", role.getUserId()).putExtra("open", OPEN.equals(action) ? 1 : 0);
		}
		startActivity(intent);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	@Override
	public void onClick(View v) {
		// The back button is the only view given this listener.
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	/** The row of a business: its name, its price a month and whether it is open. */
	View businessRow(BusinessBean b, View row, ViewGroup parent) {
		// Inflates only when no recycled row is passed in; both lists use this row builder.
		if (row == null) {
			row = LayoutInflater.from(this).inflate(R.layout.business_item, parent, false);
		}
		((TextView) row.findViewById(R.id.business_item_name)).setText(b.getName());
		((TextView) row.findViewById(R.id.business_item_price)).setText(b.getPrice() / 100 + "元/月");
		((TextView) row.findViewById(R.id.business_item_status)).setText(b.getStatus() == 1 ? "已开通" : "未开通");
		return row;
	}

	private class BusinessAdapter extends BaseExpandableListAdapter {
		@Override
		public int getGroupCount() {
			return businesses.size();
		}

		@Override
		public int getChildrenCount(int group) {
			return actions(businesses.get(group).getBusinessBean()).size();
		}

		@Override
		public BusinessAllList getGroup(int group) {
			return businesses.get(group);
		}

		@Override
		public String getChild(int group, int child) {
			return actions(businesses.get(group).getBusinessBean()).get(child);
		}

		@Override
		public long getGroupId(int group) {
			return group;
		}

		@Override
		public long getChildId(int group, int child) {
			return child;
		}

		@Override
		public boolean hasStableIds() {
			// The ids are positions, which change when the list reloads.
			return false;
		}

		@Override
		public View getGroupView(int group, boolean expanded, View row, ViewGroup parent) {
			return businessRow(getGroup(group).getBusinessBean(), row, parent);
		}

		@Override
		public View getChildView(int group, int child, boolean last, View row, ViewGroup parent) {
			// A recycled child view is reused as it is, so the root of the business_action_item
			// layout must be a TextView.
			TextView action = (TextView) (row != null ? row
					: LayoutInflater.from(BusinessExpandListActivityGz.this).inflate(R.layout.business_action_item, parent, false));
			action.setText(getChild(group, child));
			return action;
		}

		@Override
		public boolean isChildSelectable(int group, int child) {
			// Without this the child click listener would never fire.
			return true;
		}
	}
}

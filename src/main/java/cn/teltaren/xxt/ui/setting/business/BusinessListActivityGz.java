package cn.teltaren.xxt.ui.setting.business;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import cn.teltaren.xxt.bean.BusinessAllList;

import settings.cn.qtone.xxt.R;

/**
 * 我的业务: the family's businesses (10086) as a plain list. A tap opens a business that is not open
 * and cancels one that is, each with an SMS code; ordering and the order history are under 业务办理.
 */
public class BusinessListActivityGz extends BusinessExpandListActivityGz implements AdapterView.OnItemClickListener {
	private BaseAdapter adapter;

	@Override
	int layout() {
		return R.layout.business_list_activity;
	}

	@Override
	void initList() {
		ListView list = (ListView) findViewById(R.id.business_listview);
		adapter = new BaseAdapter() {
			@Override
			public int getCount() {
				return businesses.size();
			}

			@Override
			public BusinessAllList getItem(int position) {
				return businesses.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View row, ViewGroup parent) {
				return businessRow(getItem(position).getBusinessBean(), row, parent);
			}
		};
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
	}

	@Override
	void showList() {
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		BusinessAllList item = businesses.get(position);
		act(item, item.getBusinessBean().getStatus() == 1 ? CANCEL : OPEN);
	}
}

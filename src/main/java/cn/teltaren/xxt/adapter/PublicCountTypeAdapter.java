/*
 * Shows each PublicCountTypeList as a one-line row with its name. Recycled row views are reused,
 * and each bound view is tagged with its item so click code can read the item back from the view.
 */
package cn.teltaren.xxt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.teltaren.xxt.bean.PublicCountTypeList;

import contacts.cn.qtone.xxt.R;

import java.util.ArrayList;

public class PublicCountTypeAdapter extends BaseAdapter {
	private ArrayList<PublicCountTypeList> list = null;
	private Context mContext;

	public PublicCountTypeAdapter(Context context,
			ArrayList<PublicCountTypeList> list) {
		this.mContext = context;
		this.list = list;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		PublicCountTypeList list = this.list.get(position);
		
		 if (convertView == null) {
			 convertView = LayoutInflater.from(mContext).inflate(R.layout.publiccounttype_item, null);
	    }
		
		TextView name=(TextView) convertView.findViewById(R.id.name);
        name.setText(list.getName());  
        
        // The tag is overwritten on every bind, so after recycling it holds the item at the
        // current position.
        convertView.setTag(list);
        
		return convertView;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

}

/*
 * Builds a row for InterestCircle data by inflating the my-circle item layout. It reuses a
 * recycled row together with its ViewHolder tag, and binds no item data to the view.
 */
package cn.teltaren.xxt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.teltaren.xxt.db.bean.InterestCircle;

import homecircles.cn.qtone.xxt.R;

public class InterestCircleMyCircleAdapter extends XXTWrapBaseAdapter<InterestCircle> {


    private LinearLayout.LayoutParams linearParams;
    private LayoutInflater inflater;
    private Context mContext;

    public InterestCircleMyCircleAdapter(Context context) {
        mContext = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {


        ViewHolder viewHolder = null;


        // A recycled convertView already carries its ViewHolder tag, so a new holder is created
        // only when a fresh view is inflated.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.interest_circle_my_circle_item, null);
            viewHolder = new ViewHolder();
            convertView.setTag(viewHolder);
        } else {
            viewHolder =  (ViewHolder) convertView.getTag();
        }

        return convertView;
    }


    public final class ViewHolder {
        ImageView study_icon;
    }

}

/*
 * Caches the child views of one RecyclerView row by looking each up once by its id in the
 * constructor, so binding code can set images, texts and buttons without repeated findViewById
 * calls.
 */
package cn.teltaren.xxt.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.teltaren.xxt.view.NetwordImageView;

import found.cn.qtone.xxt.R;

class MyViewHolder extends RecyclerView.ViewHolder
{
    /**
     * Each lookup is cast to its field's type. An id absent from the inflated layout leaves that
     * field null, and a view of a different class throws ClassCastException.
     */
    public MyViewHolder(View view)
    {
        super(view);

        image = (NetwordImageView)view.findViewById(R.id.id_image);
        subtitle = (TextView)view.findViewById(R.id.id_subtitle);
        linearLayout = (LinearLayout)view.findViewById(R.id.id_ll);
        ll_button = (LinearLayout)view.findViewById(R.id.ll_button);
        price = (TextView)view.findViewById(R.id.id_price);
        order_count = (TextView)view.findViewById(R.id.id_order_count);
        parent_order = (TextView) view.findViewById(R.id.id_parent_order);
        experience_end = (TextView)view.findViewById(R.id.id_experience_end);
        order = (Button)view.findViewById(R.id.id_order);
        open = (Button)view.findViewById(R.id.id_open);
        open_group = (Button)view.findViewById(R.id.id_open_group);
        opening = (TextView)view.findViewById(R.id.id_opening);
        openneednull = (TextView)view.findViewById(R.id.openneednull);
        experience = (Button)view.findViewById(R.id.id_experience_bt);
        top_tv = (TextView)view.findViewById(R.id.id_top_tv);
        ll_all = (LinearLayout)view.findViewById(R.id.ll_all);
    }

    /**
     * Package-private fields, read directly by adapters in this package when they bind a row.
     */
    NetwordImageView image;
    TextView subtitle,price, order_count,parent_order,experience_end,top_tv;
    Button order, open, open_group,experience;
    TextView opening,openneednull;
    LinearLayout ll_all;
    LinearLayout ll_button,linearLayout;
}

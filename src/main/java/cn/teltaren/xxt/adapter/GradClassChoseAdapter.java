/*
 * Lists OpenBussinessItem names as single-choice rows. A mark is shown only on the row whose id
 * equals the adapter's checkedId. The selection is held as that id rather than as a position.
 */
package cn.teltaren.xxt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.teltaren.xxt.bean.OpenBussinessItem;

import contacts.cn.qtone.xxt.R;

import java.util.List;

public class GradClassChoseAdapter extends BaseAdapter {
    private Context mContext;
    private List<OpenBussinessItem> list = null;
    /**
     * Holds the id of the selected item. Changing it with setCheckedId affects rows only when
     * getView next runs.
     */
    private String checkedId = "";

    public GradClassChoseAdapter(Context Context,List<OpenBussinessItem> list) {
        mContext = Context;
        this.list=list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OpenBussinessItem item = list.get(position);
        if (convertView == null) {
            // Views are looked up again on every call instead of through a holder.
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.grad_chose_item, null);
        }
        TextView contentTv = (TextView) convertView.findViewById(R.id.content_tv);
        ImageView choseImageView = (ImageView) convertView.findViewById(R.id.chose_image_view);
        contentTv.setText(item.getName());
        // INVISIBLE rather than GONE keeps the mark's space, so text stays aligned between checked
        // and unchecked rows. A null item id never matches.
        if (checkedId.equals(item.getId())){
            choseImageView.setVisibility(View.VISIBLE);
        }else {
            choseImageView.setVisibility(View.INVISIBLE);
        }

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

    public String getCheckedId() {
        return checkedId;
    }

    public void setCheckedId(String checkedId) {
        this.checkedId = checkedId;
    }
}

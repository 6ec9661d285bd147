/*
 * Binds a list of ToolsBean entries to rows of the found_guizhou_main_adapter layout, one row per
 * list entry. Each row shows the tool's name and an icon: tools of type 10000 or above load the
 * icon from a URL, and all others use a local drawable. A small marker icon appears when the
 * tool's check flag is 0. A dividing line appears under certain types, and which types depends on
 * the Role's user type. Views are recycled through a holder stored in the row's tag, so every bind
 * sets each field again rather than relying on what the recycled view held.
 */
package cn.teltaren.xxt.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.teltaren.ssp.util.string.StringUtil;
import cn.teltaren.ssp.xxtUitl.ui.UIUtil;
import cn.teltaren.xxt.bean.Role;
import cn.teltaren.xxt.bean.ToolsBean;
import cn.teltaren.xxt.view.CircleImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import found.cn.qtone.xxt.R;

import java.util.ArrayList;

public class FoundGuizhouAdapter extends BaseAdapter {
    private Context mContext;

    private LayoutInflater inflater;

    private ImageLoader imageLoader = ImageLoader.getInstance();
    private ArrayList<ToolsBean> list;
    private Role role;
    private DisplayImageOptions options;

    /**
     * The same DisplayImageOptions object serves every row. Images are cached in memory and on
     * disk, and the default face drawable is shown while loading, on failure, and for an empty
     * URI.
     */
    public FoundGuizhouAdapter(Context Context,
                                      ArrayList<ToolsBean> list, Role role) {
        mContext = Context;

        inflater = LayoutInflater.from(mContext);
        this.list = list;
        this.role = role;
        options = new DisplayImageOptions.Builder()
                .cacheInMemory().cacheOnDisc()
                .showImageOnFail(R.drawable.person_face_img)
                        //设置图片加载/解码过程中错误时候显示的图片，
                .showStubImage(R.drawable.person_face_img)
                        //设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.drawable.person_face_img)
                        //设置图片Uri为空或是错误的时候显示的图片
                .build();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * Only swaps the backing list; the caller must call notifyDataSetChanged for the rows to
     * reflect it.
     */
    public void setList(ArrayList<ToolsBean> list) {
        this.list = list;
    }

    @Override
    public ToolsBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
 @Override
    @SuppressLint("NewApi")
    public View getView(int position, View convertView, ViewGroup parent) {
        GuangdongToolsAdapterViewHolder viewHolder;
        // Inflating with a null parent means the row's root layout parameters from the XML are not
        // applied against the list.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.found_guizhou_main_adapter,
                    null);
            viewHolder = new GuangdongToolsAdapterViewHolder();
            viewHolder.hudongNewMsgName = (TextView) convertView
                    .findViewById(R.id.hudongNewMsgName);
            viewHolder.hudong_icon = (CircleImageView) convertView
                    .findViewById(R.id.hudong_newMsg_icon1);
            viewHolder.unread_count = (TextView) convertView
                    .findViewById(R.id.unread_count);
            viewHolder.mimageview = (ImageView) convertView
                    .findViewById(R.id.right_new_icom);
            viewHolder.dividing_line=convertView.findViewById(R.id.dividing_line);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GuangdongToolsAdapterViewHolder) convertView.getTag();
        }
        ToolsBean anobject = getItem(position);
        viewHolder.setToolsBean(anobject);
        viewHolder.hudongNewMsgName.setText(anobject.getName());

        // 类型不小于10000的工具使用网络图标
        if(anobject.getType()>=10000){
            String anobjectIcon = anobject.getIcon();
            // An icon value must be non-empty and pass UIUtil.isUrl before it is handed to the
            // loader as an address.
            if (!StringUtil.isEmpty(anobjectIcon) && UIUtil.isUrl(anobjectIcon)) {
                imageLoader.displayImage(anobjectIcon, viewHolder.hudong_icon,
                        options);
            }else{
                // The bitmap and background left by the row's previous use are cleared first, so
                // an earlier tool's icon cannot stay visible. A fixed non-URL string is then
                // passed with the same options, whose fallback images are all the default face.
                viewHolder.hudong_icon.setImageBitmap(null);
                viewHolder.hudong_icon.setBackgroundDrawable(null);
                imageLoader.displayImage("yy", viewHolder.hudong_icon,
                        options);
            }
        }else{
            // A recycled view may still have a network load pending from an earlier binding.
            // Cancelling it stops that load from overwriting the local drawable set next.
            imageLoader.cancelDisplayTask(viewHolder.hudong_icon);
            viewHolder.hudong_icon.setImageResource(anobject.getDrawableid());
        }

        if(anobject.getIscheck()==0){
            viewHolder.mimageview.setVisibility(View.VISIBLE);
        }else{
            viewHolder.mimageview.setVisibility(View.GONE);
        }

        // With user type 1, the divider follows tools of type 2 or 3. For every other user type,
        // it follows type 3, or a network tool (type 10000 to 19999) whose id equals "2". For
        // example, type 15000 with id "2" shows the divider, while type 20000 with id "2" hides
        // it.
        if(role.getUserType()== 1)
        {
            if(anobject.getType()==2 || anobject.getType()==3)
            {
                viewHolder.dividing_line.setVisibility(View.VISIBLE);
            }else{
                viewHolder.dividing_line.setVisibility(View.GONE);
            }
        }else{
            if(anobject.getType()==3|| (anobject.getType()>=10000 && anobject.getType()<20000 && anobject.getId().equals("2")))
            {
                viewHolder.dividing_line.setVisibility(View.VISIBLE);
            }else{
                viewHolder.dividing_line.setVisibility(View.GONE);
            }
        }
        return convertView;
    }
}

/*
 * Binds contacts to checkable rows with an avatar, a name and a check box, and keeps each item's
 * check flag in step with its box. Rows reuse a CheckHolder tag. Each bind loads the avatar
 * through the shared ImageLoader and rewires the box so that toggles write back to the item at
 * that position in getList().
 */
package cn.teltaren.xxt.teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import cn.teltaren.ssp.util.imageutil.ImageUtil;
import cn.teltaren.xxt.adapter.XXTWrapBaseAdapter;
import cn.teltaren.xxt.bean.ContactsInformation;
import cn.teltaren.xxt.view.CircleImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import hw.cn.teltaren.xxt.R;

/**
 * 作业信息待检查列表Adapter
 */
public class HomeworkNotCheckListviewAdapter extends XXTWrapBaseAdapter<ContactsInformation> {

    private Context context;
    private LayoutInflater inflater;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options;

    public HomeworkNotCheckListviewAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);

        options = ImageUtil.getDefaultHWDisplayImageOptions();

        // Initialises the process-wide ImageLoader singleton with the default configuration
        // whenever an adapter is built, before any getView uses it.
        ImageLoaderConfiguration configuration = ImageLoaderConfiguration.createDefault(context);
        imageLoader.init(configuration);

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CheckHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.not_check_listview_item, null);
            holder = new CheckHolder();
            holder.cb = (CheckBox) convertView.findViewById(R.id.not_check_fragment_rb);
            holder.icon = (CircleImageView) convertView.findViewById(R.id.not_check_fragment_icon);
            holder.name = (TextView) convertView.findViewById(R.id.not_check_fragment_name);
            convertView.setTag(holder);
        } else {
            holder = (CheckHolder) convertView.getTag();
        }

        ContactsInformation current = getItem(position);
        if (null != current) {
            imageLoader.displayImage(current.getAvatarThumb(), holder.icon, options);

            // Concatenation shows a null name as the text "null" instead of throwing.
            holder.name.setText("" + current.getName());
            // The listener is replaced before setChecked because a recycled box still holds its
            // earlier row's listener. Calling setChecked first would write this row's state into
            // that other item.
            holder.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        getList().get(position).setCheck(true);
                    } else {
                        getList().get(position).setCheck(false);
                    }
                }

            });
            // With the new listener attached, any callback from this call only writes the item's
            // own check value back to it.
            holder.cb.setChecked(current.isCheck());
        }
        return convertView;
    }

    static class CheckHolder {
        CheckBox cb;
        CircleImageView icon;
        TextView name;
    }

}

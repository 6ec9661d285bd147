/*
 * Shows up to three image thumbnails as square cells whose side is worked out from the width given
 * at construction. Items come from the XXTWrapBaseAdapter base class through getItem, and each
 * thumbnail URL is loaded by the shared Universal Image Loader instance with the project's display
 * options.
 */
package cn.teltaren.xxt.msgnotify.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.teltaren.ssp.util.imageutil.ImageUtil;
import cn.teltaren.xxt.adapter.XXTWrapBaseAdapter;
import cn.teltaren.xxt.bean.Image;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import messagenotify.cn.qtone.xxt.R;

public class ImageGridViewAdapter extends XXTWrapBaseAdapter<Image> {

    private Context context;
    /**
     * Width used only to work out each cell's side length.
     */
    private int width;

    private DisplayImageOptions options;
    private LayoutInflater inflater;

    private ImageLoader imageLoader = ImageLoader.getInstance();
    private LinearLayout.LayoutParams linearParams;

    public ImageGridViewAdapter(Context contex, int width) {
        this.context = contex;
        this.width = width;
        options = ImageUtil.getDisplayImageOptions();
        inflater = LayoutInflater.from(contex);
    }

    @Override
    public int getCount() {
        // Caps the grid at three cells; for example, five images still give three cells.
        return super.getCount() <= 3 ? super.getCount() : 3;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.gz_gridview_item, null);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.homework_gridview_icon);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Image image = getItem(position);
        // Side is width minus 40, divided by 4; for example, width 440 gives (440 - 40) / 4 = 100,
        // so a 100 by 100 cell.
        int h = (width - 40) / 4;
        // The icon's existing layout params are cast to LinearLayout.LayoutParams, so the icon
        // must sit directly inside a LinearLayout in the item layout.
        linearParams = (LinearLayout.LayoutParams) holder.icon.getLayoutParams();
        linearParams.height = h;
        linearParams.width = h;
        holder.icon.setLayoutParams(linearParams);
        // 获得图片
        imageLoader.displayImage(image.getThumb(), holder.icon, options);
        // Center crop fills the square cell, cutting off whatever does not fit.
        holder.icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return convertView;
    }

    public static class ViewHolder {
        ImageView icon;

    }
}

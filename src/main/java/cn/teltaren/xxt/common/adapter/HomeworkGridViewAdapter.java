/*
 * Shows the first homework images, at most three, as square, centre-cropped thumbnails in a grid.
 * Items are held by XXTWrapBaseAdapter, and getCount limits how many cells appear. getView sizes
 * each icon from the width given to the constructor and loads the image's thumb URL through the
 * shared ImageLoader with ImageUtil's default options.
 */
package cn.teltaren.xxt.common.adapter;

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

import hw.cn.teltaren.xxt.R;

public class HomeworkGridViewAdapter extends XXTWrapBaseAdapter<Image> {

    private Context context;
    private LinearLayout.LayoutParams linearParams;
    private int width;
    /**
     * 加载图片的类
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options;//网络图片设置参数
    private LayoutInflater inflater;
    public HomeworkGridViewAdapter(Context context,int width) {
        this.context = context;
        this.width=width;
        this.options=ImageUtil.getDisplayImageOptions();
        inflater=LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The count is capped at three even when more images are stored: five images give three
        // cells and two give two.
        if(super.getCount()>3){
            return 3;
        }
        return super.getCount();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vHolder;
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.home_work_gridview_item, null);
            vHolder = new ViewHolder();
            vHolder.icon=(ImageView)convertView.findViewById(R.id.homework_gridview_icon);
            convertView.setTag(vHolder);
        } else {
            vHolder = (ViewHolder) convertView.getTag();
        }
        Image item = getItem(position);
        // Integer division sets the square side in the same unit as width: a width of 720 gives
        // (720 - 40) / 4 = 170, so each icon is 170 by 170.
        int width0 = (width- 40)/4;
        // The parameters are edited and set again on every bind, so recycled cells get resized
        // too; the cast requires the icon's parent to be a LinearLayout.
        linearParams = (LinearLayout.LayoutParams) vHolder.icon.getLayoutParams();
        linearParams.height = width0;
        linearParams.width = width0;
        vHolder.icon.setLayoutParams(linearParams);
        imageLoader.displayImage(item.getThumb(), vHolder.icon, options);
        vHolder.icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return convertView;
    }

    public static class ViewHolder{
        ImageView icon;
    }
}

/*
 * Shows photo thumbnails in a Gallery as square cells, each about a quarter of the screen width.
 * Images load through the universal image loader. A per-cell ViewHolder stores the photo's
 * position and the ViewPager handed to the constructor, so code reading a clicked cell's tag can
 * reach both.
 */
package cn.teltaren.xxt.adapter;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import classalbum.cn.qtone.xxt.R;

import cn.teltaren.xxt.bean.Photos;
import cn.teltaren.ssp.util.imageutil.ImageUtil;
import cn.teltaren.xxt.utils.LocalImageLoader;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

public class GalleryAdapter extends BaseAdapter {
	
	
	private List<Photos> mpicturebeanlist;
    private Activity mContext;
    DisplayMetrics metric;
    private ViewPager mviewpager;
    private ImageLoader mmimageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options;
    public GalleryAdapter(Activity context,List<Photos> data,DisplayMetrics metric,ViewPager viewpager,LocalImageLoader imageLoader) {
    	mpicturebeanlist=data;
        this.mContext = context;
        this.metric = metric;
        this.mviewpager = viewpager;
        options = ImageUtil.getDisplayImageOptions();
        // Initialises the global loader singleton with a default configuration every time an
        // adapter is built.
        mmimageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
    }

    public int getCount() {
        return mpicturebeanlist.size();
    }

    public Object getItem(int position) {
        // Returns the position itself, not the Photos object.
        return position;
    }

    public long getItemId(int position) {
        return position;
    }
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null) {
            // If it's not recycled, initialize some attributes
        	convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.class_item, null);
        	ViewHolder vh=new ViewHolder(convertView);
        	vh.study_icon=(ImageView)convertView.findViewById(R.id.class_ItemImage);
            // The cell edge is a quarter of the screen width minus 20 pixels. For example, at 1080
            // pixels wide each cell is 1080 / 4 - 20 = 250 pixels square.
            convertView.setLayoutParams(new Gallery.LayoutParams(metric.widthPixels /4-20, metric.widthPixels /4-20));
            
            convertView.setTag(vh);
        }
        final Photos mphotos=mpicturebeanlist.get(position);
        final ViewHolder holder=(ViewHolder)convertView.getTag();
        // A null entry skips binding, so a recycled cell keeps the previous photo and position.
        if(mphotos!=null)
            {
            	holder.bindData(mphotos,position);
            }

        return convertView;
    }
    
    public final class ViewHolder
    {
    	ImageView study_icon;
    	/**
    	 * Every holder shares the ViewPager passed to the adapter.
    	 */
    	ViewPager mmviewpager;
    	int position;
    	private ViewHolder(View v) {
    		study_icon=(ImageView)v.findViewById(R.id.class_ItemImage);
    		mmviewpager=mviewpager;
    	}
    	public void bindData(Photos mphotos,int position)
    	{
    		mmimageLoader.displayImage(mphotos.getThumb(), study_icon,options);
    		// The stored position updates on each bind, so it always matches the photo currently
    		// shown in the recycled cell.
    		this.position=position;
    	}
    	public ViewPager getViewPager()
    	{
    		return mmviewpager;
    	}
    	public int getposition()
    	{
    		return position;
    	}
    }
}

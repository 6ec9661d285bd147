/*
 * Feeds a grid with one square ImageView per string of urls, reusing recycled cells and loading
 * each picture through the shared ImageLoader with the common display options.
 */
package cn.teltaren.xxt.ui.image;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.teltaren.ssp.util.imageutil.ImageUtil;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The thumbnails of a post in its picture grid, each a square cell.
 */
public class MyGridAdapter extends BaseAdapter {
	private final String[] urls;
	private final Context context;

	public MyGridAdapter(String[] urls, Context context) {
		this.urls = urls;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null array counts as an empty grid.
		return urls == null ? 0 : urls.length;
	}

	@Override
	public String getItem(int position) {
		return urls[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView image = (ImageView) convertView;
		if (image == null) {
			// The 68dp side is converted to pixels for this screen, for example 136 pixels at a
			// density of 2.0; only new cells need it, since recycled cells keep their layout
			// params.
			int side = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 68,
					context.getResources().getDisplayMetrics());
			image = new ImageView(context);
			image.setLayoutParams(new AbsListView.LayoutParams(side, side));
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		ImageLoader.getInstance().displayImage(urls[position], image, ImageUtil.getDisplayImageOptions());
		return image;
	}
}

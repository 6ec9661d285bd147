/*
 * Shows a grid of network images from an array of URL strings using Volley's NetworkImageView and
 * the shared image loader from RequestManager. A null array counts as empty. When the array holds
 * exactly one entry, the cell is sized to its content with a 150dp height cap instead of the
 * grid's usual fixed cells. Entries that UIUtil does not recognise as URLs are not loaded.
 */
package cn.teltaren.xxt.common.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.teltaren.ssp.util.RequestManager;
import cn.teltaren.ssp.xxtUitl.ui.UIUtil;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import hw.cn.teltaren.xxt.R;

public class MyGridAdapter extends BaseAdapter {

	private String[] files;
	private Context mContext;
	private LayoutInflater mLayoutInflater;

	private ImageLoader mmimageloader = RequestManager.getImageLoader();

	public MyGridAdapter(String[] files, Context mContext) {
		this.files = files;
		this.mContext = mContext;
		this.mLayoutInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		// A null array gives no cells, so getView is never called with null files.
		return files == null ? 0 : files.length;
	}

	@Override
	public String getItem(int position) {
		return files[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private static class MyGridViewHolder {
		public NetworkImageView imageView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		MyGridViewHolder gridViewHolder;

		if (convertView == null) {
			gridViewHolder = new MyGridViewHolder();

			// Passing the parent with attachToRoot false keeps the layout params of the item's
			// root view.
			convertView = mLayoutInflater.inflate(R.layout.gridview_item, parent, false);

			gridViewHolder.imageView = (NetworkImageView) convertView.findViewById(R.id.album_image);

			// This is checked only when a cell is first created. That holds because files never
			// changes after construction.
			if (files.length == 1) {
				// 设置wrap_content;

				AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT);

				gridViewHolder.imageView.setLayoutParams(params);

				// 设置最大高度
				int h = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150, mContext.getResources().getDisplayMetrics());

				gridViewHolder.imageView.setMaxHeight(h);

				// 其他设置
				gridViewHolder.imageView.setAdjustViewBounds(true);
				gridViewHolder.imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

			}

			convertView.setTag(gridViewHolder);
		} else {

			gridViewHolder = (MyGridViewHolder) convertView.getTag();
		}

		String url = getItem(position);

		// Non-URL entries skip setImageUrl, so a recycled cell keeps the image it showed before.
		if (UIUtil.isUrl(url)) {

			gridViewHolder.imageView.setImageUrl(url, mmimageloader);

		}
		return convertView;

	}

}

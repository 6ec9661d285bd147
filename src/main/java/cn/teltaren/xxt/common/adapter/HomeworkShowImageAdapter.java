/*
 * Lays out the picked images as a grid of cells followed by one extra "add" cell. The list passed
 * to the constructor is used directly: the delete mark removes items from it and then rebinds the
 * grid. Thumbnails come from NativeImageLoader, either straight from its return value or later
 * through its callback. The callback finds the right cell by searching the GridView for the view
 * tagged with the file path. Tapping a thumbnail opens a pager activity with every path and the
 * tapped index, using request code 111.
 */
package cn.teltaren.xxt.common.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.teltaren.ssp.util.string.StringUtil;
import cn.teltaren.ssp.xxtUitl.intent.IntentProjectUtil;
import cn.teltaren.ssp.xxtUitl.intent.IntentStaticString;
import cn.teltaren.xxt.bean.Image;
import cn.teltaren.xxt.ui.pic.MyImageView;
import cn.teltaren.xxt.ui.pic.NativeImageLoader;

import hw.cn.teltaren.xxt.R;

import java.util.Iterator;
import java.util.List;

@SuppressLint("NewApi")
public class HomeworkShowImageAdapter extends BaseAdapter {
	/**
	 * Shared with the caller, so removals made here are visible to the caller's list.
	 */
	List<Image> videoFileList;
	Context mContext;
	/**
	 * Once the list reaches this size, the add cell is hidden.
	 */
	private int HOMEWORK_MAX_SIZE = 9;
	GridView gridView;
	private LayoutInflater inflater;
	/**
	 * Holds the size last reported by any cell's measure listener and is passed to the loader as
	 * the target size. It stays 0,0 until the first measure.
	 */
	Point mPoint = new Point(0, 0);// 用来封装ImageView的宽和高的对象

	public HomeworkShowImageAdapter(Context mContext, List<Image> videoFileList, GridView gridView) {
		this.videoFileList = videoFileList;
		this.mContext = mContext;
		this.inflater = LayoutInflater.from(this.mContext);
		this.gridView = gridView;
	}

	@Override
	public int getCount() {

		// One extra cell for the add button. For example, 3 images give 4 cells, and position 3 is
		// the add cell.
		return videoFileList.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not an Image.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.dymic_image_adapter, null);
			holder = new ViewHolder();

			holder.imageView = (MyImageView) convertView.findViewById(R.id.dymic_image);

			holder.imageView.setOnMeasureListener(new MyImageView.OnMeasureListener() {

				@Override
				public void onMeasureSize(int width, int height) {
					mPoint.set(width, height);
				}
			});
			holder.deleteMark = (ImageView) convertView.findViewById(R.id.delete_markView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// This is the add cell, because real images occupy positions 0 to size-1.
		if (position == videoFileList.size()) {
			// Clearing the tag stops a late load callback for a path from finding this recycled
			// cell through findViewWithTag.
			holder.imageView.setTag(null);
			holder.deleteMark.setVisibility(View.GONE);
			if (videoFileList.size() == 0) {

				holder.imageView.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.homework_add_no_pic_icon));

			} else {
				holder.imageView.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.homework_add_yes_pic_icon));

				if (videoFileList.size() < HOMEWORK_MAX_SIZE) {
					holder.imageView.setVisibility(View.VISIBLE);
				} else {
					// INVISIBLE rather than GONE, so the cell still takes up its place in the
					// grid.
					holder.imageView.setVisibility(View.INVISIBLE);
				}

			}
			holder.imageView.setLongClickable(false);
			holder.imageView.setClickable(false);
		} else {

			final Image video = (Image) videoFileList.get(position);

			holder.imageView.setLongClickable(true);
			holder.imageView.setClickable(true);
			holder.imageView.setVisibility(View.VISIBLE);
			String path = video.getFilePath();

			// The tag links this cell to its path so the async callback can find it. If the cell
			// is recycled to another path first, the lookup fails and the callback's bitmap is
			// dropped.
			holder.imageView.setTag(path);

			if (!StringUtil.isEmpty(path)) {

				// The return value is used at once when it is non-null. Otherwise the placeholder
				// is shown until the callback sets the bitmap.
				Bitmap bitmap = NativeImageLoader.getInstance().loadNativeImage(path, mPoint, new NativeImageLoader.NativeImageCallBack() {
					// 当bitmap加载后运行的方法
					@Override
					public void onImageLoader(Bitmap bitmap, String path) {
						// 通过path 去找到imageview
						ImageView mImageView = (ImageView) gridView.findViewWithTag(path);
						if (bitmap != null && mImageView != null) {

							mImageView.setImageBitmap(bitmap);
						}
					}
				});
				if (bitmap != null) {
					holder.imageView.setImageBitmap(bitmap);
				} else {

					holder.imageView.setImageResource(R.drawable.friends_sends_pictures_no);
				}

			}

			// Copied into a final local so the long-click listener can reach it.
			final ImageView mark = holder.deleteMark;
			holder.imageView.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					mark.setVisibility(View.VISIBLE);
					return true;
				}

			});
			holder.imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Paths are collected in list order, so the index passed below matches the
					// tapped image.
					int count = videoFileList.size();
					String[] urls = new String[count];
					int i = 0;
					Iterator<Image> iter = videoFileList.iterator();
					while (iter.hasNext()) {
						Image image = iter.next();
						urls[i] = image.getFilePath();
						i++;
					}
					// 图片浏览
					Bundle mBundle = new Bundle();
					mBundle.putInt("image_index", position);
					mBundle.putStringArray("image_urls", urls);
					IntentProjectUtil.startActivityByActionNameForResult((Activity) mContext, IntentStaticString.PicturePagerActivityStr, 111, mBundle);
				}
			});
			holder.deleteMark.setTag(position + "");
			holder.deleteMark.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Removes by the position captured at bind time. notifyDataSetChanged then
					// rebinds every cell, so later items shift down and get fresh listeners.
					videoFileList.remove(position);
					notifyDataSetChanged();
				}

			});
			// Every rebind hides the mark again; only a long press shows it.
			holder.deleteMark.setVisibility(View.GONE);
		}
		return convertView;
	}

	static class ViewHolder {
		TextView video_text;
		ImageView deleteMark;
		MyImageView imageView;

	}

}

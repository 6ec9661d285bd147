/*
 * Fills a grid with locally picked images, showing at most maxCount cells, each with a delete mark
 * that a long press toggles. getView asks NativeImageLoader for each file, using the cell size
 * from the shared mPoint, which every cell's MyImageView measure callback updates. A returned
 * bitmap is shown at once; otherwise a placeholder stays until the loader's callback finds the
 * cell in gridView by its file-path tag. A tap opens a photo pager, and tapping the delete mark
 * removes that entry from the caller's imageList and redraws the grid. Package-name checks decide
 * whether the mark starts out visible.
 */
package cn.teltaren.xxt.msgnotify.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.teltaren.ssp.util.imageutil.ImageUtil;
import cn.teltaren.ssp.util.log.LogUtil;
import cn.teltaren.ssp.util.string.StringUtil;
import cn.teltaren.xxt.bean.Image;
import cn.teltaren.xxt.ui.pic.MyImageView;
import cn.teltaren.xxt.ui.pic.NativeImageLoader;

import java.io.File;
import java.util.List;

import messagenotify.cn.qtone.xxt.R;

/**
 * 动态图片的适配器类
 */

@SuppressLint("NewApi")
public class ImageAdapterMsgNotify extends BaseAdapter {

	private LayoutInflater inflater; // 视图容器
	/** 记录图片控件宽高 **/
	Point mPoint = new Point(0, 0);
	List<Image> imageList;
	Context mContext;
	GridView gridView;
	private int maxCount;

	public ImageAdapterMsgNotify(Context context, List<Image> imageList,
                                 GridView gridView, int maxCount) {
		this.imageList = imageList;
		this.mContext = context;
		inflater = LayoutInflater.from(mContext);
		this.gridView = gridView;
		this.maxCount = maxCount;
	}

	@Override
	public int getCount() {
		// Smaller of list size and maxCount; for example, 5 images with maxCount 3 gives 3 cells.
		return imageList.size() < maxCount ? imageList.size() : maxCount;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the Image.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater
					.inflate(R.layout.dymic_image_adapter, null);
			convertView.setBackgroundColor(mContext.getResources().getColor(
					R.color.white));
			holder = new ViewHolder();
			holder.imageView = (MyImageView) convertView
					.findViewById(R.id.dymic_image);
			holder.imageView.setOnMeasureListener(new MyImageView.OnMeasureListener() {
				public void onMeasureSize(int width, int height) {
					mPoint.set(width, height);
				}
			});
			holder.deleteMark = (ImageView) convertView
					.findViewById(R.id.delete_markView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}

		if (position != imageList.size() || mContext.getPackageName().equals("cn.teltaren.xxt.android.teacher")) {
			final Image image = imageList.get(position);
			holder.imageView.setLongClickable(true);
			holder.imageView.setClickable(true);
				final String filePath = image.getFilePath();
				// Tagging by file path lets the async callback find only the view still showing
				// this path; a recycled cell now tagged with another path is not found, so a late
				// bitmap is not put into the wrong cell.
				holder.imageView.setTag(filePath);
				if (!StringUtil.isEmpty(filePath)) {
					Bitmap bitmap = NativeImageLoader.getInstance().loadNativeImage(filePath, mPoint,
							new NativeImageLoader.NativeImageCallBack() {

								@Override
								public void onImageLoader(Bitmap bitmap, String path) {
									ImageView imageview = (ImageView) gridView
											.findViewWithTag(filePath);
									if (bitmap != null && imageview != null) {
										imageview.setImageBitmap(bitmap);
									}
								}
							});
					if (bitmap != null) {
						holder.imageView.setImageBitmap(bitmap);
					} else {
						holder.imageView
								.setImageResource(R.drawable.friends_sends_pictures_no);
					}

				}
				LogUtil.showLog("HomeworkDymicImageAdapter", "图片路径==" + filePath);
				final ImageView deleteMark = holder.deleteMark;
				// Long press shows the delete mark if it is hidden and hides it otherwise;
				// returning true keeps the tap from also firing.
				holder.imageView.setOnLongClickListener(new View.OnLongClickListener() {// 长按删除

					public boolean onLongClick(View v) {
						if (deleteMark.getVisibility() != ImageView.VISIBLE) {
							deleteMark.setVisibility(ImageView.VISIBLE);
						} else {
							deleteMark.setVisibility(ImageView.GONE);
						}
						return true;
					}
				});

				holder.imageView.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {

						// A tap first just dismisses a visible mark; otherwise it opens the pager
						// on the original file if it exists on disk, else on the thumbnail URI.
						if (deleteMark.getVisibility() == ImageView.VISIBLE) {
							deleteMark.setVisibility(ImageView.GONE);
						} else {
							if(new File(image.getOriginalUri()).exists()){
								ImageUtil.showPhotoPager(mContext, image.getOriginalUri());
							}else{
								ImageUtil.showPhotoPager(mContext, image.getThumbnailUri());
							}
						}
					}
				});

				// The position is stored as text and parsed back on click. After removing index 1
				// of three images, the old index 2 becomes 1, and notifyDataSetChanged rebinds the
				// tags to match.
				holder.deleteMark.setTag("" + position);
				holder.deleteMark
						.setOnClickListener(new View.OnClickListener() {

							public void onClick(View view) {
								int id = Integer.parseInt(view.getTag() + "");
								imageList.remove(id);
								notifyDataSetChanged();
							}
						});
				// For one package the mark is always visible after binding; for any other it stays
				// hidden until a long press.
				if(("cn.teltaren.xxt.zhejiang").equals(mContext.getPackageName())){
					holder.deleteMark.setVisibility(View.VISIBLE);
				}else{
					holder.deleteMark.setVisibility(View.GONE);
				}

		}else{
			holder.deleteMark.setVisibility(View.GONE);
			holder.imageView.setLongClickable(false);
			holder.imageView.setClickable(false);
		}
		return convertView;

	}

	static class ViewHolder {
		MyImageView imageView;
		ImageView deleteMark; // 删除标记
		TextView video_text;
	}

}

/*
 * Feeds a GridView of picked images whose list is shared with the caller and shrunk in place when
 * a delete mark is tapped. Each image cell is tagged with its file path. NativeImageLoader either
 * returns a cached bitmap at once or calls back later, and the callback finds the cell by that
 * tag. Loads are sized by mPoint, which the MyImageView measure callback fills in. Tapping an
 * image opens the picture pager for result code 111 with every path. A long press reveals that
 * cell's delete mark.
 */
package cn.teltaren.xxt.teacher.adapter;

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

import java.util.List;

/**
 * Grid of picked images. Outside the "teltaren.xxt.gz" package it adds a trailing "add picture" cell.
 */
@SuppressLint("NewApi")
public class HomeworkDymicImageAdapter extends BaseAdapter {

	/**
	 * Held by reference, so removals made here are visible to whoever passed the list in.
	 */
	List<Image> videoFileList;

	Context mContext;
	private LayoutInflater inflater;
	GridView gridView;
	/**
	 * Stays (0,0) until a cell has been measured, so the first loads may be requested without a
	 * size. Later loads use the size of the last cell measured.
	 */
	Point mPoint = new Point(0, 0);// 用来封装ImageView的宽和高的对象
	/**
	 * Once the list holds this many images, the trailing add cell turns INVISIBLE but still takes
	 * its slot.
	 */
	private int HOMEWORK_MAX_SIZE = 3;
	
	public HomeworkDymicImageAdapter(Context context, List<Image> list,
			GridView gridView) {
		this.videoFileList = list;
		this.mContext = context;
		this.inflater = LayoutInflater.from(this.mContext);
		this.gridView = gridView;
	}

	@Override
	public int getCount() {
		// the extra cell is the "add picture" button
		if("teltaren.xxt.gz".equals(mContext.getPackageName())){
			// With two images this gives 2 cells in the "teltaren.xxt.gz" package and 3 elsewhere.
			return videoFileList.size();
		}else{
			return videoFileList.size()+1;
		}
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than an Image; callers must index videoFileList
		// directly.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.dymic_image_adapter,
					null);
			holder = new ViewHolder();
			holder.imageView = (MyImageView) convertView.findViewById(R.id.dymic_image);
			holder.imageView.setOnMeasureListener(new MyImageView.OnMeasureListener() {
				
				@Override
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
		// Only the trailing add cell has position equal to the list size, and only when getCount
		// adds it. Its tag is cleared so a pending load callback cannot find this cell by path.
		if (position == videoFileList.size()) {
			holder.imageView.setTag(null);
			holder.deleteMark.setVisibility(View.GONE);
			// With no images, the add cell shows the no-picture icon; with some images, it shows
			// the add icon outside the gz package.
			if(videoFileList.size() == 0){
				holder.imageView.setImageBitmap(BitmapFactory.decodeResource(
						mContext.getResources(), R.drawable.homework_add_no_pic_icon));
			}else{
				if(!"teltaren.xxt.gz".equals(mContext.getPackageName())){
					holder.imageView.setImageBitmap(BitmapFactory.decodeResource(
							mContext.getResources(), R.drawable.homework_add_yes_pic_icon));
				}
				// For example, with 2 images the add cell stays visible, and with 3 images it
				// hides.
				if(videoFileList.size()<HOMEWORK_MAX_SIZE){
					holder.imageView.setVisibility(View.VISIBLE);
				}else{
					holder.imageView.setVisibility(View.INVISIBLE);
				}
			}
			// A recycled cell may still hold image listeners, so clickability is switched off to
			// keep the add cell from responding to them.
			holder.imageView.setLongClickable(false);
			holder.imageView.setClickable(false);
		} else {

			final Image imageEntity = videoFileList.get(position);
			 
			holder.imageView.setLongClickable(true);
			holder.imageView.setClickable(true);
			holder.imageView.setVisibility(View.VISIBLE);
			final String filepath =  imageEntity.getFilePath();
			// The path tag lets the async callback find this exact view. Because a recycled cell
			// is re-tagged, a late bitmap for its old path no longer matches it.
			holder.imageView.setTag(filepath);
			// An empty path skips loading and leaves the recycled cell's previous bitmap.
			if (!StringUtil.isEmpty(filepath)) {
				Bitmap bm = NativeImageLoader.getInstance()
						.loadNativeImage(filepath,  mPoint, new NativeImageLoader.NativeImageCallBack() {
							public void onImageLoader(Bitmap bitmap,
									String path) {
								ImageView iv = (ImageView) gridView.findViewWithTag(path);
								if (bitmap != null && iv != null) {
									iv.setImageBitmap(bitmap);
								}
							}
						});
				// A non-null bitmap was ready at once; otherwise a placeholder shows until the
				// callback sets the loaded image.
				if (bm != null) {
					holder.imageView.setImageBitmap(bm);
				} else {
						holder.imageView.setImageResource(R.drawable.friends_sends_pictures_no);
				}

			}
			
			
			final ImageView deleteMark =  holder.deleteMark;
			
			holder.imageView.setOnLongClickListener(new View.OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
					deleteMark.setVisibility(View.VISIBLE);

					return true;
				}
				
			});
			
		
			holder.imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					// The paths are rebuilt on each tap from the current list, so images deleted
					// earlier are left out.
					String[] urls = new String[videoFileList.size()];
					int i=0;
					for(Image imgbean : videoFileList)
					{
						urls[i] = imgbean.getFilePath();
						i++;
					}
					
					Bundle bundle = new Bundle();
					bundle.putInt("image_index", position);
					bundle.putStringArray("image_urls", urls);
					IntentProjectUtil.startActivityByActionNameForResult((Activity) mContext,
							IntentStaticString.PicturePagerActivityStr,
							111,
							bundle);
				}
			});

			holder.deleteMark.setTag(""+position);
			holder.deleteMark.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Removes by the position captured at bind time, then rebinds every cell so
					// the later images shift down by one.
					videoFileList.remove(position);
					notifyDataSetChanged();
				}
			});
			// The mark is hidden on every bind, so a refresh after a delete collapses any other
			// revealed marks.
			holder.deleteMark.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Stored as each cell's tag to skip repeat view lookups on recycled cells.
	 */
	static class ViewHolder {

		MyImageView imageView;
		TextView video_text;
		ImageView deleteMark;

	}
	
}

/*
 * Pages full-size achievement images in a ViewPager using Universal Image Loader with the shared
 * display options. Each page is inflated on demand, added to the container and removed again in
 * destroyItem. Tapping an image sends message 1 to the handler passed in. getItemPosition always
 * returns POSITION_NONE, so notifyDataSetChanged makes the pager rebuild every page.
 */
package cn.teltaren.xxt.common.adapter;

import android.app.Activity;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.teltaren.ssp.util.imageutil.ImageUtil;
import cn.teltaren.xxt.common.bean.AchievementsBean;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import hw.cn.teltaren.xxt.R;

import java.util.List;

public class HomeworkViewPagerAdapter extends PagerAdapter {

	private LayoutInflater inflater;
	private Activity mContext;
	private DisplayImageOptions options;
	/**
	 * This is the library's process-wide singleton, which the constructor initialises with the
	 * default configuration.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private List<AchievementsBean> list;
	Handler handler;

	public HomeworkViewPagerAdapter(Activity context, List<AchievementsBean> list,Handler handler) {
		this.mContext = context;
		inflater = LayoutInflater.from(context);
		options = ImageUtil.getDisplayImageOptions();
		imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
		this.list = list;
		this.handler = handler;

	}

	public static int number = 1;

	@Override
	public int getCount() {
		// An empty list reports no pages.
		if (list.size() != 0) {
			return list.size();
		} else {
			return 0;
		}

	}

	// 判断是否由对象生成界面
	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// Pages are the views themselves, so an identity check is enough.
		return arg0 == arg1;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		View view = inflater.inflate(R.layout.viewpager_image_item, null);

		// Out-of-range positions return the inflated view without adding it to the container.
		if (list != null && list.size() > 0 && list.size() > position) {
			ImageView imageView = (ImageView) view.findViewById(R.id.viewpager_image_icon);

			imageLoader.displayImage(list.get(position).getOriginal(), imageView, options);

			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			((ViewPager) container).addView(view, 0);
			
			imageView .setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The value 1 is the only signal sent. What it means is up to the handler's
					// owner.
					handler.sendEmptyMessage(1);
				}
			});
		}
		return view;
	}

	// 销毁item
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public int getItemPosition(Object object) {

		// POSITION_NONE marks every existing page as changed, so the pager destroys and re-creates
		// them whenever the list changes.
		return POSITION_NONE;
	}

}

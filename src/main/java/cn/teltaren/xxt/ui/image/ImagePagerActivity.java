/*
 * Shows the pictures of "image_urls" one per page in a ViewPager, opening at "image_index" and
 * keeping the "n/count" indicator in step with the page. onCreate reads the extras and gives the
 * pager an adapter that builds one ImageView per page, loading it through the shared ImageLoader.
 * The indicator is updated by the page listener and once at start, and a tap on any picture
 * finishes the activity.
 */
package cn.teltaren.xxt.ui.image;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import cn.teltaren.ssp.util.imageutil.ImageUtil;

import com.nostra13.universalimageloader.core.ImageLoader;

import cn.teltaren.xxt.R;

/**
 * The picture viewer: the pictures of "image_urls" (addresses, or paths of files on the device)
 * one per page, starting at "image_index", with the page number shown as "n/count". A tap
 * closes it.
 */
public class ImagePagerActivity extends Activity {
	public static final String EXTRA_IMAGE_INDEX = "image_index";
	public static final String EXTRA_IMAGE_URLS = "image_urls";

	private String[] urls;
	private TextView indicator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.image_pager_activity);
		urls = getIntent().getStringArrayExtra(EXTRA_IMAGE_URLS);
		// A missing extra becomes an empty array, so getCount and showIndicator can read
		// urls.length without a null check.
		if (urls == null) {
			urls = new String[0];
		}
		indicator = (TextView) findViewById(R.id.image_pager_indicator);
		ViewPager pager = (ViewPager) findViewById(R.id.image_pager);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return urls.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// The page object returned by instantiateItem is the ImageView itself, so identity
				// is the match.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView image = new ImageView(ImagePagerActivity.this);
				image.setScaleType(ImageView.ScaleType.FIT_CENTER);
				String url = urls[position];
				ImageLoader.getInstance().displayImage(url.contains("://") ? url : "file://" + url, image,
						ImageUtil.getDisplayImageOptions());
				image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
				container.addView(image);
				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndicator(position);
			}
		});
		int index = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
		pager.setCurrentItem(index);
		// Called here too because ViewPager does not report onPageSelected when the current item
		// stays 0, so an index of 0 would otherwise leave the indicator unset.
		showIndicator(index);
	}

	private void showIndicator(int position) {
		indicator.setText((position + 1) + "/" + urls.length);
	}
}

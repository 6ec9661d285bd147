package cn.teltaren.xxt.common.utils;

import android.app.Activity;
import android.widget.ImageView;

import cn.teltaren.ssp.util.imageutil.ImageUtil;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Loads the pictures of the result gallery into their cells, through the app's image loader.
 */
public class ImagesLoader {
	private final ImageLoader loader = ImageLoader.getInstance();

	public ImagesLoader(Activity activity) {
		if (!loader.isInited()) {
			loader.init(ImageLoaderConfiguration.createDefault(activity.getApplicationContext()));
		}
	}

	public void DisplayImage(String url, ImageView imageView) {
		loader.displayImage(url, imageView, ImageUtil.getDisplayImageOptions());
	}
}

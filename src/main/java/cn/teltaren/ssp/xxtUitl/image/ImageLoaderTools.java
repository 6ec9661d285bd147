/*
 * Shows the picture at a web address in the view with the app's shared display options; the first
 * call starts the shared loader with default settings on the view's application context.
 */
package cn.teltaren.ssp.xxtUitl.image;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import cn.teltaren.ssp.util.imageutil.ImageUtil;

/**
 * Shows web pictures through the app's universal image loader.
 */
public class ImageLoaderTools {

	public static void displayImage(String url, ImageView view) {
		ImageLoader loader = ImageLoader.getInstance();
		if (!loader.isInited()) {
			loader.init(ImageLoaderConfiguration.createDefault(view.getContext().getApplicationContext()));
		}
		loader.displayImage(url, view, ImageUtil.getDisplayImageOptions());
	}
}

package cn.teltaren.ssp.util;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

import cn.teltaren.xxt.ui.BaseApplication;

/**
 * The app's one Volley request queue, and the image loader on it that keeps the pictures it
 * fetched in a memory cache of an eighth of the heap.
 */
public class RequestManager {
	private static RequestQueue requestQueue;
	private static ImageLoader imageLoader;

	private static synchronized void init() {
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(BaseApplication.getAppContext());
			int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
			final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(cacheSize) {
				@Override
				protected int sizeOf(String key, Bitmap bitmap) {
					return bitmap.getRowBytes() * bitmap.getHeight();
				}
			};
			imageLoader = new ImageLoader(requestQueue, new ImageLoader.ImageCache() {
				@Override
				public Bitmap getBitmap(String url) {
					return cache.get(url);
				}

				@Override
				public void putBitmap(String url, Bitmap bitmap) {
					cache.put(url, bitmap);
				}
			});
		}
	}

	public static ImageLoader getImageLoader() {
		init();
		return imageLoader;
	}
}

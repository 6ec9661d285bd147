package cn.teltaren.xxt.ui.pic;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads pictures from the phone's storage, scaled down to the size they are shown at, on a
 * background thread, and keeps them in a memory cache by path.
 */
public class NativeImageLoader {
	private static final NativeImageLoader instance = new NativeImageLoader();
	private final LruCache<String, Bitmap> cache;
	private final ExecutorService pool = Executors.newFixedThreadPool(1);
	private final Handler handler = new Handler(Looper.getMainLooper());

	/** Told on the main thread when a picture has been loaded. */
	public interface NativeImageCallBack {
		void onImageLoader(Bitmap bitmap, String path);
	}

	private NativeImageLoader() {
		int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024);
		cache = new LruCache<String, Bitmap>(maxKb / 8) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
			}
		};
	}

	public static NativeImageLoader getInstance() {
		return instance;
	}

	/**
	 * The cached picture of path, or null while it is loaded; the callback then gets it. A null
	 * point loads the picture at its own size.
	 */
	public Bitmap loadNativeImage(final String path, final Point point, final NativeImageCallBack callBack) {
		Bitmap bitmap = cache.get(path);
		if (bitmap != null) {
			return bitmap;
		}
		pool.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap loaded = decode(path, point == null ? 0 : point.x, point == null ? 0 : point.y);
				if (loaded != null) {
					cache.put(path, loaded);
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						callBack.onImageLoader(loaded, path);
					}
				});
			}
		});
		return null;
	}

	private static Bitmap decode(String path, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		if (width > 0 && height > 0) {
			while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
				sample *= 2;
			}
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}
}

package cn.teltaren.ssp.util.imageutil;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import cn.teltaren.ssp.xxtUitl.image.ChangeImageColorUtil;
import cn.teltaren.ssp.xxtUitl.intent.IntentProjectUtil;
import cn.teltaren.ssp.xxtUitl.intent.IntentStaticString;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Pictures: the loader settings of the lists, downloading, saving, tinting, and the picture viewer.
 */
public class ImageUtil {

	/** Kept in memory and on disk, RGB_565 to spare memory. */
	public static DisplayImageOptions getDisplayImageOptions() {
		return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/** As getDisplayImageOptions, with a grey square while the homework picture loads or when it fails. */
	public static DisplayImageOptions getDefaultHWDisplayImageOptions() {
		ColorDrawable grey = new ColorDrawable(0xffe5e5e5);
		return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).showImageOnLoading(grey)
				.showImageForEmptyUri(grey).showImageOnFail(grey).build();
	}

	/** The picture viewer with this one picture, a web address or a file on the phone. */
	public static void showPhotoPager(Context context, String path) {
		String url = path != null && path.startsWith("/") ? "file://" + path : path;
		IntentProjectUtil.startActivityByActionNameStringValue(context, IntentStaticString.ImagePagerActivityStr,
				"image_index", 0, "image_urls", new String[] { url });
	}

	/** The picture at the address, or null when it cannot be had. Not on the main thread. */
	public static Bitmap getHttpBitmap(String url) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(20000);
			InputStream in = connection.getInputStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	/** Saves the picture as a JPEG (PNG when the path ends in .png), making the folders. */
	public static void saveBitmapToFile(Bitmap bitmap, String path) throws IOException {
		File file = new File(path);
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		Bitmap.CompressFormat format = path.toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG
				: Bitmap.CompressFormat.JPEG;
		OutputStream out = new FileOutputStream(file);
		try {
			if (!bitmap.compress(format, 90, out)) {
				throw new IOException("cannot write " + path);
			}
		} finally {
			out.close();
		}
	}

	/** The drawable in one colour: its shape kept, every pixel painted the colour. */
	public static BitmapDrawable changeDrawableColor(Context context, int drawableId, int color) {
		Bitmap src = BitmapFactory.decodeResource(context.getResources(), drawableId);
		return new BitmapDrawable(context.getResources(), ChangeImageColorUtil.getAlphaBitmap(src, color));
	}
}

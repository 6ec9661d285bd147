package cn.teltaren.ssp.xxtUitl.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.teltaren.ssp.util.imageutil.ImageUtil;
import cn.teltaren.ssp.xxtUitl.file.FileManager;
import cn.teltaren.xxt.ui.BaseApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

/**
 * Makes photos small enough to upload or share.
 */
public class BitmapUtils {
	/** Uploads: at most 480 x 800, and about 100 KB as a JPEG. */
	private static final int UPLOAD_WIDTH = 480;
	private static final int UPLOAD_HEIGHT = 800;
	private static final int UPLOAD_KB = 100;
	/** Shares: the longer side at most 1280. */
	private static final int SHARE_SIDE = 1280;

	/** The photo read at a power-of-two fraction of its size, so that it fits in width x height. */
	private static Bitmap decode(String path, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int w = options.outWidth;
		int h = options.outHeight;
		int sample = 1;
		// the photo's longer side goes against the longer side of the frame
		int frameLong = Math.max(width, height);
		int frameShort = Math.min(width, height);
		while (Math.max(w, h) / (sample * 2) >= frameLong || Math.min(w, h) / (sample * 2) >= frameShort) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	/** The photo for an upload: scaled down, then JPEG quality lowered until about 100 KB. */
	public static Bitmap getimage(String path) {
		Bitmap bitmap = decode(path, UPLOAD_WIDTH, UPLOAD_HEIGHT);
		if (bitmap == null) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int quality = 100;
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		while (out.size() / 1024 > UPLOAD_KB && quality > 10) {
			out.reset();
			quality -= 10;
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		}
		bitmap.recycle();
		return BitmapFactory.decodeStream(new ByteArrayInputStream(out.toByteArray()));
	}

	/** The photo for a share: only scaled down; null when it cannot be read. */
	public static Bitmap getimage1(String path) {
		return decode(path, SHARE_SIDE, SHARE_SIDE);
	}

	/** Saves the picture as a new JPEG among the app's pictures, or null when it cannot be written. */
	public static File saveMyBitmap(Bitmap bitmap) {
		return save(BaseApplication.getAppContext(), bitmap);
	}

	/** The photo made small for an upload, saved as a new file; null when it cannot be read. */
	public static File compressedImage(Context context, String path) {
		Bitmap bitmap = getimage(path);
		if (bitmap == null) {
			return null;
		}
		File file = save(context, bitmap);
		bitmap.recycle();
		return file;
	}

	private static File save(Context context, Bitmap bitmap) {
		try {
			File file = File.createTempFile("upload_", ".jpg", new File(FileManager.getImageCachePath(context)));
			ImageUtil.saveBitmapToFile(bitmap, file.getAbsolutePath());
			return file;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}

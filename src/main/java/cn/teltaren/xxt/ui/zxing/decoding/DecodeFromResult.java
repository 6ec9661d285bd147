package cn.teltaren.xxt.ui.zxing.decoding;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.teltaren.ssp.util.log.LogUtil;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.Hashtable;

/**
 * Reads the QR code of a picture chosen from the album.
 */
public final class DecodeFromResult {
	/** Pictures are read at most about this many pixels wide or high. */
	private static final int MAX_SIDE = 1024;

	private DecodeFromResult() {
	}

	/**
	 * The text of the QR code in the picture at path, or null when the picture can't be read or
	 * holds no QR code; type is the scan type of the screen that asks (logged only).
	 */
	public static String decode(int type, String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = 1;
		while (options.outWidth / options.inSampleSize > MAX_SIDE || options.outHeight / options.inSampleSize > MAX_SIDE) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null) {
			return null;
		}
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		Hashtable<DecodeHintType, Object> hints = new Hashtable<DecodeHintType, Object>();
		hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		try {
			BinaryBitmap binary = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
			return new QRCodeReader().decode(binary, hints).getText();
		} catch (ReaderException e) {
			LogUtil.showLog("decode", "type " + type + ": no QR code in " + path);
			return null;
		}
	}
}

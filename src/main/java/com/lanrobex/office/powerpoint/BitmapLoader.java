/*
 * Decodes picture media into Bitmaps, either at natural size or scaled to a target size, and
 * caches them by element and size. Raster types go through BitmapFactory, and EMF or WMF through
 * MetafileDecoder; only FileMedia is read from disk. An OutOfMemoryError during decoding is
 * printed, and the method returns what it had, usually null, without caching.
 */
package com.lanrobex.office.powerpoint;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lanrobex.metafile.DecodeOptions;
import com.lanrobex.metafile.MetafileDecoder;
import com.lanrobex.office.powerpoint.media.Media;
import com.lanrobex.office.powerpoint.media.file.FileMedia;
import com.lanrobex.office.powerpoint.model.SlideElement;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Map;
import java.util.WeakHashMap;

public final class BitmapLoader {

	/**
	 * A WeakHashMap drops an entry once its key is no longer strongly reachable, and only the map
	 * holds the stored keys, so a bitmap may be decoded again after garbage collection.
	 */
	private Map cache;

	/**
	 * A missing file gives null. The stream is closed whenever it was opened, and errors from
	 * close are ignored.
	 */
	private static Bitmap decodeScaled(String filename, int width, int height) {
		Bitmap result;
		FileInputStream is = null;
		try {
			is = new FileInputStream(new File(filename));
			BitmapFactory.Options options = new BitmapFactory.Options();
			result = new MetafileDecoder(is)
					.decode(width, height, new DecodeOptions(options));
		} catch (FileNotFoundException e) {
			result = null;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}
		return result;
	}

	public BitmapLoader() {
		cache = new WeakHashMap();
	}

	public final Bitmap loadBitmap(Media pic, SlideElement element)
	{
		Bitmap result = null;
		if (FileMedia.class.isInstance(pic)) {
			String file = ((FileMedia) pic).getFile().getAbsolutePath();  //返回该实例的绝对路径名字符串
			BitmapCacheKey key = new BitmapCacheKey();
			key.element = element;
			// A size of 0 by 0 marks the unscaled entry, and loadScaledBitmap called with 0 by 0
			// returns this entry from the cache.
			key.width = 0;
			key.height = 0;
			result = (Bitmap) cache.get(key);
			if (result == null) {
				try {
					switch (pic.getType()) {
					case JPG:
					case PNG:
					case GIF:
					case BMP:
					case UNKNOW:
						result = BitmapFactory.decodeFile(file);
						if (result != null) {
							cache.put(key, result);//此result的bitmap并没有进行缩放
						}
						break;
					case EMF:
					case WMF:
						if (FileMedia.class.isInstance(pic)) {
							result = decodeScaled(file, 0, 0);
						}
						if (result != null) {
							cache.put(key, result);
						}
						break;
					default:
						break;
					}
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	public final Bitmap loadScaledBitmap(Media pic, SlideElement element,
			int destWidth, int destHeight) {
		BitmapCacheKey key = new BitmapCacheKey();
		key.element = element;
		key.width = destWidth;
		key.height = destHeight;
		Bitmap result = (Bitmap) cache.get(key);
		try {
			// A cache hit, or a width or height of 0 or less, returns at once.
			if (result != null || destWidth <= 0 || destHeight <= 0) {
				return result;
			}
			// Types with no case leave the result null.
			switch (pic.getType()) {
			case JPG:
			case PNG:
			case GIF:
			case BMP:
			case UNKNOW:
				if (FileMedia.class.isInstance(pic)) {
					String file = ((FileMedia) pic).getFile().getAbsolutePath();
					BitmapFactory.Options options = new BitmapFactory.Options();
					// Reads only the image size, without allocating pixels.
					options.inJustDecodeBounds = true;
					BitmapFactory.decodeFile(file, options);
					if (options.outHeight <= 0 || options.outWidth <= 0) {
						result = null;
					} else {
						// largest sample size that still keeps one side above the target
						options.inJustDecodeBounds = false;
						// Example: a 1000x800 image for 200x200 tries 2 (500x400), then 3
						// (333x266), and stops at 4 because 800/4 is not above 200; it then steps
						// back to 3. An image with one side at most twice the target ends at 1.
						options.inSampleSize = 2;
						while ((options.outWidth / options.inSampleSize > destWidth)
								&& (options.outHeight / options.inSampleSize > destHeight)) {
							options.inSampleSize++;
						}
						options.inSampleSize--;
						result = BitmapFactory.decodeFile(file, options);
					}
				}
				if (result != null) {
					// The sampled bitmap is stretched to exactly the requested size without
					// keeping its aspect ratio, and only this scaled copy is cached.
					result = Bitmap.createScaledBitmap(result, destWidth,
							destHeight, false);
					cache.put(key, result);
				}
				break;
			case EMF:
			case WMF:
				String file;
				if (FileMedia.class.isInstance(pic)) {
					file = ((FileMedia) pic).getFile().getAbsolutePath();
					result = decodeScaled(file, destWidth, destHeight);
				}
				if (result != null) {
					cache.put(key, result);
				}
				break;
			}
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		return result;
	}

	public final void clear() {
		cache.clear();
	}
}

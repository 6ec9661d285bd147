package cn.teltaren.ssp.xxtUitl.file;

import android.content.Context;

import java.io.File;

/**
 * The app's folders: under its folder on the external storage, or its private folder when there
 * is no external storage. Each is made when asked for.
 */
public class FileManager {

	private static String folder(Context context, String name) {
		File root = context.getExternalFilesDir(null);
		if (root == null) {
			root = context.getFilesDir();
		}
		File dir = new File(root, name);
		dir.mkdirs();
		return dir.getAbsolutePath();
	}

	/** Pictures taken, cropped, saved or downloaded. */
	public static String getImageCachePath(Context context) {
		return folder(context, "image");
	}

	/** Voice messages downloaded to play. */
	public static String getAudioCachePath(Context context) {
		return folder(context, "audio");
	}

	/** Where the crash logs are exported to. */
	public static String getFileCrashPath(Context context) {
		return folder(context, "crash");
	}
}

/*
 * Registers a ContentProvider under MediaStore.AUTHORITY, so code that queries the picture library
 * finds the files that pictures writes.
 */
package teltaren.xxt.gz;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;

import org.robolectric.shadows.ShadowContentResolver;

/**
 * Test support: the phone's picture library (MediaStore's "media" provider, which Robolectric
 * lacks) holding pictures written for the test.
 */
public final class PhoneAlbum {
	private PhoneAlbum() {
	}

	/** Writes this many small JPEG files, puts them in the library (newest first) and returns their paths. */
	public static String[] pictures(int count) throws Exception {
		// Each file is a 16x16 ARGB bitmap compressed to JPEG at quality 90 in its own temp file;
		// a count of 0 gives no files and an empty library.
		final String[] paths = new String[count];
		for (int i = 0; i < count; i++) {
			File file = File.createTempFile("album", ".jpg");
			try (FileOutputStream out = new FileOutputStream(file)) {
				Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
			}
			paths[i] = file.getPath();
		}
		// The provider answers any query with the same one-column cursor: projection, selection,
		// arguments and order are ignored, and rows follow the paths array from index 0.
		ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
			@Override
			public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
				MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
				for (String path : paths) {
					cursor.addRow(new Object[] { path });
				}
				return cursor;
			}

			@Override
			public boolean onCreate() {
				return true;
			}

			@Override
			public String getType(Uri uri) {
				return null;
			}

			@Override
			public Uri insert(Uri uri, ContentValues values) {
				return null;
			}

			@Override
			public int delete(Uri uri, String selection, String[] args) {
				return 0;
			}

			@Override
			public int update(Uri uri, ContentValues values, String selection, String[] args) {
				return 0;
			}
		});
		return paths;
	}
}

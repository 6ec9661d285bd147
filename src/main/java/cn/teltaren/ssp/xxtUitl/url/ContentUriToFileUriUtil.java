/*
 * Turns a Uri handed back by a picker into a path string on the device, or null when no path can
 * be found. Checks run in order: a null Uri, then a file Uri, then a document Uri chosen by its
 * authority, then any other content Uri. Every lookup that needs the content resolver goes through
 * getDataColumn, which reads the DATA column of the first matching row.
 */
package cn.teltaren.ssp.xxtUitl.url;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * The file behind a picture the gallery hands back: a file address, a media store address, or a
 * document of the system picker (media, downloads, external storage).
 */
public class ContentUriToFileUriUtil {

	/** The file's path, or null when the address names no file on the phone. */
	public static String getPath(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		// A file Uri already carries the path, so no query is needed.
		if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		if (DocumentsContract.isDocumentUri(context, uri)) {
			String docId = DocumentsContract.getDocumentId(uri);
			// The document id is split at its colons, so "image:42" gives the type "image" and the
			// row id "42".
			String[] split = docId.split(":");
			String authority = uri.getAuthority();
			if ("com.android.externalstorage.documents".equals(authority)) {
				// Only the primary volume maps to a path: "primary:DCIM/a.jpg" becomes the
				// external storage directory plus "/DCIM/a.jpg". Any other volume gives null.
				return split.length > 1 && "primary".equalsIgnoreCase(split[0])
						? android.os.Environment.getExternalStorageDirectory() + "/" + split[1] : null;
			} else if ("com.android.providers.downloads.documents".equals(authority)) {
				try {
					// A downloads document id must be a bare number, which becomes the row id
					// appended to the public downloads Uri; a non-numeric id throws
					// NumberFormatException and gives null.
					Uri content = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
							Long.parseLong(docId));
					return getDataColumn(context, content, null, null);
				} catch (NumberFormatException e) {
					return null;
				}
			} else if ("com.android.providers.media.documents".equals(authority) && split.length > 1) {
				Uri content;
				if ("image".equals(split[0])) {
					content = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				} else if ("video".equals(split[0])) {
					content = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
				} else {
					// Any media type other than image or video is looked up in the audio table.
					content = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
				}
				return getDataColumn(context, content, MediaStore.MediaColumns._ID + "=?", new String[] { split[1] });
			}
			return null;
		}
		// Any other content Uri is queried as it is, with no selection.
		if ("content".equalsIgnoreCase(uri.getScheme())) {
			return getDataColumn(context, uri, null, null);
		}
		return null;
	}

	/**
	 * Asks only for the DATA column and returns its value from the first row. It returns null when
	 * the cursor is null, when no row matches, or when the query throws; the finally block closes
	 * the cursor on each of these paths.
	 */
	private static String getDataColumn(Context context, Uri uri, String selection, String[] args) {
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri, new String[] { MediaStore.MediaColumns.DATA },
					selection, args, null);
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}
}

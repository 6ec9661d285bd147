/*
 * downloadFileCallBack queues a task that calls download, which copies the HTTP body into the
 * file. The outcome is posted back to the main looper, and a failed download removes whatever was
 * written first.
 */
package cn.teltaren.xxt.http.filedown;

import android.os.Handler;
import android.os.Looper;

import com.task.Task;
import com.task.TaskManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a file (a homework voice) to a local path on a background task and reports the
 * outcome on the main thread.
 */
public class FileDownload {

	public interface FileDownloadCallBack {

		void downloadSuccess(File file);

		void downloadFiled(Throwable e);
	}

	public static void downloadFileCallBack(final String url, final String path, final FileDownloadCallBack callBack) {
		// Bound to the main looper, so both callbacks run on the UI thread whichever thread called
		// this.
		final Handler handler = new Handler(Looper.getMainLooper());
		TaskManager.getInstance().addTask(new Task<Object>("fileDownloadTask") {

			@Override
			public void doTask(Object task) {
				final File file = new File(path);
				try {
					download(url, file);
					handler.post(new Runnable() {
						@Override
						public void run() {
							callBack.downloadSuccess(file);
						}
					});
				} catch (final Exception e) {
					// A partial file would later pass for a cached one, so it goes.
					file.delete();
					handler.post(new Runnable() {
						@Override
						public void run() {
							callBack.downloadFiled(e);
						}
					});
				}
			}
		});
	}

	private static void download(String url, File file) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// 30 * 1000 = 30000 ms, so connecting and each read may wait up to 30 seconds before a
		// SocketTimeoutException, which the catch in doTask turns into downloadFiled.
		conn.setConnectTimeout(30 * 1000);
		conn.setReadTimeout(30 * 1000);
		try {
			// Any status other than 200, such as 206 or 404, throws before the file is opened, so
			// no bytes are written.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("download " + url + ": HTTP " + conn.getResponseCode());
			}
			File dir = file.getParentFile();
			if (dir != null) {
				dir.mkdirs();
			}
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[8192];
				// read returns -1 at end of stream, and each pass writes only the n bytes it read.
				for (int n; (n = in.read(buffer)) != -1;) {
					out.write(buffer, 0, n);
				}
			} finally {
				out.close();
				in.close();
			}
		} finally {
			conn.disconnect();
		}
	}
}

/*
 * Downloads an app package, given by the extras downloadUrl and apkName, into a download folder
 * under the app's external files directory, then opens the system installer on it. A counter of
 * downloads in progress goes up on each accepted start and down on each success or failure. The
 * service stops itself when the counter reaches zero.
 */
package cn.teltaren.xxt.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;

import cn.teltaren.ssp.xxtUitl.customView.ToastUtil;
import cn.teltaren.xxt.http.filedown.FileDownload;

import java.io.File;

/**
 * Downloads an app's package (extras downloadUrl, apkName) into the app's download folder, then
 * hands it to the installer; stops itself when no download is left.
 */
public class APKDownloadService extends Service {
	private int running;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		String url = intent == null ? null : intent.getStringExtra("downloadUrl");
		String name = intent == null ? null : intent.getStringExtra("apkName");
		// A start without an address is not counted, so the service stops here unless another
		// download is still running.
		if (url == null || url.length() == 0) {
			ToastUtil.showToast(this, "下载地址为空");
			stopIfIdle();
			return START_NOT_STICKY;
		}
		running++;
		ToastUtil.showToast(this, "开始下载" + (name == null ? "" : name));
		File dir = new File(getExternalFilesDir(null), "download");
		// A missing or empty name falls back to "app", so a start with no apkName saves to
		// download/app.apk.
		String path = new File(dir, (name == null || name.length() == 0 ? "app" : name) + ".apk").getPath();
		FileDownload.downloadFileCallBack(url, path, new FileDownload.FileDownloadCallBack() {
			@Override
			public void downloadSuccess(File file) {
				Intent install = new Intent(Intent.ACTION_VIEW);
				install.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
				install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(install);
				done();
			}

			@Override
			public void downloadFiled(Throwable e) {
				ToastUtil.showToast(APKDownloadService.this, "下载失败");
				done();
			}
		});
		// START_NOT_STICKY means Android does not restart the service with a null intent after
		// killing it.
		return START_NOT_STICKY;
	}

	private void done() {
		running--;
		stopIfIdle();
	}

	private void stopIfIdle() {
		// Using <= also covers a service that stops before any download was counted.
		if (running <= 0) {
			stopSelf();
		}
	}
}

/*
 * Computes the APK's MD5 through ApkDigest and stores it in SignStore under a fixed key, skipping
 * null or blank results.
 */
package com.valleno;

import android.content.Context;

import com.valleno.digest.ApkDigest;

final class ApkMd5Saver implements Runnable {
	private final Context appContext;

	ApkMd5Saver(Context context) {
		this.appContext = context;
	}

	@Override
	public final void run() {
		String md5 = ApkDigest.getApkMd5(this.appContext);
		if ((md5 == null) || (md5.trim().equals("")))
			return;
		SignStore.putValue(this.appContext, "#lxapkmd5", md5);
	}
}

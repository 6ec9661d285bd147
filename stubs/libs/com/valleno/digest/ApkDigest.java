/*
 * Stand-in for part of the valleno SDK (com.valleno.digest), outside code that no registry serves:
 * the MD5 of the app's package file.
 */
package com.valleno.digest;

import android.content.Context;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public final class ApkDigest {
	private ApkDigest() {
	}

	/** The MD5 of the installed package file as hex text, or null when it cannot be read. */
	public static String getApkMd5(Context context) {
		try (InputStream in = new FileInputStream(context.getPackageCodePath())) {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) != -1;) {
				md5.update(buf, 0, n);
			}
			StringBuilder hex = new StringBuilder();
			for (byte b : md5.digest()) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (Exception e) {
			return null;
		}
	}
}

/*
 * Reads the package file the app runs from and lets ApkMd5Saver run. It then compares both the
 * stored value and ApkDigest.getApkMd5 with an MD5 computed here.
 */
package com.valleno;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.valleno.digest.ApkDigest;

import java.io.File;
import java.nio.file.Files;
import java.security.MessageDigest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The MD5 of the app's package file is stored under its key.
 */
@RunWith(RobolectricTestRunner.class)
public class ApkMd5SaverTest {

	@Test
	public void theMd5OfThePackageFileIsStored() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		byte[] apk = Files.readAllBytes(new File(context.getPackageCodePath()).toPath());
		new ApkMd5Saver(context).run();
		StringBuilder hex = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(apk)) {
			// Lower-case hex with two digits per byte, so 0x0a gives 0a and the 16-byte digest
			// gives 32 characters.
			hex.append(String.format("%02x", b));
		}
		assertEquals(hex.toString(), SignStore.getValue(context, "#lxapkmd5"));
		assertEquals(hex.toString(), ApkDigest.getApkMd5(context));
	}
}

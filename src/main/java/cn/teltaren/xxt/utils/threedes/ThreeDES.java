package cn.teltaren.xxt.utils.threedes;

import android.util.Base64;

import cn.teltaren.ssp.util.encryption.CustomDES3Util;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/**
 * Reads the scanned QR codes of the platform: Base64 text, Triple DES (ECB, PKCS5) with the key
 * the app shares with the platform server.
 */
public class ThreeDES {
	public static final byte[] keyBytes = CustomDES3Util.secretKey.getBytes();

	public static String decryptThreeDESECB(String text, String key) throws Exception {
		SecretKey secretKey = SecretKeyFactory.getInstance("desede")
				.generateSecret(new DESedeKeySpec(key.getBytes("utf-8")));
		Cipher cipher = Cipher.getInstance("desede/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, secretKey);
		return new String(cipher.doFinal(Base64.decode(text, Base64.DEFAULT)), "utf-8");
	}

	/** A QR text with the shared key. */
	public static String deCode(String text) throws Exception {
		return decryptThreeDESECB(text, new String(keyBytes));
	}
}

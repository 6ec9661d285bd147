package cn.teltaren.ssp.util.encryption;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * Triple DES (CBC, PKCS5) with the key the platform server shares, Base64 text outside: the
 * encrypted request form ({"postkey":...}) and the account data the app keeps.
 */
public class CustomDES3Util {
	/** 与服务器后台一致的密钥 */
	public final static String secretKey = "REPLACE_WITH_3DES_KEY_24";
	private final static String iv = "01234567";
	private final static String encoding = "utf-8";

	private static Cipher cipher(int mode) throws Exception {
		SecretKey key = SecretKeyFactory.getInstance("desede")
				.generateSecret(new DESedeKeySpec(secretKey.getBytes(encoding)));
		Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
		cipher.init(mode, key, new IvParameterSpec(iv.getBytes(encoding)));
		return cipher;
	}

	public static String encode(String plainText) throws Exception {
		byte[] data = cipher(Cipher.ENCRYPT_MODE).doFinal(plainText.getBytes(encoding));
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	public static String decode(String encryptText) throws Exception {
		byte[] data = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(encryptText, Base64.DEFAULT));
		return new String(data, encoding);
	}
}

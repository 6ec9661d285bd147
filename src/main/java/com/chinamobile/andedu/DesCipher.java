/*
 * Encrypts and decrypts strings with DES in CBC mode with PKCS5 padding, using the password bytes
 * as both the key and the initialization vector. encrypt turns the ciphertext into characters with
 * ByteCodec, and decrypt reverses that step before deciphering.
 */
package com.chinamobile.andedu;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class DesCipher {
	public static String encrypt(String value, String password)
			throws Exception {
		Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
		// Only the first 8 bytes form the key, but the IV on the next line takes all the bytes, so
		// the password must be exactly 8 bytes long.
		DESKeySpec keySpec = new DESKeySpec(password.getBytes("UTF-8"));
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
		SecretKey key = keyFactory.generateSecret(keySpec);

		IvParameterSpec iv = new IvParameterSpec(password.getBytes());
		cipher.init(Cipher.ENCRYPT_MODE, key, iv);
		byte[] data = cipher.doFinal(value.getBytes("UTF-8"));
		String encryptedFromBytes = new String(ByteCodec.encode(data));
		return encryptedFromBytes;
	}

	public static String decrypt(String message, String password)
			throws Exception {
		IvParameterSpec iv = new IvParameterSpec(password.getBytes());
		SecretKeySpec skeySpec = new SecretKeySpec(password.getBytes(), "DES");
		Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
		byte[] data = ByteCodec.decode(message.toCharArray());
		byte[] decryptedBytes = cipher.doFinal(data);
		String decryptedFromBytes = new String(decryptedBytes);
		return decryptedFromBytes;
	}
}

package cn.teltaren.ssp.util.encryption;

import android.util.Base64;

/**
 * Base64 of the data the web pages hand to the app in their qtapp:// links.
 */
public class Base64Custom {

	public static byte[] decode(byte[] data) {
		return Base64.decode(data, Base64.DEFAULT);
	}
}

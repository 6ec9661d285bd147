package cn.teltaren.ssp.util.string;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import java.util.regex.Pattern;

/**
 * Text checks used across the screens.
 */
public class StringUtil {
	private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");

	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0 || "null".equals(str);
	}

	/**
	 * An 11-digit mobile number starting with 1.
	 */
	public static boolean isMobileNumber(String str) {
		return str != null && MOBILE.matcher(str.trim()).matches();
	}

	/**
	 * Puts the text on the clipboard.
	 */
	public static void copy(String content, Context context) {
		ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		cm.setPrimaryClip(ClipData.newPlainText(null, content));
	}

	/**
	 * Length counted in Chinese characters: a character outside ASCII counts 1, two ASCII
	 * characters count 1 (rounded up).
	 */
	public static long calculateLength(CharSequence c) {
		double len = 0;
		for (int i = 0; i < c.length(); i++) {
			len += c.charAt(i) < 128 ? 0.5 : 1;
		}
		return Math.round(len);
	}
}

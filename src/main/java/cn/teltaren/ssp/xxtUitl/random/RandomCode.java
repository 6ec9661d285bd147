package cn.teltaren.ssp.xxtUitl.random;

import java.security.SecureRandom;

/**
 * The picture captcha's code: four characters, digits and letters without the ones that are easily
 * taken for one another (0/O/o, 1/I/l).
 */
public class RandomCode {
	private static final char[] CHARS = "23456789abcdefghijkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ".toCharArray();
	private static final int LENGTH = 4;
	private static RandomCode instance;

	private final SecureRandom random = new SecureRandom();

	public static synchronized RandomCode getInstance() {
		if (instance == null) {
			instance = new RandomCode();
		}
		return instance;
	}

	/** A new code. */
	public String createCode() {
		StringBuilder sb = new StringBuilder(LENGTH);
		for (int i = 0; i < LENGTH; i++) {
			sb.append(CHARS[random.nextInt(CHARS.length)]);
		}
		return sb.toString();
	}
}

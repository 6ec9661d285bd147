package cn.teltaren.xxt.ui;

/**
 * Turns typed search text into the form the contact search compares: full-width letters and
 * digits (as some input methods type them) become their plain forms, and spaces are dropped.
 */
public class SearchConvet {

	public static String convet(String text) {
		StringBuilder out = new StringBuilder();
		for (char c : text.toCharArray()) {
			if (c >= '\uFF01' && c <= '\uFF5E') {
				c = (char) (c - 0xFEE0);
			}
			if (c != ' ' && c != '\u3000') {
				out.append(c);
			}
		}
		return out.toString();
	}
}

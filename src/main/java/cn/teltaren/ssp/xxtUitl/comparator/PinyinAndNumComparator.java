package cn.teltaren.ssp.xxtUitl.comparator;

import cn.teltaren.xxt.bean.ContactsInformation;

import java.util.Comparator;

/**
 * Contacts in the order of their names' pinyin (the pinyin field, letters only); names with no
 * pinyin (digits, signs) come last. Equal pinyin goes by the name, with runs of digits compared
 * by value, so "张三2" comes before "张三10".
 */
public class PinyinAndNumComparator implements Comparator<ContactsInformation> {

	@Override
	public int compare(ContactsInformation a, ContactsInformation b) {
		String pa = a.getPinyin() == null ? "" : a.getPinyin();
		String pb = b.getPinyin() == null ? "" : b.getPinyin();
		if (pa.isEmpty() != pb.isEmpty()) {
			return pa.isEmpty() ? 1 : -1;
		}
		int c = pa.compareToIgnoreCase(pb);
		return c != 0 ? c : compareNatural(a.getName() == null ? "" : a.getName(), b.getName() == null ? "" : b.getName());
	}

	private static int compareNatural(String a, String b) {
		int i = 0, j = 0;
		while (i < a.length() && j < b.length()) {
			char ca = a.charAt(i);
			char cb = b.charAt(j);
			if (Character.isDigit(ca) && Character.isDigit(cb)) {
				int ei = i, ej = j;
				while (ei < a.length() && Character.isDigit(a.charAt(ei))) {
					ei++;
				}
				while (ej < b.length() && Character.isDigit(b.charAt(ej))) {
					ej++;
				}
				// without leading zeros the longer run is the larger number
				String na = a.substring(i, ei).replaceFirst("^0+(?=.)", "");
				String nb = b.substring(j, ej).replaceFirst("^0+(?=.)", "");
				int c = na.length() != nb.length() ? na.length() - nb.length() : na.compareTo(nb);
				if (c != 0) {
					return c;
				}
				i = ei;
				j = ej;
			} else {
				if (ca != cb) {
					return ca - cb;
				}
				i++;
				j++;
			}
		}
		return (a.length() - i) - (b.length() - j);
	}
}

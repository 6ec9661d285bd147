package cn.teltaren.ssp.xxtUitl.url;

import android.net.Uri;

/**
 * Hosts whose requests the in-app browser refuses (it reloads the page instead). The tree names
 * none, so the list is empty; a host added here blocks itself and its subdomains.
 */
public class UrlBlacklist {
	private static final String[] HOSTS = {};

	public static boolean isInUrlBlacklist(String url) {
		if (url == null) {
			return false;
		}
		String host = Uri.parse(url).getHost();
		if (host == null) {
			return false;
		}
		host = host.toLowerCase();
		for (String blocked : HOSTS) {
			if (host.equals(blocked) || host.endsWith("." + blocked)) {
				return true;
			}
		}
		return false;
	}
}

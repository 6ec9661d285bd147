package cn.teltaren.ssp.xxtUitl.customView;

import android.os.SystemClock;

/**
 * Guards buttons against a double tap.
 */
public class BtnClickUtils {
	private static final long INTERVAL = 800;
	private static long lastClick;

	/** Whether this click follows the last one too closely to count; a counted click starts the wait anew. */
	public static synchronized boolean isFastDoubleClick() {
		long now = SystemClock.elapsedRealtime();
		if (lastClick != 0 && now - lastClick < INTERVAL) {
			return true;
		}
		lastClick = now;
		return false;
	}
}

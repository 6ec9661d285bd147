package cn.teltaren.ssp.xxtUitl.statical;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Counts how often each feature is used: one count per event name, kept on the phone.
 */
public class CountUtil {

	public static void onEvent(Context context, String eventId) {
		SharedPreferences counts = context.getSharedPreferences("event_count", Context.MODE_PRIVATE);
		counts.edit().putInt(eventId, counts.getInt(eventId, 0) + 1).apply();
	}
}

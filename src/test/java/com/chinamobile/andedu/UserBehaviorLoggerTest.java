/*
 * Runs UserBehaviorLogger against a fresh EDUPExpressDB and sends two records. It reads what was
 * kept from the database and what was sent from the batches written to the log.
 */
package com.chinamobile.andedu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * A behaviour record whose upload failed (the statistics address is outside this machine) is kept
 * and sent again with the next batch.
 */
@RunWith(RobolectricTestRunner.class)
public class UserBehaviorLoggerTest {

	/**
	 * Returns the last logged batch: each line under tag edupexpress that starts with operArray=
	 * replaces the previous one, and the rest of the line is parsed as a JSON array.
	 */
	private static JSONArray lastBatch() throws Exception {
		String batch = null;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("edupexpress")) {
			if (item.msg.startsWith("operArray=")) {
				batch = item.msg.substring("operArray=".length());
			}
		}
		return new JSONArray(batch);
	}

	/**
	 * Polls the record table every 50 ms for up to 20 s and returns quietly on timeout, leaving
	 * any failure to the assertions that follow.
	 */
	private static void awaitKept(int count) throws InterruptedException {
		long deadline = System.currentTimeMillis() + 20000;
		while (UserBehaviorLogger.db.getAllRecords().size() < count && System.currentTimeMillis() < deadline) {
			Thread.sleep(50);
		}
	}

	@Test
	public void aRecordThatFailedToUploadGoesOutWithTheNextBatch() throws Exception {
		// A new database replaces the static one and is cleared, so records left by other tests do
		// not count.
		UserBehaviorLogger.db = new EDUPExpressDB(RuntimeEnvironment.getApplication());
		UserBehaviorLogger.db.clearRecords();
		UserBehaviorLogger.setDebugEnabled(true);
		Map<String, Object> first = new HashMap<>();
		first.put("userId", 2001);
		first.put("actionId", "113001");
		UserBehaviorLogger.sendBehavior(RuntimeEnvironment.getApplication(), first);
		awaitKept(1);
		JSONObject kept = new JSONObject(UserBehaviorLogger.db.getAllRecords().get(0));
		assertEquals("113001", kept.getString("actionId"));
		assertEquals("0", kept.getString("appId"));

		Map<String, Object> second = new HashMap<>();
		second.put("actionId", "113002");
		UserBehaviorLogger.sendBehavior(RuntimeEnvironment.getApplication(), second);
		JSONArray batch = lastBatch();
		assertEquals(2, batch.length());
		assertEquals("113001", batch.getJSONObject(0).getString("actionId"));
		assertEquals("113002", batch.getJSONObject(1).getString("actionId"));
		awaitKept(2);
		assertTrue(UserBehaviorLogger.db.getAllRecords().size() == 2);
	}
}

/*
 * Posts one batch of behavior records to the statistics server on a background thread. The form
 * body comes from paramsList, while operArray holds the same records as JSON. operArray is what
 * gets saved back to UserBehaviorLogger.db when the status is not 200, when the reply's result is
 * not 0, or when anything throws.
 */
package com.chinamobile.andedu;

import android.util.Log;

import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

final class UploadTask implements Runnable {
	/**
	 * Name/value pairs sent as the form body; UserBehaviorLogger passes a single operArray pair.
	 */
	final ArrayList paramsList;
	final JSONArray operArray;

	UploadTask(ArrayList paramsList, JSONArray operArray) {
		this.paramsList = paramsList;
		this.operArray = operArray;
	}

	// on any failure the records are stored so that the next call sends them again
	public void run() {
		DefaultHttpClient client = new DefaultHttpClient();
		try {

			HttpPost post = new HttpPost(
					"https://statlog.example:9300/statistic/log/userBehaviorBatch");

			post.setEntity(new UrlEncodedFormEntity(this.paramsList, "utf-8"));
			HttpResponse response = client.execute(post);
			HttpEntity entity = response.getEntity();
			StatusLine statusLine = response.getStatusLine();

			if (UserBehaviorLogger.debugEnabled)
				Log.d("edupexpress", "code=" + statusLine.getStatusCode());

			if (statusLine.getStatusCode() == 200) {
				String result = EntityUtils
						.toString(entity);

				if (UserBehaviorLogger.debugEnabled)
					Log.d("edupexpress", "result=" + result);

				// optInt returns 0 when result is missing or not a number, so a 200 reply without
				// that field counts as accepted.
				if (new JSONObject(result)
						.optInt("result") != 0) {
					ArrayList<String> rejectedRecords = new ArrayList<String>();
					for (int i = 0; i < operArray.length(); i++)
						rejectedRecords.add(RecordEncoder
								.encode(String.valueOf(operArray
										.get(i))));
					if (rejectedRecords.size() > 0)
						UserBehaviorLogger.db.saveRecords(rejectedRecords);
				}
			} else {
				ArrayList<String> failedRecords = new ArrayList<String>();
				for (int i = 0; i < operArray.length(); i++)
					failedRecords.add(RecordEncoder
							.encode(String.valueOf(operArray
									.get(i))));
				if (failedRecords.size() > 0)
					UserBehaviorLogger.db.saveRecords(failedRecords);
			}
		} catch (Exception e) {
			e.printStackTrace();
			ArrayList<String> unsentRecords = new ArrayList<String>();
			for (int i = 0; i < operArray.length(); i++)
				try {
					unsentRecords.add(RecordEncoder.encode(String
							.valueOf(operArray.get(i))));
				} catch (Exception encodeException) {
					encodeException.printStackTrace();
				}
			if (unsentRecords.size() > 0)
				UserBehaviorLogger.db.saveRecords(unsentRecords);
		} finally {
			// Runs on every path and releases the connections of this per-task client.
			client.getConnectionManager().shutdown();
		}
	}
}

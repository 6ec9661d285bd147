/*
 * Stand-in for the QQ open SDK (com.tencent.tauth), which no registry serves: the members the app
 * calls. A share is recorded and answered through the listener, on the main thread, as the SDK
 * does once the QQ app (the device's) returns.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/** The app's handle on QQ. */
public class Tencent {
	/** The shares sent (their parameters), oldest first. */
	public static final List<Bundle> SHARED = new ArrayList<Bundle>();

	private final String appId;

	private Tencent(String appId) {
		this.appId = appId;
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId);
	}

	public void shareToQQ(Activity activity, final Bundle params, final IUiListener listener) {
		synchronized (SHARED) {
			SHARED.add(params);
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (params.getString("targetUrl") == null && params.getString("imageUrl") == null) {
					listener.onError(new UiError(-6, "nothing to share", appId));
					return;
				}
				try {
					listener.onComplete(new JSONObject().put("ret", 0));
				} catch (JSONException e) {
					listener.onError(new UiError(-1, e.getMessage(), appId));
				}
			}
		});
	}
}

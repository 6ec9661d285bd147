/*
 * Stand-in for the QQ open SDK (com.tencent.tauth), which no registry serves: the members the app
 * calls. A share is recorded and answered through the listener, on the main thread, as the SDK
 * does once the QQ app (the device's) returns.
 */
package com.tencent.tauth;

import org.json.JSONObject;

/** Receives the outcome of a QQ call. */
public interface IUiListener {
	void onComplete(JSONObject response);

	void onError(UiError error);

	void onCancel();
}

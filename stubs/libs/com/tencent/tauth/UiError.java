/*
 * Stand-in for the QQ open SDK (com.tencent.tauth), which no registry serves: the members the app
 * calls. A share is recorded and answered through the listener, on the main thread, as the SDK
 * does once the QQ app (the device's) returns.
 */
package com.tencent.tauth;

/** A failed QQ call. */
public class UiError {
	public int errorCode;
	public String errorMessage;
	public String errorDetail;

	public UiError(int errorCode, String errorMessage, String errorDetail) {
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
		this.errorDetail = errorDetail;
	}
}

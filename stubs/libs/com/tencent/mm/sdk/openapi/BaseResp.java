/*
 * Stand-in for the WeChat open SDK (com.tencent.mm.sdk.openapi), which no registry serves: the
 * members the app calls. Sending a request records it and answers the way the SDK does, by
 * starting the app's wxapi.WXEntryActivity with the response; the WeChat app itself is the device's.
 */
package com.tencent.mm.sdk.openapi;

/** WeChat's answer to a request. */
public class BaseResp {
	public interface ErrCode {
		int ERR_OK = 0;
		int ERR_USER_CANCEL = -2;
		int ERR_AUTH_DENIED = -4;
	}

	public int errCode;
	public String transaction;
}

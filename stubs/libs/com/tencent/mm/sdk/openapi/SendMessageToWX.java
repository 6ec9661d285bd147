/*
 * Stand-in for the WeChat open SDK (com.tencent.mm.sdk.openapi), which no registry serves: the
 * members the app calls. Sending a request records it and answers the way the SDK does, by
 * starting the app's wxapi.WXEntryActivity with the response; the WeChat app itself is the device's.
 */
package com.tencent.mm.sdk.openapi;

/** Shares a message to a chat (scene 0) or the timeline (scene 1). */
public final class SendMessageToWX {
	private SendMessageToWX() {
	}

	public static class Req extends BaseReq {
		public WXMediaMessage message;
		public int scene;
	}
}

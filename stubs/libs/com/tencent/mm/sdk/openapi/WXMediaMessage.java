/*
 * Stand-in for the WeChat open SDK (com.tencent.mm.sdk.openapi), which no registry serves: the
 * members the app calls. Sending a request records it and answers the way the SDK does, by
 * starting the app's wxapi.WXEntryActivity with the response; the WeChat app itself is the device's.
 */
package com.tencent.mm.sdk.openapi;

/** A shared message: its object (page, text or picture), title, description and thumbnail. */
public class WXMediaMessage {
	/** What a message carries. */
	public interface IMediaObject {
		boolean checkArgs();
	}

	public IMediaObject mediaObject;
	public String title;
	public String description;
	public byte[] thumbData;

	public WXMediaMessage() {
	}

	public WXMediaMessage(IMediaObject mediaObject) {
		this.mediaObject = mediaObject;
	}
}

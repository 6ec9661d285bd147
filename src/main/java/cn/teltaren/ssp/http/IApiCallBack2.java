package cn.teltaren.ssp.http;

/**
 * Answer of a request whose reply is gzip'd bytes (requestDataForGd2). code 0 on success, 1 on
 * failure.
 */
public interface IApiCallBack2 {

	void onGetResultZip(String url, String cmd, byte[] data, int code);
}

/*
 * Carries the address, command and failure code of a failed request, with the server's msg as the
 * exception message.
 */
package cn.teltaren.ssp.http;

/**
 * A failed request as {@link IApiCallBack#onFault} receives it.
 */
public class HttpException extends Exception {
	private static final long serialVersionUID = 1L;
	private final String url;
	private final String cmd;
	private final int code;

	public HttpException(String url, String cmd, int code, String msg) {
		// msg is empty when the answer had none.
		super(msg);
		this.url = url;
		this.cmd = cmd;
		this.code = code;
	}

	public String getUrl() {
		return url;
	}

	public String getCmd() {
		return cmd;
	}

	public int getCode() {
		return code;
	}
}

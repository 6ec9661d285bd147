package cn.teltaren.xxt.bean;

/**
 * Head of a server reply: cmd, dt, state (1 means success) and msg.
 */
public class BaseResponse {
	private String cmd;
	private long dt;
	private int state;
	private String msg;

	public int getState() {
		return state;
	}

	public String getMsg() {
		return msg;
	}

	/** The server's time of the reply, which the next request sends back as its dt. */
	public String getDt() {
		return String.valueOf(dt);
	}
}

package cn.teltaren.xxt.bean;

/**
 * The reply head without dt, for replies that declare a dt of their own (Gson refuses a field
 * name that a superclass already declares).
 */
public class BaseResponseNoDt {
	private String cmd;
	private int state;
	private String msg;
}

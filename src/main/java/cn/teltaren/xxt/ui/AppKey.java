package cn.teltaren.xxt.ui;

/**
 * Keys of the extras the contact screens hand on.
 */
public class AppKey {
	/** The contact group or contact a screen opens with. */
	public static final String MANAGEDATA = "managedata";
}

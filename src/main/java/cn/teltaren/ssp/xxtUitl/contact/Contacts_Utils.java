package cn.teltaren.ssp.xxtUitl.contact;

import android.content.Context;

import cn.teltaren.xxt.bean.ChatMessage;
import cn.teltaren.xxt.bean.Image;
import cn.teltaren.xxt.bean.MsgList;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * State that the message and contacts parts share: the last polled messages, the contacts load
 * state, the home tool types and the per-user database's name and key.
 */
public class Contacts_Utils {
	/** Contacts load state: 1 idle or done, 2 loading in the background, 3 failed. */
	public static final AtomicInteger contactLoadState = new AtomicInteger(1);
	/** The last message list polled from the server; its dt is where the next poll starts. */
	public static MsgList msgs;
	/** Messages handed from a list to the screen that shows them. */
	public static List<ChatMessage> mChatMessage;
	/** Pictures handed from the browser to the screen that sends them. */
	public static List<Image> mimagelist;
	public static boolean isfirstentermain = true;
	public static boolean islogin = false;
	/** 1 while a new-message notification is shown. */
	public static int notificationFlag = 0;
	public static String ISGETCONTACTSDATA = "0";
	/** The teacher's classes and courses as shown on the profile, comma separated. */
	public static StringBuffer suodaibanji = new StringBuffer();
	public static StringBuffer suodaikecheng = new StringBuffer();
	/** Database name set by the build flavour; empty keeps the default. */
	public static String DBName = "";
	/** Key of the per-user encrypted database. */
	public static String SQLPWD = "REPLACE_WITH_DB_KEY";

	/** Home tool types, as the tool lists carry them in "type". */
	public static final String toolstype0 = "0";
	public static final String toolstype2 = "2";
	public static final String toolstype3 = "3";
	public static final String toolstype4 = "4";
	public static final String toolstype5 = "5";
	public static final String toolstype7 = "7";
	public static final String toolstype8 = "8";
	public static final String toolstype10 = "10";
	public static final String toolstype26 = "26";
	public static final String toolstype27 = "27";
	public static final String toolstype28 = "28";
	public static final String toolstype29 = "29";
	public static final String toolstype30 = "30";

	public static void changeContactDataProcessState(Context context, int state) {
		contactLoadState.set(state);
	}

	/**
	 * Whether the text is a number (a class code rather than a name).
	 */
	public static boolean isNumericzidai(String str) {
		if (str == null || str.length() == 0) {
			return false;
		}
		for (int i = 0; i < str.length(); i++) {
			if (!Character.isDigit(str.charAt(i))) {
				return false;
			}
		}
		return true;
	}
}

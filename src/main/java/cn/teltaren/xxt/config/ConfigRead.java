/*
 * getInstance keeps one instance built on the application context; parsingConfig must run before
 * the getters give file values, otherwise they return defaults and getDatabaseClass returns null.
 * Each child tag of config is read as text and stored by its name; unknown tags are ignored, a
 * repeated tag overwrites, except databaseClass, which adds one class per tag.
 */
package cn.teltaren.xxt.config;

import android.content.Context;
import android.util.Xml;

import cn.teltaren.ssp.util.log.LogUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * The app's settings, read from assets/config.xml: the platform server's address, the protocol
 * version, the package name the broadcasts and actions are built from, the request timeouts, the
 * request format and the per-user database's version and tables.
 */
public class ConfigRead {
	private static final String CONFIG_FILE = "config.xml";
	private static ConfigRead instance;
	private final Context mContext;
	private String address = "";
	private String protocolVersion = "";
	private String pkName = "";
	private int timeoutData;
	private int timeoutFile;
	private boolean sendJson = true;
	private int databaseVersion;
	private int deletedata;
	private List<Class<?>> databaseClass;

	private ConfigRead(Context context) {
		// Prefers the application context so the singleton does not hold an activity.
		mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public static synchronized ConfigRead getInstance(Context context) {
		if (instance == null) {
			instance = new ConfigRead(context);
		}
		return instance;
	}

	/**
	 * Reads the settings file; values missing from it keep their defaults.
	 */
	public void parsingConfig() {
		// Built fresh each time, so a second parse does not duplicate table classes, and a failed
		// parse still leaves an empty list rather than null.
		List<Class<?>> classes = new ArrayList<Class<?>>();
		try {
			InputStream in = mContext.getAssets().open(CONFIG_FILE);
			try {
				XmlPullParser parser = Xml.newPullParser();
				parser.setInput(in, "UTF-8");
				for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
					// Skips text, end tags and the root config element, so only its children are
					// read.
					if (event != XmlPullParser.START_TAG || "config".equals(parser.getName())) {
						continue;
					}
					String name = parser.getName();
					// nextText requires a text-only element; a tag with children throws, ending
					// the parse at the outer catch with earlier values kept.
					String value = parser.nextText().trim();
					if ("address".equals(name)) {
						address = value;
					} else if ("protocolVersion".equals(name)) {
						protocolVersion = value;
					} else if ("pkName".equals(name)) {
						pkName = value;
					} else if ("timeoutData".equals(name)) {
						// A non-number here throws NumberFormatException, which also stops the
						// whole parse; settings after it keep their defaults.
						timeoutData = Integer.parseInt(value);
					} else if ("timeoutFile".equals(name)) {
						timeoutFile = Integer.parseInt(value);
					} else if ("sendJson".equals(name)) {
						sendJson = Boolean.parseBoolean(value);
					} else if ("databaseVersion".equals(name)) {
						databaseVersion = Integer.parseInt(value);
					} else if ("deletedata".equals(name)) {
						deletedata = Integer.parseInt(value);
					} else if ("databaseClass".equals(name)) {
						try {
							// Needs the fully qualified class name; an unknown one is logged and
							// skipped without stopping the parse.
							classes.add(Class.forName(value));
						} catch (ClassNotFoundException e) {
							LogUtil.showErrorLog("ConfigRead", "no table class " + value);
						}
					}
				}
			} finally {
				// Closed in finally so the asset stream is released even when parsing throws.
				in.close();
			}
		} catch (Exception e) {
			LogUtil.showErrorLog("ConfigRead", "cannot read " + CONFIG_FILE + ": " + e);
		}
		databaseClass = classes;
	}

	public String getAddress() {
		return address;
	}

	public String getProtocolVersion() {
		return protocolVersion;
	}

	public String getPkName() {
		return pkName;
	}

	public int getTimeoutData() {
		return timeoutData;
	}

	public int getTimeoutFile() {
		return timeoutFile;
	}

	public boolean isSendJson() {
		return sendJson;
	}

	public int getDatabaseVersion() {
		return databaseVersion;
	}

	public List<Class<?>> getDatabaseClass() {
		return databaseClass;
	}

	public int getDeletedata() {
		return deletedata;
	}
}

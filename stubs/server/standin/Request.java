/*
 * One request to the stand-in platform server: the command and its fields, read from whichever
 * form the app sent (JSON body, the {"postkey": DES3} form, a multipart upload, form fields).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class Request {
	/** The key and IV the app's CustomDES3Util shares with the platform. */
	private static final String DES3_KEY = "REPLACE_WITH_3DES_KEY_24";
	private static final String DES3_IV = "01234567";

	private final String path;
	private final JsonObject fields;
	private final Map<String, byte[]> files;
	private final StandInServer server;

	private Request(String path, JsonObject fields, Map<String, byte[]> files, StandInServer server) {
		this.path = path;
		this.fields = fields;
		this.files = files;
		this.server = server;
	}

	static Request parse(String path, String contentType, byte[] body, StandInServer server) throws Exception {
		String type = contentType == null ? "" : contentType.toLowerCase();
		Map<String, byte[]> files = new LinkedHashMap<>();
		JsonObject fields;
		if (type.startsWith("multipart/form-data")) {
			fields = Multipart.parse(type, contentType, body, files);
		} else {
			String text = new String(body, StandardCharsets.UTF_8).trim();
			if (text.startsWith("{")) {
				fields = JsonParser.parseString(text.replaceAll(",\\s*}$", "}")).getAsJsonObject();
				if (fields.has("postkey")) {
					fields = JsonParser.parseString(des3Decode(fields.get("postkey").getAsString())).getAsJsonObject();
				}
			} else {
				fields = new JsonObject();
				for (String pair : text.split("&")) {
					int eq = pair.indexOf('=');
					if (eq > 0) {
						fields.addProperty(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
								URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
					}
				}
			}
		}
		return new Request(path, fields, files, server);
	}

	static String des3Decode(String text) throws Exception {
		Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE,
				SecretKeyFactory.getInstance("desede").generateSecret(new DESedeKeySpec(DES3_KEY.getBytes("utf-8"))),
				new IvParameterSpec(DES3_IV.getBytes("utf-8")));
		return new String(cipher.doFinal(Base64.getMimeDecoder().decode(text)), StandardCharsets.UTF_8);
	}

	public String path() {
		return path;
	}

	public String cmd() {
		return str("cmd");
	}

	public JsonObject fields() {
		return fields;
	}

	public Map<String, byte[]> files() {
		return files;
	}

	public StandInServer server() {
		return server;
	}

	public boolean has(String key) {
		JsonElement e = fields.get(key);
		return e != null && !e.isJsonNull();
	}

	/** A field as text; "" when absent. */
	public String str(String key) {
		JsonElement e = fields.get(key);
		if (e == null || e.isJsonNull()) {
			return "";
		}
		return e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	/** A list field, sent as a JSON array or as its text; null when absent or not a list. */
	public JsonArray array(String key) {
		JsonElement e = fields.get(key);
		if (e != null && e.isJsonPrimitive()) {
			e = JsonParser.parseString(e.getAsString());
		}
		return e != null && e.isJsonArray() ? e.getAsJsonArray() : null;
	}

	/** A field as a number; def when absent or not a number. */
	public long num(String key, long def) {
		try {
			return Long.parseLong(str(key).trim());
		} catch (NumberFormatException e) {
			try {
				return (long) Double.parseDouble(str(key).trim());
			} catch (NumberFormatException e2) {
				return def;
			}
		}
	}

	/** The role the request is sent for (its userId and userType), or null for a guest. */
	public JsonObject role(Store store) {
		if (!has("userId")) {
			return null;
		}
		return store.role(num("userId", -1), num("userType", -1));
	}

	/** An answer: cmd, state, msg and dt, to which the command adds its fields. */
	public static JsonObject reply(String cmd, int state, String msg) {
		JsonObject o = new JsonObject();
		o.addProperty("cmd", cmd);
		o.addProperty("state", state);
		o.addProperty("msg", msg);
		o.addProperty("dt", String.valueOf(System.currentTimeMillis()));
		return o;
	}

	public JsonObject ok() {
		return reply(cmd(), 1, "成功");
	}

	public JsonObject fail(String msg) {
		return reply(cmd(), 0, msg);
	}
}

/*
 * The stand-in platform server's data: seeded from stubs/server/seed.json, kept in memory and
 * changed by the commands; uploaded files; the SMS outbox.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class Store {
	static final String FILES_PATH = "/files/";

	/** An SMS the platform would have sent. */
	public static final class Sms {
		public final String phone;
		public final String code;

		Sms(String phone, String code) {
			this.phone = phone;
			this.code = code;
		}
	}

	private JsonObject data;
	private final Map<String, byte[]> files = new ConcurrentHashMap<>();
	private final List<Sms> outbox = new ArrayList<>();
	private final AtomicLong ids = new AtomicLong(100000);
	private final Random random = new Random();

	private Store(JsonObject data) {
		this.data = data;
	}

	/** Seed files of the parts beside seed.json: their lists are added to the lists of the same name. */
	private static final String[] PART_SEEDS = { "start", "main", "business", "message", "homework", "cents", "found",
			"setting" };

	static Store seeded() throws IOException {
		return new Store(seedData());
	}

	/** Back to the seed data: no files, no SMS. */
	public synchronized void reset() throws IOException {
		data = seedData();
		files.clear();
		outbox.clear();
	}

	private static JsonObject seedData() throws IOException {
		JsonObject data = read("/seed.json");
		if (data == null) {
			throw new IOException("seed.json is not on the class path");
		}
		for (String part : PART_SEEDS) {
			JsonObject more = read("/seed-" + part + ".json");
			if (more == null) {
				continue;
			}
			for (Map.Entry<String, JsonElement> e : more.entrySet()) {
				if (data.has(e.getKey()) && data.get(e.getKey()).isJsonArray() && e.getValue().isJsonArray()) {
					data.getAsJsonArray(e.getKey()).addAll(e.getValue().getAsJsonArray());
				} else {
					data.add(e.getKey(), e.getValue());
				}
			}
		}
		return data;
	}

	private static JsonObject read(String resource) throws IOException {
		try (InputStream in = Store.class.getResourceAsStream(resource)) {
			return in == null ? null : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
		}
	}

	/** The whole data; commands read and change it under the store's lock. */
	public synchronized JsonObject data() {
		return data;
	}

	/** A top-level list of the data, made when missing. */
	public synchronized JsonArray list(String name) {
		if (!data.has(name)) {
			data.add(name, new JsonArray());
		}
		return data.getAsJsonArray(name);
	}

	public long nextId() {
		return ids.incrementAndGet();
	}

	/** The accounts, each with its password and its roles. */
	public JsonArray accounts() {
		return list("accounts");
	}

	/** The account whose login name or phone is the given one, or null. */
	public synchronized JsonObject account(String name) {
		for (JsonElement e : accounts()) {
			JsonObject a = e.getAsJsonObject();
			if (name.equals(str(a, "account")) || name.equals(str(a, "phone"))) {
				return a;
			}
		}
		return null;
	}

	/** The role of the given user id and type (any type when userType is negative), or null: an account's or a guest's. */
	public synchronized JsonObject role(long userId, long userType) {
		for (JsonElement e : accounts()) {
			JsonObject role = role(e.getAsJsonObject().getAsJsonArray("roles"), userId, userType);
			if (role != null) {
				return role;
			}
		}
		return role(list("visitors"), userId, userType);
	}

	private static JsonObject role(JsonArray roles, long userId, long userType) {
		for (JsonElement r : roles) {
			JsonObject role = r.getAsJsonObject();
			if (role.get("userId").getAsLong() == userId
					&& (userType < 0 || role.get("userType").getAsLong() == userType)) {
				return role;
			}
		}
		return null;
	}

	/** Stores bytes and returns the address that serves them. */
	public String putFile(String name, byte[] bytes, String baseUrl) {
		String key = nextId() + "_" + name;
		files.put(key, bytes);
		return baseUrl + FILES_PATH + key;
	}

	/** Stored bytes, else a file of stubs/server/files (the seed's pictures). */
	byte[] file(String key) {
		if (!files.containsKey(key)) {
			try (InputStream in = Store.class.getResourceAsStream(FILES_PATH + key)) {
				return in == null ? null : in.readAllBytes();
			} catch (IOException e) {
				return null;
			}
		}
		return files.get(key);
	}

	/** Makes a 4-digit code for the phone and keeps it in the outbox. */
	public synchronized String sendSms(String phone) {
		String code = String.format("%04d", random.nextInt(10000));
		outbox.add(new Sms(phone, code));
		return code;
	}

	/** The last code sent to the phone, or null. */
	public synchronized String lastSms(String phone) {
		for (int i = outbox.size() - 1; i >= 0; i--) {
			if (outbox.get(i).phone.equals(phone)) {
				return outbox.get(i).code;
			}
		}
		return null;
	}

	public synchronized List<Sms> outbox() {
		return new ArrayList<>(outbox);
	}

	public static String str(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}
}

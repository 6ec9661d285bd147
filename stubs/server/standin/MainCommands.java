/*
 * Stand-in platform server: the commands of the main screen, message polling and contacts.
 * The message switch the main screen syncs (10006) is the settings' command (SettingCommands).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class MainCommands {
	private MainCommands() {
	}

	static void register(StandInServer server) {
		// Message polling: the messages held for the requesting role that it has not yet taken;
		// each goes out once and is then marked as taken.
		server.on("10011", (req, store) -> {
			JsonObject role = req.role(store);
			if (role == null) {
				return req.fail("请先登录");
			}
			JsonArray items = new JsonArray();
			synchronized (store) {
				for (JsonElement e : store.list("pollMessages")) {
					JsonObject m = e.getAsJsonObject();
					if (m.get("to").getAsLong() == role.get("userId").getAsLong()
							&& m.get("toType").getAsInt() == role.get("userType").getAsInt() && !m.has("taken")) {
						m.addProperty("taken", true);
						items.add(m.getAsJsonObject("payload"));
					}
				}
			}
			JsonObject answer = req.ok();
			answer.add("items", items);
			answer.addProperty("newNumber", String.valueOf(items.size()));
			return answer;
		});
		// The first contacts update of the day: noted for the role, answered with how many contacts
		// it has.
		server.on("100224", (req, store) -> {
			JsonObject role = req.role(store);
			if (role == null) {
				return req.fail("请先登录");
			}
			JsonObject update = new JsonObject();
			update.add("userId", role.get("userId"));
			update.add("userType", role.get("userType"));
			synchronized (store) {
				store.list("contactsUpdates").add(update);
			}
			JsonObject answer = req.ok();
			answer.addProperty("count", CommonCommands.contactsOf(store, role).size());
			return answer;
		});
		// The class a teacher is class teacher of: the first class that names him first.
		server.on("100129", (req, store) -> {
			JsonObject role = req.role(store);
			JsonObject answer = req.ok();
			if (role != null && role.get("userType").getAsInt() == 1) {
				for (JsonElement e : store.list("classes")) {
					JsonArray teachers = e.getAsJsonObject().getAsJsonArray("teacherIds");
					if (teachers.size() > 0 && teachers.get(0).getAsLong() == role.get("userId").getAsLong()) {
						answer.addProperty("id", e.getAsJsonObject().get("id").getAsString());
						break;
					}
				}
			}
			return answer;
		});
		// The activity popup: every activity with its audience (roleType); the app picks its own.
		server.on("100727", (req, store) -> {
			JsonObject alerts = store.data().getAsJsonObject("alerts");
			JsonArray items = new JsonArray();
			for (JsonElement e : alerts.getAsJsonArray("items")) {
				JsonObject item = e.getAsJsonObject().deepCopy();
				for (String key : new String[] { "pictureUrl", "jumpUrl" }) {
					if (item.has(key) && item.get(key).getAsString().startsWith("/")) {
						item.addProperty(key, req.server().baseUrl() + item.get(key).getAsString());
					}
				}
				items.add(item);
			}
			JsonObject answer = req.ok();
			answer.addProperty("seconds", alerts.get("seconds").getAsInt());
			answer.add("items", items);
			return answer;
		});
		// The grow-helper tab: shown (1) to the user types the platform offers it to, else hidden (2).
		server.on("100719", (req, store) -> {
			JsonObject role = req.role(store);
			boolean shown = role != null
					&& CommonCommands.contains(store.list("growHelperUserTypes"), role.get("userType").getAsLong());
			JsonObject answer = req.ok();
			answer.addProperty("status", shown ? 1 : 2);
			return answer;
		});
		// The phone top-up page of the role's phone.
		server.on("100714", (req, store) -> {
			JsonObject role = req.role(store);
			if (role == null) {
				return req.fail("请先登录");
			}
			JsonObject answer = req.ok();
			answer.addProperty("url", req.server().baseUrl() + "/h5/recharge.html?phone=" + Store.str(role, "phone"));
			return answer;
		});
		// Logout: the session the request carries (if any) ends.
		server.on("10005", (req, store) -> {
			if (req.has("session")) {
				synchronized (store) {
					for (JsonElement e : store.accounts()) {
						if (req.str("session").equals(Store.str(e.getAsJsonObject(), "session"))) {
							e.getAsJsonObject().remove("session");
						}
					}
				}
			}
			return req.ok();
		});
	}
}

/*
 * Stand-in platform server: what every part rests on — uploads, the contacts download,
 * and the school directory (classes and their teachers and parents) that other commands read.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class CommonCommands {
	private CommonCommands() {
	}

	static void register(StandInServer server) {
		// An upload carries no cmd, only the file: it is stored and served back from the stand-in.
		server.on("", (req, store) -> {
			if (req.files().isEmpty()) {
				return req.fail("没有上传文件");
			}
			Map.Entry<String, byte[]> file = req.files().entrySet().iterator().next();
			String url = store.putFile(file.getKey() + ".jpg", file.getValue(), req.server().baseUrl());
			JsonObject answer = req.ok();
			answer.addProperty("original", url);
			answer.addProperty("thumb", url);
			answer.addProperty("url", url);
			return answer;
		});
		// The contacts of the requesting role: the people of its classes, and the groups of its classes.
		server.onGzip("10021", (req, store) -> {
			JsonObject role = req.role(store);
			if (role == null) {
				return req.fail("请先登录");
			}
			JsonObject answer = req.ok();
			answer.add("contacts", contactsOf(store, role));
			answer.add("groups", classGroupsOf(store, role));
			MessageCommands.addDiscussionGroupsOf(store, role, answer.getAsJsonArray("groups"));
			answer.addProperty("userId", role.get("userId").getAsInt());
			return answer;
		});
	}

	/** A new record of the role's: its id, time and author (userId, userType, username). */
	static JsonObject authoredBy(Store store, JsonObject role) {
		JsonObject record = new JsonObject();
		record.addProperty("id", store.nextId());
		record.addProperty("dt", System.currentTimeMillis());
		record.add("userId", role.get("userId"));
		record.add("userType", role.get("userType"));
		record.addProperty("username", Store.str(role, "username"));
		return record;
	}

	/** An answer with its list under "items", as the app's list beans read it. */
	static JsonObject withItems(JsonObject answer, JsonArray items) {
		answer.add("items", items);
		return answer;
	}

	/** Every role of every account. */
	static List<JsonObject> roles(Store store) {
		List<JsonObject> roles = new ArrayList<>();
		synchronized (store) {
			for (JsonElement a : store.accounts()) {
				for (JsonElement r : a.getAsJsonObject().getAsJsonArray("roles")) {
					roles.add(r.getAsJsonObject());
				}
			}
		}
		return roles;
	}

	static JsonObject classById(Store store, long classId) {
		for (JsonElement e : store.list("classes")) {
			if (e.getAsJsonObject().get("id").getAsLong() == classId) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** The classes of a role: those a teacher teaches, or the class of a parent's child. */
	static List<JsonObject> classesOf(Store store, JsonObject role) {
		List<JsonObject> classes = new ArrayList<>();
		long userId = role.get("userId").getAsLong();
		for (JsonElement e : store.list("classes")) {
			JsonObject c = e.getAsJsonObject();
			boolean mine = role.get("userType").getAsInt() == 1 ? contains(c.getAsJsonArray("teacherIds"), userId)
					: role.has("classId") && c.get("id").getAsLong() == role.get("classId").getAsLong();
			if (mine) {
				classes.add(c);
			}
		}
		return classes;
	}

	/** The roles in a class: its teachers and the parents of its students. */
	static List<JsonObject> membersOf(Store store, JsonObject c) {
		List<JsonObject> members = new ArrayList<>();
		for (JsonObject r : roles(store)) {
			boolean teacher = r.get("userType").getAsInt() == 1 && contains(c.getAsJsonArray("teacherIds"), r.get("userId").getAsLong());
			boolean parent = r.get("userType").getAsInt() == 2 && r.has("studentId")
					&& contains(c.getAsJsonArray("studentIds"), r.get("studentId").getAsLong());
			if (teacher || parent) {
				members.add(r);
			}
		}
		return members;
	}

	static boolean contains(JsonArray ids, long id) {
		for (JsonElement e : ids) {
			if (e.getAsLong() == id) {
				return true;
			}
		}
		return false;
	}

	/** A role as the app's contact (ContactsInformation). */
	static JsonObject contact(JsonObject role) {
		JsonObject c = new JsonObject();
		c.addProperty("id", role.get("userId").getAsLong());
		c.addProperty("type", role.get("userType").getAsInt());
		for (String key : new String[] { "name:username", "phone:phone", "avatarThumb:avatarThumb", "signature:signature",
				"relation:relation", "stuName:stuName", "stuNumber:stuNumber", "studentId:studentId", "shortPhone:shortPhone" }) {
			String[] k = key.split(":");
			if (role.has(k[1])) {
				c.add(k[0], role.get(k[1]));
			}
		}
		c.addProperty("xxtEnable", role.has("xxtEnable") ? role.get("xxtEnable").getAsInt() : 1);
		return c;
	}

	static JsonArray contactsOf(Store store, JsonObject role) {
		Map<Long, JsonObject> people = new LinkedHashMap<>();
		long self = role.get("userId").getAsLong();
		for (JsonObject c : classesOf(store, role)) {
			for (JsonObject m : membersOf(store, c)) {
				if (m.get("userId").getAsLong() != self) {
					people.put(m.get("userId").getAsLong(), contact(m));
				}
			}
		}
		JsonArray list = new JsonArray();
		people.values().forEach(list::add);
		return list;
	}

	/** Two groups per class: its teachers (type 1, the class's name) and its parents (type 2). */
	static JsonArray classGroupsOf(Store store, JsonObject role) {
		JsonArray groups = new JsonArray();
		for (JsonObject c : classesOf(store, role)) {
			for (int type = 1; type <= 2; type++) {
				JsonObject g = new JsonObject();
				JsonArray members = new JsonArray();
				for (JsonObject m : membersOf(store, c)) {
					if (m.get("userType").getAsInt() == type) {
						members.add(contact(m));
					}
				}
				String name = c.get("name").getAsString() + (type == 2 ? "家长" : "");
				g.addProperty("id", c.get("id").getAsString());
				g.addProperty("groupId", c.get("id").getAsString());
				g.addProperty("name", name);
				g.addProperty("groupName", name);
				g.addProperty("type", type);
				g.addProperty("isClassGroup", 1);
				g.addProperty("count", members.size());
				g.add("contactsGroupsList", members);
				groups.add(g);
			}
		}
		return groups;
	}

	/** A role as the app is handed it: the pages of its type (html5Items) at their addresses on this server. */
	static JsonObject forApp(Store store, JsonObject role, String baseUrl) {
		JsonObject copy = role.deepCopy();
		JsonObject pages = store.data().getAsJsonObject("html5Items");
		if (pages.has(Store.str(role, "userType"))) {
			JsonArray items = pages.getAsJsonArray(Store.str(role, "userType")).deepCopy();
			for (JsonElement item : items) {
				absolute(item.getAsJsonObject(), "url", baseUrl);
			}
			copy.add("html5Items", items);
		}
		return copy;
	}

	/** A relative address (one that starts with "/") under the key becomes one on this server. */
	static void absolute(JsonObject o, String key, String baseUrl) {
		if (o.has(key) && o.get(key).getAsString().startsWith("/")) {
			o.addProperty(key, baseUrl + o.get(key).getAsString());
		}
	}
}

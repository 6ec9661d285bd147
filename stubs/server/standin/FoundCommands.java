/*
 * Stand-in platform server: the commands of discover, the in-app browser, sharing and QR codes.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

final class FoundCommands {
	private FoundCommands() {
	}

	static void register(StandInServer server) {
		// The discover list: the listed apps as the requesting user sees them, and the ads.
		server.on("100810", (req, store) -> {
			JsonObject answer = req.ok();
			JsonArray items = new JsonArray();
			for (JsonElement e : store.list("foundApps")) {
				items.add(asSeenBy(store, req, e.getAsJsonObject()));
			}
			answer.add("items", items);
			JsonArray ads = new JsonArray();
			for (JsonElement e : store.list("foundAds")) {
				JsonObject ad = e.getAsJsonObject().deepCopy();
				ad.addProperty("thumb", absolute(req, Store.str(ad, "thumb")));
				ads.add(ad);
			}
			answer.add("advertisements", ads);
			return answer;
		});
		// An app's detail; its package, when it has one, is served by the stand-in.
		server.on("100830", (req, store) -> {
			JsonObject app = app(store, req.str("id"));
			if (app == null) {
				return req.fail("应用不存在");
			}
			JsonObject answer = req.ok();
			for (java.util.Map.Entry<String, JsonElement> e : asSeenBy(store, req, app).entrySet()) {
				answer.add(e.getKey(), e.getValue());
			}
			answer.addProperty("price", String.valueOf(app.get("price").getAsInt()));
			answer.addProperty("url", packageUrl(req, store, app));
			return answer;
		});
		// Apps like the given one: the other listed apps of its category.
		server.on("100813", (req, store) -> {
			JsonObject app = app(store, req.str("cpId"));
			JsonArray items = new JsonArray();
			for (JsonElement e : store.list("foundApps")) {
				JsonObject other = e.getAsJsonObject();
				if (app != null && !Store.str(other, "id").equals(Store.str(app, "id"))
						&& Store.str(other, "category").equals(Store.str(app, "category"))) {
					items.add(asSeenBy(store, req, other));
				}
			}
			JsonObject answer = req.ok();
			answer.add("items", items);
			return answer;
		});
		// One-time entry into an app: a token for this user and app, kept by the stand-in.
		server.on("10084", (req, store) -> {
			JsonObject role = req.role(store);
			if (role == null) {
				return req.fail("请先登录");
			}
			String token = UUID.nameUUIDFromBytes((role.get("userId") + ":" + req.str("id") + ":" + store.nextId())
					.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
			JsonObject grant = new JsonObject();
			grant.addProperty("token", token);
			grant.addProperty("userId", role.get("userId").getAsLong());
			grant.addProperty("id", req.str("id"));
			store.list("foundTokens").add(grant);
			JsonObject answer = req.ok();
			answer.addProperty("token", token);
			return answer;
		});
		// The address of an app's web page; id -9999 is the grow-helper tab.
		server.on("100820", (req, store) -> {
			String page;
			if ("-9999".equals(req.str("id"))) {
				page = store.data().get("growHelperUrl").getAsString();
			} else {
				JsonObject app = app(store, req.str("id"));
				if (app == null || !app.has("page")) {
					return req.fail("应用不存在");
				}
				page = Store.str(app, "page");
			}
			JsonObject answer = req.ok();
			answer.addProperty("url", absolute(req, page));
			return answer;
		});
		// The class a class code names, with its teacher and school; state 13 when the code is closed.
		server.on("100220", (req, store) -> {
			for (JsonElement e : store.list("classCodes")) {
				JsonObject code = e.getAsJsonObject();
				if (!Store.str(code, "classCode").equalsIgnoreCase(req.str("classCode").trim())) {
					continue;
				}
				if (code.get("open").getAsInt() == 0) {
					return Request.reply(req.cmd(), 13, "该班级码已关闭");
				}
				JsonObject cls = CommonCommands.classById(store, code.get("classId").getAsLong());
				JsonObject answer = req.ok();
				answer.addProperty("classId", cls.get("id").getAsLong());
				answer.addProperty("classThumb", "");
				answer.addProperty("teacherName", teacherName(store, cls));
				answer.addProperty("schoolName", schoolName(store, Store.str(cls, "schoolId")));
				answer.addProperty("desc", Store.str(cls, "name"));
				return answer;
			}
			return req.fail("班级码不存在");
		});
		// A statistics event (a share, a visit): recorded.
		server.on("50005", (req, store) -> {
			JsonObject event = req.fields().deepCopy();
			store.list("statistics").add(event);
			return req.ok();
		});
	}

	static JsonObject app(Store store, String id) {
		for (JsonElement e : store.list("foundApps")) {
			if (Store.str(e.getAsJsonObject(), "id").equals(id)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** The app with the user's opening state (isPay 1 once opened, else 0). */
	private static JsonObject asSeenBy(Store store, Request req, JsonObject app) {
		JsonObject seen = app.deepCopy();
		seen.remove("page");
		seen.remove("apkName");
		seen.addProperty("thumb", absolute(req, Store.str(app, "thumb")));
		int isPay = 0;
		JsonObject role = req.role(store);
		for (JsonElement e : store.list("foundOpened")) {
			JsonObject o = e.getAsJsonObject();
			if (role != null && o.get("userId").getAsLong() == role.get("userId").getAsLong()
					&& Store.str(o, "id").equals(Store.str(app, "id"))) {
				isPay = o.get("isPay").getAsInt();
			}
		}
		seen.addProperty("isPay", isPay);
		return seen;
	}

	/** The stand-in's address of the app's package, stored on first use; "" for apps without one. */
	private static String packageUrl(Request req, Store store, JsonObject app) {
		if (!app.has("apkName")) {
			return "";
		}
		synchronized (store) {
			if (!app.has("apkUrl")) {
				byte[] apk = ("PK stand-in package of " + Store.str(app, "packagename")).getBytes(StandardCharsets.UTF_8);
				app.addProperty("apkUrl", store.putFile(Store.str(app, "apkName") + ".apk", apk, req.server().baseUrl()));
			}
			return Store.str(app, "apkUrl");
		}
	}

	private static String absolute(Request req, String path) {
		return path.isEmpty() || path.startsWith("http") ? path : req.server().baseUrl() + path;
	}

	private static String teacherName(Store store, JsonObject cls) {
		for (JsonElement id : cls.getAsJsonArray("teacherIds")) {
			JsonObject role = store.role(id.getAsLong(), 1);
			if (role != null) {
				return Store.str(role, "username");
			}
		}
		return "";
	}

	private static String schoolName(Store store, String schoolId) {
		for (JsonElement e : store.list("schools")) {
			if (Store.str(e.getAsJsonObject(), "id").equals(schoolId)) {
				return Store.str(e.getAsJsonObject(), "name");
			}
		}
		return "";
	}
}

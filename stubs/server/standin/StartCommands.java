/*
 * Stand-in platform server: the commands of the start, login, registration, open business and
 * role choice, computed from the accounts of the store and the SMS outbox.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

final class StartCommands {
	static final String SIMPLE_PASSWORD = "您的密码过于简单,请立即更改";

	private StartCommands() {
	}

	static void register(StandInServer server) {
		// Account login: the session and the account's roles, or why not.
		server.on("10001", (req, store) -> {
			synchronized (store) {
				JsonObject account = store.account(req.str("account"));
				if (account == null) {
					return req.fail("账号不存在，请先开通和校园");
				}
				if (!Store.str(account, "password").equals(req.str("password")) || req.str("password").isEmpty()) {
					return req.fail("用户名或密码错误，请您再次输入");
				}
				String session = UUID.randomUUID().toString().replace("-", "");
				account.addProperty("session", session);
				account.addProperty("activated", true);
				JsonObject answer = req.ok();
				if (simple(req.str("password"))) {
					answer.addProperty("msg", SIMPLE_PASSWORD);
				}
				answer.addProperty("session", session);
				answer.addProperty("isNeedVerifyCode", 0);
				JsonArray roles = new JsonArray();
				account.getAsJsonArray("roles").forEach(r -> roles.add(CommonCommands.forApp(store, r.getAsJsonObject(), req.server().baseUrl())));
				answer.add("items", roles);
				return answer;
			}
		});
		// Account status before an assisted login: 1 never logged in, 2 normal, 3 no account, 4 cancelled.
		server.on("10009", (req, store) -> {
			JsonObject account = store.account(req.str("account"));
			int status = account == null ? 3
					: account.has("cancelled") && account.get("cancelled").getAsBoolean() ? 4
					: account.has("activated") && !account.get("activated").getAsBoolean() ? 1 : 2;
			JsonObject answer = req.ok();
			answer.addProperty("status", status);
			return answer;
		});
		// SMS code for the quick login and the open business: type 0 needs an account, type 1 says whether one is made.
		server.on("10002", (req, store) -> {
			String phone = req.str("phoneNumber");
			JsonObject account = store.account(phone);
			if (req.num("type", 0) == 0 && account == null) {
				return req.fail("该手机号尚未开通和校园");
			}
			store.sendSms(phone);
			JsonObject answer = Request.reply(req.cmd(), 1, "验证码已发送，请注意查收");
			answer.addProperty("isNewAccount", account == null ? 1 : 0);
			return answer;
		});
		// Password: 1 change (old password), 2 reset, 3 activation, 4 new account (SMS code).
		server.on("10004", (req, store) -> {
			synchronized (store) {
				int type = (int) req.num("type", 0);
				String name = req.str("account");
				JsonObject account = store.account(name);
				if (req.str("password").isEmpty()) {
					return req.fail("密码不能为空");
				}
				if (type == 1) {
					if (account == null || !Store.str(account, "password").equals(req.str("oldPassword"))) {
						return req.fail("原密码错误");
					}
				} else if (!req.str("code").equals(store.lastSms(name))) {
					return req.fail("验证码错误");
				} else if (type == 4 && account != null) {
					return req.fail("该手机号已注册，请直接登录");
				} else if (type != 4 && account == null) {
					return req.fail("该手机号尚未开通和校园");
				}
				JsonObject answer = req.ok();
				if (type == 4) {
					account = newAccount(store, name);
					answer.addProperty("msg", "注册成功，请完善资料");
					answer.addProperty("joinId", store.nextId());
				} else {
					answer.addProperty("msg", type == 1 ? "密码修改成功" : type == 2 ? "密码重置成功" : "账号激活成功");
				}
				account.addProperty("password", req.str("password"));
				account.addProperty("activated", true);
				answer.addProperty("accountId", accountId(account));
				return answer;
			}
		});
		// SMS code for opening the business; whether the phone is a China Mobile number.
		server.on("100021", (req, store) -> {
			String phone = req.str("phone");
			store.sendSms(phone);
			boolean mobile = false;
			for (JsonElement segment : store.list("mobileSegments")) {
				mobile |= phone.startsWith(segment.getAsString());
			}
			JsonObject answer = Request.reply(req.cmd(), 1, "验证码已发送，请注意查收");
			answer.addProperty("isGzMobile", mobile ? 1 : 0);
			return answer;
		});
		// SMS code of the visitor login.
		server.on("100022", (req, store) -> {
			store.sendSms(req.str("phone"));
			return Request.reply(req.cmd(), 1, "验证码已发送，请注意查收");
		});
		// The parent roles bound to a phone, once its SMS code is right.
		server.on("100025", (req, store) -> {
			String phone = req.str("phone");
			if (!req.str("code").equals(store.lastSms(phone))) {
				return req.fail("验证码错误");
			}
			JsonArray items = new JsonArray();
			JsonObject account = store.account(phone);
			if (account != null) {
				for (JsonElement r : account.getAsJsonArray("roles")) {
					if (r.getAsJsonObject().get("userType").getAsInt() == 2) {
						items.add(CommonCommands.forApp(store, r.getAsJsonObject(), req.server().baseUrl()));
					}
				}
			}
			JsonObject answer = req.ok();
			answer.add("items", items);
			return answer;
		});
		// Visitor login by SMS code: the phone's visitor role (user type 4), made at its first login.
		server.on("100026", (req, store) -> {
			synchronized (store) {
				String phone = req.str("phone");
				if (phone.isEmpty() || !req.str("code").equals(store.lastSms(phone))) {
					return req.fail("验证码错误，请重新输入");
				}
				JsonObject visitor = null;
				for (JsonElement v : store.list("visitors")) {
					if (phone.equals(Store.str(v.getAsJsonObject(), "phone"))) {
						visitor = v.getAsJsonObject();
					}
				}
				if (visitor == null) {
					visitor = new JsonObject();
					visitor.addProperty("userId", store.nextId());
					visitor.addProperty("userType", 4);
					visitor.addProperty("username", "游客" + phone.substring(Math.max(0, phone.length() - 4)));
					visitor.addProperty("account", phone);
					visitor.addProperty("phone", phone);
					visitor.addProperty("accountId", -1);
					visitor.addProperty("joinId", -1);
					visitor.addProperty("level", 0);
					store.list("visitors").add(visitor);
				}
				JsonObject answer = req.ok();
				answer.addProperty("session", UUID.randomUUID().toString().replace("-", ""));
				JsonArray items = new JsonArray();
				items.add(CommonCommands.forApp(store, visitor, req.server().baseUrl()));
				answer.add("items", items);
				return answer;
			}
		});
		// The start page: its picture, jump address and seconds.
		server.on("100716", (req, store) -> {
			JsonObject answer = req.ok();
			JsonObject page = store.data().getAsJsonObject("startPage");
			if (page != null) {
				page.entrySet().forEach(e -> answer.add(e.getKey(), e.getValue()));
			}
			return answer;
		});
		// Version check: whether the latest version is newer than the app's.
		server.on("50004", (req, store) -> {
			JsonObject latest = store.data().getAsJsonObject("appVersion");
			String version = Store.str(latest, "version");
			boolean hasNew = compareVersions(version, req.str("appVersion")) > 0;
			JsonObject answer = req.ok();
			answer.addProperty("appVersion", version);
			answer.addProperty("hasNew", hasNew);
			answer.addProperty("downUrl", hasNew ? store.putFile("xxt-gz-" + version + ".apk",
					("PK stand-in package of version " + version).getBytes(StandardCharsets.UTF_8), req.server().baseUrl()) : "");
			answer.addProperty("updateMsg", Store.str(latest, "updateMsg"));
			answer.addProperty("isHardUpgrade", latest.get("isHardUpgrade").getAsInt());
			return answer;
		});
		// Education bus ids of the signed-in user: the app's, the province's, the city of the user's school.
		server.on("50015", (req, store) -> {
			JsonObject role = req.role(store);
			if (role == null) {
				return req.fail("请先登录");
			}
			JsonObject bus = store.data().getAsJsonObject("educationBus");
			JsonObject answer = req.ok();
			answer.addProperty("userId", "gz" + role.get("userId").getAsLong());
			bus.entrySet().forEach(e -> answer.add(e.getKey(), e.getValue()));
			JsonObject school = school(store, Store.str(role, "schoolId"));
			answer.addProperty("city", school == null ? 0 : school.get("cityId").getAsInt());
			return answer;
		});
		// Pickers: 1 cities, 2 districts of a city, 3 schools of a district, 4 classes of a school, 5 businesses.
		server.on("100014", (req, store) -> {
			JsonArray items = new JsonArray();
			String replyId = req.str("replyId");
			int type = (int) req.num("type", 0);
			for (JsonElement a : store.list("areas")) {
				JsonObject area = a.getAsJsonObject();
				if (type == 1) {
					items.add(item(Store.str(area, "id"), Store.str(area, "name")));
				}
				for (JsonElement d : area.getAsJsonArray("districts")) {
					JsonObject district = d.getAsJsonObject();
					if (type == 2 && replyId.equals(Store.str(area, "id"))) {
						items.add(item(Store.str(district, "id"), Store.str(district, "name")));
					}
					if (type == 3 && replyId.equals(Store.str(district, "id"))) {
						for (JsonElement id : district.getAsJsonArray("schoolIds")) {
							items.add(item(id.getAsString(), Store.str(school(store, id.getAsString()), "name")));
						}
					}
				}
			}
			for (JsonElement c : store.list(type == 4 ? "classes" : type == 5 ? "businesses" : "none")) {
				JsonObject o = c.getAsJsonObject();
				if (type == 5) {
					items.add(item(Store.str(o, "businessCode"), Store.str(o, "name")));
				} else if (replyId.equals(Store.str(o, "schoolId"))) {
					items.add(item(Store.str(o, "id"), Store.str(o, "name")));
				}
			}
			JsonArray found = new JsonArray();
			for (JsonElement i : items) {
				if (Store.str(i.getAsJsonObject(), "name").contains(req.str("keyword"))) {
					found.add(i);
				}
			}
			JsonObject answer = req.ok();
			answer.add("items", found);
			return answer;
		});
		// Opening the business for a child (registration of a parent with the phone's SMS code).
		StandInServer.Command open = (req, store) -> {
			synchronized (store) {
				String phone = req.str("phone");
				if (!req.str("code").equals(store.lastSms(phone))) {
					return req.fail("验证码错误");
				}
				JsonObject c = CommonCommands.classById(store, req.num("classId", -1));
				if (c == null) {
					return req.fail("请选择学校班级");
				}
				JsonObject account = store.account(phone);
				if (account == null) {
					account = newAccount(store, phone);
					account.addProperty("activated", false);
				}
				JsonObject role = addRole(store, account, 2, c, req.str("student"));
				orderBusiness(store, role, req.str("businessId"));
				return Request.reply(req.cmd(), 1, "注册成功，请查收中国移动向您发送的确认短信");
			}
		};
		server.on("100012", open);
		server.on("100013", open);
		// The student record of a role: its child, school and class.
		server.on("100016", (req, store) -> {
			JsonObject role = store.role(req.num("userId", -1), req.num("userType", -1));
			if (role == null) {
				return req.fail("没有找到学籍信息");
			}
			JsonObject answer = req.ok();
			for (String key : new String[] { "stuName", "schoolId", "schoolName", "classId", "className" }) {
				if (role.has(key)) {
					answer.add(key, role.get(key));
				}
			}
			return answer;
		});
		// Completing the registration: a new role of the account (a teacher of the class, or a
		// parent of a new child in it), or the child and class of an existing role.
		server.on("100015", (req, store) -> {
			synchronized (store) {
				JsonObject account = null;
				for (JsonElement a : store.accounts()) {
					JsonObject o = a.getAsJsonObject();
					if (accountId(o) == req.num("accountId", -2)) {
						account = o;
					}
				}
				if (account == null) {
					account = store.account(req.str("account"));
				}
				JsonObject c = CommonCommands.classById(store, req.num("classId", -1));
				if (account == null) {
					return req.fail("账号不存在");
				}
				if (c == null) {
					return req.fail("请选择学校班级");
				}
				JsonObject role = null;
				for (JsonElement r : account.getAsJsonArray("roles")) {
					if (r.getAsJsonObject().get("userId").getAsLong() == req.num("userId", -1)) {
						role = r.getAsJsonObject();
					}
				}
				int userType = (int) req.num("userType", 2);
				if (role == null) {
					role = addRole(store, account, userType == 1 ? 1 : 2, c, req.str("studentName"));
				} else {
					moveRole(store, role, c, req.str("studentName"));
				}
				orderBusiness(store, role, req.str("businessId"));
				return Request.reply(req.cmd(), 1, "资料提交成功");
			}
		});
	}

	/** A password of one kind of character only, or shorter than 8, is too simple. */
	static boolean simple(String password) {
		return password.length() < 8 || password.matches("\\d+") || password.matches("[A-Za-z]+");
	}

	/** Compares dotted versions part by part; a missing part counts as 0. */
	static int compareVersions(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int p = i < x.length && x[i].matches("\\d+") ? Integer.parseInt(x[i]) : 0;
			int q = i < y.length && y[i].matches("\\d+") ? Integer.parseInt(y[i]) : 0;
			if (p != q) {
				return Integer.compare(p, q);
			}
		}
		return 0;
	}

	/** The account's id: its own, or that of its roles. */
	static long accountId(JsonObject account) {
		if (account.has("accountId")) {
			return account.get("accountId").getAsLong();
		}
		JsonArray roles = account.getAsJsonArray("roles");
		return roles.size() == 0 ? 0 : roles.get(0).getAsJsonObject().get("accountId").getAsLong();
	}

	static JsonObject school(Store store, String id) {
		for (JsonElement s : store.list("schools")) {
			if (id.equals(Store.str(s.getAsJsonObject(), "id"))) {
				return s.getAsJsonObject();
			}
		}
		return null;
	}

	private static JsonObject item(String id, String name) {
		JsonObject o = new JsonObject();
		o.addProperty("id", id);
		o.addProperty("name", name);
		return o;
	}

	private static JsonObject newAccount(Store store, String phone) {
		JsonObject account = new JsonObject();
		account.addProperty("account", phone);
		account.addProperty("phone", phone);
		account.addProperty("password", "");
		account.addProperty("accountId", store.nextId());
		account.add("roles", new JsonArray());
		store.accounts().add(account);
		return account;
	}

	/** A new role of the account in the class: a teacher of it, or the parent of a new child in it. */
	private static JsonObject addRole(Store store, JsonObject account, int userType, JsonObject c, String student) {
		JsonObject role = new JsonObject();
		long userId = store.nextId();
		role.addProperty("userId", userId);
		role.addProperty("userType", userType);
		role.addProperty("account", Store.str(account, "account"));
		role.addProperty("phone", Store.str(account, "phone"));
		role.addProperty("accountId", accountId(account));
		role.addProperty("joinId", store.nextId());
		inClass(store, role, c);
		role.addProperty("level", 1);
		role.addProperty("isFreeUser", 0);
		role.addProperty("avatarThumb", "");
		role.addProperty("signature", "");
		if (userType == 1) {
			role.addProperty("username", "老师" + Store.str(account, "phone").substring(7));
			c.getAsJsonArray("teacherIds").add(userId);
		} else {
			long studentId = store.nextId();
			JsonObject child = new JsonObject();
			child.addProperty("id", studentId);
			child.addProperty("name", student);
			child.addProperty("classId", c.get("id").getAsLong());
			store.list("students").add(child);
			c.getAsJsonArray("studentIds").add(studentId);
			role.addProperty("username", student + "家长");
			role.addProperty("studentId", studentId);
			role.addProperty("stuName", student);
			role.addProperty("relation", "家长");
		}
		account.getAsJsonArray("roles").add(role);
		return role;
	}

	/** The role, keeping its ids and name, in the class: a teacher of it, or a parent whose child (renamed) moves there. */
	private static void moveRole(Store store, JsonObject role, JsonObject c, String student) {
		inClass(store, role, c);
		if (role.has("studentId")) {
			JsonPrimitive studentId = role.getAsJsonPrimitive("studentId");
			for (JsonElement e : store.list("classes")) {
				e.getAsJsonObject().getAsJsonArray("studentIds").remove(studentId);
			}
			c.getAsJsonArray("studentIds").add(studentId);
			for (JsonElement e : store.list("students")) {
				if (e.getAsJsonObject().get("id").equals(studentId)) {
					e.getAsJsonObject().addProperty("name", student);
					e.getAsJsonObject().add("classId", c.get("id"));
				}
			}
			role.addProperty("stuName", student);
		} else if (!CommonCommands.contains(c.getAsJsonArray("teacherIds"), role.get("userId").getAsLong())) {
			c.getAsJsonArray("teacherIds").add(role.get("userId"));
		}
	}

	/** The role's school and class fields: those of the class. */
	private static void inClass(Store store, JsonObject role, JsonObject c) {
		JsonObject school = school(store, Store.str(c, "schoolId"));
		role.addProperty("schoolId", Store.str(c, "schoolId"));
		role.addProperty("schoolName", Store.str(school, "name"));
		role.addProperty("areaAbb", Store.str(school, "areaAbb"));
		role.addProperty("classId", c.get("id").getAsLong());
		role.addProperty("className", Store.str(c, "name"));
	}

	/** The business the registration names is ordered as 10092 orders it: by the phone bill, unpaid until billing confirms it. */
	private static void orderBusiness(Store store, JsonObject role, String businessCode) {
		JsonObject business = BusinessCommands.business(store, businessCode);
		if (business != null) {
			BusinessCommands.order(store, role.get("userId").getAsLong(), businessCode, 0, 1, business.get("price").getAsInt());
		}
	}
}

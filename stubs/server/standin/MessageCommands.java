/*
 * Stand-in platform server: the commands of messages, contacts and groups, the class
 * circle and album, and the IM server that the IM client stand-in (cn.thinkjoy.im) fetches a
 * user's pushed messages from.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class MessageCommands {
	private MessageCommands() {
	}

	static void register(StandInServer server) {
		// Banners of a place in the app (type: 3 the message board, 7 the points exchange), addresses
		// on this server.
		server.on("10071", (req, store) -> {
			JsonArray items = new JsonArray();
			for (JsonElement e : store.list("ads")) {
				JsonObject ad = e.getAsJsonObject();
				if (ad.get("position").getAsLong() == req.num("type", 3)) {
					JsonObject item = ad.deepCopy();
					CommonCommands.absolute(item, "adImage", req.server().baseUrl());
					CommonCommands.absolute(item, "adUrl", req.server().baseUrl());
					items.add(item);
				}
			}
			return CommonCommands.withItems(req.ok(), items);
		});
		// The promoted activities shown to the role's user type, their pages on this server.
		server.on("10075", (req, store) -> {
			JsonArray items = new JsonArray();
			for (JsonElement e : store.list("extendActivities")) {
				JsonObject a = e.getAsJsonObject();
				if (CommonCommands.contains(a.getAsJsonArray("userTypes"), req.num("userType", -1))) {
					JsonObject item = a.deepCopy();
					item.remove("userTypes");
					CommonCommands.absolute(item, "url", req.server().baseUrl());
					items.add(item);
				}
			}
			return CommonCommands.withItems(req.ok(), items);
		});
		// System messages of the user's type, newest first. type 1: how many the user has not read
		// yet and the newest of them; type 2: all of them, which are then read.
		server.on("10010", (req, store) -> {
			long userId = req.num("userId", -1);
			JsonArray items = new JsonArray();
			int unread = 0;
			synchronized (store) {
				for (JsonObject m : newestFirst(store.list("systemMessages"), "dt")) {
					if (m.get("userType").getAsLong() != req.num("userType", -1)) {
						continue;
					}
					if (!m.has("readBy")) {
						m.add("readBy", new JsonArray());
					}
					boolean read = CommonCommands.contains(m.getAsJsonArray("readBy"), userId);
					if ("2".equals(req.str("type"))) {
						items.add(m.deepCopy());
						if (!read) {
							m.getAsJsonArray("readBy").add(userId);
						}
					} else if (!read) {
						unread++;
						items.add(m.deepCopy());
					}
				}
			}
			JsonObject answer = CommonCommands.withItems(req.ok(), items);
			answer.addProperty("newNumber", String.valueOf(unread));
			return answer;
		});
		// The start and end of the term of the user's school (ms); 0 while none is set.
		server.on("100715", (req, store) -> {
			JsonObject role = req.role(store);
			JsonObject term = term(store, role == null ? "" : Store.str(role, "schoolId"), false);
			JsonObject answer = req.ok();
			answer.addProperty("start", term == null ? 0 : term.get("start").getAsLong());
			answer.addProperty("end", term == null ? 0 : term.get("end").getAsLong());
			return answer;
		});
		// Sets the term of the user's school.
		server.on("100718", (req, store) -> {
			JsonObject role = req.role(store);
			long start = req.num("start", 0), end = req.num("end", 0);
			if (role == null || start <= 0 || end <= start) {
				return req.fail("学期时间不正确");
			}
			synchronized (store) {
				JsonObject term = term(store, Store.str(role, "schoolId"), true);
				term.addProperty("start", start);
				term.addProperty("end", end);
			}
			return req.ok();
		});
		// A new group chat of the user and the given people ([{id, type}]); the contacts download
		// lists it for each of them from then on.
		server.on("10022", (req, store) -> {
			JsonObject role = req.role(store);
			JsonArray users = req.array("users");
			if (role == null || req.str("name").isEmpty() || users == null) {
				return req.fail("群组信息不完整");
			}
			JsonArray members = new JsonArray();
			members.add(member(role));
			for (JsonElement u : users) {
				members.add(member(u.getAsJsonObject()));
			}
			String groupId = String.valueOf(store.nextId());
			JsonObject group = new JsonObject();
			group.addProperty("groupId", groupId);
			group.addProperty("name", req.str("name"));
			group.addProperty("creater", role.get("userId").getAsLong());
			group.add("members", members);
			store.list("discussionGroups").add(group);
			JsonObject answer = req.ok();
			answer.addProperty("groupId", groupId);
			answer.addProperty("jid", "/group" + Store.str(role, "areaAbb") + "/" + groupId);
			return answer;
		});
		// An SMS inviting a contact who does not use the app yet.
		server.on("100211", (req, store) -> {
			JsonObject invitee = store.role(req.num("inviteUserId", -1), -1);
			if (invitee == null || Store.str(invitee, "phone").isEmpty()) {
				return req.fail("没有此联系人");
			}
			store.sendSms(Store.str(invitee, "phone"));
			return req.ok();
		});
		// The business opened on a phone number: name, the service number, and how it is paid, by
		// its newest paid order: online (3) until that order expires, else by the phone bill
		// monthly (2), until its paid order expires ("0" without one).
		server.on("100024", (req, store) -> {
			JsonObject account = store.account(req.str("phone"));
			if (account == null) {
				return req.fail("该号码未绑定");
			}
			for (JsonElement r : account.getAsJsonArray("roles")) {
				long familyId = r.getAsJsonObject().get("userId").getAsLong();
				for (JsonElement e : store.list("businesses")) {
					JsonObject b = e.getAsJsonObject();
					if (BusinessCommands.isOpen(store, familyId, Store.str(b, "businessCode"))) {
						JsonObject paid = null;
						for (JsonElement o : store.list("orders")) {
							JsonObject order = o.getAsJsonObject();
							if (order.get("familyId").getAsLong() == familyId && Store.str(order, "businessCode").equals(Store.str(b, "businessCode"))
									&& order.has("paid") && order.get("paid").getAsBoolean()
									&& (paid == null || order.get("openedDate").getAsLong() > paid.get("openedDate").getAsLong())) {
								paid = order;
							}
						}
						JsonObject answer = req.ok();
						answer.addProperty("businessType", paid != null && paid.get("type").getAsInt() == 1 ? 3 : 2);
						answer.addProperty("businessName", Store.str(b, "name"));
						answer.addProperty("expireDate", paid == null ? "0" : Store.str(paid, "expiredDate"));
						answer.addProperty("phone", req.str("phone"));
						answer.addProperty("serviceNumber", Store.str(store.data(), "serviceNumber"));
						return answer;
					}
				}
			}
			return req.fail("该号码未开通业务");
		});
		// A comment (type 1) on a dynamic of the class circle, kept with the dynamic's id.
		server.on("10047", (req, store) -> {
			JsonObject role = req.role(store);
			if (role == null) {
				return req.fail("请先登录");
			}
			JsonObject comment = CommonCommands.authoredBy(store, role);
			comment.addProperty("dynamicId", req.num("dynamicId", -1));
			comment.addProperty("type", req.num("type", 1));
			comment.addProperty("content", req.str("content"));
			synchronized (store) {
				store.list("dynamicComments").add(comment);
			}
			JsonObject answer = req.ok();
			answer.add("id", comment.get("id"));
			return answer;
		});
		// A dynamic shared to the class circle of one of the user's classes: its text and pictures.
		server.on("10042", (req, store) -> {
			JsonObject role = req.role(store);
			if (role == null || !ofClass(store, role, req.num("classId", -1))) {
				return req.fail("不是该班级的成员");
			}
			JsonObject dynamic = CommonCommands.authoredBy(store, role);
			dynamic.addProperty("classId", req.num("classId", -1));
			dynamic.addProperty("content", req.str("content"));
			dynamic.addProperty("type", req.num("type", 1));
			dynamic.add("images", HomeworkCommands.images(req.array("images")));
			synchronized (store) {
				store.list("dynamics").add(dynamic);
			}
			JsonObject answer = req.ok();
			answer.add("id", dynamic.get("id"));
			return answer;
		});
		// Photos ({original, thumb, desc}) put into an album (albumId, 0 the class's own) of one of the
		// user's classes.
		server.on("100510", (req, store) -> {
			JsonObject role = req.role(store);
			if (role == null || !ofClass(store, role, req.num("classId", -1))) {
				return req.fail("不是该班级的成员");
			}
			JsonArray photos = req.array("photos") == null ? new JsonArray() : req.array("photos");
			synchronized (store) {
				for (JsonElement e : photos) {
					JsonObject photo = e.getAsJsonObject().deepCopy();
					photo.addProperty("id", store.nextId());
					photo.addProperty("classId", req.num("classId", -1));
					photo.addProperty("albumId", req.num("albumId", 0));
					photo.addProperty("dt", System.currentTimeMillis());
					photo.add("userId", role.get("userId"));
					photo.add("userType", role.get("userType"));
					store.list("albumPhotos").add(photo);
				}
			}
			JsonObject answer = req.ok();
			answer.addProperty("count", photos.size());
			return answer;
		});
		// A new picture and signature of the user: the role keeps them.
		server.on("10007", (req, store) -> {
			JsonObject role = req.role(store);
			if (role == null) {
				return req.fail("请先登录");
			}
			synchronized (store) {
				for (String key : new String[] { "avatar", "avatarThumb", "signature" }) {
					if (!req.str(key).isEmpty()) {
						role.addProperty(key, req.str(key));
					}
				}
			}
			return req.ok();
		});
		// The IM server: the messages held for the user (userId, userType) created after since,
		// with those of the message polling (10011), as system messages of their time (dt).
		server.on("im_pull", (req, store) -> {
			JsonArray held;
			synchronized (store) {
				held = store.list("imMessages").deepCopy();
				for (JsonElement e : store.list("pollMessages")) {
					JsonObject polled = e.getAsJsonObject(), payload = polled.getAsJsonObject("payload"), m = new JsonObject();
					m.add("to", polled.get("to"));
					m.add("toType", polled.get("toType"));
					m.add("muuid", payload.get("msgId"));
					m.addProperty("bizType", "private");
					m.addProperty("bizSys", "system");
					m.addProperty("createTime", payload.has("dt") ? payload.get("dt").getAsLong() : 0);
					m.add("payload", payload.deepCopy());
					held.add(m);
				}
			}
			JsonArray items = new JsonArray();
			for (JsonObject m : newestFirst(held, "createTime")) {
				if (m.get("to").getAsLong() == req.num("userId", -1) && m.get("toType").getAsLong() == req.num("userType", -1)
						&& m.get("createTime").getAsLong() > req.num("since", 0)) {
					JsonObject item = m.deepCopy();
					item.addProperty("payload", m.get("payload").toString());
					items.add(item);
				}
			}
			JsonArray oldestFirst = new JsonArray();
			for (int i = items.size() - 1; i >= 0; i--) {
				oldestFirst.add(items.get(i));
			}
			return CommonCommands.withItems(req.ok(), oldestFirst);
		});
	}

	private static List<JsonObject> newestFirst(JsonArray list, String timeKey) {
		List<JsonObject> sorted = new ArrayList<>();
		list.forEach(e -> sorted.add(e.getAsJsonObject()));
		sorted.sort(Comparator.comparingLong((JsonObject o) -> o.get(timeKey).getAsLong()).reversed());
		return sorted;
	}

	private static JsonObject term(Store store, String schoolId, boolean make) {
		for (JsonElement e : store.list("termWeeks")) {
			if (Store.str(e.getAsJsonObject(), "schoolId").equals(schoolId)) {
				return e.getAsJsonObject();
			}
		}
		if (!make) {
			return null;
		}
		JsonObject term = new JsonObject();
		term.addProperty("schoolId", schoolId);
		store.list("termWeeks").add(term);
		return term;
	}

	private static boolean ofClass(Store store, JsonObject role, long classId) {
		for (JsonObject c : CommonCommands.classesOf(store, role)) {
			if (c.get("id").getAsLong() == classId) {
				return true;
			}
		}
		return false;
	}

	private static JsonObject member(JsonObject who) {
		JsonObject m = new JsonObject();
		m.add("id", who.has("userId") ? who.get("userId") : who.get("id"));
		m.add("type", who.has("userType") ? who.get("userType") : who.get("type"));
		return m;
	}

	/** The group chats (type 21) the role is a member of, with their members as contacts. */
	static void addDiscussionGroupsOf(Store store, JsonObject role, JsonArray groups) {
		for (JsonElement e : store.list("discussionGroups")) {
			JsonObject g = e.getAsJsonObject();
			JsonArray contacts = new JsonArray();
			boolean mine = false;
			for (JsonElement m : g.getAsJsonArray("members")) {
				JsonObject who = store.role(m.getAsJsonObject().get("id").getAsLong(), m.getAsJsonObject().get("type").getAsLong());
				if (who != null) {
					contacts.add(CommonCommands.contact(who));
					mine |= who == role;
				}
			}
			if (mine) {
				JsonObject group = new JsonObject();
				group.add("id", g.get("groupId"));
				group.add("groupId", g.get("groupId"));
				group.add("name", g.get("name"));
				group.add("groupName", g.get("name"));
				group.addProperty("type", 21);
				group.addProperty("count", contacts.size());
				group.add("creater", g.get("creater"));
				group.add("contactsGroupsList", contacts);
				groups.add(group);
			}
		}
	}
}

/*
 * Stand-in platform server: the commands of homework for teachers and parents.
 *
 * The store keeps "homeworks", one per class it was sent to: the teacher's text, subject,
 * pictures, due time and feedback requirement, and what happened to it since: "reads" (parent
 * user ids), "signs" and "finishes" (per student), "comments" (with their likes and replies) and
 * "results" (pictures shown by the teacher or the parents). Every answer is computed from them for
 * the role that asks: a teacher sees what the teacher sent, a parent what was sent to the class of
 * the child.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

final class HomeworkCommands {
	private HomeworkCommands() {
	}

	static void register(StandInServer server) {
		// The teacher's classes and courses, to choose from when setting homework.
		server.on("50001", (req, store) -> {
			JsonObject role = req.role(store);
			if (role == null) {
				return req.fail("请先登录");
			}
			JsonArray items = new JsonArray();
			for (JsonObject c : CommonCommands.classesOf(store, role)) {
				items.add(pick(c, "id", "name"));
			}
			return CommonCommands.withItems(req.ok(), items);
		});
		server.on("50002", (req, store) -> {
			JsonObject role = req.role(store);
			if (role == null) {
				return req.fail("请先登录");
			}
			JsonArray items = new JsonArray();
			for (JsonElement e : store.list("subjects")) {
				if (CommonCommands.contains(e.getAsJsonObject().getAsJsonArray("teacherIds"), userId(role))) {
					items.add(pick(e.getAsJsonObject(), "id", "name"));
				}
			}
			return CommonCommands.withItems(req.ok(), items);
		});
		// Send homework to classes of the teacher: one homework per class.
		server.on("100623", (req, store) -> {
			JsonObject role = req.role(store);
			if (role == null || role.get("userType").getAsInt() != 1) {
				return req.fail("只有老师可以布置作业");
			}
			if (req.str("content").trim().isEmpty()) {
				return req.fail("作业内容不能为空");
			}
			JsonArray ids = new JsonArray();
			synchronized (store) {
				for (String classId : req.str("classIds").split(",")) {
					JsonObject c = classId.trim().isEmpty() ? null : CommonCommands.classById(store, Long.parseLong(classId.trim()));
					if (c == null || !CommonCommands.contains(c.getAsJsonArray("teacherIds"), userId(role))) {
						continue;
					}
					JsonObject hw = new JsonObject();
					hw.addProperty("id", store.nextId());
					hw.addProperty("teacherId", userId(role));
					hw.addProperty("classId", c.get("id").getAsLong());
					hw.addProperty("className", c.get("name").getAsString());
					hw.addProperty("subjectId", req.num("subjectId", 0));
					hw.addProperty("subjectName", req.str("subjectName"));
					hw.addProperty("content", req.str("content"));
					hw.add("images", images(req.array("images")));
					hw.addProperty("dt", System.currentTimeMillis());
					hw.addProperty("endDt", req.num("endDt", 0));
					hw.addProperty("require", req.num("require", 4));
					store.list("homeworks").add(hw);
					ids.add(hw.get("id"));
					for (JsonObject parent : parentsOf(store, hw)) {
						push(store, hw, role, parent, req.str("content"));
					}
				}
			}
			if (ids.size() == 0) {
				return req.fail("请选择您任教的班级");
			}
			JsonObject answer = req.ok();
			answer.add("ids", ids);
			return answer;
		});
		// The homework of the role, newest first (pullType 1: newest, or newer than dt; 2: older than dt).
		server.on("100610", (req, store) -> {
			JsonObject role = req.role(store);
			if (role == null) {
				return req.fail("请先登录");
			}
			long dt = req.num("dt", 0);
			boolean older = req.num("pullType", 1) == 2;
			JsonArray items = new JsonArray();
			for (JsonObject hw : homeworksOf(store, role)) {
				long at = hw.get("dt").getAsLong();
				boolean wanted = dt == 0 || (older ? at < dt : at > dt);
				if (wanted && (items.size() < req.num("size", 10) || (!older && dt > 0))) {
					items.add(view(store, hw, role));
				}
			}
			return CommonCommands.withItems(req.ok(), items);
		});
		// Search the role's homework by a word of its text or subject, set between two times.
		server.on("100627", (req, store) -> {
			JsonObject role = req.role(store);
			if (role == null) {
				return req.fail("请先登录");
			}
			String keyword = req.str("keyword");
			List<JsonObject> found = new ArrayList<>();
			for (JsonObject hw : homeworksOf(store, role)) {
				long at = hw.get("dt").getAsLong();
				boolean inTime = at >= req.num("startTime", 0) && at <= req.num("endTime", Long.MAX_VALUE);
				if (inTime && (Store.str(hw, "content").contains(keyword) || Store.str(hw, "subjectName").contains(keyword))) {
					found.add(hw);
				}
			}
			long size = req.num("size", 10);
			long from = (req.num("page", 1) - 1) * size;
			JsonArray items = new JsonArray();
			for (int i = (int) from; i < found.size() && i < from + size; i++) {
				items.add(view(store, found.get(i), role));
			}
			return CommonCommands.withItems(req.ok(), items);
		});
		server.on("100612", (req, store) -> {
			JsonObject role = req.role(store);
			JsonObject hw = homework(store, req, role);
			if (hw == null) {
				return req.fail("作业不存在");
			}
			JsonObject answer = view(store, hw, role);
			JsonObject teacher = store.role(hw.get("teacherId").getAsLong(), 1);
			answer.addProperty("teacherSign", teacher == null ? "" : Store.str(teacher, "username"));
			for (String key : new String[] { "cmd", "state", "msg" }) {
				answer.add(key, req.ok().get(key));
			}
			return answer;
		});
		// A parent received (read) the homework.
		server.on("100614", (req, store) -> {
			JsonObject role = req.role(store);
			JsonObject hw = homework(store, req, role);
			if (hw == null) {
				return req.fail("作业不存在");
			}
			synchronized (store) {
				if (!CommonCommands.contains(list(hw, "reads"), userId(role))) {
					list(hw, "reads").add(userId(role));
				}
			}
			return req.ok();
		});
		// The choices of time spent and difficulty a parent answers with.
		server.on("100617", (req, store) -> {
			JsonObject answer = req.ok();
			answer.add("elapsed", store.list("homeworkElapsed").deepCopy());
			answer.add("difficulty", store.list("homeworkDifficulty").deepCopy());
			return answer;
		});
		// Done (isFinished 1, with the time spent) or not done (0) for the parent's child.
		server.on("100613", (req, store) -> finish(req, store, null));
		// Signed by the parent (the uploaded signature), with done or not done.
		server.on("100618", (req, store) -> {
			if (req.str("sign").isEmpty()) {
				return req.fail("请签名");
			}
			return finish(req, store, req.str("sign"));
		});
		// Comments, newest first, each with its likes as this role sees them and its replies.
		server.on("10065", (req, store) -> {
			JsonObject role = req.role(store);
			JsonObject hw = homework(store, req, role);
			if (hw == null) {
				return req.fail("作业不存在");
			}
			long dt = req.num("dt", 0);
			boolean older = req.num("pullType", 1) == 2;
			JsonArray items = new JsonArray();
			synchronized (store) {
				for (JsonObject comment : newestFirst(list(hw, "comments"))) {
					long at = comment.get("dt").getAsLong();
					if ((!older || at < dt) && items.size() < req.num("size", 20)) {
						JsonObject item = pick(comment, "id", "dt", "userId", "username", "userThumb", "comment", "images", "replyItems");
						JsonArray likes = list(comment, "likes");
						item.addProperty("likeCount", likes.size());
						item.addProperty("isLike", CommonCommands.contains(likes, userId(role)) ? 1 : 0);
						items.add(item);
					}
				}
			}
			return CommonCommands.withItems(req.ok(), items);
		});
		// A comment, or a reply to the comment of commentId.
		server.on("10066", (req, store) -> {
			JsonObject role = req.role(store);
			JsonObject hw = homework(store, req, role);
			if (hw == null) {
				return req.fail("作业不存在");
			}
			JsonObject comment = CommonCommands.authoredBy(store, role);
			comment.addProperty("userThumb", Store.str(role, "avatarThumb"));
			comment.addProperty("comment", req.str("comment"));
			comment.add("images", images(req.array("images")));
			synchronized (store) {
				long commentId = req.num("commentId", 0);
				if (commentId == 0) {
					list(hw, "comments").add(comment);
				} else {
					JsonObject target = byId(list(hw, "comments"), commentId);
					if (target == null) {
						return req.fail("评论不存在");
					}
					list(target, "replyItems").add(comment);
				}
				if (role.get("userType").getAsInt() != 1) {
					push(store, hw, role, store.role(hw.get("teacherId").getAsLong(), 1), req.str("comment"));
				}
			}
			JsonObject answer = req.ok();
			answer.add("id", comment.get("id"));
			return answer;
		});
		server.on("10067", (req, store) -> {
			JsonObject role = req.role(store);
			JsonObject hw = homework(store, req, role);
			synchronized (store) {
				JsonObject comment = hw == null ? null : byId(list(hw, "comments"), req.num("commentId", -1));
				if (comment == null) {
					return req.fail("评论不存在");
				}
				if (comment.get("userId").getAsLong() != userId(role)) {
					return req.fail("只能删除自己的评论");
				}
				list(hw, "comments").remove(comment);
			}
			return Request.reply(req.cmd(), 1, "删除成功");
		});
		// Like (isLike 1) or unlike (0) a comment; the answer carries the new count.
		server.on("10068", (req, store) -> {
			JsonObject role = req.role(store);
			JsonObject hw = homework(store, req, role);
			JsonObject answer = req.ok();
			synchronized (store) {
				JsonObject comment = hw == null ? null : byId(list(hw, "comments"), req.num("commentId", -1));
				if (comment == null) {
					return req.fail("评论不存在");
				}
				JsonArray likes = list(comment, "likes");
				likes.remove(new JsonPrimitive(userId(role)));
				if (req.num("isLike", 1) == 1) {
					likes.add(userId(role));
				}
				answer.addProperty("likeCount", likes.size());
			}
			return answer;
		});
		// Who read: the parents of the class, by their user ids.
		server.on("100615", (req, store) -> {
			JsonObject hw = homework(store, req, req.role(store));
			if (hw == null) {
				return req.fail("作业不存在");
			}
			StringBuilder read = new StringBuilder();
			StringBuilder notRead = new StringBuilder();
			for (JsonObject parent : parentsOf(store, hw)) {
				(CommonCommands.contains(list(hw, "reads"), userId(parent)) ? read : notRead).append(userId(parent)).append(',');
			}
			JsonObject answer = req.ok();
			answer.addProperty("readedItems", read.toString());
			answer.addProperty("notReadedItems", notRead.toString());
			return answer;
		});
		// Who signed: the students of the class, by their ids.
		server.on("100616", (req, store) -> {
			JsonObject hw = homework(store, req, req.role(store));
			if (hw == null) {
				return req.fail("作业不存在");
			}
			StringBuilder signed = new StringBuilder();
			StringBuilder notSigned = new StringBuilder();
			for (JsonElement student : CommonCommands.classById(store, hw.get("classId").getAsLong()).getAsJsonArray("studentIds")) {
				(byStudent(list(hw, "signs"), student.getAsLong()) != null ? signed : notSigned).append(student.getAsLong()).append(',');
			}
			JsonObject answer = req.ok();
			answer.addProperty("signedItems", signed.toString());
			answer.addProperty("notSignedItems", notSigned.toString());
			return answer;
		});
		// Remind parents by SMS to read (type 1) or sign (2): kept in the store's reminders.
		server.on("100619", (req, store) -> {
			JsonArray users = req.array("users");
			if (users == null || users.size() == 0) {
				return req.fail("请选择要提醒的家长");
			}
			for (JsonElement e : users) {
				JsonObject parent = store.role(e.getAsJsonObject().get("userId").getAsLong(), -1);
				if (parent != null) {
					JsonObject sms = new JsonObject();
					sms.addProperty("homeworkId", req.num("homeworkId", 0));
					sms.addProperty("type", req.num("type", 1));
					sms.addProperty("userId", userId(parent));
					sms.addProperty("phone", Store.str(parent, "phone"));
					synchronized (store) {
						store.list("homeworkReminders").add(sms);
					}
				}
			}
			return req.ok();
		});
		// Results shown: the teacher's (type 1) or the parents' (2), each picture one item.
		server.on("100620", (req, store) -> {
			JsonObject hw = homework(store, req, req.role(store));
			if (hw == null) {
				return req.fail("作业不存在");
			}
			long dt = req.num("dt", 0);
			boolean older = req.num("pullType", 1) == 2;
			JsonArray items = new JsonArray();
			synchronized (store) {
				for (JsonObject result : newestFirst(list(hw, "results"))) {
					boolean teachers = result.get("userType").getAsInt() == 1;
					if (teachers == (req.num("type", 1) == 1) && (!older || result.get("dt").getAsLong() < dt)
							&& items.size() < req.num("size", 15)) {
						items.add(result);
					}
				}
			}
			return CommonCommands.withItems(req.ok(), items);
		});
		server.on("100621", (req, store) -> {
			JsonObject role = req.role(store);
			JsonObject hw = homework(store, req, role);
			JsonArray pictures = images(req.array("images"));
			if (hw == null || pictures.size() == 0) {
				return req.fail(hw == null ? "作业不存在" : "请选择图片");
			}
			synchronized (store) {
				long dt = System.currentTimeMillis();
				for (JsonElement picture : pictures) {
					JsonObject result = pick(picture.getAsJsonObject(), "original", "thumb");
					result.addProperty("id", store.nextId());
					result.addProperty("dt", dt);
					result.addProperty("userId", userId(role));
					result.addProperty("userType", role.get("userType").getAsInt());
					result.addProperty("username", Store.str(role, "username"));
					result.addProperty("comment", req.str("comment"));
					list(hw, "results").add(result);
				}
			}
			return req.ok();
		});
		server.on("100622", (req, store) -> {
			JsonObject role = req.role(store);
			synchronized (store) {
				for (JsonElement e : store.list("homeworks")) {
					JsonObject result = byId(list(e.getAsJsonObject(), "results"), req.num("id", -1));
					if (result != null) {
						if (result.get("userId").getAsLong() != userId(role)) {
							return req.fail("只能删除自己晒的作业");
						}
						list(e.getAsJsonObject(), "results").remove(result);
						return Request.reply(req.cmd(), 1, "删除成功");
					}
				}
			}
			return req.fail("作业成果不存在");
		});
		// Report: the share of the class's students per time spent, with the students of each.
		server.on("100611", (req, store) -> {
			JsonObject hw = homework(store, req, req.role(store));
			if (hw == null) {
				return req.fail("作业不存在");
			}
			int students = CommonCommands.classById(store, hw.get("classId").getAsLong()).getAsJsonArray("studentIds").size();
			JsonArray items = new JsonArray();
			for (JsonElement e : store.list("homeworkElapsed")) {
				StringBuilder users = new StringBuilder();
				int count = 0;
				for (JsonElement f : list(hw, "finishes")) {
					JsonObject finish = f.getAsJsonObject();
					if (finish.get("isFinished").getAsInt() == 1
							&& finish.get("elapsed").getAsInt() == e.getAsJsonObject().get("id").getAsInt()) {
						users.append(finish.get("studentId").getAsLong()).append(',');
						count++;
					}
				}
				JsonObject item = new JsonObject();
				item.add("title", e.getAsJsonObject().get("title"));
				item.addProperty("users", users.toString());
				item.addProperty("percent", students == 0 ? 0 : count * 100.0 / students);
				items.add(item);
			}
			return CommonCommands.withItems(req.ok(), items);
		});
		// Report: the students who could not finish, with the reason given.
		server.on("10064", (req, store) -> {
			JsonObject hw = homework(store, req, req.role(store));
			if (hw == null) {
				return req.fail("作业不存在");
			}
			JsonArray notFinished = new JsonArray();
			for (JsonElement f : list(hw, "finishes")) {
				JsonObject finish = f.getAsJsonObject();
				if (finish.get("isFinished").getAsInt() == 0) {
					JsonObject parent = store.role(finish.get("userId").getAsLong(), -1);
					JsonObject item = new JsonObject();
					item.addProperty("userType", parent == null ? 2 : parent.get("userType").getAsInt());
					item.addProperty("userId", finish.get("studentId").getAsLong());
					item.addProperty("username", parent == null ? "" : Store.str(parent, "stuName"));
					String reason = Store.str(finish, "reason");
					for (JsonObject comment : newestFirst(list(hw, "comments"))) {
						if (reason.isEmpty() && comment.get("userId").getAsLong() == finish.get("userId").getAsLong()) {
							reason = Store.str(comment, "comment");
						}
					}
					item.addProperty("comment", reason);
					notFinished.add(item);
				}
			}
			JsonObject answer = req.ok();
			answer.add("notFinishedComments", notFinished);
			return answer;
		});
	}

	/** Records what the parent answered for the child, and the signature when given; the parent has read it too. */
	static JsonObject finish(Request req, Store store, String sign) {
		JsonObject role = req.role(store);
		JsonObject hw = homework(store, req, role);
		if (hw == null || !role.has("studentId")) {
			return req.fail(hw == null ? "作业不存在" : "只有家长可以反馈作业");
		}
		long isFinished = req.num("isFinished", 1);
		if (isFinished == 1 && req.num("elapsed", 0) <= 0) {
			return req.fail("请选择完成此作业耗时");
		}
		long studentId = role.get("studentId").getAsLong();
		JsonObject entry = new JsonObject();
		entry.addProperty("userId", userId(role));
		entry.addProperty("studentId", studentId);
		synchronized (store) {
			JsonObject done = entry.deepCopy();
			done.addProperty("isFinished", isFinished);
			done.addProperty("elapsed", req.num("elapsed", 0));
			done.addProperty("reason", req.str("reason"));
			list(hw, "finishes").remove(byStudent(list(hw, "finishes"), studentId));
			list(hw, "finishes").add(done);
			if (sign != null) {
				entry.addProperty("sign", sign);
				entry.addProperty("dt", System.currentTimeMillis());
				list(hw, "signs").remove(byStudent(list(hw, "signs"), studentId));
				list(hw, "signs").add(entry);
			}
			if (!CommonCommands.contains(list(hw, "reads"), userId(role))) {
				list(hw, "reads").add(userId(role));
			}
			push(store, hw, role, store.role(hw.get("teacherId").getAsLong(), 1),
					Store.str(role, "stuName") + (isFinished == 1 ? "已完成作业" : "未完成作业"));
		}
		return Request.reply(req.cmd(), 1, "提交成功");
	}

	/**
	 * Tells the role of the homework through the IM server's messages, as the app's IM service
	 * takes them: sendType 7 for the board's 作业 row and sendType 5 for the 作业提醒 list, both
	 * naming the homework by tid; the reminder's msgId "Z<id>_..." opens it. Of two held at the
	 * same time im_pull hands out the later held first, so the app notifies the reminder.
	 */
	static void push(Store store, JsonObject hw, JsonObject from, JsonObject to, String text) {
		long now = System.currentTimeMillis();
		for (int sendType : new int[] { 7, 5 }) {
			JsonObject payload = new JsonObject();
			payload.addProperty("sendType", sendType);
			payload.addProperty("tid", hw.get("id").getAsLong());
			payload.addProperty("senderId", userId(from));
			payload.addProperty("senderType", from.get("userType").getAsInt());
			payload.addProperty("senderName", Store.str(from, "username"));
			payload.addProperty("receiverId", String.valueOf(userId(to)));
			payload.addProperty("groupId", "0");
			payload.addProperty("title", "作业");
			payload.addProperty("content", Store.str(from, "username") + "：" + text);
			JsonObject message = new JsonObject();
			message.addProperty("to", userId(to));
			message.add("toType", to.get("userType"));
			message.addProperty("muuid", "Z" + hw.get("id").getAsLong() + "_" + store.nextId());
			message.addProperty("bizType", "private");
			message.addProperty("bizSys", "system");
			message.addProperty("createTime", now);
			message.add("payload", payload);
			store.list("imMessages").add(message);
		}
	}

	static long userId(JsonObject role) {
		return role == null ? -1 : role.get("userId").getAsLong();
	}

	/** The homework the role may see: sent by the teacher, or to the class of the parent's child. */
	static List<JsonObject> homeworksOf(Store store, JsonObject role) {
		List<JsonObject> mine = new ArrayList<>();
		synchronized (store) {
			for (JsonElement e : store.list("homeworks")) {
				JsonObject hw = e.getAsJsonObject();
				boolean teacher = role.get("userType").getAsInt() == 1;
				if (teacher ? hw.get("teacherId").getAsLong() == userId(role)
						: role.has("classId") && hw.get("classId").getAsLong() == role.get("classId").getAsLong()) {
					mine.add(hw);
				}
			}
		}
		return newestFirst(mine);
	}

	/** The homework of the request's homeworkId, when the role may see it. */
	static JsonObject homework(Store store, Request req, JsonObject role) {
		if (role == null) {
			return null;
		}
		for (JsonObject hw : homeworksOf(store, role)) {
			if (hw.get("id").getAsLong() == req.num("homeworkId", -1)) {
				return hw;
			}
		}
		return null;
	}

	static List<JsonObject> parentsOf(Store store, JsonObject hw) {
		List<JsonObject> parents = new ArrayList<>();
		for (JsonObject member : CommonCommands.membersOf(store, CommonCommands.classById(store, hw.get("classId").getAsLong()))) {
			if (member.get("userType").getAsInt() != 1) {
				parents.add(member);
			}
		}
		return parents;
	}

	/** A homework as the app's HomeworkBean, with the counts and, for a parent, its own state. */
	static JsonObject view(Store store, JsonObject hw, JsonObject role) {
		JsonObject v;
		synchronized (store) {
			v = pick(hw, "id", "dt", "endDt", "subjectId", "subjectName", "classId", "className", "content", "images", "require");
			v.addProperty("classIdString", hw.get("classId").getAsString());
			v.addProperty("studentCount", CommonCommands.classById(store, hw.get("classId").getAsLong()).getAsJsonArray("studentIds").size());
			v.addProperty("readCount", list(hw, "reads").size());
			v.addProperty("signCount", list(hw, "signs").size());
			v.addProperty("commentCount", list(hw, "comments").size());
			JsonArray teachers = new JsonArray();
			JsonArray parents = new JsonArray();
			for (JsonObject result : newestFirst(list(hw, "results"))) {
				(result.get("userType").getAsInt() == 1 ? teachers : parents).add(pick(result, "original", "thumb"));
			}
			v.add("showTeacherResults", teachers);
			v.add("showParentResults", parents);
			v.add("showResults", teachers);
			v.addProperty("isShowed", teachers.size() + parents.size() > 0 ? 1 : 0);
			if (role.get("userType").getAsInt() != 1) {
				boolean read = CommonCommands.contains(list(hw, "reads"), userId(role));
				JsonObject finish = byStudent(list(hw, "finishes"), role.has("studentId") ? role.get("studentId").getAsLong() : -1);
				JsonObject sign = byStudent(list(hw, "signs"), role.has("studentId") ? role.get("studentId").getAsLong() : -1);
				long endDt = hw.get("endDt").getAsLong();
				v.addProperty("getStatus", sign != null ? 4 : finish != null ? 3 : read ? 2 : 1);
				v.addProperty("finishStatus", finish != null ? (finish.get("isFinished").getAsInt() == 1 ? 3 : 5)
						: endDt > 0 && endDt < System.currentTimeMillis() ? 4 : read ? 2 : 1);
				v.addProperty("sign", sign == null ? "" : Store.str(sign, "sign"));
			}
		}
		return v;
	}

	static JsonObject byStudent(JsonArray entries, long studentId) {
		for (JsonElement e : entries) {
			if (e.getAsJsonObject().get("studentId").getAsLong() == studentId) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	static JsonObject byId(JsonArray entries, long id) {
		for (JsonElement e : entries) {
			if (e.getAsJsonObject().get("id").getAsLong() == id) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** A list field of an entry, made when missing. */
	static JsonArray list(JsonObject o, String key) {
		if (!o.has(key) || !o.get(key).isJsonArray()) {
			o.add(key, new JsonArray());
		}
		return o.getAsJsonArray(key);
	}

	static List<JsonObject> newestFirst(Iterable<?> entries) {
		List<JsonObject> sorted = new ArrayList<>();
		for (Object e : entries) {
			sorted.add(e instanceof JsonObject ? (JsonObject) e : ((JsonElement) e).getAsJsonObject());
		}
		sorted.sort((a, b) -> Long.compare(b.get("dt").getAsLong(), a.get("dt").getAsLong()));
		return sorted;
	}

	/** The pictures a request names (original and thumb of each). */
	static JsonArray images(JsonArray sent) {
		JsonArray images = new JsonArray();
		if (sent != null) {
			for (JsonElement e : sent) {
				images.add(pick(e.getAsJsonObject(), "original", "thumb"));
			}
		}
		return images;
	}

	static JsonObject pick(JsonObject from, String... keys) {
		JsonObject o = new JsonObject();
		for (String key : keys) {
			if (from.has(key)) {
				o.add(key, from.get(key).deepCopy());
			}
		}
		return o;
	}
}

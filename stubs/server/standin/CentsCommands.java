/*
 * Stand-in platform server: the commands of points — each user's balance and the tasks
 * done (the sign-in is the daily task 1), the gifts, and the gifts exchanged or given.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class CentsCommands {
	/** taskType of the tasks that can be done again each day; the others count once. */
	private static final int DAILY = 1;

	private CentsCommands() {
	}

	static void register(StandInServer server) {
		// The balance, whether the user signed in today and for how many days in a row.
		server.on("100114", (req, store) -> {
			synchronized (store) {
				JsonObject account = account(store, req);
				if (account == null) {
					return req.fail("请先登录");
				}
				int serial = 0;
				for (LocalDate day = LocalDate.now(); timesDone(account, 1, day.toString()) > 0; day = day.minusDays(1)) {
					serial++;
				}
				JsonObject answer = req.ok();
				answer.addProperty("cents", account.get("cents").getAsInt());
				answer.addProperty("isSignIn", timesDone(account, 1, today()) > 0 ? 1 : 0);
				answer.addProperty("serialSignInCount", serial);
				return answer;
			}
		});
		// A task done (taskId; 1 the sign-in): its cents are added, up to its times a day (daily)
		// or in all.
		server.on("100115", (req, store) -> {
			synchronized (store) {
				JsonObject account = account(store, req);
				JsonObject task = find(store.list("centsTasks"), "taskId", req.num("taskId", -1));
				if (account == null || task == null) {
					return withContentMsg(req.fail("没有这个任务"));
				}
				boolean daily = task.get("taskType").getAsInt() == DAILY;
				if (timesDone(account, task.get("taskId").getAsLong(), daily ? today() : null) >= task.get("totalTimesPerTask")
						.getAsInt()) {
					return withContentMsg(req.fail(daily ? "今天已经完成了，明天再来吧" : "这个任务已经完成了"));
				}
				JsonObject done = new JsonObject();
				done.add("taskId", task.get("taskId"));
				done.addProperty("day", today());
				done.add("cents", task.get("centCountPerTask"));
				account.getAsJsonArray("done").add(done);
				account.addProperty("cents", account.get("cents").getAsInt() + task.get("centCountPerTask").getAsInt());
				return withContentMsg(req.ok());
			}
		});
		server.on("100116", (req, store) -> tasks(req, store, true));
		server.on("100117", (req, store) -> tasks(req, store, false));
		// The gifts, newest first, a page at a time.
		server.on("1001110", (req, store) -> {
			synchronized (store) {
				return page(req, new ArrayList<>(objects(store.list("centsGifts"))));
			}
		});
		// Exchanges a gift for the gift's cents.
		server.on("1001111", (req, store) -> {
			synchronized (store) {
				return spend(req, store, 1, null);
			}
		});
		// Gives a gift to a friend's phone, with the code sent to that phone (10002).
		server.on("1001112", (req, store) -> {
			synchronized (store) {
				String phone = req.str("phone");
				if (req.str("code").isEmpty() || !req.str("code").equals(store.lastSms(phone))) {
					return req.fail("验证码错误");
				}
				return spend(req, store, (int) Math.max(1, req.num("count", 1)), phone);
			}
		});
		// The user's gifts exchanged or given, newest first, a page at a time.
		server.on("1001113", (req, store) -> {
			synchronized (store) {
				JsonObject account = account(store, req);
				if (account == null) {
					return req.fail("请先登录");
				}
				return page(req, objects(account.getAsJsonArray("exchanges")));
			}
		});
	}

	/** The points record of the requesting role, made with no cents when missing; null for a guest. */
	private static JsonObject account(Store store, Request req) {
		JsonObject role = req.role(store);
		if (role == null) {
			return null;
		}
		long userId = role.get("userId").getAsLong(), userType = role.get("userType").getAsLong();
		for (JsonObject a : objects(store.list("centsAccounts"))) {
			if (a.get("userId").getAsLong() == userId && a.get("userType").getAsLong() == userType) {
				for (String list : new String[] { "done", "exchanges" }) {
					if (!a.has(list)) {
						a.add(list, new JsonArray());
					}
				}
				return a;
			}
		}
		JsonObject a = new JsonObject();
		a.addProperty("userId", userId);
		a.addProperty("userType", userType);
		a.addProperty("cents", 0);
		a.add("done", new JsonArray());
		a.add("exchanges", new JsonArray());
		store.list("centsAccounts").add(a);
		return a;
	}

	/** How often the task was done on the day (any day when day is null). */
	private static int timesDone(JsonObject account, long taskId, String day) {
		int times = 0;
		for (JsonObject d : objects(account.getAsJsonArray("done"))) {
			if (d.get("taskId").getAsLong() == taskId && (day == null || day.equals(Store.str(d, "day")))) {
				times++;
			}
		}
		return times;
	}

	/** The daily or the one-off tasks with the user's progress, and the cents earned today. */
	private static JsonObject tasks(Request req, Store store, boolean daily) {
		synchronized (store) {
			JsonObject account = account(store, req);
			if (account == null) {
				return req.fail("请先登录");
			}
			JsonArray items = new JsonArray();
			for (JsonObject task : objects(store.list("centsTasks"))) {
				if ((task.get("taskType").getAsInt() == DAILY) != daily) {
					continue;
				}
				JsonObject item = task.deepCopy();
				int times = timesDone(account, task.get("taskId").getAsLong(), daily ? today() : null);
				item.addProperty("currentTimesPerTask", times);
				item.addProperty("isCompletedTask", times >= task.get("totalTimesPerTask").getAsInt() ? 1 : 0);
				item.addProperty("taskUrl", req.server().baseUrl() + Store.str(task, "taskUrl"));
				items.add(item);
			}
			int today = 0;
			for (JsonObject d : objects(account.getAsJsonArray("done"))) {
				if (today().equals(Store.str(d, "day"))) {
					today += d.get("cents").getAsInt();
				}
			}
			JsonObject answer = req.ok();
			answer.addProperty("todayCentCount", today);
			answer.add("items", items);
			return answer;
		}
	}

	/**
	 * Takes count times the gift's cents from the balance and records the gift (given to phone when
	 * not null); refused when the gift can't be had or the balance is short.
	 */
	private static JsonObject spend(Request req, Store store, int count, String phone) {
		JsonObject account = account(store, req);
		JsonObject gift = find(store.list("centsGifts"), "giftId", req.num("giftId", -1));
		if (account == null || gift == null) {
			return req.fail("没有这个礼品");
		}
		if (gift.get("status").getAsInt() != 1) {
			return req.fail("这个礼品现在不能兑换");
		}
		int cost = gift.get("centsNeed").getAsInt() * count;
		int cents = account.get("cents").getAsInt();
		if (cents < cost) {
			return req.fail("和金豆不足，需要" + cost + "和金豆，您有" + cents + "和金豆");
		}
		account.addProperty("cents", cents - cost);
		JsonArray exchanges = account.getAsJsonArray("exchanges");
		long dt = System.currentTimeMillis();
		for (JsonObject e : objects(exchanges)) {
			dt = Math.max(dt, e.get("dt").getAsLong() + 1);
		}
		JsonObject record = new JsonObject();
		record.add("giftId", gift.get("giftId"));
		record.add("title", gift.get("title"));
		record.addProperty("centsNeed", cost);
		record.addProperty("dt", dt);
		if (phone != null) {
			record.addProperty("phone", phone);
		}
		exchanges.add(record);
		JsonObject answer = req.ok();
		answer.addProperty("cents", cents - cost);
		return answer;
	}

	/** Newest first by dt; pullType 2 gives those older than dt; at most size. */
	private static JsonObject page(Request req, List<JsonObject> list) {
		list.sort(Comparator.comparingLong((JsonObject o) -> o.get("dt").getAsLong()).reversed());
		long before = req.num("pullType", 1) == 2 ? req.num("dt", Long.MAX_VALUE) : Long.MAX_VALUE;
		JsonArray items = new JsonArray();
		for (JsonObject o : list) {
			if (o.get("dt").getAsLong() < before && items.size() < req.num("size", 10)) {
				items.add(o.deepCopy());
			}
		}
		JsonObject answer = req.ok();
		answer.add("items", items);
		return answer;
	}

	private static JsonObject find(JsonArray list, String key, long id) {
		for (JsonObject o : objects(list)) {
			if (o.get(key).getAsLong() == id) {
				return o;
			}
		}
		return null;
	}

	private static List<JsonObject> objects(JsonArray list) {
		List<JsonObject> objects = new ArrayList<>();
		for (JsonElement e : list) {
			objects.add(e.getAsJsonObject());
		}
		return objects;
	}

	private static JsonObject withContentMsg(JsonObject answer) {
		answer.add("contentMsg", answer.get("msg"));
		return answer;
	}

	private static String today() {
		return LocalDate.now().toString();
	}
}

/*
 * Stand-in platform server: the commands of the businesses, their orders and payment.
 * Billing is not rebuilt: every order it takes stays unpaid (only a test may mark one paid), and
 * the payment page it serves says so.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

final class BusinessCommands {
	private BusinessCommands() {
	}

	static void register(StandInServer server) {
		// The businesses, each with whether the family (a parent's user id) has it open: 1 open, 0 not.
		server.on("10086", (req, store) -> {
			long familyId = req.num("familyId", -1);
			JsonArray items = new JsonArray();
			for (JsonElement e : store.list("businesses")) {
				JsonObject b = e.getAsJsonObject().deepCopy();
				b.addProperty("status", isOpen(store, familyId, b.get("businessCode").getAsString()) ? 1 : 0);
				items.add(b);
			}
			JsonObject answer = req.ok();
			answer.add("items", items);
			return answer;
		});
		// The SMS code that confirms opening (open 1) or cancelling (open 0) a business, sent to the family's phone.
		server.on("10091", (req, store) -> {
			JsonObject role = store.role(req.num("familyId", -1), -1);
			String code = req.str("businessCode");
			if (role == null) {
				return req.fail("请先登录");
			}
			if (business(store, code) == null) {
				return req.fail("该业务不存在");
			}
			boolean open = req.num("open", 1) == 1;
			if (open == isOpen(store, role.get("userId").getAsLong(), code)) {
				return req.fail(open ? "您已开通该业务" : "您尚未开通该业务");
			}
			store.sendSms(Store.str(role, "phone"));
			return Request.reply(req.cmd(), 1, "验证码已发送，请注意查收");
		});
		// Opening with the code: an order paid by the phone bill, unpaid until billing confirms it.
		// Cancelling with the code: the business is closed at once.
		server.on("10092", (req, store) -> {
			synchronized (store) {
				JsonObject role = req.role(store);
				JsonObject business = business(store, req.str("businessCode"));
				if (role == null || business == null) {
					return req.fail(role == null ? "请先登录" : "该业务不存在");
				}
				if (!req.str("verifyCcode").equals(store.lastSms(Store.str(role, "phone")))) {
					return req.fail("验证码错误");
				}
				long familyId = role.get("userId").getAsLong();
				if (req.num("open", 1) == 1) {
					order(store, familyId, Store.str(business, "businessCode"), 0, 1, business.get("price").getAsInt());
					return Request.reply(req.cmd(), 1, "开通申请已提交，话费扣费成功后业务即开通");
				}
				JsonArray opened = store.list("openedBusinesses");
				for (int i = opened.size() - 1; i >= 0; i--) {
					JsonObject o = opened.get(i).getAsJsonObject();
					if (o.get("familyId").getAsLong() == familyId && Store.str(o, "businessCode").equals(Store.str(business, "businessCode"))) {
						opened.remove(i);
					}
				}
				return Request.reply(req.cmd(), 1, "业务已取消");
			}
		});
		// Whether a phone may pay by its bill: a China Mobile number of the province.
		server.on("100812", (req, store) -> {
			JsonObject answer = req.ok();
			boolean mobile = isMobile(store, req.str("phoneNumber"));
			answer.addProperty("isGzMobile", mobile ? 1 : 0);
			answer.addProperty("msg", mobile ? "成功" : "请输入贵州移动手机号码");
			return answer;
		});
		// Before ordering an app of the discover list by the phone bill: the app, the phone, not yet ordered.
		server.on("100814", (req, store) -> {
			JsonObject app = FoundCommands.app(store, req.str("cpId"));
			JsonObject role = req.role(store);
			if (app == null || role == null) {
				return req.fail(app == null ? "该业务不存在" : "请先登录");
			}
			if (!isMobile(store, req.str("phone"))) {
				return req.fail("请使用贵州移动手机号码订购");
			}
			for (JsonElement e : store.list("orders")) {
				JsonObject o = e.getAsJsonObject();
				if (o.get("familyId").getAsLong() == role.get("userId").getAsLong()
						&& Store.str(o, "businessCode").equals(Store.str(app, "id"))) {
					return req.fail("您已订购该业务，请等待开通");
				}
			}
			return req.ok();
		});
		// The order of an app by the phone bill, confirmed with the account's pay password.
		server.on("100811", (req, store) -> {
			synchronized (store) {
				JsonObject role = req.role(store);
				JsonObject app = FoundCommands.app(store, req.str("cpId"));
				if (role == null || app == null) {
					return req.fail(role == null ? "请先登录" : "该业务不存在");
				}
				String password = null;
				for (JsonElement e : store.list("payPasswords")) {
					if (Store.str(e.getAsJsonObject(), "account").equals(Store.str(role, "account"))) {
						password = Store.str(e.getAsJsonObject(), "payPassword");
					}
				}
				if (password == null) {
					return req.fail("您尚未设置支付密码");
				}
				if (!password.equals(req.str("authCode"))) {
					return req.fail("支付密码错误，请重新输入");
				}
				order(store, role.get("userId").getAsLong(), Store.str(app, "id"), 0, 1, app.get("price").getAsInt() * 100);
				return Request.reply(req.cmd(), 1, "订购申请已提交，从" + req.str("phone") + "的话费中扣费成功后即可使用");
			}
		});
		// The orders of a family's business, newest first, 'size' at a time: pullType 2 those older than dt.
		server.on("100861", (req, store) -> {
			long familyId = req.num("familyId", -1);
			long dt = req.num("dt", 0);
			boolean older = req.num("pullType", 1) == 2;
			List<JsonObject> orders = new ArrayList<>();
			for (JsonElement e : store.list("orders")) {
				JsonObject o = e.getAsJsonObject();
				if (o.get("familyId").getAsLong() == familyId && Store.str(o, "businessCode").equals(req.str("businessCode"))
						&& (!older || o.get("openedDate").getAsLong() < dt)) {
					orders.add(o);
				}
			}
			orders.sort((a, b) -> Long.compare(b.get("openedDate").getAsLong(), a.get("openedDate").getAsLong()));
			JsonArray items = new JsonArray();
			for (JsonObject o : orders.subList(0, (int) Math.min(orders.size(), req.num("size", 10)))) {
				JsonObject item = o.deepCopy();
				item.addProperty("stageDesc", o.has("paid") && o.get("paid").getAsBoolean() ? "已支付" : "未支付");
				items.add(item);
			}
			JsonObject answer = req.ok();
			answer.add("items", items);
			return answer;
		});
		// An online order of businesses for some months; the answer is the address of its payment page.
		server.on("100921", (req, store) -> {
			synchronized (store) {
				JsonElement list = req.fields().get("orderCommodityList");
				if (list == null || !list.isJsonArray() || list.getAsJsonArray().size() == 0) {
					return req.fail("订单为空");
				}
				StringBuilder page = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>在线支付</title></head><body>");
				int total = 0;
				String first = null;
				for (JsonElement e : list.getAsJsonArray()) {
					JsonObject c = e.getAsJsonObject();
					JsonObject business = business(store, Store.str(c, "commodityID"));
					int months = (int) Math.max(1, c.get("commodityNum").getAsLong());
					if (business == null) {
						return req.fail("该业务不存在");
					}
					int price = business.get("price").getAsInt() * months;
					String id = order(store, req.num("familyId", -1), Store.str(business, "businessCode"), 1, months, price);
					first = first == null ? id : first;
					total += price;
					page.append("<p>订单号：").append(id).append("</p><p>").append(Store.str(business, "name")).append(" ")
							.append(months).append("个月 ￥").append(price / 100.0).append("</p>");
				}
				page.append("<p>合计：￥").append(total / 100.0).append("</p><p>支付状态：未支付</p>")
						.append("<p>本服务暂不受理在线支付，订单保持未支付。</p>")
						.append("<p><a href=\"qtapp://api/pay?orderID=").append(first).append("&state=0\">返回</a></p></body></html>");
				JsonObject answer = req.ok();
				answer.addProperty("url", store.putFile("pay-" + first + ".html", page.toString().getBytes(StandardCharsets.UTF_8),
						req.server().baseUrl()));
				return answer;
			}
		});
	}

	static boolean isOpen(Store store, long familyId, String businessCode) {
		for (JsonElement e : store.list("openedBusinesses")) {
			JsonObject o = e.getAsJsonObject();
			if (o.get("familyId").getAsLong() == familyId && businessCode.equals(o.get("businessCode").getAsString())) {
				return true;
			}
		}
		return false;
	}

	static JsonObject business(Store store, String businessCode) {
		for (JsonElement e : store.list("businesses")) {
			if (Store.str(e.getAsJsonObject(), "businessCode").equals(businessCode)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** A number of the China Mobile segments of the store. */
	static boolean isMobile(Store store, String phone) {
		for (JsonElement segment : store.list("mobileSegments")) {
			if (phone.length() == 11 && phone.startsWith(segment.getAsString())) {
				return true;
			}
		}
		return false;
	}

	/** A new unpaid order (type 0 by the phone bill, 1 online) of the business for the months; returns its id. */
	static String order(Store store, long familyId, String businessCode, int type, int months, int price) {
		long now = System.currentTimeMillis();
		for (JsonElement e : store.list("orders")) {
			now = Math.max(now, e.getAsJsonObject().get("openedDate").getAsLong() + 1);
		}
		Calendar expired = Calendar.getInstance();
		expired.setTimeInMillis(now);
		expired.add(Calendar.MONTH, months);
		JsonObject o = new JsonObject();
		String id = "GZ" + store.nextId();
		o.addProperty("orderID", id);
		o.addProperty("familyId", familyId);
		o.addProperty("businessCode", businessCode);
		o.addProperty("type", type);
		o.addProperty("period", months);
		o.addProperty("price", price);
		o.addProperty("openedDate", now);
		o.addProperty("expiredDate", expired.getTimeInMillis());
		o.addProperty("paid", false);
		store.list("orders").add(o);
		return id;
	}
}

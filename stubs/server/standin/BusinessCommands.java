/*
 * Stand-in platform server: the commands of registration, businesses, orders and payment (issue 5).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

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
}

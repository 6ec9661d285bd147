/*
 * Stand-in platform server: the commands of settings. The password change (10004) and
 * the version check (50004) are StartCommands'.
 */
package standin;

import com.google.gson.JsonObject;

final class SettingCommands {
	private SettingCommands() {
	}

	static void register(StandInServer server) {
		// Message-receive switch of the signed-in role: kept on the role.
		server.on("10006", (req, store) -> {
			synchronized (store) {
				JsonObject role = req.role(store);
				if (role == null) {
					return req.fail("请先登录");
				}
				boolean on = Boolean.parseBoolean(req.str("messageState")) || "1".equals(req.str("messageState"));
				role.addProperty("messageState", on);
				JsonObject answer = req.ok();
				answer.addProperty("messageState", on);
				return answer;
			}
		});
	}
}

/*
 * Stand-in for the IM client SDK cn.thinkjoy.im (no registry serves it; the real one keeps an MQTT
 * connection). Once asked for, it fetches every few seconds, from the platform server the app is
 * set up for, the messages held there for the app's current user that are newer than the last
 * one the app took, and posts each batch on the default EventBus as a List of IMMessageEntity.
 */
package cn.thinkjoy.im.mqtt.manager;

import android.content.Context;

import cn.teltaren.xxt.bean.Role;
import cn.teltaren.xxt.config.ShareData;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.thinkjoy.im.db.model.IMMessageEntity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import de.greenrobot.event.EventBus;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

public class IMManager {
	private static final long PULL_MILLIS = 3000;
	private static IMManager instance;
	private Context context;

	private IMManager() {
		new Timer("IMManager", true).schedule(new TimerTask() {
			@Override
			public void run() {
				pull();
			}
		}, 0, PULL_MILLIS);
	}

	public static synchronized IMManager getInstance(Context context) {
		if (instance == null) {
			instance = new IMManager();
		}
		instance.context = context.getApplicationContext();
		return instance;
	}

	private static String key(Role role) {
		return "lastMessageTime_" + role.getUserId() + "_" + role.getUserType();
	}

	/** Messages up to this time have been taken: the next fetch starts after it. */
	public void setLastMessageTimeByCreateTime(Context context, long createTime) {
		Role role = BaseApplication.getRole();
		if (role != null) {
			context.getSharedPreferences("im_client", Context.MODE_PRIVATE).edit().putLong(key(role), createTime).commit();
		}
	}

	private void pull() {
		Role role = BaseApplication.getRole();
		if (role == null || context == null || !EventBus.getDefault().hasSubscriberForEvent(ArrayList.class)) {
			return;
		}
		try {
			JsonObject request = new JsonObject();
			request.addProperty("cmd", "im_pull");
			request.addProperty("userId", role.getUserId());
			request.addProperty("userType", role.getUserType());
			request.addProperty("since", context.getSharedPreferences("im_client", Context.MODE_PRIVATE).getLong(key(role), 0));
			HttpURLConnection connection = (HttpURLConnection) new URL("http://"
					+ ShareData.getInstance().getConfigRead().getAddress() + "/im/pull").openConnection();
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/json");
			try (OutputStream out = connection.getOutputStream()) {
				out.write(request.toString().getBytes(StandardCharsets.UTF_8));
			}
			Answer answer;
			try (InputStreamReader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
				answer = new Gson().fromJson(in, Answer.class);
			}
			if (answer != null && answer.items != null && answer.items.length > 0) {
				EventBus.getDefault().post(new ArrayList<IMMessageEntity>(Arrays.asList(answer.items)));
			}
		} catch (Exception e) {
			// the server is out of reach: the next round tries again
		}
	}

	private static final class Answer {
		IMMessageEntity[] items;
	}
}

package teltaren.xxt.gz;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import cn.teltaren.ssp.util.gson.JsonUtil;
import cn.teltaren.xxt.bean.Role;
import cn.teltaren.xxt.ui.BaseApplication;

import standin.StandInServer;

/**
 * Test support: the stand-in platform server, and waiting for its answers while the main looper
 * runs the app's callbacks.
 */
public final class StandIn {
	private StandIn() {
	}

	private static Object seededFor;

	/** The stand-in, with its seed data again at the first call of each test. */
	public static StandInServer server() throws Exception {
		StandInServer server = StandInServer.start();
		if (seededFor != RuntimeEnvironment.getApplication()) {
			seededFor = RuntimeEnvironment.getApplication();
			server.store().reset();
		}
		return server;
	}

	/** The stand-in's role of that user id, as its login hands it, made the app's current role. */
	public static Role actAs(long userId) throws Exception {
		Role role = JsonUtil.parseObject(server().appRole(userId).toString(), Role.class);
		BaseApplication.setRole(role);
		return role;
	}

	/**
	 * Lets a screen's own start settle: runs the main looper past its delayed work, then until the
	 * stand-in has answered nothing new for a while and the answers have been handled.
	 */
	public static void settle() throws Exception {
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
		int seen = server().answered();
		long quietSince = System.currentTimeMillis();
		while (System.currentTimeMillis() - quietSince < 300) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
			if (server().answered() != seen) {
				seen = server().answered();
				quietSince = System.currentTimeMillis();
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String recent() {
		try {
			return StandInServer.start().recent();
		} catch (java.io.IOException e) {
			return String.valueOf(e);
		}
	}

	/** Runs the main looper until the condition holds; fails after 20 s. */
	public static void await(BooleanSupplier condition) throws InterruptedException {
		long deadline = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > deadline) {
				throw new AssertionError("timed out waiting for the app; last commands answered: " + recent());
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}
}

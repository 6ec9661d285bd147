package teltaren.xxt.gz;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.loopj.android.http.AsyncHttpClient;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

import org.robolectric.RuntimeEnvironment;

import cn.teltaren.ssp.http.AsyncHttpUtil;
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
			client();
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
	 * Lets a screen's own start settle: runs the main looper past its delayed work, then drains.
	 */
	public static void settle() throws Exception {
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
		drain();
	}

	private static String recent() {
		try {
			return StandInServer.start().recent();
		} catch (java.io.IOException e) {
			return String.valueOf(e);
		}
	}

	/**
	 * Runs the main looper until the app has nothing more to hand it: no request is out (the HTTP
	 * client's threads are idle and the stand-in has answered nothing new) and no other thread has
	 * posted work, for a while. So no answer lands in the next test.
	 */
	public static void drain() throws Exception {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) client().getThreadPool();
		int seen = server().answered();
		long quietSince = System.currentTimeMillis();
		while (System.currentTimeMillis() - quietSince < 300) {
			boolean busy = !shadowOf(Looper.getMainLooper()).isIdle() || pool.getActiveCount() > 0
					|| !pool.getQueue().isEmpty() || server().answered() != seen;
			shadowOf(Looper.getMainLooper()).idle();
			if (busy) {
				seen = server().answered();
				quietSince = System.currentTimeMillis();
			}
			Thread.sleep(20);
		}
	}

	/**
	 * The app's HTTP client. The library (loopj) hands one HttpContext to all its threads, and
	 * httpclient keeps the connection of the request it runs there: two requests at once (a screen
	 * often sends two as it starts) can take each other's connection, already given back, and one
	 * fails with "Connection has been shut down" before it reaches the stand-in. In the tests each
	 * thread gets its own context.
	 */
	private static AsyncHttpClient client() throws Exception {
		Method instance = AsyncHttpUtil.class.getDeclaredMethod("getInstance");
		instance.setAccessible(true);
		AsyncHttpClient client = (AsyncHttpClient) instance.invoke(null);
		Field context = AsyncHttpClient.class.getDeclaredField("httpContext");
		context.setAccessible(true);
		if (!(context.get(client) instanceof ContextPerThread)) {
			context.set(client, new ContextPerThread());
		}
		return client;
	}

	private static final class ContextPerThread implements HttpContext {
		private final ThreadLocal<HttpContext> own = ThreadLocal.withInitial(BasicHttpContext::new);

		public Object getAttribute(String id) {
			return own.get().getAttribute(id);
		}

		public void setAttribute(String id, Object value) {
			own.get().setAttribute(id, value);
		}

		public Object removeAttribute(String id) {
			return own.get().removeAttribute(id);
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

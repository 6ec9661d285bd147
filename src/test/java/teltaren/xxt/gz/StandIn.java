package teltaren.xxt.gz;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * Test support: the stand-in platform server, and waiting for its answers while the main looper
 * runs the app's callbacks.
 */
public final class StandIn {
	private StandIn() {
	}

	public static StandInServer server() throws Exception {
		return StandInServer.start();
	}

	/** Runs the main looper until the condition holds; fails after 10 s. */
	public static void await(BooleanSupplier condition) throws InterruptedException {
		long deadline = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > deadline) {
				throw new AssertionError("timed out waiting for the app");
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}
}

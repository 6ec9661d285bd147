/*
 * Host support for the tests and the start command: lets an ActivityGroup (the main screen) start
 * its child screens under Robolectric. LocalActivityManager launches children through the
 * ActivityThread itself, which on SDK 35 first asks the package manager for the SDK sandbox's
 * package; Robolectric's package manager service doesn't answer that question (a device's says
 * there is none for this app). This answers it as "none" and hands every other call on.
 */
package standin;

import android.app.ActivityThread;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

public final class ActivityGroupHost {
	private ActivityGroupHost() {
	}

	public static void install() {
		ActivityThread thread = ActivityThread.currentActivityThread();
		Context system = ((ContextWrapper) RuntimeEnvironment.getApplication()).getBaseContext();
		ReflectionHelpers.setField(thread, "mSystemContext", system);
		PackageManager manager = system.getPackageManager();
		Object pm = ReflectionHelpers.getField(manager, "mPM");
		if (Proxy.isProxyClass(pm.getClass()) && Proxy.getInvocationHandler(pm) instanceof Handler) {
			return;
		}
		Class<?> type = ReflectionHelpers.loadClass(ActivityThread.class.getClassLoader(), "android.content.pm.IPackageManager");
		ReflectionHelpers.setField(manager, "mPM", Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, new Handler(pm)));
	}

	private static final class Handler implements java.lang.reflect.InvocationHandler {
		private final Object pm;

		Handler(Object pm) {
			this.pm = pm;
		}

		@Override
		public Object invoke(Object proxy, java.lang.reflect.Method method, Object[] args) throws Throwable {
			if (method.getName().equals("getSdkSandboxPackageName")) {
				return null;
			}
			try {
				return method.invoke(pm, args);
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
		}
	}
}

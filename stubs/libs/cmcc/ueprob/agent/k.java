/*
 * Stand-in for the China Mobile user-experience probe agent (cmcc.ueprob.agent, obfuscated class
 * k), an outside SDK that no registry serves: a screen's a(Context) when it is shown and
 * b(Context) when it is left. It has the role of the statistics agent com.chinaMobile.MobileAgent
 * (its stand-in beside), to which it hands both.
 */
package cmcc.ueprob.agent;

import android.content.Context;

import com.chinaMobile.MobileAgent;

public class k {
	public static void a(Context context) {
		MobileAgent.onResume(context);
	}

	public static void b(Context context) {
		MobileAgent.onPause(context);
	}
}

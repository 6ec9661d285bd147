/*
 * The start command (README "Start"): launches the manifest's launcher activity under
 * Robolectric against the stand-in platform server, lets the app run its own flow, prints each
 * screen it reaches with its visible texts and saves a PNG of each under target/screens/.
 * Not a test of the suite: run it with
 *   mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 * and add -Dlogin=<account>/<password> (a stand-in seed account) to log in on the login screen
 * as the user does: the flow then goes on through the role choice to the main screen.
 * -Dtap=<step>,<step>,... then taps on, one step each time the flow rests: a visible text (its
 * view, or its row of a list), @<id name> (a view by its resource id, e.g. @found_manager), or
 * "back" (the back key). A screen that closes shows the one under it again.
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cn.teltaren.xxt.ui.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
	/** How long (app time) the flow may rest on a screen before the start ends there. */
	private static final long REST_MS = 8000;
	private int shots;

	@Test
	public void start() throws Exception {
		StandInServer.start();
		ActivityGroupHost.install();
		String login = System.getProperty("login", "");
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		java.util.Deque<String> taps = new java.util.ArrayDeque<String>();
		for (String step : System.getProperty("tap", "").split(",")) {
			if (!step.trim().isEmpty()) {
				taps.add(step.trim());
			}
		}
		java.util.Deque<Activity> screens = new java.util.ArrayDeque<Activity>();
		screens.push(open(launch));
		boolean tapped = false;
		for (int n = 0; screens.peek() != null && n < 40; n++) {
			Activity screen = screens.peek();
			Intent next = waitForNext(screen);
			if (tapped && next == null && !screen.isFinishing()) {
				show(screen.getClass().getSimpleName(), screen.getWindow().getDecorView());
			}
			tapped = false;
			if (next != null) {
				screens.push(open(next));
				if (screens.peek() instanceof LoginActivity && login.contains("/")) {
					logIn(screens.peek(), login.substring(0, login.indexOf('/')), login.substring(login.indexOf('/') + 1));
					login = "";
				}
			} else if (screen.isFinishing()) {
				screens.pop();
				if (screens.peek() != null) {
					show(screens.peek().getClass().getSimpleName(), screens.peek().getWindow().getDecorView());
				}
			} else if (!taps.isEmpty()) {
				tap(screen, taps.poll());
				tapped = true;
			} else {
				System.out.println("[start] the app waits on " + screen.getClass().getSimpleName());
				break;
			}
		}
	}

	/** Taps what the step names on the screen (see the class comment). */
	private static void tap(Activity screen, String step) throws InterruptedException {
		System.out.println("[start] tap " + step);
		if (step.equals("back")) {
			screen.onBackPressed();
		} else {
			View root = screen.getWindow().getDecorView();
			View view = find(root, step.startsWith("@") ? id(step.substring(1)) : 0, step);
			while (view != null && !view.isClickable() && !(view.getParent() instanceof android.widget.AdapterView)
					&& view.getParent() instanceof View) {
				view = (View) view.getParent();
			}
			if (view == null) {
				System.out.println("[start] nothing on " + screen.getClass().getSimpleName() + " shows " + step);
			} else if (view.getParent() instanceof android.widget.AdapterView) {
				android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) view.getParent();
				int position = list.getPositionForView(view);
				list.performItemClick(view, position, list.getItemIdAtPosition(position));
			} else {
				view.performClick();
			}
		}
		settle();
	}

	/** The id of that name (every R class of the app holds all of them). */
	private static int id(String name) {
		try {
			return settings.cn.qtone.xxt.R.id.class.getField(name).getInt(null);
		} catch (ReflectiveOperationException e) {
			return View.NO_ID;
		}
	}

	/** The first shown view with that id (id not 0) or that text. */
	private static View find(View view, int id, String text) {
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (id != 0 ? view.getId() == id : view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), id, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Starts the screen the intent names, prints and saves it; null when no screen takes it. */
	private Activity open(Intent intent) throws Exception {
		List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0);
		String name = intent.getComponent() != null ? intent.getComponent().getClassName()
				: found.isEmpty() ? null : found.get(0).activityInfo.name;
		if (name == null) {
			System.out.println("[start] no screen in the build takes " + intent);
			return null;
		}
		Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
		settle();
		show(activity.getClass().getSimpleName(), activity.getWindow().getDecorView());
		return activity;
	}

	/** Types the account and password into the login screen and taps its login button. */
	private static void logIn(Activity screen, String account, String password) throws InterruptedException {
		System.out.println("[start] logging in as " + account);
		((EditText) screen.findViewById(settings.cn.qtone.xxt.R.id.login_editText_personName)).setText(account);
		((EditText) screen.findViewById(settings.cn.qtone.xxt.R.id.login_editText_password)).setText(password);
		screen.findViewById(settings.cn.qtone.xxt.R.id.login_btn).performClick();
		settle();
	}

	/** The screen a dialog belongs to (a screen may show a dialog while another is in front). */
	private static android.content.Context owner(Dialog dialog, Activity screen) {
		android.content.Context c = dialog.getContext();
		while (c instanceof android.content.ContextWrapper && !(c instanceof Activity)) {
			c = ((android.content.ContextWrapper) c).getBaseContext();
		}
		return c instanceof Activity ? c : screen;
	}

	/** Runs the app (its delays and the stand-in's answers) until the screen starts another. */
	private Intent waitForNext(Activity screen) throws Exception {
		Dialog shown = null;
		for (long t = 0; t < REST_MS; t += 200) {
			Intent next = shadowOf(screen).getNextStartedActivity();
			if (next != null) {
				return next;
			}
			Dialog dialog = ShadowDialog.getLatestDialog();
			if (dialog != null && dialog != shown && dialog.isShowing()) {
				shown = dialog;
				show(owner(dialog, screen).getClass().getSimpleName() + "-dialog", dialog.getWindow().getDecorView());
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			Thread.sleep(50);
		}
		return null;
	}

	private static void settle() throws InterruptedException {
		for (int i = 0; i < 10; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(30);
		}
	}

	/** Prints the visible texts of the view tree and saves its picture. */
	private void show(String name, View root) throws Exception {
		List<String> texts = new ArrayList<String>();
		collect(root, texts);
		System.out.println("[start] screen " + (shots + 1) + ": " + name);
		for (String text : texts) {
			System.out.println("          " + text);
		}
		int w = root.getWidth() > 0 ? root.getWidth() : 480;
		int h = root.getHeight() > 0 ? root.getHeight() : 800;
		if (root.getWidth() == 0) {
			root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.AT_MOST));
			h = Math.max(root.getMeasuredHeight(), 1);
			root.layout(0, 0, w, h);
		}
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.WHITE);
		root.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		File file = new File(dir, String.format("%02d-%s.png", ++shots, name));
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("          -> " + file.getPath());
	}

	private static void collect(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			String shown = text.getText().toString().trim();
			if (shown.isEmpty() && text.getHint() != null) {
				shown = "(" + text.getHint() + ")";
			}
			if (!shown.isEmpty()) {
				texts.add((view instanceof EditText ? "[" + shown + "]" : shown).replace("\n", " "));
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}

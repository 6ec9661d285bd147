/*
 * Drives SplashActivity under Robolectric against the data served by the StandIn server's store,
 * checking where the splash routes new, returning, logged-out and guest users, its start-picture
 * countdown, the launch statistics and the update dialog. setUp keeps copies of the store's
 * startPage and appVersion objects and clears the static role and education bus; tearDown puts the
 * copies back, so each test's edits to the store reach no other test. The next and updateDialog
 * helpers step the paused main looper in 200 ms slices with short real sleeps until a screen is
 * started or a dialog shown, for at most 10 seconds. storeLogin saves a login so that the splash
 * sees a returning user.
 */
package cn.teltaren.gdxxt.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import cn.teltaren.ssp.util.gson.JsonUtil;
import cn.teltaren.ssp.xxtUitl.rolerSerializable.RoleSerializableUtil;
import cn.teltaren.xxt.bean.LoginBean;
import cn.teltaren.xxt.config.ShareData;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.ui.BrowserActivity;
import cn.teltaren.xxt.ui.login.LoginActivity;
import standin.Store;
import teltaren.xxt.gz.StandIn;

/**
 * The splash: start page, routing of new, returning and logged-out users, the launch statistics
 * and the version check, against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
	/**
	 * The shared store whose JSON data tests edit in place to shape the server's answers.
	 */
	private Store store;
	/**
	 * Copies taken before each test and restored after it.
	 */
	private JsonObject startPage;
	private JsonObject version;

	@Before
	public void setUp() throws Exception {
		store = StandIn.server().store();
		// A deep copy is needed because tests mutate the live object with addProperty; without it
		// tearDown would put back the already edited object.
		startPage = store.data().getAsJsonObject("startPage").deepCopy();
		version = store.data().getAsJsonObject("appVersion").deepCopy();
		// Role and education bus are static, so a value left by an earlier test would otherwise
		// change the routing and the statistics checks.
		BaseApplication.setRole(null);
		ShareData.setEducationBus(null);
	}

	@After
	public void tearDown() throws Exception {
		StandIn.drain();
		// JsonObject.add replaces the existing member, which drops whatever properties the test
		// added.
		store.data().add("startPage", startPage);
		store.data().add("appVersion", version);
	}

	private SplashActivity start() {
		// setup() runs create, start, postCreate, resume and visible, so the splash has begun its
		// requests and delays by the time it returns.
		return Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
	}

	/** Runs the app (its delays and the stand-in's answers) until the splash starts a screen. */
	private static Intent next(SplashActivity splash) throws InterruptedException {
		// A 10 second wall-clock limit; if nothing is started by then, the method returns null.
		long deadline = System.currentTimeMillis() + 10000;
		while (shadowOf(splash).peekNextStartedActivity() == null && System.currentTimeMillis() < deadline) {
			// idleFor advances the paused main looper's clock and runs the tasks that fall due, so
			// the splash's posted delays elapse; the real sleep gives the threads answering HTTP
			// requests time to post their results.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			Thread.sleep(20);
		}
		// Unlike peek, getNextStartedActivity removes the intent, so a later call on the same
		// splash sees the next started screen.
		return shadowOf(splash).getNextStartedActivity();
	}

	/** Runs the app until that splash shows its update dialog (not another splash's). */
	private static AlertDialog updateDialog(SplashActivity splash) throws InterruptedException {
		long deadline = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < deadline) {
			// Shown dialogs include those of earlier splash instances in the same test, so each
			// one's context is traced back to its activity.
			for (Dialog dialog : ShadowDialog.getShownDialogs()) {
				Context context = dialog.getContext();
				// A dialog's context is usually a wrapper around the activity, so the chain of
				// base contexts is followed until it reaches this splash or something that is not
				// a wrapper.
				while (context instanceof ContextWrapper && context != splash) {
					context = ((ContextWrapper) context).getBaseContext();
				}
				if (context == splash && dialog instanceof AlertDialog) {
					return (AlertDialog) dialog;
				}
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			Thread.sleep(20);
		}
		throw new AssertionError("no update dialog");
	}

	private static void storeLogin(long userId) throws Exception {
		// A copy is taken so that setting isDefault does not change the store's own role.
		JsonObject role = StandIn.server().store().role(userId, -1).deepCopy();
		role.addProperty("isDefault", 1);
		// The saved bean has state 1, session "s1" and this single role, which is what the
		// returning-user test reads back.
		RoleSerializableUtil.serializePerson(RuntimeEnvironment.getApplication(),
				JsonUtil.parseObject("{\"state\":1,\"session\":\"s1\",\"items\":[" + role + "]}", LoginBean.class));
	}

	@Test
	public void newUserWithoutStartPictureReachesLoginAfterTheDelay() throws Exception {
		SplashActivity splash = start();
		// Waits until the splash has created its countdown text view.
		StandIn.await(() -> splash.timeText != null);
		// Without a start picture the skip button stays hidden.
		assertEquals(View.GONE, splash.findViewById(cn.teltaren.xxt.R.id.bt_skip).getVisibility());
		// Nothing is started yet: the route waits for the splash's delay, which next() then lets
		// pass.
		assertNull(shadowOf(splash).peekNextStartedActivity());
		Intent next = next(splash);
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void startPictureCountsDownAndTheSkipButtonAndThePictureRoute() throws Exception {
		// The picture URL points at the server's own file route so the picture can load.
		store.data().getAsJsonObject("startPage").addProperty("pictureUrl", StandIn.server().baseUrl() + "/files/ad.png");
		store.data().getAsJsonObject("startPage").addProperty("jumpUrl", "http://www.example.com/ad");
		SplashActivity splash = start();
		StandIn.await(() -> splash.timeText != null);
		// After one second of looper time the countdown is expected to read "3".
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		TextView time = (TextView) splash.findViewById(cn.teltaren.xxt.R.id.tv_time);
		assertEquals(View.VISIBLE, time.getVisibility());
		assertEquals("3", time.getText().toString());
		// Skip routes at once instead of waiting for the countdown to finish.
		splash.findViewById(cn.teltaren.xxt.R.id.bt_skip).performClick();
		assertEquals(LoginActivity.class.getName(), next(splash).getComponent().getClassName());

		// After a logout (exit state 1) a tap on the picture opens the login and the ad's page.
		((BaseApplication) RuntimeEnvironment.getApplication()).setExitState(1);
		SplashActivity again = start();
		StandIn.await(() -> again.timeText != null);
		// The picture tap first starts BrowserActivity with the jumpUrl; getNextStartedActivity
		// removes that intent, so next() then finds the login that follows.
		again.findViewById(cn.teltaren.xxt.R.id.iv_pop).performClick();
		Intent browser = shadowOf(again).getNextStartedActivity();
		assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
		assertEquals("http://www.example.com/ad", browser.getStringExtra("url"));
		assertEquals(LoginActivity.class.getName(), next(again).getComponent().getClassName());
	}

	@Test
	public void returningTeacherReachesMainAndIsCountedOnTheEducationBus() throws Exception {
		storeLogin(1001);
		SplashActivity splash = start();
		// Role and session are loaded from the saved login during start, before any looper
		// stepping.
		assertEquals(1001, BaseApplication.getRole().getUserId());
		assertEquals("s1", BaseApplication.getSession());
		// Main is reached by an action string rather than a component class.
		assertEquals("teltaren.xxt.gz.MainActivity", next(splash).getAction());
		// The education bus is filled in later, off the start path, so the test waits for it.
		StandIn.await(() -> ShareData.educationBus != null);
		assertEquals("gz1001", ShareData.educationBus.getUserId());
		assertEquals(113001, ShareData.educationBus.getLaunchActionId());
	}

	@Test
	public void loggedOutUserReachesLogin() throws Exception {
		storeLogin(2001);
		((BaseApplication) RuntimeEnvironment.getApplication()).setExitState(1);
		assertEquals(LoginActivity.class.getName(), next(start()).getComponent().getClassName());
	}

	@Test
	public void guestLaunchGoesToTheBehaviourLog() throws Exception {
		ShadowLog.clear();
		start();
		// Without a saved login the splash sets a guest role, expected to have user id 112.
		assertEquals(112, BaseApplication.getRole().getUserId());
		// The launch action is checked in the log written under this tag.
		String log = ShadowLog.getLogsForTag("edupexpress").toString();
		assertTrue(log, log.contains("\"actionId\":\"113001\"") && log.contains("\"appId\":\"113\""));
	}

	@Test
	public void newerVersionShowsTheUpdateDialogAndLaterRoutes() throws Exception {
		// A version above the app's own makes the splash offer an update.
		store.data().getAsJsonObject("appVersion").addProperty("version", "2.0");
		SplashActivity splash = start();
		AlertDialog dialog = updateDialog(splash);
		TextView later = (TextView) dialog.findViewById(cn.teltaren.xxt.R.id.public_updata_cancle);
		assertEquals("以后再说", later.getText().toString());
		assertEquals(View.VISIBLE, later.getVisibility());
		// While the dialog is showing, routing is held back.
		assertNull(shadowOf(splash).peekNextStartedActivity());
		later.performClick();
		// The login is started directly by the click, with no looper stepping.
		assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void hardUpgradeLeavesOnlyUpdateNow() throws Exception {
		// A hard upgrade hides the "later" button, so download is the only way on.
		store.data().getAsJsonObject("appVersion").addProperty("version", "1.0.1");
		store.data().getAsJsonObject("appVersion").addProperty("isHardUpgrade", 1);
		SplashActivity splash = start();
		AlertDialog dialog = updateDialog(splash);
		assertEquals(View.GONE, dialog.findViewById(cn.teltaren.xxt.R.id.public_updata_cancle).getVisibility());
		dialog.findViewById(cn.teltaren.xxt.R.id.public_updata_submit).performClick();
		Intent download = shadowOf(splash).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		// The download is an ACTION_VIEW of an apk URL whose name ends with the offered version.
		assertTrue(download.getDataString().endsWith("_xxt-gz-1.0.1.apk"));
		assertTrue(splash.isFinishing());
	}

	@Test
	public void theCountdownEndLeavesTheHardUpgradeDialogInFront() throws Exception {
		store.data().getAsJsonObject("startPage").addProperty("pictureUrl", StandIn.server().baseUrl() + "/files/ad.png");
		store.data().getAsJsonObject("appVersion").addProperty("version", "1.0.1");
		store.data().getAsJsonObject("appVersion").addProperty("isHardUpgrade", 1);
		SplashActivity splash = start();
		updateDialog(splash);
		// Three seconds is enough for the picture countdown to end, yet no screen may be started
		// over the hard-upgrade dialog.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		assertNull(shadowOf(splash).peekNextStartedActivity());
	}

	@Test
	public void startPageFailureShowsTheMessageAndGoesToLogin() throws Exception {
		// A startPage answer with state 0 counts as a failure; its msg is shown as a toast before
		// routing to login.
		store.data().getAsJsonObject("startPage").addProperty("state", 0);
		store.data().getAsJsonObject("startPage").addProperty("msg", "启动页维护中");
		SplashActivity splash = start();
		Intent next = next(splash);
		assertEquals("启动页维护中", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
	}
}

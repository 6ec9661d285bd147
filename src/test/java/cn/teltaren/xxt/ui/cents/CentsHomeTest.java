/*
 * Tests the points home screen GDCentsMemberActivity for different roles, with Robolectric and the
 * StandIn server. A parent sees a one-time intro, the balance, the daily sign-in and a rotating
 * banner. A teacher sees another panel and tiles that open pages, a toast or a dialog, and a guest
 * role is sent to login. A third test covers CentDialogActivity, whose "type" extra decides
 * whether it closes, opens the points centre or opens an exchange page. Requests still in flight
 * when a test ends are drained in the @After method, so their replies do not land in the next
 * test.
 */
package cn.teltaren.xxt.ui.cents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.teltaren.xxt.bean.Role;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.ui.BrowserActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cents.cn.qtone.xxt.R;
import teltaren.xxt.gz.StandIn;

/**
 * The points home against the stand-in: balance, sign-in, banner, tiles, the panel by role and
 * the one-time intros.
 */
@RunWith(RobolectricTestRunner.class)
public class CentsHomeTest {
	@Before
	public void setUp() throws Exception {
		StandIn.server();
	}

	/** The screens' requests are answered here, not in the next test. */
	@After
	public void drain() throws Exception {
		StandIn.drain();
	}

	/**
	 * The balance views are checked with endsWith, so only the trailing number of their text
	 * matters.
	 */
	private static String text(GDCentsMemberActivity home, int id) {
		return ((TextView) home.findViewById(id)).getText().toString();
	}

	private static GDCentsMemberActivity open() {
		return Robolectric.buildActivity(GDCentsMemberActivity.class).setup().get();
	}

	@Test
	public void aParentSignsInOnceADayAndSeesTheBalanceTheStreakAndTheBanner() throws Exception {
		StandIn.actAs(2001);
		GDCentsMemberActivity home = open();
		// The first open of the home screen for this user starts the parent intro.
		Intent intro = shadowOf(home).getNextStartedActivity();
		assertEquals(GDCentsParent.class.getName(), intro.getComponent().getClassName());
		GDCentsParent hint = Robolectric.buildActivity(GDCentsParent.class, intro).setup().get();
		// Tapping the second hint closes the intro, and the next home screen opened starts no
		// intro, which shows the intro is shown only once.
		hint.findViewById(R.id.cents_hint_2).performClick();
		assertTrue(hint.isFinishing());
		GDCentsMemberActivity other = open();
		assertNull(shadowOf(other).getNextStartedActivity());
		// Each screen loads the balance of 120 from the server on its own, so the wait covers
		// both.
		StandIn.await(() -> text(home, R.id.centsNumber).endsWith("120") && text(other, R.id.centsNumber).endsWith("120"));
		assertEquals(View.VISIBLE, home.findViewById(R.id.parent_user).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.cents_teacher).getVisibility());
		assertEquals("签到", text(home, R.id.cents_qidao_tv));

		home.findViewById(R.id.cents_qidao_tv).performClick();
		// Signing in adds 5, taking 120 to 125, and the button then shows a one-day streak.
		StandIn.await(() -> text(home, R.id.centsNumber).endsWith("125"));
		assertEquals("已连签1天", text(home, R.id.cents_qidao_tv));
		home.findViewById(R.id.cents_qidao_tv).performClick();
		// A second tap on the same screen is answered at once with the cents_sign string as a
		// toast.
		assertEquals(home.getString(R.string.cents_sign), ShadowToast.getTextOfLatestToast());

		// a screen opened before the sign-in signs in again: the server counts the day once
		other.findViewById(R.id.cents_qidao_tv).performClick();
		StandIn.await(() -> ShadowToast.getTextOfLatestToast().contains("今天已经完成了"));
		// A newly opened screen still shows 125 and a one-day streak, so the repeated sign-in
		// added nothing.
		GDCentsMemberActivity again = open();
		StandIn.await(() -> text(again, R.id.centsNumber).endsWith("125"));
		assertEquals("已连签1天", text(again, R.id.cents_qidao_tv));

		// The banner is the first child of cents_list_id; its first picture opens the safety page
		// in the browser.
		View banner = ((ViewGroup) home.findViewById(R.id.cents_list_id)).getChildAt(0);
		banner.performClick();
		Intent page = shadowOf(home).getNextStartedActivity();
		assertEquals(BrowserActivity.class.getName(), page.getComponent().getClassName());
		assertEquals(StandIn.server().baseUrl() + "/h5/ads/safety.html", page.getStringExtra("url"));
		// the next picture, an app's, opens its page
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		// The same child view is clicked after four seconds of main-looper time and now opens the
		// app page.
		banner.performClick();
		assertEquals(StandIn.server().baseUrl() + "/h5/found/tongbu.html", shadowOf(home).getNextStartedActivity().getStringExtra("url"));
	}

	@Test
	public void theTeachersPanelAndTilesAndAGuestIsSentToLogin() throws Exception {
		StandIn.actAs(1001);
		GDCentsMemberActivity home = open();
		// A teacher gets the teacher intro instead of the parent one.
		assertEquals(GDCentsTeacher.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		assertEquals(View.VISIBLE, home.findViewById(R.id.cents_teacher).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.parent_user).getVisibility());
		// For user 1001 the balance shows in cents_teacher_number and ends with 60.
		StandIn.await(() -> text(home, R.id.cents_teacher_number).endsWith("60"));

		home.findViewById(R.id.cents_golddetail_gold_coin).performClick();
		Intent detail = shadowOf(home).getNextStartedActivity();
		assertEquals(GDCentsGoldDetailActivity.class.getName(), detail.getComponent().getClassName());
		GDCentsGoldDetailActivity page = Robolectric.buildActivity(GDCentsGoldDetailActivity.class, detail).setup().get();
		assertEquals("和金豆明细", ((TextView) page.findViewById(R.id.cents_page_title)).getText().toString());
		home.findViewById(R.id.cents_principle_btn).performClick();
		assertEquals("teltaren.xxt.gz.CentsPrincipleActivity", shadowOf(home).getNextStartedActivity().getAction());
		home.findViewById(R.id.cents_center).performClick();
		// This tile only shows a toast; the store tile next opens a dialog.
		assertEquals("即将上线,敬请期待", ShadowToast.getTextOfLatestToast());
		home.findViewById(R.id.cents_store_gold_coin).performClick();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

		// A role built by hand, with user id 112 and type 2, is set directly on BaseApplication
		// instead of through actAs. The home screen then shows the tourist panel and starts no
		// intro.
		Role guest = new Role();
		guest.setUserId(112);
		guest.setUserType(2);
		BaseApplication.setRole(guest);
		GDCentsMemberActivity tourist = open();
		assertEquals(View.VISIBLE, tourist.findViewById(R.id.cents_tourist).getVisibility());
		assertNull(shadowOf(tourist).getNextStartedActivity());
		tourist.findViewById(R.id.cents_golddetail_gold_coin).performClick();
		// The detail tile sends the guest to login with fromType 100, and the home screen
		// finishes.
		Intent login = shadowOf(tourist).getNextStartedActivity();
		assertEquals("teltaren.xxt.gz.LoginActivity", login.getAction());
		assertEquals(100, login.getIntExtra("fromType", 0));
		assertTrue(tourist.isFinishing());
	}

	@Test
	public void theBindingDialogFinishesForAnotherNetworksNumberAndOpensThePointsOrTheExchangePageWhenBound() throws Exception {
		// With type "-1" the cancel button carries the rebinding label and just closes the dialog.
		CentDialogActivity other = Robolectric.buildActivity(CentDialogActivity.class,
				new Intent().putExtra("type", "-1")).setup().get();
		assertEquals("取消(重新绑定)", ((TextView) other.findViewById(R.id.home_no_close_btn)).getText().toString());
		other.findViewById(R.id.home_no_close_btn).performClick();
		assertTrue(other.isFinishing());

		CentDialogActivity bound = Robolectric.buildActivity(CentDialogActivity.class,
				new Intent().putExtra("type", "1").putExtra("url", StandIn.server().baseUrl() + "/h5/cents/exchange.html")).setup().get();
		// With type "1" the save button starts the points centre by action, and the package
		// manager resolves that action to GDCentsMemberActivity.
		bound.findViewById(R.id.home_save_btn).performClick();
		Intent centre = shadowOf(bound).getNextStartedActivity();
		assertEquals("teltaren.xxt.gz.CentsMainActivity", centre.getAction());
		// the points centre is the teacher's panel
		assertEquals(GDCentsMemberActivity.class.getName(), bound.getPackageManager().resolveActivity(centre, 0).activityInfo.name);
		// Opening that intent as user 1001 shows the teacher panel, so the centre follows the
		// current role.
		StandIn.actAs(1001);
		GDCentsMemberActivity teacher = Robolectric.buildActivity(GDCentsMemberActivity.class, centre).setup().get();
		assertEquals(View.VISIBLE, teacher.findViewById(R.id.cents_teacher).getVisibility());
		bound = Robolectric.buildActivity(CentDialogActivity.class,
				new Intent().putExtra("type", "1").putExtra("url", StandIn.server().baseUrl() + "/h5/cents/exchange.html")).setup().get();
		// The other button opens the url extra in the browser instead, passing it on as url2, and
		// finishes the dialog.
		bound.findViewById(R.id.home_no_close_btn).performClick();
		Intent exchange = shadowOf(bound).getNextStartedActivity();
		assertEquals(BrowserActivity.class.getName(), exchange.getComponent().getClassName());
		assertEquals(StandIn.server().baseUrl() + "/h5/cents/exchange.html", exchange.getStringExtra("url2"));
		assertTrue(bound.isFinishing());
	}
}

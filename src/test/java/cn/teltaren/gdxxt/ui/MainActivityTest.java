/*
 * Builds MainActivity under Robolectric for different users of the StandIn server. The tests reach
 * the tabs, the drawer list, dialogs and the activity popup through view ids and fields that the
 * test package can see. open sets the acting user and session before setup, because the screen
 * reads them while it is created; user 0 skips both. rows reads the "name" of each drawer row, row
 * clicks one and pops the next started activity, services drains the shadow's started or stopped
 * service queue, and target names an intent by its component class or its action. setUp and
 * tearDown reset the static role, the database helper and the running activity.
 */
package cn.teltaren.gdxxt.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import cn.teltaren.gdxxt.service.MsgService;
import cn.teltaren.ssp.db.ormlite.android.apptools.OpenHelperManager;
import cn.teltaren.ssp.util.gson.JsonUtil;
import cn.teltaren.ssp.xxtUitl.gdMsgHelper.GdMsgToolsListHelper;
import cn.teltaren.ssp.xxtUitl.ui.UIUtil;
import cn.teltaren.xxt.bean.ContactsBean;
import cn.teltaren.xxt.bean.Role;
import cn.teltaren.xxt.bean.gz.Huodong;
import cn.teltaren.xxt.config.ShareData;
import cn.teltaren.xxt.db.ContactsDBHelper;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.ui.BrowserActivity;
import cn.teltaren.xxt.ui.ContactsDetailsActivity;
import cn.teltaren.xxt.ui.FoundBrowserActivity;
import cn.teltaren.xxt.ui.FoundNewActivity;
import cn.teltaren.xxt.ui.GuizhouHuDongMsgActivity;
import cn.teltaren.xxt.ui.GzHomeCircleActivity;
import cn.teltaren.xxt.ui.login.LoginActivity;
import cn.teltaren.xxt.ui.login.NoLoginActivity;
import cn.teltaren.xxt.ui.setting.SettingAccountChangePasswordActivity;
import cn.teltaren.xxt.ui.setting.SettingDetailActivity;
import cn.teltaren.xxt.ui.setting.SettingSelectRoleActivity;
import cn.teltaren.xxt.ui.setting.business.BusinessExpandListActivityGz;
import cn.teltaren.xxt.ui.share.ShareToWX;
import standin.ActivityGroupHost;
import standin.Store;
import teltaren.xxt.gz.R;
import teltaren.xxt.gz.StandIn;

/**
 * The main screen against the stand-in: its tabs, the drawer by role, logout, the jobs it starts
 * for a logged-in user (contacts, message switch, class id, education bus, tools, business check)
 * and the activity popup.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private Application app;
	private Store store;
	private ActivityController<MainActivity> controller;

	@Before
	public void setUp() throws Exception {
		OpenHelperManager.setHelperNull();
		app = RuntimeEnvironment.getApplication();
		store = StandIn.server().store();
		ActivityGroupHost.install();
		// The static role is cleared, so a guest test starts with no stored role.
		BaseApplication.setRole(null);
		// the welcome pages of this version were seen
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(BaseApplication.getInstance().getVersionName(), false).commit();
	}

	@After
	public void tearDown() throws Exception {
		StandIn.drain();
		if (controller != null) {
			controller.destroy();
		}
	}

	/** The main screen of the given user (0: a guest with nothing stored). */
	private MainActivity open(long userId) throws Exception {
		if (userId != 0) {
			StandIn.actAs(userId);
			BaseApplication.getInstance().setSession("session-" + userId);
		}
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		return controller.get();
	}

	/** The teacher's main screen on a start that shows the activity popup, once it shows. */
	private MainActivity openWithTheActivityPopup() throws Exception {
		// Setting isSplashShow to true is what makes the screen show the popup; a later test
		// checks that it is reset to false.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("isSplashShow", true).commit();
		MainActivity main = open(1001);
		// The popup comes from data loaded in the background, so the test polls until the field is
		// set and showing.
		StandIn.await(() -> main.huodongPopup != null && main.huodongPopup.isShowing());
		return main;
	}

	private static Class<?> tab(MainActivity main, int button) {
		// A click on a tab button switches the activity that the LocalActivityManager runs, and
		// its class shows which screen the tab opened.
		main.findViewById(button).performClick();
		return main.getLocalActivityManager().getCurrentActivity().getClass();
	}

	private static List<String> rows(MainActivity main) {
		List<String> names = new ArrayList<String>();
		ListView list = (ListView) main.findViewById(R.id.setting_menu_listview);
		// Footer views are left out of the count, so only the menu rows are read.
		for (int i = 0; i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
			names.add(((Map<?, ?>) list.getAdapter().getItem(i)).get("name").toString());
		}
		return names;
	}

	private static Intent row(MainActivity main, String name) {
		ListView list = (ListView) main.findViewById(R.id.setting_menu_listview);
		int position = rows(main).indexOf(name);
		// A new row view is created for the click, and the position is passed as both position and
		// id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		// getNextStartedActivity removes the intent it returns, so each call sees only what this
		// click started. It gives null when the row started nothing.
		return shadowOf(main).getNextStartedActivity();
	}

	private List<String> services(boolean started) {
		List<String> names = new ArrayList<String>();
		// The loop drains the chosen queue until it is empty, so a later call sees only services
		// started or stopped after this one.
		for (Intent i; (i = started ? shadowOf(app).getNextStartedService() : shadowOf(app).getNextStoppedService()) != null;) {
			names.add(i.getComponent().getClassName());
		}
		return names;
	}

	private static String target(Intent intent) {
		// Implicit intents have no component, so they are named by their action; the
		// "teltaren.xxt.gz..." names compared below are actions.
		return intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction();
	}

	@Test
	public void theTabsOpenTheirScreensAndTheStandInShowsParentsTheGrowHelper() throws Exception {
		MainActivity main = open(2001);
		assertEquals(GuizhouHuDongMsgActivity.class, main.getLocalActivityManager().getCurrentActivity().getClass());
		// The grow-helper tab becomes visible only after the server answers, so the test waits
		// before clicking it.
		StandIn.await(() -> main.findViewById(R.id.layout_growtree_button).getVisibility() == View.VISIBLE);
		assertEquals(FoundBrowserActivity.class, tab(main, R.id.layout_growtree_button));
		assertEquals("成长帮手", main.getLocalActivityManager().getCurrentActivity().getIntent().getStringExtra("name"));
		assertEquals(GzHomeCircleActivity.class, tab(main, R.id.layout_home_school_ring_button));
		assertEquals(FoundNewActivity.class, tab(main, R.id.layout_found_button));
		assertEquals(GuizhouHuDongMsgActivity.class, tab(main, R.id.layout_msg_button));
		// After four tab switches fragmentRoot still holds one child, so each switch replaces the
		// shown screen instead of stacking it.
		assertEquals(1, ((android.view.ViewGroup) main.findViewById(R.id.fragmentRoot)).getChildCount());
	}

	@Test
	public void aGuestWithNoStoredRoleGetsTheGuestRoleAndTheLoginScreenForWhatNeedsAnAccount() throws Exception {
		MainActivity main = open(0);
		// A guest with no stored role gets the role with user id 112.
		assertEquals(112, BaseApplication.getRole().getUserId());
		assertEquals(View.GONE, main.findViewById(R.id.ll_exit_login).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.ll_modify_pwd).getVisibility());
		assertEquals("立即登录", ((TextView) main.findViewById(R.id.sitting_username)).getText().toString());
		assertEquals("[切换角色, 积分中心, 话费充值, 分享给好友, 设置]", rows(main).toString());
		assertEquals(NoLoginActivity.class, tab(main, R.id.layout_growtree_button));
		assertEquals(LoginActivity.class.getName(), target(row(main, "设置")));
		assertEquals(ShareToWX.class.getName(), target(row(main, "分享给好友")));
		main.findViewById(R.id.layout_found_button).performClick();
		// For a guest the found tab starts the login action instead of opening its screen.
		assertEquals("teltaren.xxt.gz.LoginActivity", target(shadowOf(main).getNextStartedActivity()));
	}

	@Test
	public void aVisitorAccountMayOnlyShareAndOpenTheSettings() throws Exception {
		Role visitor = StandIn.actAs(2001);
		// The visitor is made by setting userType 4 on the acting role, and the session is set by
		// hand instead of through open.
		visitor.setUserType(4);
		BaseApplication.getInstance().setSession("session-visitor");
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		assertEquals("游客", ((TextView) main.findViewById(R.id.sitting_usertype)).getText().toString());
		// For a visitor, the points row starts nothing and shows a toast instead.
		assertNull(row(main, "积分中心"));
		assertEquals("注册为和校园用户即可使用", ShadowToast.getTextOfLatestToast());
		assertEquals(SettingDetailActivity.class.getName(), target(row(main, "设置")));
	}

	@Test
	public void aTeachersDrawerRowsOpenTheirScreens() throws Exception {
		MainActivity main = open(1001);
		main.findViewById(R.id.user_imageview).performClick();
		DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer);
		shadowOf(Looper.getMainLooper()).idle();
		// The drawer animation is driven by hand: 20 frames of 50 ms add up to 1 s of clock, and
		// computeScroll runs on each frame until the drawer is open.
		for (int frame = 0; frame < 20; frame++) {
			ShadowSystemClock.advanceBy(Duration.ofMillis(50));
			drawer.computeScroll();
		}
		assertTrue(drawer.isDrawerVisible(Gravity.START));
		assertEquals("[切换角色, 积分中心, 话费充值, 客服咨询, 分享给好友, 设置]", rows(main).toString());
		ListView list = (ListView) main.findViewById(R.id.setting_menu_listview);
		for (int i = 0; i < 6; i++) {
			// each row's icon is the drawable of the number it carries
			assertNotNull(((ImageView) list.getAdapter().getView(i, null, list).findViewById(R.id.setting_menu_icon)).getDrawable());
		}
		Intent roles = row(main, "切换角色");
		assertEquals(SettingSelectRoleActivity.class.getName(), target(roles));
		assertEquals("2", roles.getStringExtra("type"));
		assertEquals("teltaren.xxt.gz.CentsMainActivity", target(row(main, "积分中心")));
		assertEquals("teltaren.xxt.gz.GZCustomQuestionMainActivity", target(row(main, "客服咨询")));
		assertEquals(ShareToWX.class.getName(), target(row(main, "分享给好友")));
		assertEquals(SettingDetailActivity.class.getName(), target(row(main, "设置")));
		// The top-up row starts nothing at once. The browser intent comes later, after an answer
		// from the server, hence the wait and the check of its title and URL.
		assertNull(row(main, "话费充值"));
		StandIn.await(() -> shadowOf(main).peekNextStartedActivity() != null);
		Intent topUp = shadowOf(main).getNextStartedActivity();
		assertEquals(BrowserActivity.class.getName(), target(topUp));
		assertEquals("话费充值", topUp.getStringExtra("title"));
		assertTrue(topUp.getStringExtra("url").endsWith("/h5/recharge.html?phone=13800000001"));

		main.findViewById(R.id.ll_person_info).performClick();
		Intent person = shadowOf(main).getNextStartedActivity();
		assertEquals(ContactsDetailsActivity.class.getName(), target(person));
		assertEquals("1", person.getStringExtra("type"));
		main.findViewById(R.id.ll_modify_pwd).performClick();
		assertEquals(SettingAccountChangePasswordActivity.class.getName(), target(shadowOf(main).getNextStartedActivity()));
	}

	@Test
	public void aTeacherWithoutAPhoneBindsOneForThePointsAndAParentGetsThePointsAndTheBusinessRows() throws Exception {
		// The phone of the acting role is emptied before the session is set and the screen built,
		// so the points row leads to the binding screen.
		ReflectionHelpers.setField(StandIn.actAs(1001), "phone", "");
		BaseApplication.getInstance().setSession("session-1001");
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals("teltaren.xxt.gz.CentsBindActivity", target(row(controller.get(), "积分中心")));
		// The first screen is destroyed before open replaces controller, so tearDown only has the
		// second screen to destroy.
		controller.destroy();

		MainActivity main = open(2001);
		assertEquals("[切换角色, 和金豆, 业务办理, 话费充值, 客服咨询, 分享给好友, 设置]", rows(main).toString());
		assertEquals("teltaren.xxt.gz.GDCentsMemberActivity", target(row(main, "和金豆")));
		assertEquals(BusinessExpandListActivityGz.class.getName(), target(row(main, "业务办理")));
	}

	@Test
	public void switchingToTheParentRoleFromTheDrawerShowsTheParentsRows() throws Exception {
		MainActivity main = open(1002);
		List<Role> roles = new ArrayList<Role>();
		// The account's roles are read from the server's stored JSON and installed with setItems,
		// so the role chooser lists them.
		for (JsonElement r : store.account("13800000004").getAsJsonArray("roles")) {
			roles.add(JsonUtil.parseObject(r.toString(), Role.class));
		}
		BaseApplication.setItems(roles);
		assertFalse(rows(main).contains("业务办理"));
		SettingSelectRoleActivity choice = Robolectric.buildActivity(SettingSelectRoleActivity.class,
				row(main, "切换角色")).setup().get();
		((ListView) choice.findViewById(settings.cn.qtone.xxt.R.id.lv_role)).performItemClick(null, 1, 1);
		// Item 1 is the second role. The chooser finishes only after the switch, and pause then
		// resume make the main screen rebuild its rows for the new role.
		StandIn.await(() -> choice.isFinishing());
		controller.pause().resume();
		assertEquals(2003, BaseApplication.getRole().getUserId());
		assertEquals("[切换角色, 和金豆, 业务办理, 话费充值, 客服咨询, 分享给好友, 设置]", rows(main).toString());
	}

	@Test
	public void aParentWithABusinessNotOpenedIsOfferedIt() throws Exception {
		MainActivity main = open(2001);
		// the purchase offer (the screen may show other dialogs, e.g. the activity popup)
		StandIn.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().findViewById(cn.teltaren.xxt.R.id.dialog_content) != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The offer is recognised by the word "订购" in the dialog text, because other dialogs may
		// be open at the same time.
		assertTrue(((TextView) dialog.findViewById(cn.teltaren.xxt.R.id.dialog_content)).getText().toString().contains("订购"));
		dialog.findViewById(cn.teltaren.xxt.R.id.btn_confirm).performClick();
		assertFalse(dialog.isShowing());
		// Confirming closes the dialog and opens the business screen.
		assertEquals(BusinessExpandListActivityGz.class.getName(), target(shadowOf(main).getNextStartedActivity()));
	}

	@Test
	public void logoutReturnsToLoginWithTheSessionClearedAndThePollingStopped() throws Exception {
		MainActivity main = open(1001);
		assertTrue(services(true).contains(MsgService.class.getName()));
		main.findViewById(R.id.ll_exit_login).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(cn.teltaren.xxt.R.string.exit_login),
				((TextView) dialog.findViewById(R.id.public_exit_content)).getText().toString());
		dialog.findViewById(R.id.public_exit_submit).performClick();
		// the message tab's tools update arrives after the role is gone
		UIUtil.getLocalBroadcastManager(app).sendBroadcast(new Intent(GdMsgToolsListHelper.GUANGDONG_TOOLS_UPDATE_BROADCAST_ACTION));
		assertNull(BaseApplication.getSession());
		assertNull(BaseApplication.getRole());
		assertEquals(1, BaseApplication.getInstance().getExitState());
		assertTrue(services(false).contains(MsgService.class.getName()));
		// Login is started asynchronously after logout, so the test waits for it before popping
		// the intent.
		StandIn.await(() -> shadowOf(main).peekNextStartedActivity() != null);
		assertEquals(LoginActivity.class.getName(), target(shadowOf(main).getNextStartedActivity()));
		assertTrue(main.isFinishing());
	}

	@Test
	public void theSecondBackWithinTwoSecondsGoesHome() throws Exception {
		MainActivity main = open(1001);
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// Three simulated seconds pass first, so the first press is not within two seconds of
		// anything earlier.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
		// the host's ActivityGroup tells its current tab only when told
		((ShadowActivityGroup) Shadow.extract(main)).setCurrentActivity(main.getLocalActivityManager().getCurrentActivity());
		main.dispatchKeyEvent(back);
		assertEquals("再按一次,退出应用", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());
		// No time passes between the presses, so this second press falls inside the two-second
		// window and sends the user home.
		main.dispatchKeyEvent(back);
		assertTrue(shadowOf(main).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
	}

	@Test
	public void aTeachersStartLoadsTheContactsAndSyncsTheSwitchClassToolsAndEducationBus() throws Exception {
		// The message state is set to false and the education bus to null first, so the waits
		// below can only pass once the start has synced them.
		BaseApplication.getInstance().setMessageState(false);
		ShareData.setEducationBus(null);
		open(1001);
		StandIn.await(() -> {
			try {
				ContactsBean contacts = ContactsDBHelper.getInstance(app).queryContacts();
				return contacts != null && contacts.getUserId() == 1001 && contacts.getContacts() != null;
			} catch (Exception e) {
				return false;
			}
		});
		assertTrue(ContactsDBHelper.getInstance(app).queryOneInfromation("2001") != null);
		// The test waits for all four effects together: one contacts update stored on the server,
		// a messageState on role 1001 of type 1, the static classId set to "301", and an education
		// bus set.
		StandIn.await(() -> store.list("contactsUpdates").size() == 1 && store.role(1001, 1).has("messageState")
				&& "301".equals(ReflectionHelpers.getStaticField(BaseApplication.class, "classId")) && ShareData.getEducationBus() != null);
		JsonElement update = store.list("contactsUpdates").get(0);
		assertEquals(1001, update.getAsJsonObject().get("userId").getAsInt());
		// The server received false, the state that was set on the app before the screen opened.
		assertFalse(store.role(1001, 1).get("messageState").getAsBoolean());
		assertFalse(GdMsgToolsListHelper.getInstance().getmToolBeanList().isEmpty());
	}

	@Test
	public void theActivityPopupShowsTheActivitiesOfTheRoleAndOpensOne() throws Exception {
		MainActivity main = openWithTheActivityPopup();
		List<Integer> types = new ArrayList<Integer>();
		for (Huodong h : main.huodongList) {
			types.add(h.getRoleType());
		}
		// The popup lists the role's activities in order, by role type 5 and then 3.
		assertEquals("[5, 3]", types.toString());
		assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("isSplashShow", true));
		main.activityImage.performClick();
		Intent page = shadowOf(main).getNextStartedActivity();
		assertEquals(BrowserActivity.class.getName(), target(page));
		// A tap on the image opens the browser at the activity's page and closes the popup.
		assertTrue(page.getStringExtra("url").endsWith("/h5/activity/reading.html"));
		assertFalse(main.huodongPopup.isShowing());
	}

	@Test
	public void aTapRightAfterSkippingFollowsTheAdThenShown() throws Exception {
		MainActivity main = openWithTheActivityPopup();
		// the teacher's ad (no link) follows the reading ad; the tap comes before the next tick
		main.skipButton.performClick();
		// The tap comes before the next tick, so it applies to the ad now shown, which has no
		// link. Nothing starts, but the popup closes.
		main.activityImage.performClick();
		assertNull(shadowOf(main).getNextStartedActivity());
		assertFalse(main.huodongPopup.isShowing());
	}

	@Test
	public void aTapRightAfterSkippingPastTheLastAdOnlyClosesThePopup() throws Exception {
		MainActivity main = openWithTheActivityPopup();
		main.skipButton.performClick();
		// Two skips move past the last ad, so the tap that follows only closes the popup.
		main.skipButton.performClick();
		main.activityImage.performClick();
		assertNull(shadowOf(main).getNextStartedActivity());
		assertFalse(main.huodongPopup.isShowing());
	}
}

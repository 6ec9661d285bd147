/*
 * Robolectric tests that drive the discover screens and app launching against the StandIn server,
 * acting as user 2001 unless a test switches with StandIn.actAs. Each test builds an activity,
 * waits with StandIn.await until the asynchronous load has filled a field the activity exposes,
 * then clicks views and reads the intent or service start that the Robolectric shadow recorded.
 * Some tests edit the server's store in place after the screen has loaded, so what the next click
 * shows comes from the server, not from the list already on screen. The row and names helpers turn
 * a RecyclerView position and a bean list into things the assertions can read.
 */
package cn.teltaren.xxt.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.teltaren.xxt.bean.FoundCpBean;
import cn.teltaren.xxt.db.FoundDBHelper;
import cn.teltaren.xxt.listener.StudyCpListViewOnItemClickListener;
import cn.teltaren.xxt.service.APKDownloadService;


import com.google.gson.JsonElement;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import found.cn.qtone.xxt.R;
import standin.StandInServer;
import teltaren.xxt.gz.StandIn;

/** The discover screens against the stand-in, as the parent 2001 sees them. */
@RunWith(RobolectricTestRunner.class)
public class FoundListTest {
	/**
	 * Server returned by StandIn.server() in setUp; tests use it to reach its store and its
	 * baseUrl.
	 */
	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		// The server is fetched before actAs(2001), so every test starts as user 2001; tests that
		// need another role call actAs again.
		server = StandIn.server();
		StandIn.actAs(2001);
	}

	/** The row at position, laid out. */
	static View row(RecyclerView list, int position) {
		// A RecyclerView only creates view holders once it is measured and laid out, so without
		// this findViewHolderForAdapterPosition returns null and .itemView throws; the 480 by 4000
		// exact size leaves room for the few rows these tests use.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 4000);
		return list.findViewHolderForAdapterPosition(position).itemView;
	}

	static List<String> names(List<FoundCpBean> list) {
		List<String> names = new ArrayList<>();
		for (FoundCpBean cp : list) {
			// Falls back to the id when a bean has no name, so every bean still takes a slot in
			// the joined string and the list's length and order stay visible in the assertion.
			names.add(cp.getName() == null ? cp.getId() : cp.getName());
		}
		return names;
	}

	@Test
	public void discoverTabListsTheStandInsAppsAndCachesThem() throws Exception {
		final FoundNewActivity activity = Robolectric.buildActivity(FoundNewActivity.class).setup().get();
		// The list arrives from the server asynchronously, so the test waits for all three apps
		// before asserting.
		StandIn.await(() -> activity.cplist.size() == 3);
		assertEquals("[同步课堂, 口算练习, 英语听读]", names(activity.cplist).toString());
		assertEquals(3, ((RecyclerView) activity.findViewById(R.id.id_recycleview)).getAdapter().getItemCount());
		// The database helper holding three apps and two ads shows that the loaded list and the
		// ads were written to the local cache, not only shown.
		assertEquals(3, FoundDBHelper.getInstance(activity).queryFoundCpBean().size());
		assertEquals(2, FoundDBHelper.getInstance(activity).queryFoundAdsBean().size());
	}

	@Test
	public void appListShowsTheAdGalleryWithOnePointPerAd() throws Exception {
		final FoundActivity activity = Robolectric.buildActivity(FoundActivity.class).setup().get();
		// Both adapters are created only after the server answers, so the test waits until neither
		// is null.
		StandIn.await(() -> activity.mfoundimageadapter != null && activity.mfoundcplistadapter != null);
		assertEquals(2, activity.mfoundimageadapter.getItems().size());
		assertEquals(3, activity.mfoundcplistadapter.getCount());
		// One indicator point per ad: the two ads give the point LinearLayout exactly two
		// children.
		assertEquals(2, ((android.widget.LinearLayout) activity.mGuideGalleryView.getRootView()
				.findViewById(R.id.found_ads_list_point_linear)).getChildCount());
	}

	@Test
	public void appListTapOpensTheAppOnceTheUserHasLoggedInFromIt() throws Exception {
		BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
		// The current session is saved here and restored in finally, so tests that run afterwards
		// keep the logged-in session.
		String session = BaseApplication.getSession();
		// An empty session stands for a user who is not logged in, so the first tap on row 0 has
		// to lead to LoginActivity.
		app.setSession("");
		try {
			final FoundActivity activity = Robolectric.buildActivity(FoundActivity.class).setup().get();
			StandIn.await(() -> activity.mfoundcplistadapter != null && activity.mfoundcplistadapter.getCount() == 3);
			ListView list = (ListView) activity.findViewById(R.id.found_cp_list_id);
			list.performItemClick(null, 0, 0);
			// Only the string form of the started intent is checked, so any intent that names
			// LoginActivity passes.
			assertTrue(String.valueOf(shadowOf(activity).getNextStartedActivity()).contains("LoginActivity"));
			// With a session set, the same tap on the same row must now open FoundBrowserActivity
			// directly.
			app.setSession("s2001");
			list.performItemClick(null, 0, 0);
			assertEquals(new ComponentName(activity, FoundBrowserActivity.class), shadowOf(activity).getNextStartedActivity().getComponent());
		} finally {
			app.setSession(session);
		}
	}

	@Test
	public void trialThatEndedSinceTheListShowsTheEndedDialog() throws Exception {
		final FoundNewActivity activity = Robolectric.buildActivity(FoundNewActivity.class).setup().get();
		StandIn.await(() -> activity.cplist.size() == 3);
		// The store is changed under its own lock because the server may read it from another
		// thread while the test writes.
		synchronized (server.store()) {
			for (com.google.gson.JsonElement app : server.store().list("foundApps")) {
				if ("12".equals(app.getAsJsonObject().get("id").getAsString())) {
					// App 12 loses its trial after the list has loaded, so the client's copy still
					// shows it as a trial; the dialog only appears if the click asks the server
					// again.
					app.getAsJsonObject().addProperty("isExperience", 0);
				}
			}
		}
		// Row 1 is app 12, the second name in the list asserted above, and its trial button is
		// tapped.
		row((RecyclerView) activity.findViewById(R.id.id_recycleview), 1).findViewById(R.id.id_experience_bt).performClick();
		StandIn.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "该产品体验期已结束，需开通后使用".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
	}

	@Test
	public void managerGroupsTheAppsAndOpensTheDetailAsFromTheList() throws Exception {
		final FoundManagerActivity activity = Robolectric.buildActivity(FoundManagerActivity.class).setup().get();
		StandIn.await(() -> activity.mRecycleAdapter != null);
		// The manager list has an extra leading entry before the three apps, so row 1 is the first
		// app.
		assertEquals("[open, 同步课堂, 口算练习, 英语听读]", names(activity.cplist).toString());
		row(activity.mRecycleview, 1).findViewById(R.id.id_image).performClick();
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(FoundDetailNewActivity.class.getName(), detail.getComponent().getClassName());
		// The detail page is told through "from" = "1" that it was opened from the manager list.
		assertEquals("1", detail.getStringExtra("from"));
		final FoundDetailNewActivity page = Robolectric.buildActivity(FoundDetailNewActivity.class, detail).setup().get();
		// The detail is built from the intent the manager started, so the title shows that this
		// intent alone is enough to load the app.
		StandIn.await(() -> page.foundCpDetails != null);
		assertEquals("同步课堂", ((TextView) page.findViewById(R.id.cpdetails_title)).getText().toString());
		activity.findViewById(R.id.back_id).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void detailListsSimilarAppsAndOpensOneInPlace() throws Exception {
		// Acts as user 2002 rather than the default 2001.
		StandIn.actAs(2002);
		// "from" = "2" with an "id" opens the detail by app id, here app 11.
		Intent intent = new Intent().putExtra("from", "2").putExtra("id", "11");
		ActivityController<FoundDetailNewActivity> controller = Robolectric.buildActivity(FoundDetailNewActivity.class, intent).setup();
		final FoundDetailNewActivity page = controller.get();
		StandIn.await(() -> page.foundCpDetails != null && page.mRecycleAdapter != null);
		// The similar apps leave out app 11 itself, so only the other two are listed.
		assertEquals("[口算练习, 英语听读]", names(page.cplist).toString());
		row(page.mRecycleview, 1).findViewById(R.id.ll_all).performClick();
		Intent similar = shadowOf(page).getNextStartedActivity();
		// A tap on a similar app starts the detail again with "from" = "banner" instead of "2".
		assertEquals("banner", similar.getStringExtra("from"));
		// newIntent hands the intent to the same activity instance, so the page has to refresh its
		// title, price, similar list and order target in place.
		controller.newIntent(similar);
		// the tapped app's detail, price, similar apps and order, not the previous app's
		StandIn.await(() -> "英语听读".equals(((TextView) page.findViewById(R.id.cpdetails_title)).getText().toString())
				&& "[同步课堂, 口算练习]".equals(names(page.cplist).toString()));
		assertEquals("10元/月", ((TextView) page.findViewById(R.id.id_price)).getText().toString());
		page.findViewById(R.id.order).performClick();
		// The order must carry app 13, the app now shown, not app 11 from the first intent.
		assertEquals("13", ((FoundCpBean) shadowOf(page).getNextStartedActivity().getSerializableExtra("FoundCpBean")).getId());
		// a web app hides the download bar; the app to install opened next from it shows it
		assertEquals(View.GONE, page.findViewById(R.id.cpdetails_ll_download).getVisibility());
		row(page.mRecycleview, 1).findViewById(R.id.ll_all).performClick();
		controller.newIntent(shadowOf(page).getNextStartedActivity());
		StandIn.await(() -> "口算练习".equals(((TextView) page.findViewById(R.id.cpdetails_title)).getText().toString()));
		assertEquals(View.VISIBLE, page.findViewById(R.id.cpdetails_ll_download).getVisibility());
	}

	@Test
	public void orderFromADetailOpenedByIdCarriesTheAppsId() throws Exception {
		StandIn.actAs(2002);
		final FoundDetailNewActivity page = Robolectric.buildActivity(FoundDetailNewActivity.class,
				new Intent().putExtra("from", "2").putExtra("id", "13")).setup().get();
		StandIn.await(() -> page.foundCpDetails != null);
		page.findViewById(R.id.order).performClick();
		Intent order = shadowOf(page).getNextStartedActivity();
		// The order screen is started by its action name, with the bean id taken from the detail
		// loaded by id.
		assertEquals("BusinessOpenDetailGZActivity", order.getAction());
		assertEquals("13", ((FoundCpBean) order.getSerializableExtra("FoundCpBean")).getId());
	}

	@Test
	public void oldDetailDownloadsTheAppFromTheStandIn() throws Exception {
		final FoundDetailActivity page = Robolectric.buildActivity(FoundDetailActivity.class,
				new Intent().putExtra("id", "12")).setup().get();
		// The old detail page exposes the server's answer as response; the version field is only
		// filled after it arrives.
		StandIn.await(() -> page.response != null);
		assertEquals("2.3", ((TextView) page.findViewById(R.id.cpdetails_cp_version)).getText().toString());
		page.findViewById(R.id.cpdetails_cp_download).performClick();
		Intent download = shadowOf(page).getNextStartedService();
		assertEquals(APKDownloadService.class.getName(), download.getComponent().getClassName());
		// Robolectric does not run a started service by itself, so the test builds the service
		// from the recorded intent and delivers one start command (flags 0, startId 1).
		Robolectric.buildService(APKDownloadService.class, download).create().startCommand(0, 1);
		// The download is expected under the app's external files directory, in download/ with the
		// app's name plus .apk.
		final File apk = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "download/口算练习.apk");
		// The service starts the installer from the application context, so the test waits on the
		// application's shadow rather than the page's.
		StandIn.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The saved file must hold the bytes the server served for app 12, which contain its
		// package name.
		assertTrue(new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8).contains("com.example.kousuan"));
	}

	@Test
	public void entranceOpensStudyAndTheFollowedNews() throws Exception {
		FoundEntranceActivity activity = Robolectric.buildActivity(FoundEntranceActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.found_entrance_list_view);
		// Position 0 opens the study screen by action; position 1 opens the followed news in the
		// browser with a title and the isguanzhu flag.
		list.performItemClick(list, 0, 0);
		assertEquals("teltaren.xxt.gz.GuangdongFoundActivity", shadowOf(activity).getNextStartedActivity().getAction());
		list.performItemClick(list, 1, 1);
		Intent news = shadowOf(activity).getNextStartedActivity();
		assertEquals("gdBrowserActivity", news.getAction());
		assertEquals("关注", news.getStringExtra("title"));
		assertTrue(news.getBooleanExtra("isguanzhu", false));
	}

	/**
	 * Bean for app 12: type 4, paid, with its name; callers add packagename, start or url through
	 * ReflectionHelpers, which writes the private fields directly.
	 */
	private static FoundCpBean app12() {
		FoundCpBean app = new FoundCpBean();
		app.setId("12");
		app.setType(4);
		app.setIsPay(1);
		app.setName("口算练习");
		return app;
	}

	@Test
	public void openingAnInstalledAppSignsItInWithAOneTimeToken() throws Exception {
		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.example.kousuan";
		// Registering the package makes the PackageManager report the app as installed, which
		// decides between launching and downloading.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
		final Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		FoundCpBean app = app12();
		ReflectionHelpers.setField(app, "packagename", "com.example.kousuan");
		ReflectionHelpers.setField(app, "start", "com.example.kousuan.MainActivity");
		// For an installed app the click asks the server for a token and then starts the app's
		// start component with that token.
		new StudyCpListViewOnItemClickListener(screen).mFoundCpItemOnclick(app);
		StandIn.await(() -> shadowOf(screen).peekNextStartedActivity() != null);
		Intent opened = shadowOf(screen).getNextStartedActivity();
		assertEquals("com.example.kousuan.MainActivity", opened.getComponent().getClassName());
		// The last entry in the store's token list is the grant made for this launch; the intent's
		// token extra must equal it.
		JsonElement grant = server.store().list("foundTokens").get(server.store().list("foundTokens").size() - 1);
		assertEquals(grant.getAsJsonObject().get("token").getAsString(), opened.getStringExtra("token"));
	}

	@Test
	public void openingAnAppThatIsNotInstalledDownloadsIt() throws Exception {
		// The package is not registered here, so the app counts as not installed.
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		FoundCpBean app = app12();
		ReflectionHelpers.setField(app, "packagename", "com.example.absent");
		ReflectionHelpers.setField(app, "url", server.baseUrl() + "/files/absent.apk");
		// As the tools open an app (GdHuDongMsgToolsListener, type 10000 and up).
		new StudyCpListViewOnItemClickListener(screen).cpLoginProcess(app, null);
		Intent download = shadowOf(screen).getNextStartedService();
		assertEquals(APKDownloadService.class.getName(), download.getComponent().getClassName());
		assertEquals(server.baseUrl() + "/files/absent.apk", download.getStringExtra("downloadUrl"));
	}
}

package cn.teltaren.xxt.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.GridView;

import cn.teltaren.xxt.ui.pic.PickPictureActivity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import hw.cn.teltaren.xxt.R;

import standin.StandInServer;
import teltaren.xxt.gz.PhoneAlbum;
import teltaren.xxt.gz.StandIn;

/** The in-app browser's qtapp:// links and the app web page, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BrowserTest {
	/**
	 * Server for the current test; its store is read for tokens, files, dynamics and album photos
	 * written by the app.
	 */
	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		server = StandIn.server();
		StandIn.actAs(2001);
	}

	static String link(String api, String json) {
		return "qtapp://api/" + api + Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
	}

	/**
	 * Opens a browser on the server's page with the id given as the string "45".
	 */
	private BrowserActivity browser() {
		Intent intent = new Intent().putExtra("url", server.baseUrl() + "/h5/page.html").putExtra("title", "活动")
				.putExtra("type", 2).putExtra("id", "45");
		return Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
	}

	/**
	 * Hands the URL to the client the activity installed, as if the page had navigated there; the
	 * result is whether that client took the URL over.
	 */
	private static boolean follow(BrowserActivity activity, String url) {
		return shadowOf(activity.webView).getWebViewClient().shouldOverrideUrlLoading(activity.webView, url);
	}

	@Test
	public void userInfoLinkGetsAOneTimeTokenAndHandsItToThePage() throws Exception {
		final BrowserActivity activity = browser();
		// The string extra "45" must be read into the int faverId.
		assertEquals(45, activity.faverId);
		follow(activity, link("userinfo/", "{\"packageName\":\"com.example.kousuan\"}"));
		StandIn.await(() -> String.valueOf(shadowOf(activity.webView).getLastLoadedUrl()).startsWith("javascript:getAppUserInfo"));
		// The newest grant is the last entry of foundTokens; its token must appear inside the JSON
		// passed to getAppUserInfo.
		JsonElement grant = server.store().list("foundTokens").get(server.store().list("foundTokens").size() - 1);
		assertEquals("81", grant.getAsJsonObject().get("id").getAsString());
		String token = grant.getAsJsonObject().get("token").getAsString();
		assertTrue(shadowOf(activity.webView).getLastLoadedUrl().contains("\"token\":\"" + token + "\""));
	}

	@Test
	public void aPageOnAnotherSiteGetsNeitherUserInfoNorClasses() throws Exception {
		BrowserActivity activity = browser();
		// Grants are counted before the links are followed, so any grant they caused would raise
		// the count.
		int grants = server.store().list("foundTokens").size();
		activity.webView.loadUrl("http://www.example.org/other.html");
		follow(activity, link("userinfo/", "{\"packageName\":\"com.example.kousuan\"}"));
		follow(activity, "qtapp://api/getClasses");
		// drain is called before counting, so the count is taken after the links' work.
		StandIn.drain();
		assertEquals(grants, server.store().list("foundTokens").size());
		// The last loaded URL still being the foreign page shows no javascript: answer was loaded.
		assertEquals("http://www.example.org/other.html", shadowOf(activity.webView).getLastLoadedUrl());
	}

	@Test
	public void appPageGetsTheStoredLocationAndAPageOnAnotherSiteDoesNot() throws Exception {
		Intent intent = new Intent().putExtra("id", "-9999").putExtra("name", "成长帮手").putExtra("type", 1);
		FoundBrowserActivity activity = Robolectric.buildActivity(FoundBrowserActivity.class, intent).setup().get();
		final WebView web = activity.webView;
		StandIn.await(() -> String.valueOf(shadowOf(web).getLastLoadedUrl()).startsWith(server.baseUrl()));
		// The location is stored after the page has loaded, and the answer given at link time
		// carries it: lat 26.6 and lng 106.7 end up in getLocation.
		activity.getSharedPreferences("location", Activity.MODE_PRIVATE).edit().putString("lat", "26.6").putString("lng", "106.7").commit();
		WebViewClient client = shadowOf(web).getWebViewClient();
		client.shouldOverrideUrlLoading(web, "qtapp://api/getCurrentLocation");
		assertEquals("javascript:getLocation(\"26.6\",\"106.7\")", shadowOf(web).getLastLoadedUrl());
		// Once the WebView is on another site, the same link gets no answer and the last URL stays
		// the foreign page.
		web.loadUrl("http://www.example.org/other.html");
		client.shouldOverrideUrlLoading(web, "qtapp://api/getCurrentLocation");
		assertEquals("http://www.example.org/other.html", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void shareCallAndOpenPageLinksStartTheirScreens() throws Exception {
		BrowserActivity activity = browser();
		follow(activity, link("share/2/", "{\"text\":\"快来看\",\"title\":\"活动\",\"link\":\"www.example.org/a\"}"));
		Intent share = shadowOf(activity).getNextStartedActivity();
		assertEquals(SharePopup.class.getName(), share.getComponent().getClassName());
		assertEquals("2", share.getStringExtra("scene"));
		assertEquals("http://www.example.org/a", share.getStringExtra("url"));
		assertEquals("javascript:shareSuccessed(1)", shadowOf(activity.webView).getLastLoadedUrl());

		// call/ with type "1" starts the detail screen by action and passes ext as its id.
		follow(activity, link("call/", "{\"type\":\"1\",\"ext\":\"12\"}"));
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals("teltaren.xxt.gz.GuangdongFoundDetailActivity", detail.getAction());
		assertEquals("12", detail.getStringExtra("id"));

		// openwebview/ starts another BrowserActivity on the given url.
		follow(activity, link("openwebview/", "{\"title\":\"我的兑换\",\"url\":\"http://www.example.org/b\"}"));
		Intent page = shadowOf(activity).getNextStartedActivity();
		assertEquals(BrowserActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("http://www.example.org/b", page.getStringExtra("url"));
	}

	@Test
	public void classCirclePhotoGoesToTheAddressSettingAndItsAddressToThePage() throws Exception {
		// The browser is opened from "JxCircle", the flow in which a camera photo is uploaded and
		// its address given back to the page.
		Intent intent = new Intent().putExtra("url", server.baseUrl() + "/h5/page.html").putExtra("from", "JxCircle");
		final BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
		follow(activity, "qtapp://api/camera");
		Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
		// No camera runs; the test writes a 64x64 JPEG to the activity's ImageFilePath itself.
		try (FileOutputStream out = new FileOutputStream(activity.ImageFilePath)) {
			Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// RESULT_OK is delivered with no data, so the activity must take the photo from
		// ImageFilePath.
		shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
		StandIn.await(() -> String.valueOf(shadowOf(activity.webView).getLastLoadedUrl()).startsWith("javascript:uploadImage"));
		assertTrue(shadowOf(activity.webView).getLastLoadedUrl().contains("[\"" + server.baseUrl() + "/files/"));
	}

	@Test
	public void albumPicturesArePutOnTheStandInAndTheirAddressesGivenToThePage() throws Exception {
		PhoneAlbum.pictures(2);
		final BrowserActivity activity = browser();
		// uploadImage/2 starts the picture picker, and the two album pictures are checked in it.
		follow(activity, "qtapp://api/uploadImage/2");
		PickPictureActivity picker = Robolectric.buildActivity(PickPictureActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
		GridView grid = (GridView) picker.findViewById(R.id.pick_picture_grid);
		grid.performItemClick(null, 0, 0);
		grid.performItemClick(null, 1, 1);
		picker.findViewById(R.id.pick_picture_ok).performClick();
		StandIn.await(() -> String.valueOf(shadowOf(activity.webView).getLastLoadedUrl()).startsWith("javascript:uploadImage"));
		assertTrue(picker.isFinishing());
		// Escaped slashes in the JSON are undone before the addresses are matched.
		String page = shadowOf(activity.webView).getLastLoadedUrl().replace("\\/", "/");
		assertTrue(page, page.startsWith("javascript:uploadImage([\"" + server.baseUrl() + "/files/"));
		// Two pictures give four "/files/" addresses in the answer in all.
		assertEquals(4, page.split("/files/").length - 1);
	}

	@Test
	public void sendWishLinkSharesTheCardToTheClassCircleAndItsAlbum() throws Exception {
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
		// The card image is put in the server's file store first, so cardUrl names a file the app
		// can fetch.
		String card = server.store().putFile("card.jpg", jpeg.toByteArray(), server.baseUrl());
		final BrowserActivity activity = browser();
		String wish = "{\"cardUrl\":\"" + card + "\",\"wish\":\"新年快乐\",\"classId\":\"301\"}";
		follow(activity, "gdxxt://api/send_wish/" + Base64.encodeToString(wish.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
		StandIn.await(() -> "javascript:shareResult(1)".equals(shadowOf(activity.webView).getLastLoadedUrl()));
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		// Sharing leaves a class-circle dynamic and an album photo for class 301 by user 2001, and
		// both must point at the same original image.
		JsonObject dynamic = server.store().list("dynamics").get(0).getAsJsonObject();
		assertEquals("新年快乐", dynamic.get("content").getAsString());
		assertEquals(301, dynamic.get("classId").getAsLong());
		assertEquals(2001, dynamic.get("userId").getAsLong());
		JsonObject photo = server.store().list("albumPhotos").get(0).getAsJsonObject();
		assertEquals("新年快乐", photo.get("desc").getAsString());
		assertEquals(301, photo.get("classId").getAsLong());
		assertTrue(photo.get("original").getAsString().startsWith(server.baseUrl() + "/files/"));
		assertEquals(dynamic.getAsJsonArray("images").get(0).getAsJsonObject().get("original"), photo.get("original"));
	}

	@Test
	public void growHelperTabLoadsItsPageWithoutBackButtons() throws Exception {
		Intent intent = new Intent().putExtra("id", "-9999").putExtra("name", "成长帮手").putExtra("type", 1);
		final FoundBrowserActivity activity = Robolectric.buildActivity(FoundBrowserActivity.class, intent).setup().get();
		final WebView web = activity.webView;
		// Tab id -9999 must load index.html under /h5/growhelper/ on the server.
		StandIn.await(() -> (server.baseUrl() + "/h5/growhelper/index.html").equals(shadowOf(web).getLastLoadedUrl()));
		// The back button's id comes from another module's R class, because the button belongs to
		// that module's layout.
		assertEquals(View.GONE, activity.findViewById(found.cn.qtone.xxt.R.id.btn_back).getVisibility());
	}

	@Test
	public void appPageOfAnUnknownAppShowsTheStandInsMessage() throws Exception {
		// Id 99 matches no app, so the toast carrying the server's message is awaited.
		Intent intent = new Intent().putExtra("id", "99").putExtra("name", "?").putExtra("type", 1).putExtra("from", "1");
		Robolectric.buildActivity(FoundBrowserActivity.class, intent).setup();
		StandIn.await(() -> "应用不存在".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
	}
}

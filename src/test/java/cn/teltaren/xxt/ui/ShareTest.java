/*
 * Checks the share popup's three routes, WeChat, QQ and the system chooser, with Robolectric and
 * the StandIn server. WeChat's reply comes from the intent the popup starts, and that intent is
 * fed to a freshly built WXEntryActivity. This is where a successful share is counted in the
 * preferences and reported to the server's statistics. WXAPIFactory.answer chooses the reply and
 * is static, so a test that changes it relies on tearDown to set it back.
 */
package cn.teltaren.xxt.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import cn.teltaren.ssp.xxtUitl.task.TaskUtils;

import com.google.gson.JsonElement;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.tauth.Tencent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.teltaren.xxt.R;
import standin.StandInServer;
import teltaren.xxt.gz.StandIn;
import teltaren.xxt.gz.wxapi.WXEntryActivity;

/** Sharing a page: to WeChat (answered through WXEntryActivity), to QQ, and through the system. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		server = StandIn.server();
		StandIn.actAs(2001);
	}

	@After
	public void tearDown() {
		// Puts the reply back to success, so a cancel set by one test does not carry into the
		// next.
		WXAPIFactory.answer = BaseResp.ErrCode.ERR_OK;
	}

	private SharePopup popup() {
		// fromType 3, with a title, text and link, is the page every test shares.
		Intent intent = new Intent().putExtra("fromType", 3).putExtra("title", "活动").putExtra("content", "快来看")
				.putExtra("url", "http://www.example.org/a");
		return Robolectric.buildActivity(SharePopup.class, intent).setup().get();
	}

	/** Shares to a WeChat chat and lets WeChat's answer reach WXEntryActivity. */
	private Intent shareToWeChat() {
		SharePopup popup = popup();
		popup.findViewById(R.id.share_weixin).performClick();
		// The popup starts WXEntryActivity with the reply intent, and building that activity with
		// it is what delivers the reply; without this step nothing is counted.
		Intent answer = shadowOf(popup).getNextStartedActivity();
		assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
		Robolectric.buildActivity(WXEntryActivity.class, answer).setup();
		return answer;
	}

	private int shares() {
		// Reads the share count kept in the sign preferences under "5001", or 0 when nothing has
		// been counted.
		return TaskUtils.getSignPreference(RuntimeEnvironment.getApplication(), "5001").getInt("share_count", 0);
	}

	@Test
	public void weChatShareReachesWXEntryActivityAndIsCountedAndReported() throws Exception {
		shareToWeChat();
		SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.SENT.get(WXAPIFactory.SENT.size() - 1);
		// Scene 0 is a share into a chat, and the link sent is the one passed to the popup.
		assertEquals(0, req.scene);
		assertEquals("http://www.example.org/a", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
		assertEquals(1, shares());
		shareToWeChat();
		assertEquals(2, shares());
		// Reports reach the server asynchronously, so the test waits until both shares are in the
		// store instead of asserting at once.
		StandIn.await(() -> reports() == 2);
	}

	private int reports() {
		int n = 0;
		// Scans the statistics list while holding the store's monitor. It counts only
		// share_to_weixin entries from user 2001, the user set in setUp.
		synchronized (server.store()) {
			for (JsonElement e : server.store().list("statistics")) {
				if ("share_to_weixin".equals(e.getAsJsonObject().get("id").getAsString())
						&& e.getAsJsonObject().get("userId").getAsLong() == 2001) {
					n++;
				}
			}
		}
		return n;
	}

	@Test
	public void cancelledWeChatShareIsNotCounted() throws Exception {
		WXAPIFactory.answer = BaseResp.ErrCode.ERR_USER_CANCEL;
		// Compares with the count read first, so the check holds whatever was counted before.
		int before = shares();
		shareToWeChat();
		assertEquals(before, shares());
	}

	@Test
	public void qqShareSendsThePageAndSystemShareTheTextWithTheLink() throws Exception {
		SharePopup popup = popup();
		popup.findViewById(R.id.share_qq).performClick();
		assertEquals("http://www.example.org/a", Tencent.SHARED.get(Tencent.SHARED.size() - 1).getString("targetUrl"));
		popup.findViewById(R.id.share_other).performClick();
		Intent chooser = shadowOf(popup).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The system share carries the content and the link joined by two spaces, wrapped in a
		// chooser, and the popup finishes once it has started it.
		assertEquals("快来看  http://www.example.org/a", send.getStringExtra(Intent.EXTRA_TEXT));
		assertTrue(popup.isFinishing());
	}
}

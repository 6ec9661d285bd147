/*
 * Builds a CommentPopupWindow on a bare Activity, types a comment and clicks send. It waits for
 * the toast, then reads the server's dynamicComments store.
 */
package cn.teltaren.xxt.widget;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import cn.teltaren.ssp.util.gson.JsonUtil;
import cn.teltaren.xxt.bean.CampusNews;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import homecircles.cn.qtone.xxt.R;
import teltaren.xxt.gz.StandIn;

/**
 * A comment sent from the comment box of a class-circle dynamic reaches the stand-in and is told
 * as sent.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentPopupWindowTest {

	@Test
	public void aCommentIsSentKeptAndToldAsSent() throws Exception {
		StandIn.actAs(2001);
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The news item carries only its dynamicId, 88, which the stored comment must repeat.
		CommentPopupWindow box = new CommentPopupWindow(activity, JsonUtil.parseObject("{\"dynamicId\":88}", CampusNews.class));
		((EditText) box.getContentView().findViewById(R.id.comment_edit)).setText("孩子们真棒");
		box.getContentView().findViewById(R.id.tv_send).performClick();
		StandIn.await(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
		String kept = StandIn.server().store().list("dynamicComments").toString();
		// The stored list is checked as text for the dynamic id, the typed comment and user id
		// 2001 from actAs; on failure the message shows that text.
		assertTrue(kept, kept.contains("\"dynamicId\":88") && kept.contains("孩子们真棒") && kept.contains("\"userId\":2001"));
	}
}

/*
 * Walks the gift screens of the points module through Robolectric against the StandIn server, as
 * user 2001. The first test pages the gift list, opens gift details, exchanges one gift and passes
 * the results back, so the list screen shows the lower balance. It then checks the records, a gift
 * too dear, a refused stale exchange and a sold-out gift. The second test gives a gift to a phone
 * number using the verification code the server stored for it. Screens reach each other only
 * through started intents, and the test hands the results back by hand with receiveResult.
 */
package cn.teltaren.xxt.ui.cents;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.teltaren.widget.pulltorefresh.PullToRefreshListView;
import cn.teltaren.xxt.bean.cents.CentsExchangedGiftBean;
import cn.teltaren.xxt.bean.cents.CentsGiftBean;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cents.cn.qtone.xxt.R;
import teltaren.xxt.gz.StandIn;

/**
 * Gifts against the stand-in: the paged gift list and its banner, exchanging a gift (and being
 * refused when the balance is short), the records, and giving a gift to a friend's phone.
 */
@RunWith(RobolectricTestRunner.class)
public class CentsExchangeTest {
	@Before
	public void setUp() throws Exception {
		StandIn.server();
		StandIn.actAs(2001);
	}

	private static ListAdapter rows(Activity screen, int listId) {
		// Returns the adapter of the list inside the pull-to-refresh view. Its count includes one
		// header row, which is why the tests expect 1 plus the item count and read data items from
		// position 1.
		return ((PullToRefreshListView) screen.findViewById(listId)).getRefreshableView().getAdapter();
	}

	/** Clicks a button of the dialog shown last, once it is shown. */
	private static void click(int id) throws InterruptedException {
		// A dialog may only appear after a server reply, so this waits until the latest dialog
		// exists and has the button before clicking it.
		StandIn.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(id) != null);
		ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(id).performClick();
	}

	private static GDCentsExchangeDetailActivity detail(Intent intent) {
		// Builds from a copy of the intent, so changes the screen makes to its own intent do not
		// reach the one the test keeps and later passes to receiveResult.
		return Robolectric.buildActivity(GDCentsExchangeDetailActivity.class, new Intent(intent)).setup().get();
	}

	@Test
	public void exchangingAGiftLowersTheShownBalanceByItsCentsAndAddsItToTheRecordsAndAShortBalanceIsRefused() throws Exception {
		GDCentsExchangeActivity gifts = Robolectric.buildActivity(GDCentsExchangeActivity.class,
				new Intent().putExtra("centsNumber", 120)).setup().get();
		// The first page holds 10 gifts; asking for page 2 with pullType 2 appends one more, for
		// 11 in all.
		StandIn.await(() -> rows(gifts, R.id.prize_exchange_listview).getCount() == 1 + 10);
		gifts.pullType = 2;
		gifts.getPrizeData(2);
		StandIn.await(() -> rows(gifts, R.id.prize_exchange_listview).getCount() == 1 + 11);
		((ViewGroup) gifts.findViewById(R.id.fv_banner)).getChildAt(0).performClick();
		Intent web = shadowOf(gifts).getNextStartedActivity();
		assertEquals("teltaren.xxt.gz.BrowserActivity", web.getAction());
		assertEquals(StandIn.server().baseUrl() + "/h5/ads/cents.html", web.getStringExtra("url"));
		gifts.findViewById(R.id.tv_exchange_record).performClick();
		assertEquals("teltaren.xxt.gz.GDCentsRecordActivity", shadowOf(gifts).getNextStartedActivity().getAction());
		gifts.findViewById(R.id.exchange_record).performClick();
		assertEquals("teltaren.xxt.gz.GDCentsRecordActivity", shadowOf(gifts).getNextStartedActivity().getAction());

		ListView list = ((PullToRefreshListView) gifts.findViewById(R.id.prize_exchange_listview)).getRefreshableView();
		// Position 4 is the fourth gift. Its intent is kept as open and only built into a screen
		// after the stale one.
		list.performItemClick(null, 4, 4);
		Intent open = shadowOf(gifts).getNextStartedActivity();
		assertEquals("teltaren.xxt.gz.GDCentsExchangeDetailActivity", open.getAction());
		assertEquals("文具礼盒", ((CentsGiftBean) open.getSerializableExtra("giftBean")).getTitle());
		// a gift the balance covers, opened before the balance is spent elsewhere
		list.performItemClick(null, 6, 6);
		// This screen is built while the balance is still 120, so its exchange button shows. It is
		// used again later, after the balance has dropped.
		GDCentsExchangeDetailActivity stale = detail(shadowOf(gifts).getNextStartedActivity());
		assertEquals(View.VISIBLE, stale.findViewById(R.id.ll_btn).getVisibility());
		GDCentsExchangeDetailActivity detail = detail(open);
		assertEquals("原价: 30元", ((TextView) detail.findViewById(R.id.tv_price)).getText().toString());
		detail.findViewById(R.id.btn_exchange).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		// The first submit confirms the exchange. The test then waits for a new dialog to replace
		// the confirmation and submits that one too, which opens the records screen.
		click(R.id.public_exit_submit);
		StandIn.await(() -> ShadowAlertDialog.getLatestAlertDialog() != confirm);
		click(R.id.public_exit_submit);
		Intent records = shadowOf(detail).getNextStartedActivity();
		assertEquals("teltaren.xxt.gz.GDCentsRecordActivity", records.getAction());
		// Returning from the records screen with RESULT_OK makes the detail screen show rl_btn
		// once it has reloaded.
		shadowOf(detail).receiveResult(records, Activity.RESULT_OK, null);
		StandIn.await(() -> detail.findViewById(R.id.rl_btn).getVisibility() == View.VISIBLE);
		detail.onBackPressed();
		// The detail screen's result is handed to the gift list, which then shows 120 less the
		// gift's price, 40.
		shadowOf(gifts).receiveResult(open, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
		assertEquals("40", ((TextView) gifts.findViewById(R.id.my_cents_number)).getText().toString());

		GDCentsRecordActivity record = Robolectric.buildActivity(GDCentsRecordActivity.class, records).setup().get();
		// Two records come back, with the gift just exchanged first at position 1.
		StandIn.await(() -> rows(record, R.id.prize_record_listview).getCount() == 1 + 2);
		assertEquals("文具礼盒", ((CentsExchangedGiftBean) rows(record, R.id.prize_record_listview).getItem(1)).getTitle());

		// Position 2 is a gift dearer than the remaining 40, so no exchange button is offered.
		list.performItemClick(null, 2, 2);
		GDCentsExchangeDetailActivity dear = detail(shadowOf(gifts).getNextStartedActivity());
		// a gift dearer than the balance offers to earn more
		assertEquals(View.GONE, dear.findViewById(R.id.ll_btn).getVisibility());
		assertEquals(View.VISIBLE, dear.findViewById(R.id.rl_btn).getVisibility());
		// the server refuses what the balance no longer covers
		stale.findViewById(R.id.btn_exchange).performClick();
		click(R.id.public_exit_submit);
		StandIn.await(() -> "和金豆不足，需要120和金豆，您有40和金豆".equals(ShadowToast.getTextOfLatestToast()));
		// a sold-out gift says so
		list.performItemClick(null, 11, 11);
		// Position 11 is the gift that came with the second page. Its detail shows the sold-out
		// text on btn_time and hides the exchange buttons.
		GDCentsExchangeDetailActivity soldOut = detail(shadowOf(gifts).getNextStartedActivity());
		assertEquals("槽糕,奖品抢光了", ((TextView) soldOut.findViewById(R.id.btn_time)).getText().toString());
		assertEquals(View.GONE, soldOut.findViewById(R.id.ll_btn).getVisibility());
	}

	@Test
	public void aGiftIsGivenToAFriendsPhoneWithTheCodeSentToIt() throws Exception {
		GDCentsGivenActivity give = Robolectric.buildActivity(GDCentsGivenActivity.class,
				new Intent().putExtra("centsNeed", 30).putExtra("giftid", 9).putExtra("title", "跳绳")).setup().get();
		EditText phone = (EditText) give.findViewById(R.id.et_phone_number);
		EditText code = (EditText) give.findViewById(R.id.et_VerifictionCode);
		phone.setText("1390000");
		give.findViewById(R.id.btn_GetVerifictionCode).performClick();
		// A seven-digit number is refused with a toast when the code is requested.
		assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
		phone.setText("13900000009");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // past the double-tap guard of other tests' taps
		give.findViewById(R.id.btn_GetVerifictionCode).performClick();
		StandIn.await(() -> "验证码发送成功".equals(ShadowToast.getTextOfLatestToast()));
		code.setText("x");
		give.findViewById(R.id.btn_confirm_given).performClick();
		StandIn.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		// The right code is read from what the server stored as sent to that number.
		code.setText(StandIn.server().store().lastSms("13900000009"));
		give.findViewById(R.id.btn_confirm_given).performClick();
		click(R.id.public_exit_submit);
		assertEquals("teltaren.xxt.gz.GDCentsRecordActivity", shadowOf(give).getNextStartedActivity().getAction());
		GDCentsRecordActivity record = Robolectric.buildActivity(GDCentsRecordActivity.class).setup().get();
		StandIn.await(() -> rows(record, R.id.prize_record_listview).getCount() == 1 + 2);
		// The given gift is the first of the two records and holds the title and price passed in.
		CentsExchangedGiftBean given = (CentsExchangedGiftBean) rows(record, R.id.prize_record_listview).getItem(1);
		assertEquals("跳绳", given.getTitle());
		assertEquals(30, given.getCentsNeed());
	}
}

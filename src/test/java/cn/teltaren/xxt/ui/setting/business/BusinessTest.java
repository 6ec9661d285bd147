/*
 * Drives a parent's business screens with Robolectric against the StandIn Store, acting as user
 * 2001, or 2002 in the history tests. open builds a screen, next waits for the next started screen
 * and builds it, and toast and dialog wait for a given text. business copies a business record
 * from the Store with a chosen status, and orderRows flattens the history list into texts. Each
 * test drives the screens and then checks the openedBusinesses and orders lists in the Store, the
 * started intents and the shown texts.
 */
package cn.teltaren.xxt.ui.setting.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.teltaren.ssp.util.gson.JsonUtil;
import cn.teltaren.widget.pulltorefresh.PullToRefreshBase;
import cn.teltaren.widget.pulltorefresh.PullToRefreshListView;
import cn.teltaren.xxt.bean.BusinessAllList;
import cn.teltaren.xxt.bean.BusinessBean;
import cn.teltaren.xxt.bean.FoundCpBean;
import cn.teltaren.xxt.ui.setting.pwd.PopEnterPassword;
import settings.cn.qtone.xxt.R;
import standin.Store;
import teltaren.xxt.gz.StandIn;

/**
 * A parent's businesses against the stand-in: the lists, opening and cancelling with an SMS code,
 * ordering an app with the pay password, the fee phone, online payment and the order history.
 * Billing is not rebuilt, so every order stays unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class BusinessTest {
	/**
	 * Store of the StandIn server, read and edited by the tests.
	 */
	private Store store;

	@Before
	public void setUp() throws Exception {
		store = StandIn.server().store();
		StandIn.actAs(2001);
		// Toasts are reset so a wait for a text cannot match a toast from an earlier test.
		ShadowToast.reset();
	}

	private static <T extends Activity> T open(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Waits for the screen the activity starts and opens it. */
	@SuppressWarnings("unchecked")
	private static <T extends Activity> T next(Activity from) throws Exception {
		StandIn.await(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent intent = shadowOf(from).getNextStartedActivity();
		// The screen class is loaded from the intent's component name. The unchecked cast holds
		// only if the caller's declared type matches, and otherwise fails with a
		// ClassCastException where the result is assigned.
		return open((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
	}

	private static void toast(String text) throws Exception {
		StandIn.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/**
	 * Takes the first record with the given businessCode and deep-copies it, so setting the status
	 * leaves the Store unchanged. A missing code fails with the code as the message.
	 */
	private BusinessBean business(String code, int status) {
		for (JsonElement e : store.list("businesses")) {
			if (code.equals(e.getAsJsonObject().get("businessCode").getAsString())) {
				JsonObject b = e.getAsJsonObject().deepCopy();
				b.addProperty("status", status);
				return JsonUtil.parseObject(b.toString(), BusinessBean.class);
			}
		}
		throw new AssertionError(code);
	}

	/** The order rows the history screen shows, each as its texts joined. */
	private static String[] orderRows(BusinessOrderListActivity a) {
		ListView list = ((PullToRefreshListView) a.findViewById(R.id.homework_parent_listview)).getRefreshableView();
		// The list's adapter is a HeaderViewListAdapter, so it is unwrapped so that only order
		// rows are counted.
		ListAdapter orders = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		String[] rows = new String[orders.getCount()];
		for (int i = 0; i < rows.length; i++) {
			ViewGroup row = (ViewGroup) orders.getView(i, null, list);
			StringBuilder text = new StringBuilder();
			// Every child is cast to TextView and followed by '|', even when its text is empty.
			// For example, a row ends in "|||" when its last children are empty.
			for (int j = 0; j < row.getChildCount(); j++) {
				text.append(((TextView) row.getChildAt(j)).getText()).append('|');
			}
			rows[i] = text.toString();
		}
		return rows;
	}

	private static BusinessOrderListActivity history(BusinessBean bean) throws Exception {
		BusinessOrderListActivity a = open(BusinessOrderListActivity.class, new Intent().putExtra("bean", bean));
		// Waits until at least one order row is shown.
		StandIn.await(() -> orderRows(a).length > 0);
		return a;
	}

	@Test
	public void listsOfferTheActionsOfEachBusiness() throws Exception {
		BusinessExpandListActivityGz a = open(BusinessExpandListActivityGz.class, new Intent());
		ExpandableListView list = (ExpandableListView) a.findViewById(R.id.business_listview);
		// Group 0 is the open business with its status, its price and the cancel child. Group 1
		// has three children.
		StandIn.await(() -> list.getExpandableListAdapter().getGroupCount() == 2);
		View open = list.getExpandableListAdapter().getGroupView(0, false, null, list);
		assertEquals("已开通", ((TextView) open.findViewById(R.id.business_item_status)).getText().toString());
		assertEquals("5元/月", ((TextView) open.findViewById(R.id.business_item_price)).getText().toString());
		assertEquals(BusinessExpandListActivityGz.CANCEL, list.getExpandableListAdapter().getChild(0, 0));
		assertEquals(3, list.getExpandableListAdapter().getChildrenCount(1));

		list.expandGroup(1);
		// After expanding group 1 only, position 0 is group 0, 1 is group 1, 2 is its first child
		// (the open detail with open 1) and 3 is its second child (the payment choice).
		list.performItemClick(null, 2, 0);
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(BusinessOpenDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(1, detail.getIntExtra("open", 0));
		assertEquals(2001, detail.getIntExtra("familyId", 0));
		assertEquals("XXT02", ((BusinessAllList) detail.getSerializableExtra("bean")).getBusinessBean().getBusinessCode());
		list.performItemClick(null, 3, 0);
		assertEquals(SelectPaymentActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		BusinessListActivityGz plain = open(BusinessListActivityGz.class, new Intent());
		ListView rows = (ListView) plain.findViewById(R.id.business_listview);
		StandIn.await(() -> rows.getAdapter().getCount() == 2);
		rows.performItemClick(null, 0, 0);
		// The plain list's row passes open 0, and the default of 1 shows the extra was set.
		assertEquals(0, shadowOf(plain).getNextStartedActivity().getIntExtra("open", 1));
	}

	private boolean opened(String code) {
		// Matches the Store's JSON text, so it depends on familyId being written before
		// businessCode.
		return store.list("openedBusinesses").toString().contains("{\"familyId\":2001,\"businessCode\":\"" + code + "\"}");
	}

	@Test
	public void openingWaitsForBillingAndCancellingClosesWithTheSmsCode() throws Exception {
		BusinessAllList item = new BusinessAllList();
		item.setBusinessBean(business("XXT02", 0));
		BusinessOpenDetailActivity a = open(BusinessOpenDetailActivity.class,
				new Intent().putExtra("bean", item).putExtra("familyId", 2001).putExtra("open", 1));
		assertEquals("10元/月", ((TextView) a.findViewById(R.id.tv_fate)).getText().toString());
		a.findViewById(R.id.open_business_btn).performClick();
		// Clicking open before asking for a code only gives a prompt toast.
		assertEquals("请点击获取验证码！", ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.bt_get_code).performClick();
		toast("验证码已发送，请注意查收");
		EditText code = (EditText) a.findViewById(R.id.et_verifiction_code);
		// Picks a code that differs from the last SMS: 1111 if that was 0000, and otherwise 0000.
		code.setText("0000".equals(store.lastSms("13800000002")) ? "1111" : "0000");
		a.findViewById(R.id.open_business_btn).performClick();
		toast("验证码错误");
		assertFalse(a.isFinishing());
		code.setText(store.lastSms("13800000002"));
		a.findViewById(R.id.open_business_btn).performClick();
		StandIn.await(a::isFinishing);
		assertEquals("开通申请已提交，话费扣费成功后业务即开通", ShadowToast.getTextOfLatestToast());
		// A correct code finishes the screen but opens nothing. Only an order of type 0 is
		// recorded.
		assertFalse(opened("XXT02"));
		assertTrue(store.list("orders").toString().contains("\"familyId\":2001,\"businessCode\":\"XXT02\",\"type\":0"));

		item.setBusinessBean(business("XXT01", 1));
		BusinessOpenDetailActivity cancel = open(BusinessOpenDetailActivity.class,
				new Intent().putExtra("bean", item).putExtra("familyId", 2001).putExtra("open", 0));
		assertEquals("取消业务", ((TextView) cancel.findViewById(R.id.open_business_input_name_top_bar)).getText().toString());
		cancel.findViewById(R.id.bt_get_code).performClick();
		// A disabled getCodeBt is taken as the sign that the code request went out.
		StandIn.await(() -> !cancel.getCodeBt.isEnabled());
		((EditText) cancel.findViewById(R.id.et_verifiction_code)).setText(store.lastSms("13800000002"));
		cancel.findViewById(R.id.open_business_btn).performClick();
		StandIn.await(cancel::isFinishing);
		// Cancelling with the SMS code leaves XXT01 out of openedBusinesses.
		assertFalse(opened("XXT01"));
	}

	/**
	 * Each digit clicks every button in the pwd_keys rows whose text is that digit. A digit with
	 * no button clicks nothing.
	 */
	private static void type(PopEnterPassword pad, String digits) {
		ViewGroup keys = (ViewGroup) pad.getContentView().findViewById(R.id.pwd_keys);
		for (char d : digits.toCharArray()) {
			for (int r = 0; r < keys.getChildCount(); r++) {
				ViewGroup row = (ViewGroup) keys.getChildAt(r);
				for (int k = 0; k < row.getChildCount(); k++) {
					if (((Button) row.getChildAt(k)).getText().toString().equals(String.valueOf(d))) {
						row.getChildAt(k).performClick();
					}
				}
			}
		}
	}

	/**
	 * Waits until the latest alert dialog has a public_no_title_content view with the given text.
	 * No dialog or no such view keeps it waiting.
	 */
	private static AlertDialog dialog(String content) throws Exception {
		StandIn.await(() -> {
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			TextView text = d == null ? null : (TextView) d.findViewById(R.id.public_no_title_content);
			return text != null && content.equals(text.getText().toString());
		});
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void appIsOrderedWithThePayPasswordOnly() throws Exception {
		FoundCpBean app = new FoundCpBean();
		app.setId("12");
		app.setName("口算练习");
		app.setPrice(5);
		BusinessOpenDetailGZActivity a = open(BusinessOpenDetailGZActivity.class, new Intent().putExtra("FoundCpBean", app));
		assertEquals("13800000002", ((TextView) a.findViewById(R.id.phone_number)).getText().toString());
		a.findViewById(R.id.submit_order).performClick();
		StandIn.await(() -> a.popEnterPassword != null && a.popEnterPassword.isShowing());
		PopEnterPassword first = a.popEnterPassword;
		// Typed in two parts, the six digits 135791 are refused.
		type(first, "1357");
		type(first, "91");
		dialog("支付密码错误，请重新输入").findViewById(R.id.public_no_title_submit).performClick();
		// Confirming the error dialog closes the first pad, and the next digits go to whatever pad
		// popEnterPassword holds now.
		assertFalse(first.isShowing());
		type(a.popEnterPassword, "135790");
		String done = "订购申请已提交，从13800000002的话费中扣费成功后即可使用";
		dialog(done).findViewById(R.id.public_no_title_submit).performClick();
		// Once the order is accepted, the screen returns RESULT_OK and finishes.
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertTrue(a.isFinishing());

		// A second order for the same app is refused with a toast, before any pad opens.
		BusinessOpenDetailGZActivity again = open(BusinessOpenDetailGZActivity.class, new Intent().putExtra("FoundCpBean", app));
		again.findViewById(R.id.submit_order).performClick();
		toast("您已订购该业务，请等待开通");
		assertTrue(again.popEnterPassword == null);
	}

	@Test
	public void feePhoneIsChangedToAChinaMobileNumberOnly() throws Exception {
		FoundCpBean app = new FoundCpBean();
		app.setId("12");
		BusinessOpenDetailGZActivity a = open(BusinessOpenDetailGZActivity.class, new Intent().putExtra("FoundCpBean", app));
		a.findViewById(R.id.change_phone_num).performClick();
		EditPhoneActivity edit = next(a);
		EditText phone = (EditText) edit.findViewById(R.id.editText_phone);
		// The first number is refused with a toast and keeps the editor open. The second is saved.
		phone.setText("13000000000");
		edit.findViewById(R.id.save_title).performClick();
		toast("请输入贵州移动手机号码");
		assertFalse(edit.isFinishing());
		phone.setText("13912345678");
		edit.findViewById(R.id.save_title).performClick();
		StandIn.await(edit::isFinishing);
		// The result is handed back by hand with an intent naming EditPhoneActivity.
		shadowOf(a).receiveResult(new Intent(a, EditPhoneActivity.class), shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
		assertEquals("13912345678", ((TextView) a.findViewById(R.id.phone_number)).getText().toString());
		assertEquals("13912345678", a.phoneNumber);
	}

	@Test
	public void historyIsPagedNewestFirst() throws Exception {
		// User 2002 has more orders than one page: the first load shows 10, newest first, and
		// loading from the end adds an 11th.
		StandIn.actAs(2002);
		BusinessOrderListActivity a = history(business("XXT01", 1));
		assertEquals(10, orderRows(a).length);
		assertEquals("GZ2411|开通日期：2024-11-01|金额：5元/月|支付方式：手机话费支付|订单办理进度：未支付|||", orderRows(a)[0]);
		PullToRefreshListView list = (PullToRefreshListView) a.findViewById(R.id.homework_parent_listview);
		// Pulling from the end with setRefreshing starts the load of the next page.
		list.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		list.setRefreshing();
		StandIn.await(() -> orderRows(a).length == 11);
		assertTrue(orderRows(a)[10].startsWith("GZ2401|"));
	}

	@Test
	public void reusedOrderRowShowsOnlyTheDetailsOfItsOwnOrder() throws Exception {
		StandIn.actAs(2002);
		// Copies the first order as a newer online order, type 1, so that it sorts above the
		// phone-bill orders.
		JsonObject online = store.list("orders").get(0).getAsJsonObject().deepCopy();
		online.addProperty("orderID", "GZ2412");
		online.addProperty("type", 1);
		online.addProperty("openedDate", 1733054400000L);
		store.list("orders").add(online);
		ListView list = ((PullToRefreshListView) history(business("XXT01", 1)).findViewById(R.id.homework_parent_listview)).getRefreshableView();
		ListAdapter orders = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		// the row of the online order is reused for the phone-bill order below it
		View row = orders.getView(1, orders.getView(0, null, list), list);
		assertFalse(row.findViewById(R.id.order_info5).getVisibility() == View.VISIBLE
				&& ((TextView) row.findViewById(R.id.order_info5)).getText().length() > 0);
		assertEquals(((TextView) orders.getView(1, null, list).findViewById(R.id.order_info3)).getCurrentTextColor(),
				((TextView) row.findViewById(R.id.order_info3)).getCurrentTextColor());
	}

	@Test
	public void onlineOrderGoesToThePaymentPageAndStaysUnpaidInTheHistory() throws Exception {
		SelectPaymentActivity select = open(SelectPaymentActivity.class, new Intent().putExtra("bean", business("XXT02", 0)));
		select.findViewById(R.id.payment_online).performClick();
		OnlinePaymentActivity pay = next(select);
		// Up, up, down, up is two steps up in net, so 3 months at 10 a month gives the ￥30 shown.
		pay.findViewById(R.id.business_increase).performClick();
		pay.findViewById(R.id.business_increase).performClick();
		pay.findViewById(R.id.business_decreased).performClick();
		pay.findViewById(R.id.business_increase).performClick();
		assertEquals("￥30", ((TextView) pay.findViewById(R.id.business_amount)).getText().toString());
		assertEquals("138****0002", ((TextView) pay.findViewById(R.id.phone_num)).getText().toString());
		pay.findViewById(R.id.btn_submit).performClick();
		OnlinePaymentBrowserActivity browser = next(pay);
		WebView page = (WebView) browser.findViewById(R.id.webview);
		String url = browser.getIntent().getStringExtra("url");
		assertEquals(url, shadowOf(page).getLastLoadedUrl());
		// The page is read straight from its URL to check the amount and the unpaid state.
		try (InputStream in = new URL(url).openStream()) {
			String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			assertTrue(html, html.contains("和校园增值版 3个月 ￥30.0") && html.contains("支付状态：未支付"));
		}
		// The pay callback with state 0 is fed to the WebViewClient, and back then opens the
		// business list.
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "qtapp://api/pay?state=0");
		browser.findViewById(R.id.btn_back_return).performClick();
		assertEquals(BusinessExpandListActivityGz.class.getName(), shadowOf(browser).getNextStartedActivity().getComponent().getClassName());

		// The history shows one online order for 3 months at 30, still unpaid.
		String[] rows = orderRows(history(business("XXT02", 0)));
		assertEquals(1, rows.length);
		assertTrue(rows[0], rows[0].contains("|订购周期：3个月|") && rows[0].contains("|金额：30元|支付方式：在线支付|订单办理进度：未支付|"));
	}
}

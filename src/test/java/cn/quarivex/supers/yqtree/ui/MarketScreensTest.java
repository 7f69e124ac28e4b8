/*
 * Exercises the coupon market's tabs in AwardsBusinessActivity, the coupon picker that sends
 * exchange offers, and the contact picker. A StubServer and a PayServer are started once for the
 * class on the supers.host address. Before each test the per-user server lists are emptied and a
 * fresh account with a phone number is signed in as me. Most tests chain market, tab and row, act
 * on a row's buttons, then check both the screen and server.state. After the class both servers
 * stop and the app's shared connection is closed.
 */
package cn.quarivex.supers.yqtree.ui;

import static cn.quarivex.supers.Wait.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.support.v4.app.ListFragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.daltevex.lib.pullfresh.PullToRefreshListView;
import cn.daltevex.lib.widgets.CommonTopbar;
import cn.quarivex.supers.R;
import cn.quarivex.supers.carddraw.ui.CardMainActivityTest;
import cn.quarivex.supers.eim.ui.EimScreensTest;
import cn.quarivex.supers.yqtree.base.AppContext;
import cn.quarivex.supers.yqtree.base.PullRefreshFragment;
import cn.quarivex.supers.yqtree.model.UserAccount;

import com.app.sdk.net.client.connection.ConnectionFactory;
import com.dorrafen.micropay.payplugin.YijixPayHelper;
import com.dorrafen.micropay.payplugin.activity.YijiPayActivity;

import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.PayServer;
import stub.StubServer;

/** The coupon market's four tabs (AwardsBusinessActivity) and the contact picker, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MarketScreensTest {
	static StubServer server;
	/**
	 * Answers for the pay plug-in. setPaid marks an order paid there, which is what lets the
	 * purchase appear in the buys tab.
	 */
	static PayServer pay;
	/**
	 * Replaced by a new account before every test.
	 */
	Map<String, String> me;

	@BeforeClass
	public static void startServer() throws Exception {
		server = new StubServer(System.getProperty("supers.host", "127.0.0.1")).start();
		pay = new PayServer(System.getProperty("supers.host", "127.0.0.1")).start();
	}

	@AfterClass
	public static void stopServer() throws Exception {
		server.stop();
		pay.stop();
		// the app's one connection (a static of the stack) would go on to the next class's server dead
		ConnectionFactory.getInstance().close();
	}

	/** What users did is forgotten; a fresh account, signed in on the app as a login leaves it. */
	@Before
	public void signIn() {
		// Only these lists are emptied. The market and shop lists keep their rows between tests.
		for (String kind : new String[] {"favorite", "order", "exchange", "purchase", "mycoupon"}) {
			server.state.data(kind).clear();
		}
		me = server.state.newAccount();
		// The number is built from the uid, so each fresh account gets its own number.
		me.put("phoneNumber", "139" + me.get("uid"));
		signIn(me);
	}

	static void signIn(Map<String, String> account) {
		// The signature is a server-issued token, stored on both the server account and the app
		// user so that signed requests match.
		account.put("signature", server.state.token());
		UserAccount user = new UserAccount();
		user.setUid(Long.parseLong(account.get("uid")));
		user.setSignature(account.get("signature"));
		((AppContext) RuntimeEnvironment.getApplication()).saveUser(user);
	}

	static ListFragment tab(AwardsBusinessActivity a, int button) {
		a.findViewById(button).performClick();
		// Idling commits the fragment switch that the click queued; without it the lookup below
		// could return the previous tab.
		shadowOf(Looper.getMainLooper()).idle();
		// the tab opened last, as the tests open each tab once
		return (ListFragment) a.getSupportFragmentManager().findFragmentById(R.id.pool_content);
	}

	/** Waits for the tab's list to hold n rows and gives row i's view. */
	static View row(ListFragment f, int n, int i) throws InterruptedException {
		// Waits for the exact count n, so a list that is still short, or already longer, keeps the
		// wait going.
		until(() -> f.getListAdapter() != null && f.getListAdapter().getCount() == n);
		ListView list = f.getListView();
		// A null convertView makes the adapter build a fresh row, detached from the ListView.
		return f.getListAdapter().getView(i, null, list);
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static AwardsBusinessActivity market() {
		return Robolectric.buildActivity(AwardsBusinessActivity.class).setup().get();
	}

	@Test
	public void marketListsTheCouponsOnSaleAndSearchesByKeywordAndPlace() throws Exception {
		AwardsBusinessActivity a = market();
		ListFragment all = tab(a, R.id.allaward_text);
		assertEquals("招牌水煮鱼一份", text(row(all, 4, 0), R.id.awardName));
		// the place: the top bar's right side opens the location screen, whose pick it shows
		CommonTopbar bar = (CommonTopbar) a.findViewById(R.id.topbar);
		// The clickable child is found by its listener rather than by id, and every child that has
		// a listener is clicked.
		for (int i = 0; i < bar.getChildCount(); i++) {
			if (bar.getChildAt(i).hasOnClickListeners()) {
				bar.getChildAt(i).performClick();
			}
		}
		ShadowActivity.IntentForResult location = shadowOf(a).getNextStartedActivityForResult();
		// Request code 1 is the one the result below is delivered against.
		assertEquals(1, location.requestCode);
		// Delivering a province and city updates the bar's right text at once.
		shadowOf(a).receiveResult(location.intent, Activity.RESULT_OK, new Intent().putExtra("pro", "北京市").putExtra("city", "北京市"));
		assertEquals("北京市", bar.getRightText());
		// "馆" names a shop in 深圳 and one in 北京
		((TextView) a.findViewById(R.id.searchinput_EditT)).setText("馆");
		// The search combines the keyword with the chosen place, which leaves a single row.
		a.findViewById(R.id.search_TextV).performClick();
		assertEquals("三鲜饺子一盘", text(row(all, 1, 0), R.id.awardName));
	}

	@Test
	public void aMarketPageThatFailsToLoadIsAskedForAgainByTheNextPullUp() throws Exception {
		List<Map<String, String>> market = server.state.data("market");
		// Seven rows raise the market from four to eleven, so a first page of ten leaves exactly
		// one row for the second page.
		for (int i = 0; i < 7; i++) {
			market.addAll(StubServer.row("tid", "2" + i, "iaid", "20" + i, "seller", "0", "aname", "饮品券" + i, "awardTime", "2030-01-01 00:00:00",
					"apicture", "", "price", "5.0", "faddress", "南山区科技园一路8号", "sname", "川味小馆", "adescription", "", "province", "广东省", "city", "深圳市"));
		}
		try {
			PullRefreshFragment all = (PullRefreshFragment) tab(market(), R.id.allaward_text);
			row(all, 10, 0);
			// Armed after the first page has loaded, so the pull-up's page request is the one that
			// fails.
			CardMainActivityTest.failNext(server, 206, 121);
			pullUp(all.getPullListView());
			// The loading layout going back to GONE marks the end of the failed request; the count
			// must still be ten.
			until(() -> all.getPullListView().getLoadingLayout(false, true).getVisibility() == View.GONE);
			assertEquals(10, all.getListAdapter().getCount());
			pullUp(all.getPullListView());
			// Asking for eleven rows and row index 10 waits for the item that the repeated request
			// brought.
			row(all, 11, 10);
		} finally {
			// Keeps the first four rows, removing this test's additions even on failure.
			market.subList(4, market.size()).clear();
		}
	}

	/** Scrolls the list to its end and drags it up past the pull threshold. */
	static void pullUp(PullToRefreshListView pull) {
		ListView list = (ListView) pull.getRefreshableView();
		// Selecting the last item and idling puts the list at its end, so the drag counts as a
		// pull up from the bottom.
		list.setSelection(list.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		long t = SystemClock.uptimeMillis();
		// Starts 10 px above the bottom. Five moves of 40 px and an up 200 px higher carry the
		// drag past the threshold.
		int from = pull.getHeight() - 10;
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, from, 0));
		for (int i = 1; i <= 5; i++) {
			pull.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 10, from - i * 40, 0));
		}
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 10, from - 200, 0));
	}

	@Test
	public void aFavouriteShowsInTheSecondTabAndLeavesItWhenRemoved() throws Exception {
		AwardsBusinessActivity a = market();
		View first = row(tab(a, R.id.allaward_text), 4, 1);
		// textview1 on a market row is the favourite toggle; in the favourites tab the same view
		// reads as the remove action.
		first.findViewById(R.id.textview1).performClick();
		until(() -> "收藏成功！！".equals(ShadowToast.getTextOfLatestToast()));
		ListFragment favourites = tab(a, R.id.yishoucang_text);
		View fav = row(favourites, 1, 0);
		assertEquals("欢唱两小时", text(fav, R.id.awardName));
		assertEquals("取消收藏", text(fav, R.id.textview1));
		fav.findViewById(R.id.textview1).performClick();
		until(() -> favourites.getListAdapter().getCount() == 0);
		// The favourite is gone from the server as well as from the list.
		assertTrue(server.state.data("favorite").isEmpty());
	}

	@Test
	public void buyingHandsTheOrderToThePayPlugInAndShowsItsResult() throws Exception {
		AwardsBusinessActivity a = market();
		// textview3 on a market row is the buy button.
		row(tab(a, R.id.allaward_text), 4, 2).findViewById(R.id.textview3).performClick();
		ShadowActivity shadow = shadowOf(a);
		// Waits for both the server order and the started pay screen, since the order is created
		// before the plug-in is opened.
		until(() -> !server.state.data("order").isEmpty() && shadow.peekNextStartedActivityForResult() != null);
		ShadowActivity.IntentForResult pay = shadow.getNextStartedActivityForResult();
		// Request code 2 is the one the pay result is delivered against.
		assertEquals(2, pay.requestCode);
		assertEquals(YijiPayActivity.class.getName(), pay.intent.getComponent().getClassName());
		// A success code in the result makes the market show its success toast without waiting.
		shadow.receiveResult(pay.intent, Activity.RESULT_OK, new Intent().putExtra(YijixPayHelper.RESULT_CODE, YijixPayHelper.RESULT_SUCCESS));
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aPendingExchangeIsListedAndCancelledAfterConfirming() throws Exception {
		List<Map<String, String>> exchanges = server.state.data("exchange");
		exchanges.addAll(StubServer.row("uid", me.get("uid"), "eid", "7", "bIaid", "501", "sIaid", "102", "bAname", "酸梅汤一杯",
				"sAname", "欢唱两小时", "esubmitTim", "2026-12-01 10:00:00"));
		ListFragment f = tab(market(), R.id.exchanging);
		View r = row(f, 1, 0);
		assertEquals("申请奖券：酸梅汤一杯", text(r, R.id.my_lotter));
		r.findViewById(R.id.cancel_exchange).performClick();
		// Cancelling asks first; the positive button of that dialog confirms.
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		until(() -> f.getListAdapter().getCount() == 0);
		// Confirming removes the exchange row from the server, not just from the list.
		assertTrue(exchanges.isEmpty());
	}

	@Test
	public void aPaidPurchaseIsMyCouponInMyPurchasesAndTheSellersSold() throws Exception {
		Map<String, String> seller = server.state.newAccount();
		// The seller's coupon and a market row with the same iaid 903 tie the listing to the
		// coupon it sells.
		Map<String, String> sale = coupon(seller.get("uid"), "903", "欢唱两小时", "3");
		server.state.data("mycoupon").add(sale);
		server.state.data("market").addAll(StubServer.row("tid", "10", "iaid", "903", "seller", seller.get("uid"), "aname", "欢唱两小时",
				"awardTime", "2030-01-01 00:00:00", "apicture", "", "price", "25.0", "faddress", "福田区华强北路20号", "sname", "欢乐K歌",
				"adescription", "", "province", "广东省", "city", "深圳市"));
		AwardsBusinessActivity a = market();
		// The added listing makes five rows, and index 4 is the new one.
		row(tab(a, R.id.allaward_text), 5, 4).findViewById(R.id.textview3).performClick();
		until(() -> !server.state.data("order").isEmpty());
		// The order's yjforderId is marked paid on the pay server before the buys tab is opened.
		pay.setPaid(server.state.data("order").get(0).get("yjforderId"));
		View r = row(tab(a, R.id.buys_text), 1, 0);
		assertEquals("购买价：25.0元", text(r, R.id.convert_TextV));
		assertEquals("兑换期限: 2030-01-01", text(r, R.id.convertdate));
		// Both the new owner and the changed iastate are joined into one string, so a failure
		// shows both.
		assertEquals(me.get("uid") + "/1", sale.get("uid") + "/" + sale.get("iastate"));
		// Signing in as the seller shows the same sale from the other side, in the seller's prize
		// pool.
		signIn(seller);
		View sold = PoolScreensTest.row(PoolScreensTest.tab(PoolScreensTest.pool(), R.id.sell_ing, 1), 0);
		assertEquals("售价：25.0元", PoolScreensTest.text(sold, R.id.convertnumber_TextV));
	}

	static Map<String, String> coupon(String uid, String iaid, String aname, String iastate) {
		// row builds a one-element list, so get(0) is that coupon's map and the caller can keep
		// and add it.
		return StubServer.row("uid", uid, "iaid", iaid, "aname", aname, "awardTime", "2030-01-01 00:00:00", "picture", "",
				"faddress", "南山区科技园一路8号", "iastate", iastate).get(0);
	}

	@Test
	public void exchangeFromTheMarketAppliesWithOneOfMyCouponsAndAMessage() throws Exception {
		// My only coupon, which the coupon picker lists as the one to offer.
		server.state.data("mycoupon").add(coupon(me.get("uid"), "801", "酸梅汤一杯", "1"));
		AwardsBusinessActivity a = market();
		// textview2 on market row 0 opens the coupon picker for that listing.
		row(tab(a, R.id.allaward_text), 4, 0).findViewById(R.id.textview2).performClick();
		MynoUseActivity m = Robolectric.buildActivity(MynoUseActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
		// the title that the code sets shows in a bar whose XML gave none
		java.util.ArrayList<View> title = new java.util.ArrayList<>();
		// findViewsWithText matches case-insensitively on substrings, so one match means the title
		// text is present once.
		m.findViewById(R.id.topbar).findViewsWithText(title, "我的奖券", View.FIND_VIEWS_WITH_TEXT);
		assertEquals(1, title.size());
		ListView list = (ListView) m.listView.getRefreshableView();
		until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		// The action button opens an alert whose custom view is the message field.
		list.getAdapter().getView(0, null, list).findViewById(R.id.action_btn).performClick();
		AlertDialog message = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(message).getView()).setText("换吗？");
		message.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Submitting the offer finishes the picker.
		until(m::isFinishing);
		Map<String, String> e = server.state.data("exchange").get(0);
		// 801 is my offered coupon and 101 the coupon of the market row clicked, joined with the
		// typed message.
		assertEquals("801/101/换吗？", e.get("bIaid") + "/" + e.get("sIaid") + "/" + e.get("explain"));
	}

	@Test
	public void acceptingAnOfferForMyCouponOnSaleSwapsTheTwoCoupons() throws Exception {
		Map<String, String> other = server.state.newAccount();
		Map<String, String> mine = coupon(me.get("uid"), "901", "欢唱两小时", "3");
		Map<String, String> offered = coupon(other.get("uid"), "902", "酸梅汤一杯", "1");
		server.state.data("mycoupon").addAll(java.util.Arrays.asList(mine, offered));
		// The market row lists my coupon 901, and the exchange row is the other user's offer of
		// 902 for it.
		server.state.data("market").addAll(StubServer.row("tid", "9", "iaid", "901", "seller", me.get("uid"), "aname", "欢唱两小时"));
		server.state.data("exchange").addAll(StubServer.row("uid", other.get("uid"), "eid", "1", "bIaid", "902", "sIaid", "901"));
		MynoUseActivity m = Robolectric.buildActivity(MynoUseActivity.class,
				new Intent().putExtra("saiaid", 901).putExtra("loading", 2)).setup().get();
		ListView list = (ListView) m.listView.getRefreshableView();
		until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		View offer = list.getAdapter().getView(0, null, list);
		assertEquals("同意交换", text(offer, R.id.action_btn));
		offer.findViewById(R.id.action_btn).performClick();
		until(m::isFinishing);
		// Accepting swaps the owners of the two coupons on the server.
		assertEquals(me.get("uid") + "/" + other.get("uid"), offered.get("uid") + "/" + mine.get("uid"));
		// The accepted listing is also removed from the market.
		assertNull(stub.State.find(server.state.data("market"), "iaid", "901"));
	}

	ContactActivity contacts(Intent intent) throws InterruptedException {
		((AppContext) RuntimeEnvironment.getApplication()).setContactsPermitted(false);
		EimScreensTest.phoneBook = new String[][] { { "Ann", "13911112222" }, { "Bo", "13933334444" } };
		// Registers a content provider at the contacts authority, so the picker reads the two
		// phone-book rows set just above.
		Robolectric.setupContentProvider(EimScreensTest.PhoneBook.class, ContactsContract.AUTHORITY);
		ContactActivity c = Robolectric.buildActivity(ContactActivity.class, intent).setup().get();
		Dialog allow = ShadowDialog.getLatestDialog();
		allow.findViewById(R.id.positiveButton).performClick();
		until(() -> c.contactListView.getAdapter() != null && c.contactListView.getAdapter().getCount() == 2);
		return c;
	}

	@Test
	public void aTappedContactGetsTheCouponAndTheStateGoesBack() throws Exception {
		Map<String, String> ann = server.state.newAccount();
		// Ann's number matches the first contact in the phone book, making her a registered user.
		ann.put("phoneNumber", "13911112222");
		server.state.data("mycoupon").addAll(StubServer.row("uid", me.get("uid"), "iaid", "601", "aname", "酸梅汤一杯",
				"awardTime", "2030-01-01 00:00:00", "iastate", "1"));
		ContactActivity c = contacts(new Intent().putExtra("iaid", "601"));
		ListView list = c.contactListView;
		// Tapping row 0 gives the coupon to Ann.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		until(c::isFinishing);
		assertEquals(ann.get("uid"), server.state.data("mycoupon").get(0).get("uid"));
		Intent result = shadowOf(c).getResultIntent();
		// A state of 1 in the result is what a completed transfer returns.
		assertEquals(1, result.getIntExtra("state", 0));
		assertEquals("601", result.getStringExtra("iaid"));
	}

	@Test
	public void anUnregisteredNumberGetsTheSmsInvite() throws Exception {
		server.state.data("mycoupon").addAll(StubServer.row("uid", me.get("uid"), "iaid", "602", "aname", "酸梅汤一杯",
				"awardTime", "2030-01-01 00:00:00", "iastate", "1"));
		ContactActivity c = contacts(new Intent().putExtra("iaid", "602"));
		ListView list = c.contactListView;
		// The second contact matches no account, so the picker opens an SMS to that number
		// instead.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		until(() -> shadowOf(c).peekNextStartedActivity() != null);
		Intent sms = shadowOf(c).getNextStartedActivity();
		assertEquals("smsto:13933334444", sms.getDataString());
		// This case returns state 5 instead of 1.
		assertEquals(5, shadowOf(c).getResultIntent().getIntExtra("state", 0));
	}

	@Test
	public void invitingForAnActivitySendsOneSmsToTheCheckedContacts() throws Exception {
		// With an fid extra instead of an iaid, the picker sends one invite SMS to all checked
		// numbers.
		ContactActivity c = contacts(new Intent().putExtra("fid", 1));
		c.checkAll.setChecked(true);
		c.findViewById(R.id.send_Btn).performClick();
		// Checked numbers are joined with semicolons in a single smsto address.
		assertEquals("smsto:13911112222;13933334444", shadowOf(c).getNextStartedActivity().getDataString());
		// typing narrows the list to the matches, and select-all and send then take only those
		c.contactAdapter.selectAll(false);
		c.searchEditText.setText("Bo");
		until(() -> c.searchListView.getAdapter().getCount() == 1);
		c.checkAll.setChecked(true);
		c.findViewById(R.id.send_Btn).performClick();
		assertEquals("smsto:13933334444", shadowOf(c).getNextStartedActivity().getDataString());
		// In invite mode no result intent is set.
		assertNull(shadowOf(c).getResultIntent());
	}
}

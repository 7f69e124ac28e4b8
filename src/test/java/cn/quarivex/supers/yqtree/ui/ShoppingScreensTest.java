/*
 * Drives the shopping and order screens the way a user reaches them, using local servers started
 * once for the whole class. Each test opens a screen through IntentNavigator from a blank host
 * activity, then follows every started intent with next(), which builds the started screen from
 * that very intent. signedIn() and goods() build the shared fixtures: a user with one coupon, held
 * both in the server's state and in the app, and goods rows from the server data turned into the
 * ApiResponse that the screens carry. Server state is shared and grows from test to test, so
 * checks read the newest order row rather than a fixed position.
 */
package cn.quarivex.supers.yqtree.ui;

import static cn.quarivex.supers.Wait.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.quarivex.supers.R;
import cn.quarivex.supers.carddraw.ui.CardMainActivityTest;
import cn.quarivex.supers.yqtree.base.AppContext;
import cn.quarivex.supers.yqtree.base.PreferenceStore;
import cn.quarivex.supers.yqtree.common.IntentNavigator;
import cn.quarivex.supers.yqtree.model.ApiResponse;
import cn.quarivex.supers.yqtree.model.CachedResponse;
import cn.quarivex.supers.yqtree.model.UserAccount;

import com.app.sdk.net.client.connection.ConnectionFactory;
import com.dorrafen.micropay.payplugin.activity.YijiPayActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stub.PayServer;
import stub.StubServer;

/** Shopping and orders, each screen started as the screen before it starts it, against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF) // the pay stand-in's HttpsServer runs on the JDK's TLS
public class ShoppingScreensTest {
	/**
	 * Static because the servers are started once for all tests; their state keeps the accounts,
	 * coupons and orders added by earlier tests.
	 */
	static StubServer server;
	static PayServer pay;

	@BeforeClass
	public static void startServers() throws Exception {
		// Both servers bind to the host named by the supers.host system property, so that property
		// must be set before the class runs.
		server = new StubServer(System.getProperty("supers.host")).start();
		pay = new PayServer(System.getProperty("supers.host")).start();
	}

	@AfterClass
	public static void stopServers() throws Exception {
		server.stop();
		pay.stop();
		// the app's one connection (a static of the stack) would go on to the next class's server dead
		ConnectionFactory.getInstance().close();
	}

	/** The screen that the activity started last, of the given class. */
	static <T extends Activity> T next(Activity from, Class<T> screen) throws InterruptedException {
		// Polls because screens start their next activity only after a server reply on another
		// thread.
		until(() -> shadowOf(from).peekNextStartedActivity() != null);
		// getNextStartedActivity consumes the intent, unlike the peek above, so a second call on
		// the same activity returns the following start; the shop test relies on this to check two
		// item clicks in turn.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		// setup() runs the screen through create, start and resume with the real intent, so its
		// extras are read as in the app.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	static Activity host() {
		// A plain activity that only serves as a context whose started intents can be read back.
		return Robolectric.setupActivity(Activity.class);
	}

	/** A signed-in user on the server and the app, with a coupon of prize 1 (招牌水煮鱼 at 0.8). */
	static String signedIn() {
		// The phone number is derived from the uid, e.g. uid 42 gives 13900042; later tests
		// rebuild it the same way.
		Map<String, String> a = server.state.newAccount();
		a.put("signature", server.state.token());
		a.put("phoneNumber", "139000" + a.get("uid"));
		Map<String, String> coupon = new HashMap<>(Map.of("aid", "1", "aname", "招牌水煮鱼一份", "awardTime", "2030-06-30 23:59:59", "uid", a.get("uid"), "iastate", "1"));
		// iaid is the row's position plus one, which lets tests find a coupon again with iaid - 1.
		coupon.put("iaid", String.valueOf(server.state.data("mycoupon").size() + 1));
		server.state.data("mycoupon").add(coupon);
		UserAccount user = new UserAccount();
		user.setUid(Long.parseLong(a.get("uid")));
		user.setSignature(a.get("signature"));
		((AppContext) RuntimeEnvironment.getApplication()).saveUser(user);
		return a.get("uid");
	}

	static ApiResponse goods(int wid) {
		// Rows are indexed from zero, so wid 1 is the first goods row.
		Map<String, String> g = server.state.data("goods").get(wid - 1);
		ApiResponse info = new ApiResponse();
		// Each goods field is packed into a general ApiResponse field: the status holds wid, the
		// score the price, the page count the amount, the error code the type, and success is true
		// unless supersede is "0".
		info.setStatus(wid);
		info.setReason(g.get("name"));
		info.setScore(Double.parseDouble(g.get("price")));
		info.setLabel(g.get("units"));
		info.setPageCount(Integer.parseInt(g.get("amount")));
		info.setErrorCode(Integer.parseInt(g.get("type")));
		info.setSuccess(!"0".equals(g.get("supersede")));
		return info;
	}

	@Test
	public void shopListsItsGoodsAndOpensDetailOrGamePick() throws Exception {
		Activity home = host();
		IntentNavigator.openActionDetail(home, 3, 3);
		ActionDetailActivity detail = next(home, ActionDetailActivity.class);
		// The button gets its tag only after the action detail has loaded, and clicking it earlier
		// would start nothing.
		until(() -> detail.findViewById(R.id.actiontype_Btn).getTag() != null);
		detail.findViewById(R.id.actiontype_Btn).performClick();
		ShoppingActivity shop = next(detail, ShoppingActivity.class);
		// The shop opened from action 3 lists two goods; the first has type 1 and opens the
		// lottery pick, the second opens the goods detail.
		until(() -> shop.goods.size() == 2);
		ListView list = (ListView) shop.goodsListView.getRefreshableView();
		list.performItemClick(null, 0, 0);
		assertEquals(1, ((ApiResponse) next(shop, SelectCaiPActivity.class).getIntent().getSerializableExtra("goodsInfo")).getErrorCode());
		list.performItemClick(null, 1, 0);
		GoodsDetailActivity goods = next(shop, GoodsDetailActivity.class);
		assertEquals("花生油5L", ((TextView) goods.findViewById(R.id.goods_name)).getText().toString());
		goods.findViewById(R.id.buy_Btn).performClick();
		assertEquals(4, ((ApiResponse) next(goods, OrderInputActivity.class).getIntent().getSerializableExtra("goodsInfo")).getStatus());
	}

	@Test
	public void aGoodsPageThatFailsToLoadIsAskedForAgain() throws Exception {
		List<Map<String, String>> goods = server.state.data("goods");
		// Nine extra rows with sid 1 push the shop past the ten-row page size, so a second page
		// exists.
		for (int i = 0; i < 9; i++) {
			goods.addAll(StubServer.row("wid", "9" + i, "sid", "1", "name", "凉菜" + i, "picture", "", "price", "6.0", "units", "份",
					"amount", "10", "type", "0", "supersede", "0", "description", ""));
		}
		try {
			ShoppingActivity shop = Robolectric.buildActivity(ShoppingActivity.class, new Intent().putExtra("sid", "1")).setup().get();
			// Ten is the size of the first page; the eleventh row can only come from page two.
			until(() -> shop.goods.size() == 10);
			ShoppingRefreshListener paging = new ShoppingRefreshListener(shop);
			// Set up through another test class's helper so that the next 206/110 request fails;
			// the load-more call that follows ends in the "page lost" toast.
			CardMainActivityTest.failNext(server, 206, 110);
			paging.onLoadMore(shop.goodsListView);
			until(() -> "page lost".equals(ShadowToast.getTextOfLatestToast()));
			// The second load-more is the retry, and only it adds the eleventh row.
			paging.onLoadMore(shop.goodsListView);
			until(() -> shop.goods.size() == 11);
		} finally {
			// Cuts the list back to its first four rows, so later tests see the same goods whether
			// or not this test passed.
			goods.subList(4, goods.size()).clear();
		}
	}

	@Test
	public void lotteryPickIsBetAndConfirmed() throws Exception {
		String uid = signedIn();
		Activity shop = host();
		IntentNavigator.openSelectCaiP(shop, goods(3));
		SelectCaiPActivity game = next(shop, SelectCaiPActivity.class);
		game.findViewById(R.id.daletouparent).performClick();
		BuyCaiPActivity pick = next(game, BuyCaiPActivity.class);
		GridLayout main = (GridLayout) pick.findViewById(R.id.main_numbers);
		GridLayout extra = (GridLayout) pick.findViewById(R.id.extra_numbers);
		// Child positions are zero-based, so these clicks pick 01, 05, 10, 20 and 35, as the sent
		// ante code shows.
		for (int i : new int[] {0, 4, 9, 19, 34}) {
			main.getChildAt(i).performClick();
		}
		extra.getChildAt(2).performClick();
		pick.findViewById(R.id.confirm_Btn).performClick();
		// Only one back-area number is chosen so far, so the pick is refused with a toast.
		assertEquals("请选择5个前区号码和2个后区号码", ShadowToast.getTextOfLatestToast());
		// Position 11 adds 12, which with 03 completes the two back-area numbers.
		extra.getChildAt(11).performClick();
		pick.findViewById(R.id.confirm_Btn).performClick();
		OrderInputActivity form = next(pick, OrderInputActivity.class);
		// A lottery pick has no receiver, so the form hides its delivery part.
		assertEquals(View.GONE, form.findViewById(R.id.detail_order).getVisibility());
		form.amountView.setEditTextContent("3");
		form.findViewById(R.id.commit_order).performClick();
		ConfirmOrderActivity confirm = next(form, ConfirmOrderActivity.class);
		Map<String, String> order = server.state.data("order").get(server.state.data("order").size() - 1);
		assertEquals("DLT", order.get("gameCode"));
		assertEquals("01,05,10,20,35|03,12", order.get("anteCode"));
		assertEquals(uid, order.get("uid"));
		// Three bets give a total of 6.00, so each bet costs 2.00.
		assertEquals("6.00", order.get("total"));
		assertEquals(order.get("oid"), String.valueOf(((CachedResponse) confirm.getIntent().getSerializableExtra("orderInfo")).getUserId()));
	}

	@Test
	public void orderTakesTheCouponAndKeepsTheReceiver() throws Exception {
		String uid = signedIn();
		Activity detail = host();
		IntentNavigator.openOrderInput(detail, goods(1));
		OrderInputActivity form = next(detail, OrderInputActivity.class);
		// Waits until the coupon list has loaded and the check box is enabled; before that,
		// clicking it would not apply the coupon.
		until(() -> form.awardItems.size() == 1 && form.useAwardCheck.isEnabled());
		form.amountView.setEditTextContent("5");
		// Five units cost ￥290.0, so goods 1 costs 58.0 each.
		assertEquals("￥290.0元", form.payMoneyText.getText().toString().trim());
		form.useAwardCheck.performClick();
		// 232.0 is 0.8 of 290.0, the coupon's rate.
		assertEquals("￥232.0元", form.payMoneyText.getText().toString().trim());
		((EditText) form.findViewById(R.id.take_UserName)).setText("张三");
		((EditText) form.findViewById(R.id.take_phone)).setText("13900000011");
		((EditText) form.findViewById(R.id.take_address)).setText("南山区科技园一路8号");
		form.findViewById(R.id.commit_order).performClick();
		next(form, ConfirmOrderActivity.class);
		Map<String, String> order = server.state.data("order").get(server.state.data("order").size() - 1);
		assertEquals("232.00", order.get("total"));
		assertEquals(uid, order.get("uid"));
		// The used coupon's iastate changes from 1 to 2 on the server.
		assertEquals("2", server.state.data("mycoupon").get(Integer.parseInt(order.get("iaid")) - 1).get("iastate"));
		// The receiver is saved in preferences, so the next form is pre-filled.
		assertEquals("张三", PreferenceStore.getInstance(form).readString("getName"));
		// A fresh form built from the same intent shows the saved phone number.
		OrderInputActivity again = Robolectric.buildActivity(OrderInputActivity.class, form.getIntent()).setup().get();
		assertEquals("13900000011", ((EditText) again.findViewById(R.id.take_phone)).getText().toString());
	}

	@Test
	public void changedPriceIsShownAgainBeforeAnyOrder() throws Exception {
		signedIn();
		ApiResponse oil = goods(4);
		// The app is given 79.0 while the server still has 89.0, so the server rejects the order.
		oil.setScore(79.0);
		Activity detail = host();
		IntentNavigator.openOrderInput(detail, oil);
		OrderInputActivity form = next(detail, OrderInputActivity.class);
		((EditText) form.findViewById(R.id.take_UserName)).setText("王五");
		((EditText) form.findViewById(R.id.take_phone)).setText("13900000013");
		((EditText) form.findViewById(R.id.take_address)).setText("天河区体育西路5号");
		int orders = server.state.data("order").size();
		form.findViewById(R.id.commit_order).performClick();
		// The test waits until the commit button is enabled again before reading the toast and the
		// refreshed price.
		until(() -> form.commitButton.isEnabled());
		assertEquals("商家已调整单价，请重新查看订单，再行提交！", ShadowToast.getTextOfLatestToast());
		assertEquals("￥89.0元/桶", form.priceText.getText().toString().trim());
		assertEquals("￥89.0元", form.payMoneyText.getText().toString().trim());
		// A rejected order must not add a row.
		assertEquals(orders, server.state.data("order").size());
	}

	/** The signed-in user's order of goods 2, confirmed and sent to pay: the confirm screen, which has started the pay plug-in. */
	static ConfirmOrderActivity confirmedOrder() throws InterruptedException {
		Activity detail = host();
		IntentNavigator.openOrderInput(detail, goods(2));
		OrderInputActivity form = next(detail, OrderInputActivity.class);
		((EditText) form.findViewById(R.id.take_UserName)).setText("李四");
		((EditText) form.findViewById(R.id.take_phone)).setText("13900000012");
		((EditText) form.findViewById(R.id.take_address)).setText("福田区华强北路20号");
		form.findViewById(R.id.commit_order).performClick();
		ConfirmOrderActivity confirm = next(form, ConfirmOrderActivity.class);
		// Submitting starts the pay plug-in, which the caller then reads with next().
		confirm.submitButton.performClick();
		until(() -> shadowOf(confirm).peekNextStartedActivity() != null);
		return confirm;
	}

	/** The plug-in's page of the given type that the screen opens next. */
	static YijiPayActivity page(Activity from, int type) throws InterruptedException {
		YijiPayActivity page = next(from, YijiPayActivity.class);
		// The plug-in uses a single activity class, so the page is told apart by its activityType
		// extra.
		assertEquals(type, page.getIntent().getIntExtra("activityType", 0));
		return page;
	}

	@Test
	public void confirmedOrderGoesToThePayPlugInAndShowsItsResult() throws Exception {
		String uid = signedIn();
		ConfirmOrderActivity confirm = confirmedOrder();
		ShadowActivity.IntentForResult started = shadowOf(confirm).peekNextStartedActivityForResult();
		assertEquals(1, started.requestCode);
		Map<String, String> order = server.state.data("order").get(server.state.data("order").size() - 1);
		assertEquals(order.get("yjfOrderNo"), confirm.orderNo);
		// The pay user id is built from the app user's phone number.
		assertEquals("yjf139000" + uid, confirm.userId);
		// the user's pay account
		pay.users.put(confirm.userId, new HashMap<>(Map.of("userId", confirm.userId, "mobile", "139000" + uid, "password", "secret")));
		pay.cards.put(confirm.userId, new ArrayList<>());
		YijiPayActivity root = next(confirm, YijiPayActivity.class);
		YijiPayActivity page = page(root, 3);
		page.findViewById(2131230772).performClick();
		// Robolectric does not pass results between activities, so the page's result is handed to
		// the root by hand and the root's result is then handed to the confirm screen.
		shadowOf(root).receiveResult(page.getIntent(), shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
		assertNotNull(shadowOf(root).getResultIntent());
		shadowOf(confirm).callOnActivityResult(started.requestCode, shadowOf(root).getResultCode(), shadowOf(root).getResultIntent());
		// The toast shows that the confirm screen read the plug-in's result as a cancelled
		// payment.
		assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void payAccountRegisteredInThePlugInIsFoundOnTheNextOrder() throws Exception {
		String phone = "139000" + signedIn();
		// This uid has no pay account yet, so the plug-in opens on registration page 15.
		YijiPayActivity register = page(next(confirmedOrder(), YijiPayActivity.class), 15);
		((TextView) register.findViewById(2131230926)).setText(phone);
		register.findViewById(2131230774).performClick();
		YijiPayActivity code = page(register, 16);
		// a wrong code first: the code sent stays valid
		((TextView) code.findViewById(2131230909)).setText("000000");
		// A wrong code leaves page 16 open with a failure toast, and the code that was sent can
		// still be used.
		code.findViewById(2131230774).performClick();
		until(() -> "注册失败:验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		((TextView) code.findViewById(2131230909)).setText(pay.sms.get(phone));
		code.findViewById(2131230774).performClick();
		// Page 10 follows a successful registration.
		page(code, 10);
		// the next order's pay user is that account, which has no pay password yet
		page(next(confirmedOrder(), YijiPayActivity.class), 10);
	}
}

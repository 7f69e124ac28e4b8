/*
 * Exercises the four tabs of the prize pool screen and each tab's row actions against the stub
 * server. Before every test a fresh account is signed in, and its rows are written straight into
 * the server's state lists ("mycoupon", "market", "sold") or come from a real shake draw on the
 * home screen. tab() switches tabs and waits for the list to reach the expected size. row() then
 * builds row views whose buttons drive the screen, and the test checks both the list and the
 * server's stored rows afterwards.
 */
package cn.quarivex.supers.yqtree.ui;

import static cn.quarivex.supers.Wait.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.quarivex.supers.R;
import cn.quarivex.supers.yqtree.base.AppContext;
import cn.quarivex.supers.yqtree.model.UserAccount;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.State;
import stub.StubServer;

/** My prize pool's four tabs (MyPoolActivity), each with its row action, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class PoolScreensTest {
	static StubServer server;
	/**
	 * The signed-in account's row from the server state, with its "signature" token added; coupon
	 * rows and assertions read its "uid".
	 */
	Map<String, String> me;

	@BeforeClass
	public static void startServer() throws Exception {
		server = new StubServer(System.getProperty("supers.host", "127.0.0.1")).start();
	}

	@AfterClass
	public static void stopServer() throws Exception {
		server.stop();
	}

	/** A fresh account, signed in on the app as a login leaves it. */
	@Before
	public void signIn() {
		me = server.state.newAccount();
		// The server issues the token, and the same value is saved on the app's user, so the app's
		// requests carry a signature the server knows.
		me.put("signature", server.state.token());
		UserAccount user = new UserAccount();
		user.setUid(Long.parseLong(me.get("uid")));
		user.setSignature(me.get("signature"));
		((AppContext) RuntimeEnvironment.getApplication()).saveUser(user);
	}

	/** One of my coupons: iastate 1 unused, 2 redeemed, 3 on sale. */
	Map<String, String> coupon(String iaid, String aname, String iastate) {
		// row() takes alternating keys and values; the first map of the list it returns is the
		// coupon.
		Map<String, String> c = StubServer.row("uid", me.get("uid"), "iaid", iaid, "aname", aname, "awardTime", "2030-01-01 00:00:00",
				"currentTime", "2026-12-01 10:00:00", "picture", "", "sname", "川味小馆", "adescription", "", "faddress", "南山区",
				"fcid", "1", "scontact", "0755", "aawardcode", "A" + iaid, "tprice", "20.0", "iastate", iastate).get(0);
		// The map added here is the server's own row, so the server's later edits to it, such as a
		// changed iastate, show up in the returned map and in tests that hold it.
		server.state.data("mycoupon").add(c);
		return c;
	}

	/** A prize won in the home's shake draw and saved (204/405): my unused coupon, as the stand-in keeps it. */
	Map<String, String> savedPrize() throws Exception {
		// A shake draw is run on a freshly launched home screen, and the won prize is saved with
		// the dialog's positive button.
		MainActivityTest.shake(MainActivityTest.launch()).findViewById(R.id.positiveButton).performClick();
		until(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
		// The account is new for each test, so the first "mycoupon" row with its uid is the prize
		// just saved.
		return State.find(server.state.data("mycoupon"), "uid", me.get("uid"));
	}

	/** MyPoolActivity on the tab of the button, waiting for n rows; gives the tab. */
	static ListFragment tab(MyPoolActivity a, int button, int n) throws InterruptedException {
		a.findViewById(button).performClick();
		// Idling the main looper lets the tab's fragment transaction commit before the fragment is
		// looked up.
		shadowOf(Looper.getMainLooper()).idle();
		// the tab opened last, as the tests open each tab once
		ListFragment f = (ListFragment) a.getSupportFragmentManager().findFragmentById(R.id.pool_content);
		// The list fills in from the server asynchronously, so the wait is for both an adapter and
		// exactly n rows.
		until(() -> f.getListAdapter() != null && f.getListAdapter().getCount() == n);
		return f;
	}

	static View row(ListFragment f, int i) {
		// A null convertView makes the adapter build a fresh row each call; that row's buttons
		// carry whatever listeners getView attaches.
		return f.getListAdapter().getView(i, null, f.getListView());
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static MyPoolActivity pool() {
		return Robolectric.buildActivity(MyPoolActivity.class).setup().get();
	}

	static void confirm() {
		// The positive button of the most recently shown dialog is the confirm step for redeeming
		// and for cancelling a sale.
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
	}

	@Test
	public void redeemingASavedPrizeShowsItsCodeAndMovesItToRedeemed() throws Exception {
		Map<String, String> c = savedPrize();
		MyPoolActivity a = pool();
		ListFragment f = tab(a, R.id.no_convert, 1);
		row(f, 0).findViewById(R.id.convert_TextV).performClick();
		assertEquals("只有在工作人员见证下，兑换才是绝对有效的哦，确定兑换？",
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_tishi_text)).getText().toString());
		confirm();
		// The row leaves the unused tab only after the server answers, hence the wait.
		until(() -> f.getListAdapter().getCount() == 0);
		Dialog done = ShadowDialog.getLatestDialog();
		assertEquals("兑奖码为：" + c.get("aawardcode"), ((TextView) done.findViewById(R.id.first_tips)).getText().toString());
		// c is the server's own row, so this checks that the server marked it redeemed.
		assertEquals("2", c.get("iastate"));
		done.findViewById(R.id.positiveButton).performClick();
		View redeemed = row(tab(a, R.id.had_convert, 1), 0);
		// The redeemed tab shows the first ten characters of currentTime, the date part of a
		// "yyyy-MM-dd HH:mm:ss" string.
		assertEquals("兑换时间:" + c.get("currentTime").substring(0, 10), text(redeemed, R.id.convertdate_TextV));
		assertEquals(c.get("aawardcode"), text(redeemed, R.id.convertnumber_TextV));
	}

	@Test
	public void sellingAtAPricePutsTheCouponOnTheMarket() throws Exception {
		Map<String, String> c = savedPrize();
		ListFragment f = tab(pool(), R.id.no_convert, 1);
		row(f, 0).findViewById(R.id.onechoose_TextV).performClick();
		Dialog price = ShadowDialog.getLatestDialog();
		((EditText) price.findViewById(R.id.inputprice_EditT)).setText("25");
		price.findViewById(R.id.positiveButton).performClick();
		until(() -> f.getListAdapter().getCount() == 0);
		assertEquals("出售上传成功", ShadowToast.getTextOfLatestToast());
		Map<String, String> sale = State.find(server.state.data("market"), "iaid", c.get("iaid"));
		// The three values are joined to check them at once: the seller is this account, the price
		// is stored as 25.0, and the coupon's state is 3, on sale.
		assertEquals(me.get("uid") + "/25.0/3", sale.get("seller") + "/" + sale.get("price") + "/" + c.get("iastate"));
	}

	@Test
	public void aCouponGivenToAContactLeavesTheList() throws Exception {
		String iaid = savedPrize().get("iaid");
		MyPoolActivity a = pool();
		ListFragment f = tab(a, R.id.no_convert, 1);
		row(f, 0).findViewById(R.id.twochoose_TextV).performClick();
		ShadowActivity shadow = shadowOf(a);
		// The give action starts ContactActivity for a result and passes the coupon's iaid along.
		Intent contact = shadow.peekNextStartedActivityForResult().intent;
		assertEquals(ContactActivity.class.getName(), contact.getComponent().getClassName());
		assertEquals(iaid, contact.getStringExtra("iaid"));
		// The result is delivered by hand as if a contact had been picked. The row is removed on
		// receipt, with no server round trip to wait for, so the count is checked straight away.
		shadow.receiveResult(contact, Activity.RESULT_OK, new Intent().putExtra("state", 1).putExtra("iaid", iaid));
		assertEquals(0, f.getListAdapter().getCount());
	}

	@Test
	public void searchNarrowsTheCurrentTabToTheKeyword() throws Exception {
		coupon("704", "酸梅汤一杯", "1");
		coupon("705", "欢唱两小时", "1");
		MyPoolActivity a = pool();
		// Both coupons must be listed first, so that the search is seen to narrow the list from
		// two rows to one.
		ListFragment f = tab(a, R.id.no_convert, 2);
		((EditText) a.findViewById(R.id.searchinput_EditT)).setText("欢唱");
		a.findViewById(R.id.search_TextV).performClick();
		until(() -> f.getListAdapter().getCount() == 1);
		assertEquals("欢唱两小时", text(row(f, 0), R.id.awardName));
	}

	@Test
	public void aRedeemedCouponIsDeleted() throws Exception {
		coupon("706", "酸梅汤一杯", "2");
		ListFragment f = tab(pool(), R.id.had_convert, 1);
		// The code shown is the aawardcode built by coupon(), "A" + iaid.
		assertEquals("A706", text(row(f, 0), R.id.convertnumber_TextV));
		row(f, 0).findViewById(R.id.twochoose_TextV).performClick();
		until(() -> f.getListAdapter().getCount() == 0);
		assertNull(State.find(server.state.data("mycoupon"), "iaid", "706"));
	}

	@Test
	public void aCouponOnSaleOpensItsOffersAndItsSaleIsCancelledAfterConfirming() throws Exception {
		Map<String, String> c = coupon("707", "欢唱两小时", "3");
		// A market row for the same iaid makes the coupon show as offered for sale by this
		// account.
		server.state.data("market").addAll(StubServer.row("tid", "77", "iaid", "707", "seller", me.get("uid"), "aname", "欢唱两小时"));
		MyPoolActivity a = pool();
		ListFragment f = tab(a, R.id.had_timeout, 1);
		// The price line comes from the coupon's tprice, 20.0, and not from the market row.
		assertEquals("出售价格：20.0元", text(row(f, 0), R.id.sellpricetop_TextV));
		row(f, 0).findViewById(R.id.onechoose_TextV).performClick();
		Intent offers = shadowOf(a).getNextStartedActivity();
		assertEquals(MynoUseActivity.class.getName(), offers.getComponent().getClassName());
		// Both extras are ints joined into one string: saiaid is the iaid 707, and loading is 2.
		assertEquals(707 + "/" + 2, offers.getIntExtra("saiaid", 0) + "/" + offers.getIntExtra("loading", 0));
		row(f, 0).findViewById(R.id.twochoose_TextV).performClick();
		confirm();
		until(() -> f.getListAdapter().getCount() == 0);
		// Cancelling puts the coupon back to 1, unused, and removes its market row.
		assertEquals("1", c.get("iastate"));
		assertNull(State.find(server.state.data("market"), "iaid", "707"));
	}

	@Test
	public void aSoldCouponIsListedAndDeleted() throws Exception {
		server.state.data("sold").addAll(StubServer.row("uid", me.get("uid"), "iaid", "708", "aname", "50元购物券",
				"trbuyTime", "2026-12-02 09:00:00", "apicture", "", "sname", "优品超市", "adescription", "", "faddress", "",
				"trprice", "40.0", "scontact", ""));
		ListFragment f = tab(pool(), R.id.sell_ing, 1);
		View r = row(f, 0);
		// For a sold coupon the price field shows trprice, 40.0, with its label.
		assertEquals("售价：40.0元", text(r, R.id.convertnumber_TextV));
		r.findViewById(R.id.twochoose_TextV).performClick();
		until(() -> f.getListAdapter().getCount() == 0);
		// This account's row was the only one in "sold", so deleting it empties the list.
		assertTrue(server.state.data("sold").isEmpty());
	}
}

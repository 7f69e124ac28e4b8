/*
 * Runs the card-draw screens under Robolectric against a StubServer started once for the class.
 * Each test seeds the server's "carddraw" rows, and in one case "cardset" rows, signs a user in
 * through open() and switches bottom-bar tabs. It then waits with until() for fragment fields to
 * reflect the server's replies. Server state is shared by all tests, so each test uses its own uid
 * and the paging test removes the sets it added. failNext makes exactly one request of a given
 * kind fail.
 */
package cn.quarivex.supers.carddraw.ui;

import static cn.quarivex.supers.Wait.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.daltevex.lib.widgets.ActionBar;
import cn.quarivex.supers.R;
import cn.quarivex.supers.card.model.CardInfo;
import cn.quarivex.supers.yqtree.base.AppContext;
import cn.quarivex.supers.yqtree.model.UserAccount;
import cn.quarivex.supers.yqtree.widgets.RubberView;

import com.app.sdk.net.client.connection.ConnectionFactory;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stub.StubServer;

/** The card draw, opened as home's "聚宝盆" category opens it for a logged-in user, against the stand-in server (stubs/server). */
@RunWith(RobolectricTestRunner.class)
public class CardMainActivityTest {
	/**
	 * Shared by every test in the class; the rows tests add stay in its state until removed.
	 */
	static StubServer server;
	/**
	 * Set by open() and torn down by closeScreen, so every test must call open().
	 */
	ActivityController<CardMainActivity> screen;

	/**
	 * The app's one connection (ConnectionFactory's) outlives a test class; one whose server has gone stays
	 * "connected" and sends nothing, so it is closed before and after, and each app start connects afresh.
	 */
	@BeforeClass
	public static void startServer() throws Exception {
		ConnectionFactory.getInstance().close();
		server = new StubServer(System.getProperty("supers.host", "127.0.0.1")).start();
	}

	@AfterClass
	public static void stopServer() throws Exception {
		ConnectionFactory.getInstance().close();
		server.stop();
	}

	/** Closing the screen stops RubberView's counting thread, whose SystemClock.sleep would run the clock on. */
	@After
	public void closeScreen() {
		screen.pause().stop().destroy();
	}

	/** Signs the user in and opens the card draw with the intent that IntentNavigator.openCardMain gives home's category; uid holds the given cards of set 1. */
	CardMainActivity open(long uid, int... cards) {
		// Each card number becomes one "carddraw" row for this uid in set 1 with an empty window,
		// appended to the shared list. With no numbers the user holds no cards.
		for (int no : cards) {
			Map<String, String> d = new LinkedHashMap<>();
			d.put("uid", String.valueOf(uid));
			d.put("window", "");
			d.put("scid", "1");
			d.put("cano", String.valueOf(no));
			server.state.data("carddraw").add(d);
		}
		// Only the uid is set on the saved user.
		UserAccount user = new UserAccount();
		user.setUid(uid);
		AppContext app = (AppContext) RuntimeEnvironment.getApplication();
		app.saveUser(user);
		// setup() drives the activity through create, start, resume and visible, so the first
		// tab's fragment is added before this returns.
		screen = Robolectric.buildActivity(CardMainActivity.class, new Intent(app, CardMainActivity.class)).setup();
		return screen.get();
	}

	/** The fragment of the tab last opened (the newest in the content frame). */
	static <T> T fragment(CardMainActivity a, Class<T> type) {
		// Idling first runs pending fragment transactions, so the lookup sees the tab just
		// clicked; the cast throws ClassCastException if a different fragment is shown.
		shadowOf(Looper.getMainLooper()).idle();
		return type.cast(a.getSupportFragmentManager().findFragmentById(R.id.card_content));
	}

	@Test
	public void drawnCardIsWipedFreeAndSavedToTheLibrary() throws Exception {
		CardMainActivity a = open(5001);
		SelectCardFragment f = fragment(a, SelectCardFragment.class);
		until(() -> f.canDraw);
		// A user with no cards starts with 3 draws left, and after one click the text must show 2.
		assertEquals("本次您还可以抽3次卡片", f.countText.getText().toString());
		assertTrue(f.timeText.getText().toString().startsWith("抽卡时段：00:00~07:59"));

		// Clicks the third card; the server appends the drawn card as the last "carddraw" row,
		// which is then read back to check its uid.
		f.cardViews.get(2).performClick();
		until(() -> f.cards[2].isEnabled());
		assertEquals(View.VISIBLE, f.cardScratch.getVisibility());
		assertEquals("本次您还可以抽2次卡片", f.countText.getText().toString());
		Map<String, String> drawn = server.state.data("carddraw").get(server.state.data("carddraw").size() - 1);
		assertEquals("5001", drawn.get("uid"));

		// Strokes over the whole scratch layer; its counting thread reports the wiped share. That thread's
		// SystemClock.sleep runs Robolectric's clock on, so the animations and the tip's 1.2 s end at once:
		// the tip's text tells that it was shown.
		RubberView r = f.cardScratch;
		// Every event uses t0 as both its down time and its event time.
		long t0 = android.os.SystemClock.uptimeMillis();
		r.dispatchTouchEvent(MotionEvent.obtain(t0, t0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		// Zigzag strokes for each 40-px band, one move to the left edge at y and one to the right
		// edge at y+20. For a 100-px-high view that gives moves at (0,0), (w,20), (0,40), (w,60),
		// (0,80) and (w,100).
		for (int y = 0; y <= r.getHeight(); y += 40) {
			r.dispatchTouchEvent(MotionEvent.obtain(t0, t0, MotionEvent.ACTION_MOVE, 0, y, 0));
			r.dispatchTouchEvent(MotionEvent.obtain(t0, t0, MotionEvent.ACTION_MOVE, r.getWidth(), y + 20, 0));
		}
		r.draw(new Canvas(Bitmap.createBitmap(r.getWidth(), r.getHeight(), Bitmap.Config.ARGB_8888)));
		r.dispatchTouchEvent(MotionEvent.obtain(t0, t0, MotionEvent.ACTION_UP, r.getWidth(), r.getHeight(), 0));
		until(() -> !f.busy);
		// The tip must read the card's title plus a fixed suffix, and the title must end with the
		// drawn row's card number, tying the saved card to the server's row.
		assertEquals(f.cardTitle + "已保存至宝库", ((TextView) f.getView().findViewById(R.id.save_tip)).getText().toString());
		assertTrue(f.cardTitle.endsWith(drawn.get("cano") + "号卡"));
		assertEquals(View.INVISIBLE, f.cardScratch.getVisibility());
		assertEquals(View.VISIBLE, f.cardViews.get(2).getVisibility());
	}

	@Test
	public void libraryShowsTheHeldCardsWhatIsMissingAndTheDiscount() throws Exception {
		// uid 5002 holds cards 1, 2 and 4 of set 1. The library must show three card images, one
		// collected set and three rows in the right-hand list.
		CardMainActivity a = open(5002, 1, 2, 4);
		// Bottom-bar item 1 is the library tab; item 2, used below, is the redeem tab.
		a.bottomBar.getItemView(1).performClick();
		CardLibFragment f = fragment(a, CardLibFragment.class);
		until(() -> f.cardImages.size() == 3);
		assertEquals(1, f.collectCards.size());
		assertEquals("距集满还差:3张\n当前可享受折扣:2折", f.tipsText.getText().toString());
		assertEquals(3, ((ListView) f.getView().findViewById(R.id.rightlistview)).getAdapter().getCount());
	}

	@Test
	public void redeemShowsTheSecretCodeAndUsesTheRunUp() throws Exception {
		// Holds cards 2, 3 and 5; after redeeming the first row only one "carddraw" row for 5003
		// may remain.
		CardMainActivity a = open(5003, 2, 3, 5);
		a.bottomBar.getItemView(2).performClick();
		ConvertFragment f = fragment(a, ConvertFragment.class);
		until(() -> f.cards.size() == 3 && f.infoItems.size() == 3);
		// Asking the adapter for row 0 with null convert view and parent builds the row directly,
		// so its button can be clicked without laying out the list.
		View row = f.convertAdapter.getView(0, null, null);
		row.findViewById(R.id.convertbtn).performClick();
		// The next screen is built from the intent the click started, so it gets the same extras
		// the app passes.
		Intent next = shadowOf(a).getNextStartedActivity();
		CardConvertActivity c = Robolectric.buildActivity(CardConvertActivity.class, next).setup().get();
		assertEquals("智能手机", ((TextView) c.findViewById(R.id.cardname)).getText().toString());
		assertEquals("兑奖地址:\n南山区科技园一路8号\n福田区华强北路20号\n", ((TextView) c.findViewById(R.id.convert_address)).getText().toString());

		((ActionBar) c.findViewById(R.id.topbar)).getRightLayout().getChildAt(0).performClick();
		until(() -> c.convertedImage.getVisibility() == View.VISIBLE);
		assertTrue(c.codeView.getText().toString().matches("\\d{8}"));
		List<Map<String, String>> left = server.state.data("carddraw");
		assertEquals(1, left.stream().filter(d -> d.get("uid").equals("5003")).count());
	}

	@Test
	public void searchListsTheMatchingSetsAndRefusesABlankKeyword() throws Exception {
		CardMainActivity a = open(5005);
		a.bottomBar.getItemView(2).performClick();
		ConvertFragment f = fragment(a, ConvertFragment.class);
		until(() -> f.cards.size() == 3);
		// A keyword of only spaces counts as blank and is refused with a toast, so no search is
		// sent.
		f.searchEdit.setText("  ");
		f.getView().findViewById(R.id.searchBtn).performClick();
		assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());
		f.searchEdit.setText("川味");
		f.getView().findViewById(R.id.searchBtn).performClick();
		until(() -> f.cards.size() == 1);
		assertEquals("川味全家宴", ((CardInfo) f.cards.get(0)).getName());
	}

	@Test
	public void aRedeemablePageThatFailsToLoadIsAskedForAgain() throws Exception {
		// Appends sets 4 to 11 to the shared list. The test expects 10 loaded and maxPage 2, and
		// an eleventh set after the second load-more, i.e. with the three sets already present, 11
		// sets over two pages.
		List<Map<String, String>> sets = server.state.data("cardset");
		for (int i = 4; i <= 11; i++) {
			sets.add(new HashMap<>(Map.of("scid", String.valueOf(i), "inid", "1", "sctitle", "套卡" + i, "scpicture", "", "cbname", "数码港",
					"sccordnum", "6", "scprice", "10.0", "contact", "", "scaddress", "[[\"南山区\"]]")));
		}
		try {
			CardMainActivity a = open(5006);
			a.bottomBar.getItemView(2).performClick();
			ConvertFragment f = fragment(a, ConvertFragment.class);
			until(() -> f.cards.size() == 10 && f.maxPage == 2);
			// Drives paging directly through a listener built on the fragment, calling onLoadMore
			// as a pull to load more would.
			ConvertRefreshListener paging = new ConvertRefreshListener(f);
			// The next request for service 207, function 104 fails once. The first load-more must
			// end in the connection-failed toast, and the retry, answered normally, brings the
			// eleventh set.
			failNext(server, 207, 104);
			paging.onLoadMore(f.listView);
			until(() -> "连接服务器失败 ".equals(ShadowToast.getTextOfLatestToast()));
			paging.onLoadMore(f.listView);
			until(() -> f.cards.size() == 11);
		} finally {
			// Cuts the list back to its first three rows even when the test fails, since later
			// tests share it.
			sets.subList(3, sets.size()).clear();
		}
	}

	/** The stand-in answers the next such request with an error, and the ones after it as before. */
	public static void failNext(StubServer server, int service, int function) {
		// Keeps what on() returns for this pair and installs an answer that puts it back before
		// throwing, so only the next such request fails.
		StubServer.Answer own = server.on(service, function, null);
		server.on(service, function, (st, in) -> {
			server.on(service, function, own);
			throw new IllegalStateException("page lost");
		});
	}

	@Test
	public void helpOpensForTheTabShown() {
		// Opens the redeem tab and then the first button in the action bar's right layout. The
		// help intent must carry tab index 2 as its "help" extra, and the help screen shows that
		// tab's text.
		CardMainActivity a = open(5004);
		a.bottomBar.getItemView(2).performClick();
		a.actionBar.getRightLayout().getChildAt(0).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(2, next.getIntExtra("help", -1));
		CardHelpActivity h = Robolectric.buildActivity(CardHelpActivity.class, next).setup().get();
		assertTrue(((TextView) h.findViewById(R.id.content)).getText().toString().startsWith("点击分类图标"));
	}
}

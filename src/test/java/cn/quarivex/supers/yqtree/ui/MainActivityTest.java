package cn.quarivex.supers.yqtree.ui;

import static cn.quarivex.supers.Wait.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import cn.daltevex.lib.config.AppConfig;
import cn.daltevex.lib.image.CrashReport;
import cn.quarivex.supers.R;
import cn.quarivex.supers.carddraw.ui.CardMainActivityTest;
import cn.quarivex.supers.yqtree.base.PreferenceStore;
import cn.quarivex.supers.yqtree.model.UserAccount;
import java.util.List;
import java.util.Map;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import stub.StubServer;

/**
 * The home screen as the launcher reaches it, with the stand-in server answering on supers.host.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * Set in startServer and shared by every test and static helper; tests read and change its
	 * state lists directly.
	 */
	static StubServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = new StubServer(System.getProperty("supers.host", "127.0.0.1")).start();
	}

	@AfterClass
	public static void stopServer() throws Exception {
		server.stop();
	}

	/**
	 * Throws ClassCastException if the id belongs to a view that is not a TextView.
	 */
	static String text(MainActivity main, int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	/**
	 * Four matches the number of rows the tests' data is trimmed back to after each test that adds
	 * some.
	 */
	static MainActivity launch() throws Exception {
		return launch(4);
	}

	/** The home screen once its first page of shops (as many as given) and its counters have come. */
	static MainActivity launch(int shops) throws Exception {
		AppStart start = Robolectric.buildActivity(AppStart.class).setup().get();
		// AppStart only moves on after a delay, so advancing looper time by 1100 ms runs that step
		// and leaves a started intent to read.
		shadowOf(Looper.getMainLooper()).idleFor(1100, TimeUnit.MILLISECONDS);
		Intent next = shadowOf(start).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(start.isFinishing());
		// MainActivity is built from the captured intent, so it gets whatever extras AppStart put
		// on it.
		final MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		// Both the exact shop count and a non-empty counter are required, so no test reads the
		// screen before both have filled in.
		until(() -> main.shopList.size() == shops && main.scanCountView.length() > 0);
		return main;
	}

	@Test
	public void aShopPageThatFailsToLoadIsAskedForAgainByTheNextFling() throws Exception {
		// Adding two rows raises the data to six. The launch waits for only five, so the sixth can
		// arrive only through another page.
		List<Map<String, String>> activities = server.state.data("activity");
		for (int i = 0; i < 2; i++) {
			activities.addAll(StubServer.row("fid", "3" + i, "sid", "2", "fname", "K歌场次" + i, "fpicture", "", "fintroduction", "",
					"ernieNum", "1", "chance", "10"));
		}
		try {
			MainActivity main = launch(5);
			BannerSwipeListener swipe = new BannerSwipeListener(main);
			// Index 4 is the last of five shops counting from zero, which puts the banner at its
			// end so the leftward fling asks for the next page.
			main.currentIndex.set(4);
			// Arming the failure before the fling makes that fling's page request the one that
			// goes wrong.
			CardMainActivityTest.failNext(server, 204, 400);
			// Negative x velocity means a leftward fling. The motion events can be null because
			// onFling is called directly.
			swipe.onFling(null, null, -1000, 0);
			until(() -> "连接服务器失败".equals(ShadowToast.getTextOfLatestToast()));
			swipe.onFling(null, null, -1000, 0);
			// Six shops proves that the second fling asked for the same page again and got it.
			until(() -> main.shopList.size() == 6);
		} finally {
			// Keeping only the first four rows restores the server data even when an assertion
			// fails above.
			activities.subList(4, activities.size()).clear();
		}
	}

	@Test
	public void startShowsShopsCategoriesNoticesAndCounters() throws Exception {
		MainActivity main = launch();
		assertEquals("开业必中：摇一摇送招牌菜", text(main, R.id.addnotes));
		assertEquals("川味小馆", text(main, R.id.companynotes));
		LinearLayout categories = (LinearLayout) main.findViewById(R.id.scroll_layout);
		// Five buttons, with the all-categories button first.
		assertEquals(5, categories.getChildCount());
		assertEquals("全部", ((Button) categories.getChildAt(0)).getText().toString());
		assertEquals("聚宝盆", ((Button) categories.getChildAt(4)).getText().toString());
		assertTrue(text(main, R.id.onlineCount).startsWith("在线人数："));
		// Waited on because launch's own conditions don't cover this text; the next check then
		// pins what the text starts with.
		until(() -> text(main, R.id.messagecontent).contains("优品超市周末摇好礼"));
		assertTrue(text(main, R.id.messagecontent).startsWith("川味小馆开业，摇一摇次次有奖"));
	}

	@Test
	public void shakeDrawsAPrizeAndSaveKeepsItForTheUser() throws Exception {
		MainActivity main = launch();
		// A signed-in user is needed here; the guest test below shows a guest's save goes to the
		// login screen instead.
		signIn(main);

		main.onAction(main.findViewById(R.id.shakeicon));
		// The draw runs asynchronously, so the wait requires the result dialog to be both set and
		// the latest one shown.
		until(() -> ShadowDialog.getLatestDialog() == main.resultDialog && main.resultDialog != null);
		Dialog dialog = main.resultDialog;
		assertEquals("你还有2次摇奖机会", ((TextView) dialog.findViewById(R.id.topbar_ernieNum)).getText().toString());
		String prize = ((TextView) dialog.findViewById(R.id.main_content)).getText().toString();
		// The prize is random between two outcomes, so either name passes.
		assertTrue(prize.equals("招牌水煮鱼一份") || prize.equals("酸梅汤一杯"));

		dialog.findViewById(R.id.positiveButton).performClick();
		until(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
		// After a successful save the home screen starts the activity detail screen.
		assertEquals("cn.quarivex.supers.yqtree.ui.ActionDetailActivity", shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// in my prize pool, unused, with the prize's end of validity
		View saved = PoolScreensTest.row(PoolScreensTest.tab(PoolScreensTest.pool(), R.id.no_convert, 1), 0);
		assertEquals(prize, PoolScreensTest.text(saved, R.id.awardName));
		assertEquals("兑换期限：2030-06-30", PoolScreensTest.text(saved, R.id.convertdate_TextV));
	}

	@Test
	public void updateCheckShowsTheNewerVersionAndItsDownloadEndsInTheInstaller() throws Exception {
		// Set before launch so the start of the home screen runs the update check that this test
		// waits on.
		PreferenceStore.getInstance(RuntimeEnvironment.getApplication()).putBoolean("auto_checkup", true);
		MainActivity main = launch();
		until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("检查到新版本", shadowOf(dialog).getTitle().toString());
		assertTrue(shadowOf(dialog).getMessage().toString().contains("1.1"));
		assertTrue(shadowOf(dialog).getMessage().toString().contains("修复已知问题，首页更流畅"));
		// Storage is marked mounted before the positive click, which is the step that starts the
		// download.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		until(() -> shadowOf(main).peekNextStartedActivity() != null);
		// That MIME type is Android's package-archive type, so the started intent is the installer
		// for the downloaded file.
		assertEquals("application/vnd.android.package-archive", shadowOf(main).getNextStartedActivity().getType());
	}

	@Test
	public void crashReportOffersToSendTheReport() throws Exception {
		MainActivity main = launch();
		CrashReport report = new CrashReport();
		report.setMessage("boom");
		report.setStackTrace(new Throwable().getStackTrace());
		// The reporter is called directly with a built report rather than by throwing, so no
		// thread has to die for the dialog to appear.
		AppConfig.getInstance().getErrorReporter().report(main, report);
		// Read without waiting, which works only because report shows its dialog before it
		// returns.
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Sorry,程序报错了", shadowOf(dialog).getTitle().toString());

		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling runs any posted work from the click before the started intent is read. That
		// intent is read from the application's shadow, not the activity's.
		shadowOf(Looper.getMainLooper()).idle();
		Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, sent.getAction());
		// The chooser wraps the mail intent, whose body must carry the report message.
		Intent mail = sent.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Exception: boom"));
	}

	@Test
	public void categoryButtonNarrowsTheShopsAndRefreshKeepsTheCategory() throws Exception {
		MainActivity main = launch();
		LinearLayout categories = (LinearLayout) main.findViewById(R.id.scroll_layout);
		// Child 1 is the first real category, one past the all button.
		categories.getChildAt(1).performClick();
		until(() -> main.shopList.size() == 2);
		// The chosen button is disabled and the all button enabled again, which is how the
		// selection shows.
		assertTrue(categories.getChildAt(0).isEnabled() && !categories.getChildAt(1).isEnabled());
		assertEquals("北方饺子馆", main.shopList.get(1).getTitle());

		shadowOf(main).clickMenuItem(R.id.refresh);
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		until(() -> !loading.isShowing());
		// Still two shops after the refresh, so the refresh reloads within the chosen category.
		assertEquals(2, main.shopList.size());
		assertEquals("川味小馆", text(main, R.id.companynotes));
	}

	@Test
	public void locationShowsTheLocatedCityAndItsShops() throws Exception {
		// Read by the app as the located place. It is cleared in finally so that later tests
		// launch without it.
		System.setProperty("supers.location", "广东省/深圳市");
		try {
			PreferenceStore.getInstance(RuntimeEnvironment.getApplication()).putBoolean("auto_location", true);
			AppStart start = Robolectric.buildActivity(AppStart.class).setup().get();
			shadowOf(Looper.getMainLooper()).idleFor(1100, TimeUnit.MILLISECONDS);
			// launch can't be used here because it waits for four shops and this city has two.
			MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(start).getNextStartedActivity()).setup().get();
			until(() -> "深圳市".equals(text(main, R.id.location)) && main.shopList.size() == 2);
			assertEquals("欢乐K歌", main.shopList.get(1).getTitle());
		} finally {
			System.clearProperty("supers.location");
		}
	}

	/**
	 * Sends a down, a midway move and an up 10 ms apart along y=100, which makes a quick
	 * horizontal swipe from fromX to toX.
	 */
	static void fling(View view, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, 100, 0));
	}

	@Test
	public void bannerRotatesAndFlings() throws Exception {
		MainActivity main = launch();
		// Eight seconds of looper time let the banner's timer advance it; the expected name fixes
		// where that leaves it.
		shadowOf(Looper.getMainLooper()).idleFor(8, TimeUnit.SECONDS);
		assertEquals("欢乐K歌", text(main, R.id.companynotes));
		View banner = main.findViewById(R.id.mainbanner);
		// Two rightward swipes and then one leftward swipe move the banner in opposite directions,
		// as the shop names after each show.
		fling(banner, 100, 400);
		fling(banner, 100, 400);
		assertEquals("北方饺子馆", text(main, R.id.companynotes));
		fling(banner, 400, 100);
		assertEquals("川味小馆", text(main, R.id.companynotes));
	}

	/** A new account on the stand-in, signed in on the app. */
	static void signIn(MainActivity main) {
		// The returned map is the server's own account record, so the signature put on it is what
		// the server checks against.
		Map<String, String> account = server.state.newAccount();
		account.put("signature", "sig" + account.get("uid"));
		UserAccount user = new UserAccount();
		user.setUid(Long.parseLong(account.get("uid")));
		user.setSignature(account.get("signature"));
		main.appContext.saveUser(user);
	}

	static Dialog shake(MainActivity main) throws Exception {
		// The previous dialog is remembered because a dialog that is still showing would otherwise
		// satisfy the wait at once.
		Dialog before = main.resultDialog;
		main.onAction(main.findViewById(R.id.shakeicon));
		until(() -> main.resultDialog != null && main.resultDialog != before && main.resultDialog.isShowing());
		return main.resultDialog;
	}

	@Test
	public void guestMustLogInToSaveAndIsAskedToInviteWhenDrawsRunOut() throws Exception {
		MainActivity main = launch();
		Dialog prize = shake(main);
		prize.findViewById(R.id.positiveButton).performClick();
		// As a guest, saving opens the login screen instead of saving.
		assertEquals("cn.quarivex.supers.eim.ui.TwoWayLoginActivity", shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// signed in there, the save keeps the prize won as a guest
		signIn(main);
		// The same prize dialog is saved again after signing in, which shows that the prize drawn
		// as a guest survives the login.
		prize.findViewById(R.id.positiveButton).performClick();
		until(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("cn.quarivex.supers.yqtree.ui.ActionDetailActivity", shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// back from the detail screen, a guest again
		main.appContext.logout();
		// onResume is called so the screen picks up the logged-out state before the next draws.
		main.onResume();
		// Two more draws are taken and declined; the third shake then brings the invite dialog
		// instead of a prize.
		for (int i = 0; i < 2; i++) {
			shake(main).findViewById(R.id.negativeButton).performClick();
		}
		Dialog invite = shake(main);
		assertEquals("马上邀请好友，可以增加摇奖次数", ((TextView) invite.findViewById(R.id.main_content)).getText().toString());
		// On the invite dialog the negative button opens the contact picker.
		invite.findViewById(R.id.negativeButton).performClick();
		Intent contact = shadowOf(main).getNextStartedActivity();
		assertEquals("cn.quarivex.supers.yqtree.ui.ContactActivity", contact.getComponent().getClassName());
		// Defaulting to 0 means a missing extra fails the check.
		assertEquals(1, contact.getIntExtra("fid", 0));
	}

	@Test
	public void backAsksBeforeLeaving() throws Exception {
		MainActivity main = launch();
		main.onBackPressed();
		// Read right after onBackPressed, so the confirmation dialog is shown before that call
		// returns.
		Dialog exit = ShadowDialog.getLatestDialog();
		assertEquals("真的要离开么，亲？", ((TextView) exit.findViewById(R.id.dialog_tishi_text)).getText().toString());
		exit.findViewById(R.id.negativeButton).performClick();
		// Declining closes the dialog and keeps the activity alive.
		assertTrue(!exit.isShowing() && !main.isFinishing());
		main.onBackPressed();
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		// Confirming on the second back press finishes the activity.
		assertTrue(main.isFinishing());
	}
}

/*
 * Walks the shop screens the way a user reaches them. The self-centre grid opens the business
 * list, a list row opens the activity detail, and the home screen's search opens the search
 * screen, each built by next from the intent the previous screen started. A StubServer on the
 * supers.host address is started once for the class; after the class it is stopped and the app's
 * shared connection is closed. businessList waits for five category tabs and four shops before
 * returning. The paging test adds ten shops and trims the list back to four in finally.
 */
package cn.quarivex.supers.yqtree.ui;

import static cn.quarivex.supers.Wait.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.quarivex.supers.R;
import cn.quarivex.supers.carddraw.ui.CardMainActivityTest;
import cn.quarivex.supers.yqtree.base.AppContext;
import cn.quarivex.supers.yqtree.model.UserAccount;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.app.sdk.net.client.connection.ConnectionFactory;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.StubServer;

/** The shop screens, each started as the screen before it starts it, against the stand-in server (stubs/server). */
@RunWith(RobolectricTestRunner.class)
public class ShopScreensTest {
	/**
	 * Shared by all tests; they read and change its state lists directly.
	 */
	static StubServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = new StubServer(System.getProperty("supers.host", "127.0.0.1")).start();
	}

	@AfterClass
	public static void stopServer() throws Exception {
		server.stop();
		// the app's one connection (a static of the stack) would go on to the next class's server dead
		ConnectionFactory.getInstance().close();
	}

	/** The screen that the activity started last, built from its intent. */
	static <T extends Activity> T next(Activity from, Class<T> screen) {
		// getNextStartedActivity consumes the intent, so a later call reads the next one started.
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Fails at once if the last screen started isn't the one expected.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static BusinessListActivity businessList() throws Exception {
		SelfCenterActivity self = Robolectric.buildActivity(SelfCenterActivity.class).setup().get();
		((GridView) self.findViewById(R.id.selfcenter_GridV)).performItemClick(null, 0, 0);
		BusinessListActivity a = next(self, BusinessListActivity.class);
		// Waits for both the five category tabs and the four shops, which load separately from the
		// screen's creation.
		until(() -> ((LinearLayout) a.findViewById(R.id.scroll_layout)).getChildCount() == 5 && a.businessList.size() == 4);
		return a;
	}

	static void click(ListView list, int position) {
		// Idling first lets pending adapter updates land before a row view is built and clicked.
		shadowOf(Looper.getMainLooper()).idle();
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	@Test
	public void businessListFiltersByCategoryAndKeywordAndOpensTheShopsActivity() throws Exception {
		BusinessListActivity a = businessList();
		LinearLayout tabs = (LinearLayout) a.findViewById(R.id.scroll_layout);
		assertEquals("全部", ((TextView) tabs.getChildAt(0)).getText().toString());
		// Tab 1 is the first category after the all tab.
		tabs.getChildAt(1).performClick();
		until(() -> a.businessList.size() == 2);
		// The chosen tab is disabled and the all tab enabled again.
		assertTrue(!tabs.getChildAt(1).isEnabled() && tabs.getChildAt(0).isEnabled());
		((EditText) a.findViewById(R.id.searchinput_EditT)).setText("饺子");
		a.findViewById(R.id.search_TextV).performClick();
		// The keyword narrows the chosen category's two shops to one.
		until(() -> a.businessList.size() == 1);
		ListView list = (ListView) a.listView.getRefreshableView();
		assertEquals("北方饺子馆", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.companyName)).getText().toString());
		click(list, 0);
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(ActionDetailActivity.class.getName(), detail.getComponent().getClassName());
		// Both extras are read with a 0 default, so a missing extra fails the check.
		assertEquals(4, detail.getIntExtra("sids", 0));
		assertEquals(4, detail.getIntExtra("fids", 0));
	}

	@Test
	public void businessListPagesOnAndTellsTheLastPageAndAShopWithoutActivities() throws Exception {
		BusinessListActivity a = businessList();
		List<Map<String, String>> shops = server.state.data("shop");
		for (int i = 0; i < 10; i++) {
			// Ten new shops in stid 2 make that category hold ten on the first page plus one more,
			// so pageCount reads 2.
			shops.add(new HashMap<>(Map.of("sid", "10" + i, "stid", "2", "sname", "K歌房" + i, "spicture", "", "province", "广东省", "city", "深圳市")));
		}
		try {
			((LinearLayout) a.findViewById(R.id.scroll_layout)).getChildAt(2).performClick();
			until(() -> a.businessList.size() == 10 && a.pageCount == 2);
			// The listener is built directly and its onLoadMore is called, instead of dragging the
			// list.
			BusinessListRefreshListener paging = new BusinessListRefreshListener(a);
			// a page that fails to come is asked for again by the next load-more
			CardMainActivityTest.failNext(server, 204, 413);
			paging.onLoadMore(a.listView);
			until(() -> "查询商家礼物失败".equals(ShadowToast.getTextOfLatestToast()));
			// The same page is asked for again and brings the eleventh shop.
			paging.onLoadMore(a.listView);
			until(() -> a.businessList.size() == 11);
			paging.onLoadMore(a.listView);
			// With both pages loaded, another load-more only shows the last-page toast, read
			// without waiting.
			assertEquals("当前已是最后一页", ShadowToast.getTextOfLatestToast());
			click((ListView) a.listView.getRefreshableView(), 1);
			// The tapped shop has no activities, so the screen shows a toast instead of opening
			// the detail.
			assertEquals("该商家旗下活动已结束", ShadowToast.getTextOfLatestToast());
		} finally {
			// Keeps the first four shops even if an assertion fails above.
			shops.subList(4, shops.size()).clear();
		}
	}

	@Test
	public void locationReturnsTheProvinceAndCityOrAll() throws Exception {
		BusinessListActivity a = businessList();
		((View) a.topbar.getRightImageView().getParent()).performClick();
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		LocationActivity location = Robolectric.buildActivity(LocationActivity.class, pick).setup().get();
		// Picking a province hides the province list and shows that province's cities.
		click(location.provinceListView, 20);
		assertEquals(View.GONE, location.provinceListView.getVisibility());
		click(location.cityListView, 3);
		assertTrue(location.isFinishing());
		Intent result = shadowOf(location).getResultIntent();
		assertEquals("广东省", result.getStringExtra("pro"));
		assertEquals("深圳市", result.getStringExtra("city"));
		// Feeding the result back reloads the list for that city and puts it in the top bar.
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, result);
		until(() -> a.businessList.size() == 2);
		assertEquals("深圳市", a.topbar.getRightText());

		location = Robolectric.buildActivity(LocationActivity.class, pick).setup().get();
		click(location.provinceListView, 0);
		click(location.cityListView, 0);
		result = shadowOf(location).getResultIntent();
		// Index 0 in both lists returns empty province and city, which the list takes as the whole
		// country.
		assertEquals("", result.getStringExtra("pro") + result.getStringExtra("city"));
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, result);
		until(() -> a.businessList.size() == 4);
		assertEquals("全国", a.topbar.getRightText());
	}

	@Test
	public void searchListsATypesShopsAndFindsByKeyword() throws Exception {
		// Starts from the home screen, as the search button lives there.
		MainActivity main = MainActivityTest.launch();
		main.findViewById(R.id.search).performClick();
		SearchAllActivity a = next(main, SearchAllActivity.class);
		until(() -> a.contentList.getAdapter().getCount() == 4);
		// Row 2 of the type list opens that type's shops.
		click(a.contentList, 2);
		ListView results = (ListView) a.searchList.getRefreshableView();
		until(() -> results.getAdapter().getCount() == 1);
		assertEquals("优品超市\n50元购物券", ((TextView) results.getAdapter().getView(0, null, results).findViewById(R.id.actionName)).getText().toString());
		assertEquals(View.GONE, a.contentList.getVisibility());
		((EditText) a.findViewById(R.id.searchinput_EditT)).setText("K歌");
		a.findViewById(R.id.searchBtn).performClick();
		// The wait covers page count, keyword and the row's own text, so a result left from the
		// type click can't pass it.
		until(() -> results.getAdapter().getCount() == 1 && a.totalPages == 1 && a.keyword != null
				&& ((TextView) results.getAdapter().getView(0, null, results).findViewById(R.id.actionName)).getText().toString().equals("欢乐K歌\n夜场K歌摇奖"));
		click(results, 0);
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(ActionDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(2, detail.getIntExtra("sids", 0));
		assertEquals(2, detail.getIntExtra("fids", 0));
	}

	@Test
	public void activityDetailShowsPrizesDrawsAndSavesTheWonPrize() throws Exception {
		Map<String, String> account = server.state.newAccount();
		account.put("signature", server.state.token());
		UserAccount user = new UserAccount();
		user.setUid(Long.parseLong(account.get("uid")));
		user.setPassword("pw");
		user.setSignature(account.get("signature"));
		((AppContext) RuntimeEnvironment.getApplication()).saveUser(user);

		BusinessListActivity list = businessList();
		click((ListView) list.listView.getRefreshableView(), 0);
		ActionDetailActivity a = next(list, ActionDetailActivity.class);
		until(() -> text(a, R.id.adsname_TextV).length() > 0);
		assertEquals("开业必中：摇一摇送招牌菜", text(a, R.id.adsname_TextV));
		assertEquals("川味小馆", text(a, R.id.companyname_TextV));
		assertTrue(text(a, R.id.prizeshow_TextV).startsWith("一等奖:招牌水煮鱼一份\n三等奖:酸梅汤一杯\n"));
		// The detail screen's own visit is counted, so the first view reads one.
		assertEquals("浏览量：1", text(a, R.id.scanCount));

		a.findViewById(R.id.prizetype_ImageV).performClick();
		until(() -> a.awardDialog != null && a.awardDialog.isShowing());
		Dialog won = ShadowDialog.getLatestDialog();
		assertEquals("你还有2次摇奖机会", ((TextView) won.findViewById(R.id.topbar_ernieNum)).getText().toString());
		won.findViewById(R.id.positiveButton).performClick();
		until(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(account.get("uid"), server.state.data("mycoupon").get(0).get("uid"));

		// Draws 2 and 3 are declined; the fourth dialog stays open and reports that no draws are
		// left.
		for (int draw = 2; draw <= 4; draw++) {
			a.findViewById(R.id.prizetype_ImageV).performClick();
			until(() -> a.awardDialog != null && a.awardDialog.isShowing());
			if (draw < 4) {
				ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
			}
		}
		assertEquals("亲~摇奖次数已用完。", ((TextView) a.awardDialog.findViewById(R.id.tips_content)).getText().toString());
		// On the out-of-draws dialog the negative button opens the contact picker for activity 1.
		a.awardDialog.findViewById(R.id.negativeButton).performClick();
		Intent invite = shadowOf(a).getNextStartedActivity();
		assertEquals("cn.quarivex.supers.yqtree.ui.ContactActivity", invite.getComponent().getClassName());
		assertEquals(1, invite.getIntExtra("fid", 0));

		a.findViewById(R.id.actiontype_Btn).performClick();
		Intent goods = shadowOf(a).getNextStartedActivity();
		assertEquals("cn.quarivex.supers.yqtree.ui.ShoppingActivity", goods.getComponent().getClassName());
		// Unlike fid above, sid is passed as a string extra.
		assertEquals("1", goods.getStringExtra("sid"));
	}
}

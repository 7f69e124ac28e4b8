package cn.quarivex.supers.yqtree.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.app.sdk.net.client.connection.ConnectionFactory;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.StubServer;

/** The shop screens, each started as the screen before it starts it, against the stand-in server (stubs/server). */
@RunWith(RobolectricTestRunner.class)
public class ShopScreensTest {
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

	static void click(ListView list, int position) {
		shadowOf(Looper.getMainLooper()).idle();
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	@Test
	public void locationReturnsTheProvinceAndCityOrAll() throws Exception {
		LocationActivity location = Robolectric.buildActivity(LocationActivity.class).setup().get();
		click(location.provinceListView, 20);
		assertEquals(View.GONE, location.provinceListView.getVisibility());
		click(location.cityListView, 3);
		assertTrue(location.isFinishing());
		Intent result = shadowOf(location).getResultIntent();
		assertEquals("广东省", result.getStringExtra("pro"));
		assertEquals("深圳市", result.getStringExtra("city"));

		location = Robolectric.buildActivity(LocationActivity.class).setup().get();
		click(location.provinceListView, 0);
		click(location.cityListView, 0);
		result = shadowOf(location).getResultIntent();
		assertEquals("", result.getStringExtra("pro") + result.getStringExtra("city"));
	}
}

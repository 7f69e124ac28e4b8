package cn.quarivex.supers.yqtree.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.quarivex.supers.yqtree.model.PageInfo;

/**
 * The README's start command: starts the stand-in server, launches AppStart under Robolectric, goes on
 * to MainActivity and prints what the screen shows. Not a test (surefire runs it only by name).
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
	@BeforeClass
	public static void startServer() throws Exception {
		// Uses MainActivityTest's server setup, so both share its one static StubServer. It has to
		// be answering before AppStart runs.
		MainActivityTest.startServer();
	}

	@AfterClass
	public static void stopServer() throws Exception {
		MainActivityTest.stopServer();
	}

	@Test
	public void run() throws Exception {
		MainActivity main = MainActivityTest.launch();
		System.out.println("== " + main.getClass().getSimpleName());
		print(main.getWindow().getDecorView());
		System.out.println("== shops");
		for (PageInfo shop : main.shopList) {
			System.out.println(shop.getTitle() + " | " + shop.getUrl());
		}
	}

	/**
	 * Walks the view tree depth first and prints only text views that are shown and not empty, so
	 * hidden or blank labels stay out of the output.
	 */
	static void print(View view) {
		if (view instanceof TextView && view.isShown() && ((TextView) view).length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			print(((ViewGroup) view).getChildAt(i));
		}
	}
}

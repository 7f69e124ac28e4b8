/*
 * Drives PullToRefreshListView with synthetic drags and counts the refresh and load-more
 * callbacks. It checks that a short drag does nothing, that a long pull down refreshes and shows
 * the header, that further pulls are ignored until onRefreshComplete, and that a pull up loads
 * more and shows the footer until finishLoadMore.
 */
package cn.daltevex.lib.pullfresh;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PullToRefreshListViewTest implements OnRefreshListener {
	private int refreshes, loads;

	@Override
	public void onRefresh(RefreshLayout refreshLayout) {
		refreshes++;
	}

	@Override
	public void onLoadMore(RefreshLayout refreshLayout) {
		loads++;
	}

	/**
	 * Sends a DOWN, five evenly spaced MOVEs and an UP 60 ms later; for example, 200 to 500 moves
	 * through 260, 320, 380, 440 and 500.
	 */
	private static void drag(View view, float fromY, float toY) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
		for (int i = 1; i <= 5; i++)
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100,
					fromY + (toY - fromY) * i / 5, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 100, toY, 0));
	}

	@Test
	public void pullsReachTheListenerAndCompletionResetsTheList() {
		PullToRefreshListView list = new PullToRefreshListView(RuntimeEnvironment.getApplication());
		list.setAdapter(new ArrayAdapter<String>(RuntimeEnvironment.getApplication(),
				android.R.layout.simple_list_item_1, new String[] { "a", "b", "c" }));
		list.setOnBothFreshLoadListener(this);
		// Measuring and laying out give the list its 480×800 size, which nothing else gives it
		// since it is attached to no window.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);

		drag(list, 200, 230); // too short: nothing happens
		assertEquals(0, refreshes + loads);
		drag(list, 200, 500);
		assertEquals(1, refreshes);
		assertEquals(View.VISIBLE, list.getLoadingLayout(true, false).getVisibility());
		drag(list, 200, 500); // ignored until the refresh completes
		assertEquals(1, refreshes);

		list.onRefreshComplete();
		// onRefreshComplete hides the header again, so the next pull can start a load.
		assertEquals(View.GONE, list.getLoadingLayout(true, false).getVisibility());
		// An upward drag of 400 px asks for more rows instead of a refresh.
		drag(list, 600, 200);
		assertEquals(1, loads);
		assertEquals(View.VISIBLE, list.getLoadingLayout(false, true).getVisibility());
		list.finishLoadMore();
		assertEquals(View.GONE, list.getLoadingLayout(false, true).getVisibility());
		drag(list, 200, 500);
		// After both loads finished, a pull down refreshes again, which shows that the list was
		// reset.
		assertEquals(2, refreshes);
	}
}

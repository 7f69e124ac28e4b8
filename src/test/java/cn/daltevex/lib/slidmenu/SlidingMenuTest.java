/*
 * Attaches a SlidingMenu to a live Robolectric activity in content mode and checks that the menu
 * is as wide as the menu view minus the behind offset and starts invisible. toggle then slides the
 * content right by that width and shows the menu, and a tap on the content beside the open menu
 * slides it back to 0.
 */
package cn.daltevex.lib.slidmenu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SlidingMenuTest {

	@Test
	public void toggleOpensTheMenuAndATapOnTheContentClosesIt() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		TextView content = new TextView(activity);
		activity.setContentView(content);
		SlidingMenu menu = new SlidingMenu(activity);
		menu.setBehindOffset(100);
		menu.attachToActivity(activity, SlidingMenu.SLIDING_CONTENT);
		menu.setMenu(android.R.layout.simple_list_item_1);
		// Idling runs the layout, so the widths read below are real.
		shadowOf(Looper.getMainLooper()).idle();
		int menuWidth = menu.getWidth() - 100;
		assertEquals(menuWidth, menu.getChildAt(0).getWidth());
		assertEquals(View.INVISIBLE, menu.getChildAt(0).getVisibility());

		menu.toggle();
		// 500 ms lets the open animation finish before the translation is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(menuWidth, content.getTranslationX(), 0.5f);
		assertEquals(View.VISIBLE, menu.getChildAt(0).getVisibility());

		long t = SystemClock.uptimeMillis();
		// x lies 50 px into the content that shows to the right of the open menu, so the tap lands
		// on it rather than on the menu.
		menu.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, menuWidth + 50, 100, 0));
		menu.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, menuWidth + 50, 100, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(0, content.getTranslationX(), 0.5f);
	}
}

/*
 * Checks that touching the SideBar reports the letter under the finger only when it changes, shows
 * it in the dialog view, and hides that view when the finger lifts.
 */
package cn.daltevex.lib.pinyin;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SideBarTest {

	@Test
	public void touchedLetterIsShownAndReported() {
		SideBar bar = new SideBar(RuntimeEnvironment.getApplication());
		TextView dialog = new TextView(RuntimeEnvironment.getApplication());
		final List<String> letters = new ArrayList<String>();
		bar.setTextView(dialog);
		bar.setOnTouchingLetterChangedListener(new OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String letter) {
				letters.add(letter);
			}
		});
		bar.layout(0, 0, 30, 270); // 27 letters, 10 px each
		long t = SystemClock.uptimeMillis();
		// y 5 lies in the first 10-px band, so A is reported.
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 5, 0));
		// y 8 is still in A's band, so the listener gets no second call.
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 8, 0));
		// y 265 lies in the last band, index 26, which is #.
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 265, 0));
		assertEquals("[A, #]", letters.toString());
		assertEquals("#", dialog.getText().toString());
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 265, 0));
		assertEquals(View.INVISIBLE, dialog.getVisibility());
	}
}

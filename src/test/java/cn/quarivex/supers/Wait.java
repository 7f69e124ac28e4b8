package cn.quarivex.supers;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** The tests' one wait: runs the main looper until done, as the replies come from the connections' threads. */
public final class Wait {
	private Wait() {
	}

	public static void until(BooleanSupplier done) throws InterruptedException {
		until(10000, done);
	}

	public static void until(long millis, BooleanSupplier done) throws InterruptedException {
		// Polls every 20 ms, idling the main looper each time, until done or the time is up.
		for (long end = System.currentTimeMillis() + millis; !done.getAsBoolean() && System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		// Asked once more, so a timeout fails here.
		assertTrue(done.getAsBoolean());
	}
}

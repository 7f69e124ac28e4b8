/*
 * Drives ShakeDetector under Robolectric with an accelerometer added to the shadow SensorManager.
 * Each move sleeps and then pushes an x-only reading to the registered listeners, and the listener
 * counts callbacks in the shakes field. The test checks that only a large enough jump made after
 * the interval fires, and that unregister stops delivery.
 */
package cn.daltevex.lib.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShakeDetectorTest {

	/**
	 * Counts listener callbacks. It is a field so that the lambda can change it and the asserts
	 * can read it.
	 */
	private int shakes;

	@Test
	public void shakesOnlyPastThresholdAndInterval() throws InterruptedException {
		Activity activity = Robolectric.buildActivity(Activity.class).create().get();
		ShadowSensorManager sensors = shadowOf((SensorManager) activity.getSystemService(Context.SENSOR_SERVICE));
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		// Added to the shadow manager before the detector is built, so the sensor is in place for
		// anything the constructor looks up.
		sensors.addSensor(accelerometer);
		ShakeDetector detector = new ShakeDetector(activity);
		detector.setListener(() -> shakes++);

		move(sensors, accelerometer, 0, 0);
		// within the 100 ms interval: ignored, however strong
		move(sensors, accelerometer, 0, 1000);
		// 10 units in 200 ms or more give 500 at most, under the threshold of 2000
		move(sensors, accelerometer, 200, 10);
		assertEquals(0, shakes);
		// 1000 more units stay past the threshold for up to 5 s
		move(sensors, accelerometer, 200, 1010);
		assertEquals(1, shakes);

		// After unregister, a 1010-unit drop made 200 ms later must not reach the listener, so the
		// count stays at 1.
		detector.unregister();
		move(sensors, accelerometer, 200, 0);
		assertEquals(1, shakes);
	}

	/**
	 * Sleeps before sending, so afterMillis is a minimum gap between readings. Sleep can
	 * overshoot, which is why the limits in the test are worded as bounds.
	 */
	private void move(ShadowSensorManager sensors, Sensor sensor, long afterMillis, float x) throws InterruptedException {
		Thread.sleep(afterMillis);
		sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor)
				.setValues(new float[] { x, 0, 0 }).build());
	}
}

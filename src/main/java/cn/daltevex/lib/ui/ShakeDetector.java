/*
 * Reports shakes from the default accelerometer, registered at game rate by the constructor. An
 * event arriving less than minInterval ms after the last accepted one is dropped. Otherwise the
 * change in x, y and z is divided by the elapsed ms, scaled by 10000 and checked against
 * shakeThreshold. setListener must come before events arrive, and unregister stops delivery.
 */
package cn.daltevex.lib.ui;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 摇一摇监听器
 * 
 */
public class ShakeDetector implements SensorEventListener {
	//触发震动的阈值
	private int shakeThreshold = 3000;
	//触发震动的时间间隔
	private int minInterval = 100;
	private SensorManager sensorManager;
	private ShakeListener listener;
	private Context context;
	private Sensor sensor;

	public ShakeDetector(Activity context){
		this(context, 2000, 100);
	}
	public ShakeDetector(Activity context, int shakeThreshold, int minInterval) {
		this.context = context;
		this.shakeThreshold = shakeThreshold;
		this.minInterval = minInterval;
		registerSensor();
	}

	/**
	 * 注册摇一摇事件
	 */
	private void registerSensor() {
		sensorManager =  (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		// With no sensor service or no accelerometer, nothing is registered and no shake is ever
		// reported.
		if ( sensorManager!=null )
			sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		//注册事件
		if( sensor!=null )
			sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
	}

	/**
	 * 摇一摇取消事件
	 */
	public void unregister() {
		sensorManager.unregisterListener(this);
	}


	//默认每0.1秒侦测一次
	private long lastTime;

	@Override
	public void onSensorChanged(SensorEvent se) {
		long curTime = System.currentTimeMillis();
		// lastTime starts at 0, so the first event passes and divides by the whole epoch, which
		// makes its speed near zero.
		long timeDiff = curTime - lastTime;
		if (timeDiff < minInterval)
			return;
		lastTime = curTime;


		//通过传感器获取自此次传感器事件发生以来x,y,z轴的记录值
		float x = se.values[0];
		float y = se.values[1];
		float z = se.values[2];

		// Example: a change of (12, 16, 0) has length 20, and over 100 ms that gives 20 / 100 *
		// 10000 = 2000, which meets the default threshold.
		float dX = x - lastX;
		float dY = y - lastY;
		float dZ = z - lastZ;
		
		// 上一次记录的ｘ，ｙ，ｚ值
		lastX = x;
		lastY = y;
		lastZ = z;
		
		// 这里简单的估算一下当前的速度
		double speed = Math.sqrt(dX * dX + dY * dY + dZ * dZ) / timeDiff * 10000;
		//如果加速度变化速度达到阈值，则认为是摇晃
		if (speed >= shakeThreshold) {
			//触发一次摇晃事件
			listener.onShake();
		}
	}

	private float lastX;
	private float lastY;
	private float lastZ;
	@Override
	public void onAccuracyChanged(Sensor sensor, int i) { }
	public void setListener(ShakeListener listener) { this.listener = listener; }
}

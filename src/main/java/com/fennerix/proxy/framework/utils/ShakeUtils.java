/*
 * Shake detector. One shared instance holds a sensor manager taken from the application context;
 * callers set a listener, register for accelerometer events at UI rate, and unregister when done.
 * Each event is checked against a per-axis threshold and a one-second gap before the listener
 * runs.
 */
package com.fennerix.proxy.framework.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 摇一摇：加速度超过阈值时回调 (主线程)，两次回调至少相隔一秒。
 */
public class ShakeUtils implements SensorEventListener {
	/**
	 * Per-axis acceleration in m/s², gravity included; e.g. values (2, 18, 9) exceed it on the
	 * second axis.
	 */
	private static final float SHAKE_THRESHOLD = 17f;
	private static final long SHAKE_INTERVAL = 1000;
	private static ShakeUtils instance;

	private SensorManager mSensorManager;
	private OnShakeListener mOnShakeListener;
	/**
	 * Time of the last reported shake; because it starts at 0, the first shake always passes the
	 * interval check.
	 */
	private long mLastShake;

	public interface OnShakeListener {
		void onShake();
	}

	private ShakeUtils(Context context) {
		mSensorManager = (SensorManager) context.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
	}

	public static ShakeUtils getInstance(Context context) {
		if (instance == null) {
			instance = new ShakeUtils(context);
		}
		return instance;
	}

	public void setOnShakeListener(OnShakeListener listener) {
		mOnShakeListener = listener;
	}

	public void registerListener() {
		Sensor sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		if (sensor != null) {
			mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
		}
	}

	public void unregisterListener() {
		mSensorManager.unregisterListener(this);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float[] v = event.values;
		if (Math.abs(v[0]) > SHAKE_THRESHOLD || Math.abs(v[1]) > SHAKE_THRESHOLD || Math.abs(v[2]) > SHAKE_THRESHOLD) {
			long now = System.currentTimeMillis();
			// With shakes at 0, 800 and 1200 ms, only 0 and 1200 reach the listener, since 800 is
			// not more than 1000 ms after the last one; without a listener nothing is recorded.
			if (now - mLastShake > SHAKE_INTERVAL && mOnShakeListener != null) {
				mLastShake = now;
				mOnShakeListener.onShake();
			}
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}

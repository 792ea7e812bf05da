/*
 * Turns accelerometer samples into a shake count. start() resets the count and registers for
 * sensor events. Each event is compared with the previous sample, and every change large enough
 * raises the counter and fires the listener callbacks. Set the target with SetShakeTime before
 * start(). stop() unregisters, and the count can still be read afterwards.
 */
package com.base;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Counts shakes from the accelerometer. A shake is a change of acceleration between two samples
 * above SHAKE_THRESHOLD; after mShakeTime shakes OnShakeTimesFinish is called.
 */
public class ShakeListener implements SensorEventListener {
	/**
	 * The threshold is compared with the sum of the three per-axis changes, so a change of 10 on x
	 * and 5 on y (15) already counts.
	 */
	private static final float SHAKE_THRESHOLD = 15.0f;

	public interface OnMyShakeListener {
		public void onShake();
		public void OnShakeOneTimes();
		public void OnShakeTimesFinish();
	}

	private SensorManager 		mSensorManager;
	private OnMyShakeListener 	mListener = null;
	private int 				mShakeTime = 0;
	private int 				mShakeCount = 0;
	private float[] 			mLastValues = null;

	public ShakeListener(Context context) {
		mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
	}

	public void SetShakeTime(int nTime) {
		mShakeTime = nTime;
	}

	public void setOnShakeListener(OnMyShakeListener listener) {
		mListener = listener;
	}

	public int GetDeviceShakeTimes() {
		return mShakeCount;
	}

	public void start() {
		mShakeCount = 0;
		// Cleared so that the first sample after a restart only seeds the comparison and is never
		// compared with stale data.
		mLastValues = null;
		Sensor sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// With no accelerometer nothing registers, and the count stays at zero.
		if (sensor != null) {
			mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
		}
	}

	public void stop() {
		mSensorManager.unregisterListener(this);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float[] values = event.values.clone();
		float[] last = mLastValues;
		mLastValues = values;
		if (last == null) {
			return;
		}
		// Example from the tests: going from (1,1,9.0) to (20,5,9.8) gives 19+4+0.8 = 23.8, which
		// is a shake. Going from (1,0,9.8) to (1,1,9.0) gives only 1.8.
		float fDelta = Math.abs(values[0] - last[0]) + Math.abs(values[1] - last[1]) + Math.abs(values[2] - last[2]);
		if (fDelta < SHAKE_THRESHOLD) {
			return;
		}
		mShakeCount++;
		if (mListener != null) {
			mListener.onShake();
			mListener.OnShakeOneTimes();
			// This fires on every shake once the target is reached, not only the first. With a
			// target of 0, the first shake already finishes.
			if (mShakeCount >= mShakeTime) {
				mListener.OnShakeTimesFinish();
			}
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}

/*
 * Checks the device services that the native game reaches through the activity: vibration,
 * clipboard, free external storage, shake counting, Wi-Fi state, the memory toast and the MAC
 * address. Inputs go in through RecallJava fields or method arguments. Results are read back from
 * Robolectric's shadows of the same system services.
 */
package com.zalrero.baidu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Debug;
import android.os.Environment;
import android.os.Vibrator;

import com.base.RecallJava;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

/** The device as the native game reaches it through the activity. */
@RunWith(RobolectricTestRunner.class)
public class DeviceTest {
	/** The device's memory figure for this process, which Robolectric does not give: 153600 KB of PSS. */
	@Implements(ActivityManager.class)
	public static class ShadowMemoryActivityManager extends ShadowActivityManager {
		/**
		 * Only dalvikPss is set; 153600 / 1024 gives the 150 MB that the toast test expects.
		 */
		@Implementation
		protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
			Debug.MemoryInfo info = new Debug.MemoryInfo();
			info.dalvikPss = 153600;
			return new Debug.MemoryInfo[] { info };
		}
	}

	@Test
	public void vibrateRunsThePatternOnce() {
		CrazyHordeActivity activity = TestSupport.start().get();
		RecallJava.nVibrateTimes = -1;
		// DeviceVibrate(1, 400) yields the pattern {100, 400}: wait 100 ms, then vibrate for 400
		// ms. The repeat index comes from nVibrateTimes.
		activity.DeviceVibrate(1, 400);
		TestSupport.idle();
		Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
		assertArrayEquals(new long[] { 100, 400 }, shadowOf(vibrator).getPattern());
		assertEquals(-1, shadowOf(vibrator).getRepeat());
	}

	@Test
	public void copyPutsTheTextOnTheClipboard() {
		CrazyHordeActivity activity = TestSupport.start().get();
		RecallJava.mStrCopyText = "邀请码 A1B2";
		activity.CopyContentToPasteboard();
		TestSupport.idle();
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("邀请码 A1B2", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
	}

	@Test
	public void freeStorageIsAvailableBlocksTimesBlockSizeAndZeroWhenUnmounted() {
		CrazyHordeActivity activity = TestSupport.start().get();
		// The last figure is the count of available blocks, so the expected size is 600000 times
		// the shadow's block size, computed as a long.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000000, 700000, 600000);
		activity.RefreshSDCardAvailableSize();
		TestSupport.idle();
		assertEquals(600000L * ShadowStatFs.BLOCK_SIZE, RecallJava.mSDCardAvailableSize);

		// When the card is not mounted the size falls to 0 instead of keeping the previous figure.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		activity.RefreshSDCardAvailableSize();
		TestSupport.idle();
		assertEquals(0, RecallJava.mSDCardAvailableSize);
	}

	@Test
	public void shakeCountsStrongMovesAndStopsAfterTheGivenNumber() {
		SensorManager sensors = (SensorManager) org.robolectric.RuntimeEnvironment.getApplication()
				.getSystemService(Context.SENSOR_SERVICE);
		// Without this sensor, getDefaultSensor returns null and start() registers no listener.
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).addSensor(accelerometer);
		CrazyHordeActivity activity = TestSupport.start().get();
		activity.DeviceStartShake(2);
		TestSupport.idle();
		// The per-axis sums run 1, then 1.8, then 19+4+0.8 = 23.8 (first shake), then 20+5+0 = 25
		// (second shake). The first sample only seeds the comparison.
		float[][] samples = { { 0, 0, 9.8f }, { 1, 0, 9.8f }, { 1, 1, 9.0f }, { 20, 5, 9.8f }, { 0, 0, 9.8f } };
		for (float[] values : samples) {
			// Checked before every event, so the listener must stay registered until the second
			// shake arrives.
			assertTrue(shadowOf(sensors).hasListener(activity.mshakeListener));
			shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, values).build());
		}
		assertEquals(2, activity.GetDeviceShakeTimes());
		// Reaching the target of two shakes unregisters the listener.
		assertFalse(shadowOf(sensors).hasListener(activity.mshakeListener));

		activity.DeviceStartShake(2);
		TestSupport.idle();
		// A new start resets the count to zero.
		assertEquals(0, activity.GetDeviceShakeTimes());
		activity.DeviceEndShake();
		TestSupport.idle();
		assertFalse(shadowOf(sensors).hasListener(activity.mshakeListener));
	}

	@Test
	public void wifiStateFollowsTheActiveNetwork() {
		CrazyHordeActivity activity = TestSupport.start().get();
		TestSupport.network(ConnectivityManager.TYPE_WIFI);
		activity.Process();
		assertTrue(activity.IsWifiNetwork());
		TestSupport.network(ConnectivityManager.TYPE_MOBILE);
		activity.Process();
		assertFalse(activity.IsWifiNetwork());
	}

	@Test
	@Config(shadows = ShadowMemoryActivityManager.class)
	public void memoryToastAndMacAddress() {
		CrazyHordeActivity activity = TestSupport.start().get();
		CrazyHordeActivity.showMen();
		assertEquals("内存占用为 150 MB", ShadowToast.getTextOfLatestToast());

		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setMacAddress("02:1a:11:f0:5c:3e");
		shadowOf((WifiManager) activity.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
		assertEquals("02:1a:11:f0:5c:3e", activity.getLocalMacAddress());
	}
}

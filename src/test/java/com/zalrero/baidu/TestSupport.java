/*
 * Helpers shared by the tests. start builds a fresh CrazyHordeActivity after clearing static
 * state, and network fakes the connectivity. The finish methods block until the work queued on a
 * background thread or the render queue has run. Each wait posts a latch countdown behind the
 * pending work. Calling one from the thread it waits on would block until the ten-second limit.
 */
package com.zalrero.baidu;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.baifubao.mpay.ifmgr.SDKApi;

import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Starts the activity as Android does and plays the native game's waits. */
final class TestSupport {
	private TestSupport() {
	}

	/** Mounted storage, the statics of an earlier test cleared, the activity created, started and resumed. */
	static ActivityController<CrazyHordeActivity> start() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		GameEditView.g_Edit = null;
		CrazyHordeActivity.keyBoardHeight = 0;
		SDKApi.sLoginCallback = null;
		ShadowRelayNative.calls.clear();
		// visible() also attaches the activity's window after resume, so views are laid out as on
		// a device.
		return Robolectric.buildActivity(CrazyHordeActivity.class).create().start().resume().visible();
	}

	/** Makes the active network one of the given ConnectivityManager type, or none for -1. */
	static void network(int nType) {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// For example, network(ConnectivityManager.TYPE_WIFI) reports a connected Wi-Fi network,
		// and network(-1) sets null, meaning no network at all.
		shadowOf(connectivity).setActiveNetworkInfo(nType < 0 ? null
				: ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, nType, 0, true, NetworkInfo.State.CONNECTED));
	}

	static void idle() {
		// Runs every task now due on the paused main looper, including ones they post while
		// running.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The live init[sdk] threads, one for each activity created and not destroyed. */
	static Set<Thread> copyThreads() {
		// Threads are found by name, so a thread named init[sdk] that did not come from the
		// activity would also be waited on.
		return Thread.getAllStackTraces().keySet().stream()
				.filter(thread -> thread.getName().equals("init[sdk]") && thread.isAlive()).collect(Collectors.toSet());
	}

	/** Waits for what the init[sdk] threads hold, then runs what they posted to the main looper. */
	static void finishCopy() throws InterruptedException {
		for (Thread thread : copyThreads()) {
			// A task posted to the thread's own looper runs only after all the messages queued
			// before it. The cast fails for an init[sdk] thread that is not a HandlerThread.
			await(new Handler(((HandlerThread) thread).getLooper())::post);
		}
		// Runs last, so results the copy threads posted to the main looper are handled before the
		// test continues.
		idle();
	}

	/** Waits until what was queued on the render thread has run. */
	static void finishRender(CrazyHordeActivity activity) throws InterruptedException {
		// queueEvent runs tasks in order on the GL thread, so the countdown marks the end of
		// everything queued before it.
		await(activity.mGameView::queueEvent);
	}

	private static void await(Executor executor) throws InterruptedException {
		CountDownLatch latch = new CountDownLatch(1);
		executor.execute(latch::countDown);
		// The wait ends after ten seconds even if the task never ran.
		latch.await(10, TimeUnit.SECONDS);
	}
}

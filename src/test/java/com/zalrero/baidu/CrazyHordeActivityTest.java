/*
 * Exercises the activity's lifecycle and UI entry points: first and repeat launches with the
 * resource copy and the logo, launching without a network, the message and exit dialogs, opening a
 * link, and pause, resume and destroy reaching the render view and the Cocos2dx helper. Dialog
 * checks read the latest alert dialog, so each assertion depends on which dialog was created last.
 */
package com.zalrero.baidu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.baifubao.mpay.ifmgr.SDKApi;

import java.time.Duration;
import java.util.Set;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

/** What Android and the native game start on the activity. */
@RunWith(RobolectricTestRunner.class)
public class CrazyHordeActivityTest {
	private static AlertDialog latestDialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static String message(AlertDialog dialog) {
		return shadowOf(dialog).getMessage().toString();
	}

	@Test
	public void launchCopiesTheResourcesThenTheSecondLaunchCopiesNothingAndDropsTheLogo() throws Exception {
		// Cleared so that the later check proves this launch handed the app id to the SDK.
		SDKApi.sAppId = null;
		CrazyHordeActivity activity = TestSupport.start().get();
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		assertEquals(PlatformAdapter.appId, SDKApi.sAppId);
		RelativeLayout layout = activity.GetLayout();
		// On a first launch the logo is the first child, and the render view is added after it
		// once the copy finishes.
		assertTrue(layout.getChildAt(0) instanceof ImageView);

		TestSupport.finishCopy();
		String strSDPath = CrazyHordeActivity.getSDPath();
		assertEquals("1.0.0", ResourceCopy.GetDstVersion(strSDPath));
		// After the copy, the destination records the resource version and this install's time;
		// the second launch below then copies nothing.
		assertEquals(ResourceCopy.GetAppInstallTime(), ResourceCopy.GetOldAppInstallTime(strSDPath));
		AlertDialog loading = latestDialog();
		assertEquals(activity.getString(R.string.resouce_extract), message(loading));
		assertFalse(loading.isShowing());
		assertTrue(layout.getChildAt(1) instanceof GameView);

		CrazyHordeActivity second = TestSupport.start().get();
		// The same dialog is still the latest, which shows that the second launch opened no
		// extraction dialog.
		assertSame(loading, latestDialog());
		RelativeLayout secondLayout = second.GetLayout();
		// On a repeat launch the render view comes first and the logo sits above it.
		assertSame(second.mGameView, secondLayout.getChildAt(0));
		assertTrue(secondLayout.getChildAt(1) instanceof ImageView);
		// The logo is still present at 2900 ms and gone by 3000 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
		assertEquals(2, secondLayout.getChildCount());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(1, secondLayout.getChildCount());
	}

	@Test
	public void launchWithoutNetworkShowsTheFailureAndInitialisesOnceResumedWithOne() throws Exception {
		TestSupport.network(-1);
		ActivityController<CrazyHordeActivity> controller = TestSupport.start();
		CrazyHordeActivity activity = controller.get();
		// Offline, only the first child is present and the failure dialog shows.
		assertEquals(1, activity.GetLayout().getChildCount());
		AlertDialog failure = latestDialog();
		assertTrue(failure.isShowing());
		assertEquals(activity.getString(R.string.netwokr_fail), message(failure));

		// A resume while still offline keeps the dialog up and creates no render view.
		controller.pause().resume();
		assertTrue(failure.isShowing());
		assertNull(activity.mGameView);

		TestSupport.network(ConnectivityManager.TYPE_MOBILE);
		// Resuming with mobile data is enough; Wi-Fi is not required.
		controller.pause().resume();
		TestSupport.finishCopy();
		assertFalse(failure.isShowing());
		assertNotNull(activity.mGameView);
	}

	@Test
	public void showStringShowsTheGivenMessage() {
		CrazyHordeActivity activity = TestSupport.start().get();
		activity.ShowString("正在连接服务器");
		TestSupport.idle();
		assertEquals("正在连接服务器", message(latestDialog()));
	}

	@Test
	public void backShowsTheExitDialogWhoseOkEndsTheProcessAndCancelCloses() {
		CrazyHordeActivity activity = TestSupport.start().get();
		// onKeyDown returns true for back, so the key counts as consumed.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		AlertDialog exit = latestDialog();
		assertEquals(activity.getString(R.string.dlg_exit_title), shadowOf(exit).getTitle().toString());
		assertEquals(activity.getString(R.string.dlg_exit_message), message(exit));
		exit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		TestSupport.idle();
		assertFalse(exit.isShowing());
		// Cancel only closes the dialog; it starts no sign-in.
		assertNull(SDKApi.sLoginCallback);

		// Action 103 opens a dialog whose negative button starts sign-in, unlike the exit
		// dialog's.
		activity.GameAction(103);
		TestSupport.idle();
		latestDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		TestSupport.idle();
		assertNotNull(SDKApi.sLoginCallback);

		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestSupport.idle();
		// OK on the exit dialog kills this process.
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void openMyUrlStartsAViewIntent() {
		CrazyHordeActivity activity = TestSupport.start().get();
		activity.OpenMyUrl("https://example.com/news");
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("https://example.com/news", intent.getDataString());
	}

	@Test
	public void pauseResumeAndDestroyReachTheRenderViewAndTheHelper() throws Exception {
		// Taking thread snapshots before and after the launch isolates the copy thread this
		// activity started.
		Set<Thread> before = TestSupport.copyThreads();
		ActivityController<CrazyHordeActivity> controller = TestSupport.start();
		TestSupport.finishCopy();
		Set<Thread> copyThreads = TestSupport.copyThreads();
		copyThreads.removeAll(before);
		Thread copyThread = copyThreads.iterator().next();
		controller.pause();
		assertTrue(Cocos2dxHelper.sPaused);
		controller.resume();
		assertFalse(Cocos2dxHelper.sPaused);
		TestSupport.finishRender(controller.get());

		controller.pause().stop().destroy();
		// Destroy must let the copy thread end; join waits up to five seconds before the liveness
		// check.
		copyThread.join(5000);
		assertFalse(copyThread.isAlive());
		// Destroy also clears the helper's activity reference.
		assertNull(Cocos2dxHelper.sActivity);
	}
}

/*
 * Drives the update check through the activity's entry points and checks both outcomes. A newer
 * APK on the SD path must start the package installer without signing in. An installed version
 * that is equal or higher, or no file at all, must start nothing and begin the SDK sign-in.
 */
package com.zalrero.baidu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.baifubao.mpay.ifmgr.SDKApi;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/** The APK update check and the installer, as the native game starts them. */
@RunWith(RobolectricTestRunner.class)
public class ApkVersionUpdateTest {
	/**
	 * Pops the next started activity and checks that it is the installer intent for exactly this
	 * file, with the new-task flag set.
	 */
	private static void assertInstaller(CrazyHordeActivity activity, String strApk) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Uri.fromFile(new File(strApk)), intent.getData());
		assertEquals("application/vnd.android.package-archive", intent.getType());
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
	}

	@Test
	public void newerApkStartsTheInstallerElseTheCheckPassesAndSignsIn() throws Exception {
		CrazyHordeActivity activity = TestSupport.start().get();
		TestSupport.finishCopy();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		File apk = new File(CrazyHordeActivity.getSDPath(), activity.getPackageName() + ".apk");
		apk.getParentFile().mkdirs();
		// The bundled archive must carry a higher versionCode than the app as installed under the
		// test runner, or the installer assertion fails.
		try (InputStream newer = getClass().getResourceAsStream("/newer.apk")) {
			Files.copy(newer, apk.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		activity.CheckAppVersion();
		TestSupport.idle();
		assertInstaller(activity, apk.getPath());
		assertNull(SDKApi.sLoginCallback);

		// Raising the installed versionCode to 2 means the same archive is no longer newer, so the
		// check passes and sign-in starts.
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).versionCode = 2;
		activity.CheckAppVersion();
		TestSupport.idle();
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertNotNull(SDKApi.sLoginCallback);

		// Clearing the callback first makes the next non-null assertion prove that this run, with
		// no file present, signed in again.
		SDKApi.sLoginCallback = null;
		apk.delete();
		activity.CheckAppVersion();
		TestSupport.idle();
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertNotNull(SDKApi.sLoginCallback);
	}

	@Test
	public void installApkStartsTheInstallerForTheFile() {
		CrazyHordeActivity activity = TestSupport.start().get();
		activity.InstallAPK("/sdcard/.zalrero_baidu/update.apk");
		TestSupport.idle();
		assertInstaller(activity, "/sdcard/.zalrero_baidu/update.apk");
	}
}

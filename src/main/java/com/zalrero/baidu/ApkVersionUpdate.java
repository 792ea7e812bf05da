/*
 * Decides at start-up whether to update or carry on. It looks for "<package>.apk" under the path
 * given to SetSDPath and starts the installer only when the archive is the same package with a
 * higher versionCode. Every other case reports the check as passed to the activity. That includes
 * no file, an unparsable archive (null info), an equal or lower version, and a failed lookup of
 * the installed package.
 */
package com.zalrero.baidu;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.File;

/**
 * Installs the APK that the game downloaded into the SD folder as "<package name>.apk" when it is
 * newer than the installed one; otherwise the version check has passed.
 */
public class ApkVersionUpdate {
	private static String mSDPath = "";

	public static void SetSDPath(String strPath) {
		mSDPath = strPath;
	}

	public static void CheckApkVersionUpdate(Activity activity) {
		String strPackage = activity.getPackageName();
		String strApk = mSDPath + File.separator + strPackage + ".apk";
		PackageManager pm = activity.getPackageManager();
		PackageInfo apkInfo = new File(strApk).exists() ? pm.getPackageArchiveInfo(strApk, 0) : null;
		try {
			if (apkInfo != null && strPackage.equals(apkInfo.packageName)
					&& apkInfo.versionCode > pm.getPackageInfo(strPackage, 0).versionCode) {
				InstallApk(strApk);
				// Returning here skips AppVersionCheckOK, so an install and a passed check never
				// both happen on one call.
				return;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		CrazyHordeActivity.GetInstance().AppVersionCheckOK();
	}

	/**
	 * Starts the system installer for the APK file.
	 */
	public static void InstallApk(String strApk) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(strApk)), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		CrazyHordeActivity.GetInstance().startActivity(intent);
	}
}

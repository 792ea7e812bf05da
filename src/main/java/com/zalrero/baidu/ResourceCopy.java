/*
 * Extracts selected assets from the installed APK into a local directory and decides when that
 * extraction must be redone. CheckVersion compares the version in the copied version.dat with the
 * APK's version. When that does not force a copy, it compares the APK file's modification time
 * with the time stored in Install.dat. A copy walks the APK as a zip, writes only entries under
 * assets/ that match strAssetFlags, then records the APK time in Install.dat for the next check.
 */
package com.zalrero.baidu;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.http.util.EncodingUtils;

public class ResourceCopy {

	public static final String STR_ASSETS_PREFIX = "assets/";
	/**
	 * Matched by prefix on the path after assets/, so "ani" also accepts any name starting with
	 * those letters; version.dat is included so GetDstVersion finds a version after a copy.
	 */
	public static final String strAssetFlags[] = { "ani", "ini", "script", "fonts", "version.dat" };
	
	
	public static boolean CheckVersion(String strApkPath, String strDstPath, String strApkVersion)
	{		
		CrazyHordeActivity.GetInstance().showLoading(CrazyHordeActivity.GetInstance().getString(R.string.resouce_extract) );

		//直接判断版本文件　中的版本号 与 本地存放的资源（可能还有版本）中的版本号是否相同

		Log.v("zalrero", strApkPath + "," + strDstPath);
		// No version.dat in the destination, as on a first run or after a wipe, means copy without
		// deleting anything.
		String strDstVersion = GetDstVersion(strDstPath);
		if(strDstVersion == null)
		{
			// 1、从apk copy资源 到本地目录
			// 2、生成本地目录资源 版本文件version.dat.
			CopyResourceFromApkToDst(strApkPath, strDstPath);
		}		
		else
		{
			Log.v("zalrero", strDstVersion + "," + strApkVersion);
			// Versions compare as strings character by character, so "2" counts as newer than
			// "10"; only a strictly greater APK version triggers a clean recopy.
			if (strApkVersion.compareTo(strDstVersion) > 0)
			{
				deleteDirectory(strDstPath);
				
				CopyResourceFromApkToDst(strApkPath, strDstPath);
			}
			else
			{
				long liNewAppInstallTime;
				try {
					
					// Same or older version: recopy anyway if the APK file is newer than the time
					// recorded at the last copy; a missing Install.dat reads as 0 and so always
					// triggers a copy.
					liNewAppInstallTime = GetAppInstallTime();
					if (liNewAppInstallTime > GetOldAppInstallTime(strDstPath)) {
						deleteDirectory(strDstPath);
						
						CopyResourceFromApkToDst(strApkPath, strDstPath);
					}
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
			}
		}	
		// Always true; failures inside the copy are only logged.
		return true;
	}
	
	/**
	 * Reports the same install-time condition CheckVersion uses, without copying anything.
	 */
	public static boolean bCopyResWithNewInstall(String strDstPath)
			throws PackageManager.NameNotFoundException {
		boolean bReturn = false;
		if (strDstPath != "") {
			long liNewAppInstallTime = GetAppInstallTime();
			if (liNewAppInstallTime > GetOldAppInstallTime(strDstPath)) {
				bReturn = true;
			}
		}

		return bReturn;
	}

	public static long GetAppInstallTime() throws PackageManager.NameNotFoundException
	{
		long installed = 0;
		PackageManager pm = CrazyHordeActivity.GetInstance().getPackageManager();

		ApplicationInfo appInfo = pm.getApplicationInfo(
				CrazyHordeActivity.GetInstance().getPackageName(), 0);
		// The last-modified time of the APK file at sourceDir, in milliseconds, serves as the
		// install time.
		String appFile = appInfo.sourceDir;
		installed = new File(appFile).lastModified();

		Log.i("crazyhorde", " GetAppInstallTime" + installed);

		return installed;
	}
	
	public static void WriteAppInstallTime(String strDstPath)
			throws PackageManager.NameNotFoundException {
		try {
			if (strDstPath != "") {
				// Stores that time as decimal text in Install.dat under strDstPath, overwriting
				// any earlier value; IO errors are printed and swallowed.
				File saveFile = new File(strDstPath, "Install.dat");

				long liInstallTime = GetAppInstallTime();
				String sText = String.valueOf(liInstallTime);

				try (FileOutputStream outStream = new FileOutputStream(saveFile)) {
					outStream.write(sText.getBytes());
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public static long GetOldAppInstallTime(String strDstPath) {
		long loldInstallTime = 0;

		if (!strDstPath.endsWith(File.separator))
			strDstPath += File.separator;

		strDstPath += "Install.dat";

		File dirFile = new File(strDstPath);
		if (dirFile.exists()) {
			String strInstallTime = readFileSdcard(strDstPath);
			// A missing or empty Install.dat yields 0, so any real APK time counts as newer;
			// non-numeric content makes parseLong throw NumberFormatException.
			if (strInstallTime != null && strInstallTime.length() > 0) {
				loldInstallTime = Long.parseLong(strInstallTime);
			}
		}

		return loldInstallTime;
	}

	public static String readFileSdcard(String fileName) {
		String res = "";
		try {
			FileInputStream fin = new FileInputStream(fileName);
			// available() is taken as the whole file size and read in one call; on any exception
			// the result stays "".
			int length = fin.available();
			byte[] buffer = new byte[length];
			fin.read(buffer);

			res = EncodingUtils.getString(buffer, "UTF-8");
			fin.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return res;
	}	
	
	public static String GetDstVersion(String strDstPath)
	{
		String strVersion = null;
		if (!strDstPath.endsWith(File.separator)) {
			strDstPath += File.separator;
		}
		strDstPath += "version.dat";
		
		File dirFile = new File(strDstPath);
		// Null comes back when version.dat is absent or reading it throws IOException, and
		// CheckVersion treats that as needing a full copy.
		if (dirFile.exists()) {
			try {
				Ini ini = new Ini(strDstPath);
				strVersion = ini.getValue("version");				
			} catch (IOException e) {
			}			
		}
		
		return strVersion;
	}
	
	public static String GetApkVersion(String strApkPath)
	{
		String strVersion = "0";
		try {
			// Reads version.dat from the app's own assets, not from strApkPath; "0" is returned if
			// it cannot be opened.
			InputStream is = CrazyHordeActivity.GetInstance().getAssets().open("version.dat");
			Ini ini = new Ini(is);
			strVersion = ini.getValue("version");
		} catch (IOException e) {
		}
		
		return strVersion;
	}
	
	private static boolean CopyResourceFromApkToDst(String strApkPath, String strDstPath) {
		// The APK is read as a zip; the 32 KB buffer is allocated once and reused for every entry.
		try (ZipFile zipFile = new ZipFile(strApkPath)) {
			final int nBufferLen = 32 * 1024;
			byte[] readBuffer = new byte[nBufferLen];

			Log.v("zalrero", " CopyResourceFromApkToDst strApkPath="
					+ strApkPath + " strDstPath=" + strDstPath);

			Enumeration<? extends ZipEntry> zipEntries = zipFile.entries();
			while (zipEntries.hasMoreElements()) {
				ZipEntry zipEntry = zipEntries.nextElement();

				String strEntryName = zipEntry.getName();
				Log.v("zalrero", " strEntryName1=" + strEntryName);
				if (strEntryName.startsWith(ResourceCopy.STR_ASSETS_PREFIX) == false)
					continue;

				// Strips the prefix, e.g. "assets/ini/a.ini" becomes "ini/a.ini", which is matched
				// against strAssetFlags and written to strDstPath/ini/a.ini.
				strEntryName = strEntryName.substring(strEntryName
						.indexOf(ResourceCopy.STR_ASSETS_PREFIX)
						+ ResourceCopy.STR_ASSETS_PREFIX.length());
				boolean bNeedExtract = false;
				for (String strFlag : ResourceCopy.strAssetFlags) {
					if (strEntryName.startsWith(strFlag)) {
						bNeedExtract = true;
						break;
					}
				}

				if (bNeedExtract == false)
					continue;

				Log.v("zalrero", " strEntryName2=" + strEntryName);

				if (zipEntry.isDirectory()) {
					// Directory entries end in '/', which is dropped before mkdirs.
					String dirName = strDstPath + File.separator
							+ strEntryName.substring(0, strEntryName.length() - 1);
					
				
					File f = new File(dirName);
					if (!f.exists() ) {
						f.mkdirs();						
					}
					continue;
				}

				String strOutFile = strDstPath + File.separator + strEntryName;
					
				// Parent directories are created from the file path itself, so a file is written
				// even when no directory entry for it came first.
				String strOutPath = strOutFile.substring(0,
						strOutFile.lastIndexOf(File.separator) + 1);
				File outputFile = new File(strOutPath);
				Log.v("zalrero", " strOutPath=" + strOutPath);
				
				if (outputFile.exists() == false) {
					outputFile.mkdirs();
				}
				
				File outputFile1 = new File(strOutFile);
				if (outputFile1.exists() == false) {
					outputFile1.createNewFile();
				}
				try (InputStream zipInputStream = zipFile.getInputStream(zipEntry);
						FileOutputStream fos = new FileOutputStream(outputFile1)) {
					int nCount;
					while ((nCount = zipInputStream.read(
							readBuffer, 0, nBufferLen)) != -1) {
						fos.write(readBuffer, 0, nCount);
					}

					fos.flush();
				}
			}

			try {
				// Install.dat is written only after every entry is copied; an earlier IOException
				// jumps to the outer catch and skips it, leaving the old or missing time for the
				// next check.
				WriteAppInstallTime(strDstPath);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		} catch (IOException e) {
			System.out.println("exception:" + e);
			e.printStackTrace();
		}

		return true;
	}
	
	public static boolean deleteDirectory(String dir)
	{
		// A directory named "user" is never deleted and reports success, at the top level and
		// inside the recursion alike.
		if(new File(dir).getName().equals("user"))
			return true;
		
		Log.v("zalrero", "deleteDir=%s"+ dir);
		if (!dir.endsWith(File.separator))
			dir += File.separator;
		File dirFile = new File(dir);
		// 如果dir对应的文件不存在，或者不是一个目录，则退出
		if (!dirFile.exists() || !dirFile.isDirectory()) {
			return false;
		}
		
		boolean bSuccess = true;
		// Deletes children depth-first and stops at the first failure, returning false.
		File[] files = dirFile.listFiles();
		for (File file : files) {
			if (file.isFile()) {
				Log.v("zalrero", "delete " + dirFile.getName() + " " + file.getName());
				bSuccess = file.delete();
				if (!bSuccess)
					break;
			} else {
				bSuccess = deleteDirectory(file.getAbsolutePath());
				if (!bSuccess)
					break;
			}
		}
		// A directory named CrazyHordeActivity.MY_FILE_NAME is emptied but kept, and still reports
		// success.
		if (!bSuccess)
			return false;
		// 删除当前目录
		if(dirFile.getName().equals(CrazyHordeActivity.MY_FILE_NAME))
			return true;
		else
			return dirFile.delete();
	}
}

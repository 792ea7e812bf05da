/*
 * Native methods that Java calls to reach the game library. The callers shown here queue them onto
 * the render view's thread instead of calling them from the UI thread.
 */
package com.base;

/**
 * JNI bridge into the native game library GameZcq, which CrazyHordeActivity loads.
 */
public class RelayNative {
	public static native void SetAndroidPlatform(int nPlatform);
	public static native void SetShowType(boolean bShow, boolean bLogin);
	public static native void SetPlatformLoginInfo(String strUserName, String strToken, String strPassword, String strAppId, int nPlatform);
	public static native void OnScale(float fFocusX, float fFocusY, long lnTime, float fScaleFactor);
	public static native void SetEditInputText(String strText);
}

/*
 * Robolectric shadow that replaces these static methods of RelayNative, so each call the app makes
 * is written as text to a shared list instead of going to native code. Tests read the list to
 * check what was called, with which arguments, and from which thread.
 */
package com.zalrero.baidu;

import com.base.RelayNative;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The tests' stand-in for the native game: records each call that reaches it, with its thread. */
@Implements(RelayNative.class)
public class ShadowRelayNative {
	/**
	 * A copy-on-write list, because calls arrive from the render and background threads while the
	 * test thread reads it; TestSupport.start clears it.
	 */
	public static final List<String> calls = new CopyOnWriteArrayList<String>();

	private static void record(String call) {
		// An entry reads like "SetEditInputText(abc) on main", so an assertion also fixes the
		// thread.
		calls.add(call + " on " + Thread.currentThread().getName());
	}

	@Implementation
	protected static void SetShowType(boolean bShow, boolean bLogin) {
		record("SetShowType(" + bShow + "," + bLogin + ")");
	}

	@Implementation
	protected static void SetPlatformLoginInfo(String strUserName, String strToken, String strPassword, String strAppId, int nPlatform) {
		// Leaves out the user name and password, so an expected entry names only these three
		// values.
		record("SetPlatformLoginInfo(" + strToken + "," + strAppId + "," + nPlatform + ")");
	}

	@Implementation
	protected static void OnScale(float fFocusX, float fFocusY, long lnTime, float fScaleFactor) {
		// The event time is dropped from the entry.
		record("OnScale(" + fFocusX + "," + fFocusY + "," + fScaleFactor + ")");
	}

	@Implementation
	protected static void SetEditInputText(String strText) {
		record("SetEditInputText(" + strText + ")");
	}
}

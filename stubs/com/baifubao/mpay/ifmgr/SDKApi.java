// Stand-in for the pay and sign-in SDK's service, which no registry serves; it is not rebuilt. It keeps
// each request as an open screen of the service would, for a test to answer. A payment answers unpaid
// unless a test's own call to setPayResult chose another result first.
package com.baifubao.mpay.ifmgr;

import android.app.Activity;

public class SDKApi {
	public static final int PAY_RESULT_FAIL = 1002;

	public static String sAppId = null;
	public static String sLoginTime = null;
	public static ILoginCallbackEx sLoginCallback = null;
	public static String sPayParams = null;
	public static UserCenterManager.OnLogoutLinstener sLogoutListener = null;

	private static int sPayResultCode = PAY_RESULT_FAIL;
	private static String sPaySignValue = null;
	private static String sPayResultInfo = null;

	public static void init(Activity activity, int screenOrientation, String appId) {
		sAppId = appId;
	}

	public static void loginUIEx(Activity activity, String appId, String time, String sign,
			ILoginCallbackEx callback, boolean arg0, boolean arg1) {
		sLoginTime = time;
		sLoginCallback = callback;
	}

	public static void setPayResult(int resultCode, String signValue, String resultInfo) {
		sPayResultCode = resultCode;
		sPaySignValue = signValue;
		sPayResultInfo = resultInfo;
	}

	public static void startPay(Activity activity, String params, IPayResultCallback callback) {
		sPayParams = params;
		int resultCode = sPayResultCode;
		String signValue = sPaySignValue;
		String resultInfo = sPayResultInfo;
		setPayResult(PAY_RESULT_FAIL, null, null);
		callback.onPayResult(resultCode, signValue, resultInfo);
	}

	public static void userCenter(Activity activity, UserCenterManager.OnLogoutLinstener listener) {
		sLogoutListener = listener;
	}
}

/*
 * Starts sign-in, payment, logout and the user centre through the activity's game actions, then
 * plays the SDK's part by invoking its recorded callbacks by hand. ShadowRelayNative captures the
 * native calls. The md5 helper recomputes signatures, so the tests can send both matching and
 * forged ones.
 */
package com.zalrero.baidu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import com.base.RecallJava;
import com.baifubao.mpay.ifmgr.SDKApi;
import com.baifubao.mpay.tools.PayRequest;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Sign-in, payment, log out and user centre through the SDK, as the native game starts them. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRelayNative.class)
public class PlatformAdapterTest {
	private static String md5(String str) throws Exception {
		byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
		// Zero-padding to 32 hex digits keeps the length when the digest starts with zero bytes.
		return String.format("%032x", new BigInteger(1, digest));
	}

	private static CrazyHordeActivity startWithRenderView() throws Exception {
		CrazyHordeActivity activity = TestSupport.start().get();
		TestSupport.finishCopy();
		// Reset so that a successful sign-in from an earlier test does not carry over.
		PlatformAdapter.mbSuccessLogin = false;
		return activity;
	}

	@Test
	public void signInWithAMatchingSignHandsTheTokenToTheNativeGame() throws Exception {
		CrazyHordeActivity activity = startWithRenderView();
		activity.GameAction(1);
		TestSupport.idle();
		// The expected sign is the MD5 of the app id, app key, the SDK's login time and the token,
		// joined in that order. Sending it upper-case shows that the comparison ignores case.
		String strSign = md5(PlatformAdapter.appId + PlatformAdapter.appKey + SDKApi.sLoginTime + "token-7");
		SDKApi.sLoginCallback.onCallBack(34950, "token-7", strSign.toUpperCase());
		TestSupport.finishRender(activity);
		String strThread = " on " + ShadowRelayNative.calls.get(0).split(" on ")[1];
		assertTrue(strThread.startsWith(" on GLThread"));
		// A matching sign yields exactly two native calls on the GL thread: the show type first,
		// then the login info with the token and app id.
		assertEquals(Arrays.asList("SetShowType(true,true)" + strThread,
				"SetPlatformLoginInfo(token-7," + PlatformAdapter.appId + ",12)" + strThread), ShadowRelayNative.calls);

		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		// The same 2183 callback opens no dialog after a successful sign-in, but it opens the exit
		// dialog after a failed one, as the next test checks.
		SDKApi.sLoginCallback.onCallBack(2183, null, null);
		TestSupport.idle();
		assertSame(before, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void signInWithAWrongSignToastsAndHandsNothingOn() throws Exception {
		CrazyHordeActivity activity = startWithRenderView();
		activity.NotifyLoginGameServerOK(5);
		TestSupport.idle();
		SDKApi.sLoginCallback.onCallBack(34950, "token-7", md5("forged"));
		TestSupport.finishRender(activity);
		assertTrue(ShadowToast.getTextOfLatestToast().endsWith("验证签名失败！"));
		assertTrue(ShadowRelayNative.calls.isEmpty());

		SDKApi.sLoginCallback.onCallBack(2183, null, null);
		TestSupport.idle();
		assertEquals(activity.getString(R.string.dlg_exit_title),
				org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	@Test
	public void paymentSendsTheSignedOrderAndToastsEachResult() throws Exception {
		CrazyHordeActivity activity = startWithRenderView();
		RecallJava.m_strSerial = "S-1";
		RecallJava.m_strProductID = "gem60";
		RecallJava.m_strName = "宝石";
		RecallJava.m_nPrice = 6;
		RecallJava.m_nAmount = 2;
		RecallJava.m_strProductSerial = "order|12|acc";
		String strInfo = "exorderno=order|12&result=0";
		// The legal payment sign is the MD5 of the result string followed by the app key.
		String strLegal = md5(strInfo + PlatformAdapter.appKey);
		// Each row sets the SDK's next result, runs payment action 4 and expects a toast. A
		// success code with a bad sign still reports success, with the sign failure noted. The
		// last row sets nothing and expects the failure toast.
		Object[][] results = { { 1001, strLegal, "支付成功" }, { 1001, md5("x"), "支付成功，但是验证签名失败" },
				{ 1003, null, "取消支付" }, { 1004, null, "支付处理中" }, { null, null, "支付失败" } };
		for (Object[] result : results) {
			if (result[0] != null) {
				SDKApi.setPayResult((Integer) result[0], (String) result[1], strInfo);
			}
			activity.GameAction(4);
			TestSupport.idle();
			assertEquals(result[2], ShadowToast.getTextOfLatestToast());
		}
		String[] params = SDKApi.sPayParams.split("&sign=");
		assertTrue(PayRequest.isLegalSign(params[1], params[0], PlatformAdapter.appKey));
		// The order id, which is everything before the last '|', goes out URL-encoded with '|' as
		// %7C. A price of 6 with an amount of 2 is sent as 1200. The account after the last '|'
		// goes out as cpprivateinfo.
		assertTrue(params[0], params[0].contains("exorderno=order%7C12&price=1200&cpprivateinfo=acc"));

		SDKApi.sPayParams = null;
		RecallJava.m_strSerial = "";
		activity.GameAction(4);
		TestSupport.idle();
		// An empty serial sends no payment request.
		assertNull(SDKApi.sPayParams);
	}

	@Test
	public void logoutAndUserCentreLogoutSignInAgain() throws Exception {
		CrazyHordeActivity activity = startWithRenderView();
		activity.GameAction(7);
		TestSupport.idle();
		assertNotNull(SDKApi.sLoginCallback);

		SDKApi.sLoginCallback = null;
		// Action 12 registers a logout listener. A failed logout starts no sign-in, and a
		// successful one starts sign-in again.
		activity.GameAction(12);
		TestSupport.idle();
		SDKApi.sLogoutListener.logoutFail();
		assertNull(SDKApi.sLoginCallback);
		SDKApi.sLogoutListener.logoutSuc();
		assertNotNull(SDKApi.sLoginCallback);
	}
}

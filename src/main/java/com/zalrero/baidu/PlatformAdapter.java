/*
 * Bridges the game to a login and payment SDK through static calls. doInit registers the app id.
 * doLogin opens the SDK login UI, checks the callback's MD5 signature, then hands the token to
 * native code. doPayment builds a signed pay request from a '|'-joined serial, and
 * doEnterUserCenter restarts login after a logout. Every entry point casts its Context to
 * Activity, and login state lives in the shared static mbSuccessLogin, which doLogin clears and a
 * verified callback sets.
 */
package com.zalrero.baidu;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.base.RelayNative;
import com.baifubao.mpay.ifmgr.ILoginCallbackEx;
import com.baifubao.mpay.ifmgr.IPayResultCallback;
import com.baifubao.mpay.ifmgr.SDKApi;
import com.baifubao.mpay.ifmgr.UserCenterManager;
import com.baifubao.mpay.tools.PayRequest;

import java.security.MessageDigest;

public class PlatformAdapter
{
	/**
	 * Set only by a login callback whose signature matched; cleared at the start of every doLogin,
	 * so a failed or pending login reads false.
	 */
	public static boolean mbSuccessLogin = false;
	
	static String appId = "YOUR_APP_ID";
	static String appKey = "YOUR_APP_KEY";	
	
	/**
	 * Builds the pre-hash string for the login request by plain concatenation with no separators,
	 * e.g. appid "1", key "k", time "5" give "1k5"; doLogin hashes it with MD5.
	 */
	public static String Sign(String appid, String appKey, String CurrentTime)
	{
		StringBuilder sb = new StringBuilder();
			sb.append(appid)
			  .append(appKey)
			  .append(CurrentTime);
		return sb.toString();
	}
	
	/**
	 * Same concatenation with the token appended; the login callback hashes this and compares it
	 * with the returned sign, so the field order fixes the expected digest.
	 */
	public static String Sign_Login_Callback_Ex(String appid, String appKey, String CurrentTime, String token)
	{
		StringBuilder sb = new StringBuilder();
			sb.append(appid)
			  .append(appKey)
			  .append(CurrentTime)
			  .append(token);
		return sb.toString();
	}
	
	/**
	 * Concatenation variant ending with the user name and the decimal form of userID.
	 */
	public static String Sign_Login_Callback(String appid, String appKey, String CurrentTime, String userName, long userID)
	{
		StringBuilder sb = new StringBuilder();
			sb.append(appid)
			  .append(appKey)
			  .append(CurrentTime)
			  .append(userName)
			  .append(userID);
		return sb.toString();
		
	}
	
	/**
	 * 开发商对返回的参数进行md5摘要, 并与sign所携带的信息进行比较, 相同则说明交易信息未被篡改.
	 * @param str 进行摘要的字符串
	 * @return 小写十六进制的md5摘要, 失败时为空串
	 */
	public static String MD5(String str) {
		MessageDigest md5 = null;
		try {
			// If the MD5 algorithm cannot be obtained the method returns "" instead of throwing,
			// so a later comparison with a real sign fails.
			md5 = MessageDigest.getInstance("MD5");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}

		char[] charArray = str.toCharArray();
		byte[] byteArray = new byte[charArray.length];
		int i;

		// Each char is narrowed to its low 8 bits rather than encoded, so the digest equals a
		// UTF-8 hash only for characters up to U+007F.
		for (i = 0; i < charArray.length; i++) {
			byteArray[i] = (byte) charArray[i];
		}

		byte[] md5Bytes = md5.digest(byteArray);
		StringBuffer hexValue = new StringBuffer();

		for (i = 0; i < md5Bytes.length; i++) {
			// Masking turns the signed byte into 0..255; values below 16 get a leading zero so
			// every byte yields two hex digits, e.g. 10 becomes "0a", giving 32 lowercase
			// characters in all.
			int val = md5Bytes[i] & 0xff;
			if (val < 16) {
				hexValue.append("0");
			}
			hexValue.append(Integer.toHexString(val));
		}
		return hexValue.toString();
	}
	
	
	public static boolean doInit(Context ctx)
	{
		// ctx must be an Activity or the cast throws; the result is always true.
		SDKApi.init((Activity)ctx, 0, appId);		
		return true;
	}
	
	public static void doLogin(Context ctx) 
	{
		mbSuccessLogin = false;
		Log.i("zalrero", "sdk 开始登录");  
		
	    // The timestamp is final so the callback can rebuild its expected signature from the same
	    // time value that was sent with the request.
	    final String time = String.valueOf(System.currentTimeMillis());

	    String sign = MD5(Sign(appId, appKey, time));
	    SDKApi.loginUIEx((Activity)ctx, appId, time, sign, new ILoginCallbackEx()
	    {
		      public void onCallBack(int retCode, final String token, String sign)
		      {
		    	  //登录结果: 
	    	      //token: sdk用户的token, 唯一标识sdk用户的凭证. 
	    	      //sign: 对返回参数的签名, 与本地用Sign_Login_Callback_Ex拼接后MD5的结果比较, 相同为合法串.
		          Log.i("zalrero", "sdk 登录结果: retcode=" + retCode + "   sign="  +  sign);
		    	
				  switch(retCode)
				  {					
						// Calls GameAction(103) only while no verified login has happened; codes
						// other than the two listed are ignored.
						case 2183:
							if(!mbSuccessLogin)
								CrazyHordeActivity.GetInstance().GameAction(103);
							break;
							
						case 34950: //登录成功.
		 					// Expected signature is MD5(appId + appKey + time + token), compared
		 					// case-insensitively with the sign the SDK passed in.
		 					String orderEnc = PlatformAdapter.MD5(PlatformAdapter.Sign_Login_Callback_Ex(appId, appKey, time, token) );
		 				
		 					if (sign.equalsIgnoreCase(orderEnc))  //该验证通知的合法性.
		 					{					
		 						Log.i("zalrero", "登录成功");
		 						
		 						mbSuccessLogin = true;
		 						
		 						// The native hand-off is not called from the callback itself but
		 						// wrapped in a Runnable and queued on mGameView.
		 						Runnable r = new Runnable()
		 						{
		 							@Override
		 							public void run()
		 							{
		 								RelayNative.SetShowType(true, true);
		 								RelayNative.SetPlatformLoginInfo("", token, "", appId, CrazyHordeActivity.mPlatform);
		 							}					
		 						};
		 						CrazyHordeActivity.GetInstance().mGameView.queueEvent(r);							
		 					}
		 					else
		 					{
		 						// On a mismatch mbSuccessLogin stays false and only a toast is
		 						// shown.
		 						Toast.makeText(CrazyHordeActivity.GetInstance(), "APP获取Token结果:" + token + "成功,验证签名失败！", Toast.LENGTH_SHORT).show();
		 					}		
		                    break;
				  };
	      }
	    },
	    false, false);
	}
	
	public static void doLogout(Context ctx)
	{
		 Log.v("zalrero", "sdk注销");
		 // Logout just reopens the login flow, which clears mbSuccessLogin first.
		 doLogin(ctx);
	}
	
	public static void doPayment(Context ctx, String strSerialNo, String strProductID, String strProductName, int nPrice, int nSourcePrice, int nAmount, String strProductSerial)
	{	
		// An empty serial number skips payment and only logs.
		if(strSerialNo.compareTo("") != 0)
		{
			Log.i("zalrero", "充值" + " strSerialNo=" + strSerialNo + " strProductID=" + strProductID + " strProductName=" + strProductName);
			
			//strProductSerial 形如 "订单号|账号"
			int nLastIndex = strProductSerial.lastIndexOf('|');
			String strNo = strProductSerial.substring(0, nLastIndex);
			String strAccount = strProductSerial.substring(nLastIndex + 1);
			
			// Price times amount times 100, e.g. 6 × 2 × 100 = 1200; plain int arithmetic, so very
			// large inputs overflow.
			int nMoney = nPrice*nAmount*100;
			
			//转到支付页面
			Log.i("zalrero", "strNo="+strNo+" strAccount="+strAccount);
			
			PayRequest payRequest = new PayRequest();
		    payRequest.addParam("appid", appId);
		    payRequest.addParam("waresid", 1);
		    payRequest.addParam("exorderno", strNo);
		    payRequest.addParam("price", nMoney);
		    payRequest.addParam("cpprivateinfo", strAccount);
		      
		    // The parameters are signed with appKey into the URL parameter string that startPay
		    // takes.
		    String paramUrl = payRequest.genSignedUrlParamString(appKey);	      
		    SDKApi.startPay((Activity)ctx, paramUrl, new IPayResultCallback() 
		    {
		        @Override
		        public void onPayResult(int resultCode, String signValue, String resultInfo) {
		          // 1001 is the success branch, whose result info is checked with
		          // PayRequest.isLegalSign against appKey; 1003 reports cancellation, 1004
		          // processing, and any other code failure.
		          if (1001 == resultCode) {
		            Log.e("xx", "signValue = " + signValue);
		            if (signValue == null) {
		              Log.e("xx", "signValue is null ");
		              Toast.makeText(CrazyHordeActivity.GetInstance(), "没有签名值", Toast.LENGTH_SHORT).show();
		            }
		            boolean flag = PayRequest.isLegalSign(signValue, resultInfo,
		            		appKey);
		            if (flag) {
		              Log.e("payexample", "islegalsign: true");
		              Toast.makeText(CrazyHordeActivity.GetInstance(), "支付成功", Toast.LENGTH_SHORT).show();
		            } else {
		              Toast.makeText(CrazyHordeActivity.GetInstance(), "支付成功，但是验证签名失败",
		                  Toast.LENGTH_SHORT).show();
		            }
		          } else if (1003 == resultCode) {
		            Toast.makeText(CrazyHordeActivity.GetInstance(), "取消支付", Toast.LENGTH_SHORT).show();
		            Log.e("fang", "return cancel");
		          } else if(1004 == resultCode) {
		            Toast.makeText(CrazyHordeActivity.GetInstance(), "支付处理中", Toast.LENGTH_SHORT).show();
		            Log.e("fang", "return handling");
		          } else {
		            Toast.makeText(CrazyHordeActivity.GetInstance(), "支付失败", Toast.LENGTH_SHORT).show();
		            Log.e("fang", "return Error");
		          }
		        }		        
		     });
		}
		else
		{
			Log.v("zalrero", "序列号不能为空");
		}
	}	
	
	public static void doEnterUserCenter(Context ctx) 
	{		
		//进入用户中心
		SDKApi.userCenter((Activity)ctx, 
		      new UserCenterManager.OnLogoutLinstener() {
		        //退出账号回调
		        @Override
		        public void logoutSuc() {
		            // After a successful logout from the user center, login restarts with the
		            // current activity instance rather than the ctx passed here.
		            doLogin(CrazyHordeActivity.GetInstance());
		        }
	
		        @Override
		        public void logoutFail() {
		
		        }
		});	
	}
	
	
	public static void doUserFeedback(Context ctx)
	{
		
	}
}

// Stand-in for the pay and sign-in SDK's payment callback, which no registry serves.
package com.baifubao.mpay.ifmgr;

public interface IPayResultCallback {
	void onPayResult(int resultCode, String signValue, String resultInfo);
}

// Stand-in for the pay and sign-in SDK's login callback, which no registry serves.
package com.baifubao.mpay.ifmgr;

public interface ILoginCallbackEx {
	void onCallBack(int retCode, String token, String sign);
}

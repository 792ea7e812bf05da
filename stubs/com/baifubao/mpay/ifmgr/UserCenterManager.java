// Stand-in for the pay and sign-in SDK's user centre, which no registry serves: only its logout listener.
package com.baifubao.mpay.ifmgr;

public class UserCenterManager {
	public interface OnLogoutLinstener {
		void logoutSuc();

		void logoutFail();
	}
}

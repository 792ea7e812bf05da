// Stand-in for the pay and sign-in SDK's payment request, which no registry serves. Signing is local:
// the params become a URL query string, signed with the MD5 of that string and the key.
package com.baifubao.mpay.tools;

import java.math.BigInteger;
import java.net.URLEncoder;
import java.security.MessageDigest;

public class PayRequest {
	private final StringBuilder params = new StringBuilder();

	public void addParam(String name, String value) {
		try {
			params.append(params.length() == 0 ? "" : "&").append(name).append('=')
					.append(URLEncoder.encode(value, "UTF-8"));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public void addParam(String name, int value) {
		addParam(name, String.valueOf(value));
	}

	public String genSignedUrlParamString(String key) {
		return params + "&sign=" + sign(params.toString(), key);
	}

	public static boolean isLegalSign(String sign, String info, String key) {
		return sign != null && info != null && sign.equalsIgnoreCase(sign(info, key));
	}

	private static String sign(String info, String key) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest((info + key).getBytes("UTF-8"));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}

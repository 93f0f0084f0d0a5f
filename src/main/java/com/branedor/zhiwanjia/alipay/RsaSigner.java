/*
 * Signs a string's UTF-8 bytes with SHA1withRSA and returns the signature as Base64. The key is
 * read from the system property on every call and nothing is cached, so a changed property takes
 * effect on the next sign.
 */
package com.branedor.zhiwanjia.alipay;

import android.util.Base64;

import com.branedor.zhiwanjia.utils.Logger;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * 订单签名: SHA1withRSA with the merchant private key (Base64 PKCS#8) from the system property
 * zhiwanjia.merchantKey. The setting ships empty; with no key, or a key that cannot be read, the
 * signature is an empty string.
 */
public class RsaSigner {

	private static final String TAG = RsaSigner.class.getSimpleName();

	public static String sign(String content) {
		String key = System.getProperty("zhiwanjia.merchantKey", "");
		if (key.length() == 0) {
			return "";
		}
		try {
			PrivateKey privateKey = KeyFactory.getInstance("RSA").generatePrivate(
					new PKCS8EncodedKeySpec(Base64.decode(key, Base64.DEFAULT)));
			Signature signature = Signature.getInstance("SHA1withRSA");
			signature.initSign(privateKey);
			signature.update(content.getBytes("UTF-8"));
			// NO_WRAP keeps the signature on one line with no line breaks, so it can sit inside
			// the quoted sign field that AlipayPayment builds.
			return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
		} catch (Exception e) {
			Logger.log(TAG, e.toString(), e);
			return "";
		}
	}
}

/*
 * Signs text with an RSA private key using SHA1withRSA. The Base64 PKCS#8 key is decoded and
 * parsed, the UTF-8 bytes of the content are signed, and the signature comes back as single-line
 * Base64 (NO_WRAP). Any exception is printed and yields null, so callers must check for null.
 */
package com.mirotro.chuxing.mycenter.money.alipay;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * 支付宝订单RSA签名
 */
public class SignUtils {

	/**
	 * 用PKCS8格式(Base64)的私钥对内容做SHA1withRSA签名，返回Base64签名串，失败返回null
	 */
	public static String sign(String content, String privateKey) {
		try {
			PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT));
			PrivateKey priKey = KeyFactory.getInstance("RSA").generatePrivate(keySpec);
			Signature signature = Signature.getInstance("SHA1WithRSA");
			signature.initSign(priKey);
			signature.update(content.getBytes("UTF-8"));
			return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}

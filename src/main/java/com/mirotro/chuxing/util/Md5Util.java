/*
 * Hashes a string's UTF-8 bytes with MD5 and formats the 16-byte digest as 32 lowercase hex
 * characters.
 */
package com.mirotro.chuxing.util;

import java.security.MessageDigest;

public class Md5Util {

	/**
	 * 对拼接好的token串做MD5，返回32位小写十六进制
	 */
	public static String getTokenByToken(String token) {
		try {
			byte[] bytes = MessageDigest.getInstance("MD5").digest(token.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				// Masking with 0xff turns a byte such as -1 into 255, which prints as "ff".
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}

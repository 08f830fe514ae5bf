/*
 * MD5 of a string's UTF-8 bytes; e.g. "abc" gives 900150983cd24fb0d6963f7d28e17f72.
 */
package com.fennerix.proxy.framework.utils;

import java.security.MessageDigest;

public class StringUtil {

	/**
	 * 32 位小写 MD5 十六进制串。
	 */
	public static String MD5(String str) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// Any failure, including a null string, surfaces as an IllegalStateException.
			throw new IllegalStateException(e);
		}
	}
}

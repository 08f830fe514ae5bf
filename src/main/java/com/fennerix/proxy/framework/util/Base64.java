/*
 * Base64 through java.util.Base64; decode trims surrounding whitespace first, since the basic
 * decoder rejects it.
 */
package com.fennerix.proxy.framework.util;

/**
 * 标准 Base64，不换行。
 */
public class Base64 {

	public static String encode(byte[] data) {
		return java.util.Base64.getEncoder().encodeToString(data);
	}

	public static byte[] decode(String str) {
		return java.util.Base64.getDecoder().decode(str.trim());
	}
}

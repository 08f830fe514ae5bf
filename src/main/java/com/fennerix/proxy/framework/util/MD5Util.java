/*
 * MD5 helpers: strings are delegated to utils.StringUtil.MD5, and files are hashed in 8 KB chunks
 * so a large file is never loaded whole.
 */
package com.fennerix.proxy.framework.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class MD5Util {

	public static String getMd5(String str) {
		return com.fennerix.proxy.framework.utils.StringUtil.MD5(str);
	}

	public static String encode(String str) {
		return getMd5(str);
	}

	/**
	 * 文件的 MD5；文件不存在或读取失败时为 null。
	 */
	public static String getFileMD5(String path) {
		File file = new File(path);
		if (!file.isFile()) {
			return null;
		}
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			InputStream in = new FileInputStream(file);
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				md.update(buffer, 0, n);
			}
			in.close();
			StringBuilder sb = new StringBuilder();
			for (byte b : md.digest()) {
				// Masking gives each byte two lowercase hex digits, e.g. -1 becomes "ff" and 10
				// becomes "0a", so 16 bytes give 32 characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return null;
		}
	}
}

/*
 * Keeps two kinds of local data under the external storage root: key/value config files read and
 * rewritten whole through Properties, and one file per saved account, which UserData serialises to
 * and builds from. A missing or unreadable file becomes a default or an empty result, and write
 * errors are printed and dropped.
 */
package com.fennerix.proxy.framework.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Properties;

/**
 * 本地文件：各游戏共用的配置目录（WDGlobal*.cfg），以及每个账号一个文件的用户数据目录。
 */
public class AppUtil {
	/**
	 * Computed once at class load from the external storage root; both paths end with a slash so
	 * file names can be appended directly.
	 */
	public static String CONFIG_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()
			+ "/dkmgame/config/";
	public static String USER_DATA_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()
			+ "/dkmgame/user/";

	public static String getLocalConfigData(String filePath, String key, String def) {
		return load(filePath).getProperty(key, def);
	}

	/**
	 * Read-modify-write of the whole file, so other keys survive; Properties.store also writes a
	 * timestamp comment line.
	 */
	public static void saveLocalConfigData(String filePath, String key, String value) {
		Properties properties = load(filePath);
		properties.setProperty(key, value);
		try {
			File file = new File(filePath);
			file.getParentFile().mkdirs();
			OutputStream out = new FileOutputStream(file);
			properties.store(out, null);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A missing file gives empty Properties, so callers fall back to their default.
	 */
	private static Properties load(String filePath) {
		Properties properties = new Properties();
		File file = new File(filePath);
		if (file.isFile()) {
			try {
				InputStream in = new FileInputStream(file);
				properties.load(in);
				in.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return properties;
	}

	/**
	 * Overwrites the file at the data's own path with its bytes, creating parent folders as
	 * needed.
	 */
	public static void saveDatatoFile(BaseData data) {
		if (data == null) {
			return;
		}
		try {
			File file = new File(data.getPath());
			file.getParentFile().mkdirs();
			OutputStream out = new FileOutputStream(file);
			out.write(data.getBytes());
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void deleteDataFile(UserData data) {
		new File(data.getPath()).delete();
	}

	/**
	 * 所有保存过的账号，最近保存的在前。
	 */
	public static ArrayList<UserData> getAllUserData(Context context) {
		ArrayList<UserData> users = new ArrayList<UserData>();
		// listFiles returns null when the folder does not exist, which yields an empty list; the
		// context is not used.
		File[] files = new File(USER_DATA_PATH).listFiles();
		if (files == null) {
			return users;
		}
		java.util.Arrays.sort(files, new java.util.Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				// Newest lastModified first: files saved at 500 and 900 ms come out 900, then 500.
				return Long.compare(b.lastModified(), a.lastModified());
			}
		});
		for (File file : files) {
			String json = read(file);
			// Files that cannot be read, such as subfolders, are skipped.
			if (json != null) {
				users.add(new UserData(json));
			}
		}
		return users;
	}

	/**
	 * 最近保存的账号，没有时为 null。
	 */
	public static UserData getUserData() {
		ArrayList<UserData> users = getAllUserData(null);
		return users.isEmpty() ? null : users.get(0);
	}

	public static int getAppversionCode() {
		return AppInfo.getVersionCode();
	}

	private static String read(File file) {
		try {
			InputStream in = new FileInputStream(file);
			byte[] data = new byte[(int) file.length()];
			int off = 0;
			// read may return fewer bytes than asked, so it loops until the buffer is full or the
			// stream ends; the bytes are decoded with the platform default charset.
			while (off < data.length) {
				int n = in.read(data, off, data.length - off);
				if (n < 0) {
					break;
				}
				off += n;
			}
			in.close();
			return new String(data);
		} catch (Exception e) {
			return null;
		}
	}
}

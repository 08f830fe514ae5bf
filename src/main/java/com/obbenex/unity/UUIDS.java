/*
 * Keeps one device ID stable across runs. check() takes the ID stored in private preferences, or
 * else the first readable copy of the two hidden external files, or else a new random UUID. It
 * then writes that ID back to all three places and into the static field that getUUID() returns.
 * Until check() has run, getUUID() gives the placeholder default.
 */
package com.obbenex.unity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.UUID;

/**
 * 设备 ID：第一次生成一个随机 UUID，保存在 SharedPreferences 和外部存储的隐藏文件中（Android/ 与 DCIM/），之后一直相同。
 */
public class UUIDS {
	private static final String DEFAULT_ID = "dervice_id";
	private static final String FILE_NAME = ".uuids";
	private static String uuid = DEFAULT_ID;

	private final Context context;

	private UUIDS(Context context) {
		this.context = context;
	}

	public static UUIDS buidleID(Context context) {
		return new UUIDS(context);
	}

	public static String getUUID() {
		return uuid;
	}

	public void check() {
		SharedPreferences sp = context.getSharedPreferences("uuids", Context.MODE_PRIVATE);
		String id = sp.getString("uuid", null);
		File root = Environment.getExternalStorageDirectory();
		File[] files = { new File(root, "Android/" + FILE_NAME), new File(root, "DCIM/" + FILE_NAME) };
		// The loop stops at the first source that yields a value, so preferences win over the
		// Android/ copy, and that copy wins over the DCIM/ one.
		for (int i = 0; id == null && i < files.length; i++) {
			id = read(files[i]);
		}
		if (id == null) {
			id = UUID.randomUUID().toString();
		}
		// The ID is written back even when it was found, which restores any copy that had been
		// deleted.
		sp.edit().putString("uuid", id).commit();
		for (File file : files) {
			write(file, id);
		}
		uuid = id;
	}

	private static String read(File file) {
		try {
			FileInputStream in = new FileInputStream(file);
			byte[] data = new byte[64];
			int n = in.read(data);
			in.close();
			// At most 64 bytes are read, enough for a 36-character UUID; an empty file gives null,
			// so the next source is tried.
			return n > 0 ? new String(data, 0, n, "UTF-8").trim() : null;
		} catch (Exception e) {
			return null;
		}
	}

	private static void write(File file, String id) {
		try {
			file.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			out.write(id.getBytes("UTF-8"));
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

/*
 * Abstract string-keyed map that serializes its entries as JSON text or bytes and derives a
 * storage path from a directory plus the MD5 of a file name. Subclasses supply initMap. setPath
 * must be called before getPath, because both fields start out null.
 */
package com.fennerix.proxy.framework.util;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseData extends HashMap<String, Object> implements Serializable {
	private String fileName;
	private String path;

	private static final long serialVersionUID = 1L;

	protected abstract void initMap();

	public BaseData(String jsonObject) {
	}

	protected void setPath(String filepath, String fname) {
		path = filepath;
		fileName = fname;
	}

	/**
	 * An empty map gives "{}"; otherwise each entry is copied into a JSONObject. An entry whose
	 * value JSONObject rejects, such as a NaN number, is printed and left out, and a null value
	 * drops its key.
	 */
	@Override
	public String toString() {
		String s;
		if (isEmpty()) {
			s = "{}";
		} else {
			JSONObject Json = new JSONObject();
			Iterator<Map.Entry<String, Object>> entrys = entrySet().iterator();
			while (entrys.hasNext()) {
				Entry<String, Object> entry = entrys.next();
				String key = entry.getKey();
				Object value = entry.getValue();
				try {
					Json.put(key, value);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			s = Json.toString();
		}
		return s;
	}

	public byte[] getBytes() {
		byte [] dat = null;
		String str = toString();
		if (!TextUtils.isEmpty(str)) {
			// Encodes with the platform default charset.
			dat = str.getBytes();
		}
		return dat;
	}

	public String getPath() {
		// The directory and the lowercased hash are joined with no separator, so the path given to
		// setPath needs its trailing slash.
		return path + MD5Util.getMd5(fileName).toLowerCase(Locale.getDefault());
	}
}

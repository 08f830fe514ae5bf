/*
 * Thin wrapper that starts a GET download of a URL into a file path, with progress callbacks.
 */
package com.fennerix.proxy.framework.util;

import com.fennerix.proxy.framework.callback.myProgressCallBack;
import com.fennerix.proxy.framework.utils.common.Callback;
import com.fennerix.proxy.framework.utils.http.HttpMethod;
import com.fennerix.proxy.framework.utils.http.RequestParams;
import com.fennerix.proxy.framework.utils.x;

import java.io.File;

/**
 * 文件下载：GET url 存到 saveFilePath，进度和结果在主线程回调。
 */
public class XUtil {

	public static Callback.Cancelable DownLoadFile(String url, String saveFilePath, myProgressCallBack<File> callback) {
		RequestParams params = new RequestParams(url);
		params.setSaveFilePath(saveFilePath);
		// The returned handle lets the caller cancel the download.
		return x.http().request(HttpMethod.GET, params, callback);
	}
}

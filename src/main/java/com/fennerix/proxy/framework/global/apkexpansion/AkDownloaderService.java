/*
 * Android Service declared for expansion-file downloads that supports no binding, since onBind
 * always returns null.
 */
package com.fennerix.proxy.framework.global.apkexpansion;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 扩展文件的下载服务。下载要先经过 Google Play 的许可检查，这里没有许可密钥，所以它不下载任何东西；
 * 客户端从下载库听到许可失败的状态。
 */
public class AkDownloaderService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}

/*
 * Three single-callback listener types that a game supplies to get expansion-file download
 * progress, download state changes and the result of the download-required check; each has one
 * onFinish method, and its argument carries the value.
 */
package com.fennerix.proxy.framework.global;

import com.fennerix.plugin.service.google.expansion.downloader.DownloadProgressInfo;

/**
 * 扩展文件下载的监听：由游戏在 GooglePlayExpansionDownload 上设置。
 */
public interface GooglePlayDownloadListener {

	/** 下载进度。 */
	public interface onDownloadProgress {
		void onFinish(DownloadProgressInfo progress);
	}

	/** 下载状态 (IDownloaderClient.STATE_*)。 */
	public interface onDownloadStateChanged {
		void onFinish(int newState);
	}

	/** 检查结果：10015 文件已在或测试模式；否则是启动下载服务的结果 (0 不需要下载)。 */
	public interface onCheckDownloadRequired {
		void onFinish(int code);
	}
}

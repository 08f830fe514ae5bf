/*
 * Adapter that gives every method of Callback.ProgressCallback an empty body. An anonymous
 * subclass therefore compiles with only the overrides it needs, and any event it does not override
 * is dropped.
 */
package com.fennerix.proxy.framework.callback;

import com.fennerix.proxy.framework.utils.common.Callback;

/**
 * 带进度的下载回调，各方法默认什么都不做，调用方只覆盖需要的。
 */
public class myProgressCallBack<ResultType> implements Callback.ProgressCallback<ResultType> {

	@Override
	public void onSuccess(ResultType result) {
	}

	@Override
	public void onError(Throwable ex, boolean isOnCallback) {
	}

	@Override
	public void onCancelled(Callback.CancelledException cex) {
	}

	@Override
	public void onFinished() {
	}

	@Override
	public void onWaiting() {
	}

	@Override
	public void onStarted() {
	}

	@Override
	public void onLoading(long total, long current, boolean isDownloading) {
	}
}

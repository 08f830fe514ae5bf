/*
 * Callback contract for network requests: CommonCallback receives the outcome, ProgressCallback
 * adds waiting, start and loading stages, and Cancelable is the handle a request returns.
 */
package com.fennerix.proxy.framework.utils.common;

/**
 * 网络请求回调：每个请求恰好回调 onSuccess/onError/onCancelled 之一，然后 onFinished，都在主线程。
 */
public interface Callback {

	public interface CommonCallback<ResultType> {
		void onSuccess(ResultType result);

		void onError(Throwable ex, boolean isOnCallback);

		void onCancelled(CancelledException cex);

		void onFinished();
	}

	public interface ProgressCallback<ResultType> extends CommonCallback<ResultType> {
		void onWaiting();

		void onStarted();

		/**
		 * Progress is current out of total, e.g. current 512 of total 2048 is one quarter done.
		 */
		void onLoading(long total, long current, boolean isDownloading);
	}

	public interface Cancelable {
		void cancel();

		boolean isCancelled();
	}

	/**
	 * Unchecked and carrying only a message; it is the argument onCancelled receives.
	 */
	public static class CancelledException extends RuntimeException {
		private static final long serialVersionUID = 1L;

		public CancelledException(String detailMessage) {
			super(detailMessage);
		}
	}
}

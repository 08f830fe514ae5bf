/*
 * Holds the process-wide Application and one HttpManager that runs requests on a thread pool.
 * request() wraps the method, RequestParams and callback in a Task and returns that Task as the
 * Cancelable. The Task opens an HttpURLConnection, sends the headers and any body, and reads the
 * response into a UTF-8 string or into the save file. Every callback (started, loading, then
 * success, error or cancelled, then finished) is posted to a main-looper Handler, so callbacks
 * arrive on the main thread in the order they were posted.
 */
package com.fennerix.proxy.framework.utils;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.fennerix.proxy.framework.utils.common.Callback;
import com.fennerix.proxy.framework.utils.http.HttpMethod;
import com.fennerix.proxy.framework.utils.http.RequestParams;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络框架入口：x.http() 在后台线程用 HttpURLConnection 发送请求，回调都在主线程；x.app() 为应用。
 */
public final class x {
	private static Application app;
	private static final HttpManager httpManager = new HttpManager();

	private x() {
	}

	public static Application app() {
		return app;
	}

	public static HttpManager http() {
		return httpManager;
	}

	public static class Ext {
		public static void init(Application application) {
			// Only the first call with a non-null Application sets it, and later calls leave it
			// unchanged.
			if (app == null) {
				app = application;
			}
		}
	}

	public static class HttpManager {
		/**
		 * A cached pool reuses an idle thread or creates a new one, so any number of requests can
		 * run at the same time.
		 */
		private final ExecutorService executor = Executors.newCachedThreadPool();
		/**
		 * Bound to the main looper, so every Runnable posted through it runs on the UI thread.
		 */
		private final Handler mainHandler = new Handler(Looper.getMainLooper());

		/**
		 * 结果为响应体字符串；RequestParams 设置了保存路径时为下载的文件。
		 */
		public <T> Callback.Cancelable request(final HttpMethod method, final RequestParams params,
				final Callback.CommonCallback<T> callback) {
			final Task<T> task = new Task<T>(method, params, callback);
			executor.execute(task);
			return task;
		}

		private class Task<T> implements Runnable, Callback.Cancelable {
			private final HttpMethod method;
			private final RequestParams params;
			private final Callback.CommonCallback<T> callback;
			/**
			 * Volatile because cancel() runs on the caller's thread while run() and copy() read
			 * the flag on the pool thread.
			 */
			private volatile boolean cancelled = false;

			Task(HttpMethod method, RequestParams params, Callback.CommonCallback<T> callback) {
				this.method = method;
				this.params = params;
				this.callback = callback;
			}

			@Override
			public void cancel() {
				// Only sets the flag: copy() stops at its next chunk, and run() reports
				// onCancelled instead of the result.
				cancelled = true;
			}

			@Override
			public boolean isCancelled() {
				return cancelled;
			}

			@Override
			public void run() {
				// Posted before the request starts, so onStarted reaches the main thread before
				// any onLoading or final callback.
				if (callback instanceof Callback.ProgressCallback) {
					post(new Runnable() {
						@Override
						public void run() {
							((Callback.ProgressCallback<T>) callback).onStarted();
						}
					});
				}
				Object result = null;
				Throwable error = null;
				// Any Throwable, including a malformed address or a non-2xx status, becomes the
				// error passed to onError.
				try {
					result = execute();
				} catch (Throwable e) {
					error = e;
				}
				final Object finalResult = result;
				final Throwable finalError = error;
				post(new Runnable() {
					@SuppressWarnings("unchecked")
					@Override
					public void run() {
						// Cancellation wins over both error and success even when the request
						// completed, and onFinished follows whichever of the three ran.
						if (cancelled) {
							callback.onCancelled(new Callback.CancelledException("cancelled"));
						} else if (finalError != null) {
							callback.onError(finalError, false);
						} else {
							// The result is a String, or a File when a save path is set, so T must
							// match that choice or the caller gets a ClassCastException.
							callback.onSuccess((T) finalResult);
						}
						callback.onFinished();
					}
				});
			}

			private Object execute() throws IOException {
				// params.toString() gives the address with the query pairs appended.
				HttpURLConnection conn = (HttpURLConnection) new URL(params.toString()).openConnection();
				// Connect limit is 15 s and read limit is 30 s; a timeout is thrown and ends in
				// onError.
				conn.setConnectTimeout(15000);
				conn.setReadTimeout(30000);
				conn.setRequestMethod(method.toString());
				for (Map.Entry<String, String> header : params.getHeaders().entrySet()) {
					conn.setRequestProperty(header.getKey(), header.getValue());
				}
				String body = params.getBody();
				if (body != null) {
					conn.setDoOutput(true);
					// Set after the caller's headers, so this replaces any Content-Type the caller
					// added.
					conn.setRequestProperty("Content-Type", params.isAsJsonContent()
							? "application/json;charset=UTF-8" : "application/x-www-form-urlencoded;charset=UTF-8");
					OutputStream out = conn.getOutputStream();
					out.write(body.getBytes("UTF-8"));
					out.close();
				}
				try {
					int code = conn.getResponseCode();
					// Any status outside 200..299, e.g. 404 or 500, becomes an IOException
					// carrying the code and the full address.
					if (code < 200 || code >= 300) {
						throw new IOException("HTTP " + code + " " + params);
					}
					InputStream in = conn.getInputStream();
					// The content length is the progress total, and it is -1 when the server sends
					// none, which turns off onLoading.
					if (params.getSaveFilePath() != null) {
						return save(in, conn.getContentLength());
					}
					ByteArrayOutputStream bytes = new ByteArrayOutputStream();
					// A total of -1 means in-memory responses never report progress.
					copy(in, bytes, -1);
					return bytes.toString("UTF-8");
				} finally {
					// Runs on both the success and the failure paths.
					conn.disconnect();
				}
			}

			private File save(InputStream in, long total) throws IOException {
				File file = new File(params.getSaveFilePath());
				if (file.getParentFile() != null) {
					file.getParentFile().mkdirs();
				}
				OutputStream out = new FileOutputStream(file);
				try {
					copy(in, out, total);
				} finally {
					// The file is closed even when copying throws.
					out.close();
				}
				return file;
			}

			private void copy(InputStream in, OutputStream out, final long total) throws IOException {
				byte[] buffer = new byte[8192];
				long current = 0;
				int n;
				// Cancelling stops the loop at the next read, and the bytes already written stay
				// written.
				while (!cancelled && (n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
					current += n;
					// One onLoading is posted per chunk; e.g. a 20000-byte file read in full
					// 8192-byte chunks reports loaded 8192, 16384 and 20000.
					if (total >= 0 && callback instanceof Callback.ProgressCallback) {
						// Copied into a final local so each posted Runnable reports the count at
						// its own chunk.
						final long loaded = current;
						post(new Runnable() {
							@Override
							public void run() {
								((Callback.ProgressCallback<T>) callback).onLoading(total, loaded, true);
							}
						});
					}
				}
				in.close();
			}

			private void post(Runnable r) {
				mainHandler.post(r);
			}
		}
	}
}

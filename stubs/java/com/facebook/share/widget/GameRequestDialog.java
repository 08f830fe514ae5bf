package com.facebook.share.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.model.GameRequestContent;

import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

/**
 * Stand-in for the Facebook SDK (game request dialog): the static show() reports success with a
 * new request id, on the main looper, to the callback last registered on a dialog of that activity.
 */
public class GameRequestDialog {
	public static class Result {
		private final String requestId;

		Result(String requestId) {
			this.requestId = requestId;
		}

		public String getRequestId() {
			return requestId;
		}
	}

	private static final Map<Activity, FacebookCallback<Result>> callbacks = new WeakHashMap<>();
	private final Activity activity;

	public GameRequestDialog(Activity activity) {
		this.activity = activity;
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<Result> callback) {
		synchronized (callbacks) {
			callbacks.put(activity, callback);
		}
	}

	public static void show(Activity activity, GameRequestContent content) {
		final FacebookCallback<Result> cb;
		synchronized (callbacks) {
			cb = callbacks.get(activity);
		}
		if (cb != null) {
			// Always succeeds with no dialog shown; the real dialog lets the user cancel.
			final String id = Long.toString(UUID.randomUUID().getMostSignificantBits() >>> 12);
			new Handler(Looper.getMainLooper()).post(() -> cb.onSuccess(new Result(id)));
		}
	}
}

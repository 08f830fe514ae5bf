package com.facebook.share.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.model.AppInviteContent;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stand-in for the Facebook SDK (app invite dialog): the static show() reports success, on the
 * main looper, to the callback last registered on a dialog of that activity.
 */
public class AppInviteDialog {
	public static class Result {
	}

	private static final Map<Activity, FacebookCallback<Result>> callbacks = new WeakHashMap<>();
	private final Activity activity;

	public AppInviteDialog(Activity activity) {
		this.activity = activity;
	}

	public static boolean canShow() {
		// Always true here; the real check depends on the installed Facebook app.
		return true;
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<Result> callback) {
		synchronized (callbacks) {
			callbacks.put(activity, callback);
		}
	}

	public static void show(Activity activity, AppInviteContent content) {
		final FacebookCallback<Result> cb;
		synchronized (callbacks) {
			cb = callbacks.get(activity);
		}
		if (cb != null) {
			new Handler(Looper.getMainLooper()).post(() -> cb.onSuccess(new Result()));
		}
	}
}

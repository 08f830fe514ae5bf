package com.facebook.share;

import android.os.Handler;
import android.os.Looper;

import com.facebook.FacebookCallback;
import com.facebook.share.model.ShareContent;

/** Stand-in for the Facebook SDK (share without a dialog): reports success on the main looper. */
public class ShareApi {
	public static void share(ShareContent content, final FacebookCallback<Sharer.Result> callback) {
		// Always succeeds without posting; the real ShareApi posts to Facebook.
		new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(new Sharer.Result()));
	}
}

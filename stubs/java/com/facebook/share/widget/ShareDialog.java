package com.facebook.share.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhotoContent;

/**
 * Stand-in for the Facebook SDK (share dialog): shows links and photos; show() reports success
 * to the callback registered on this dialog, on the main looper.
 */
public class ShareDialog {
	private FacebookCallback<Sharer.Result> callback;

	public ShareDialog(Activity activity) {
	}

	public static boolean canShow(Class<? extends ShareContent> contentType) {
		return contentType == ShareLinkContent.class || contentType == SharePhotoContent.class;
	}

	public boolean canShow(ShareContent content) {
		return content instanceof ShareLinkContent || content instanceof SharePhotoContent;
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
		this.callback = callback;
	}

	public void show(ShareContent content) {
		final FacebookCallback<Sharer.Result> cb = callback;
		if (cb != null) {
			// Reports success without any dialog; the real one lets the user cancel.
			new Handler(Looper.getMainLooper()).post(() -> cb.onSuccess(new Sharer.Result()));
		}
	}
}

/*
 * Read and publish logins run the same path with no permission check, whereas the Facebook SDK
 * rejects a publish permission asked for read, and the reverse.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Stand-in for the Facebook SDK (login): starts com.facebook.FacebookActivity for result; its result,
 * passed on through CallbackManager.onActivityResult, sets the current token and calls the callback.
 */
public class LoginManager {
	private static final int REQUEST_CODE = 0xface;
	private static LoginManager instance;
	private DefaultAudience audience = DefaultAudience.FRIENDS;

	public static synchronized LoginManager getInstance() {
		if (instance == null) {
			instance = new LoginManager();
		}
		return instance;
	}

	public void logOut() {
		AccessToken.setCurrentAccessToken(null);
	}

	public LoginManager setDefaultAudience(DefaultAudience audience) {
		this.audience = audience;
		return this;
	}

	public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
		logIn(activity, permissions);
	}

	public void logInWithPublishPermissions(Activity activity, Collection<String> permissions) {
		logIn(activity, permissions);
	}

	private void logIn(Activity activity, Collection<String> permissions) {
		Intent intent = new Intent(activity, FacebookActivity.class)
				.putStringArrayListExtra("permissions", new ArrayList<>(permissions))
				.putExtra("audience", audience.name());
		activity.startActivityForResult(intent, REQUEST_CODE);
	}

	public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
		((CallbackManager.Impl) callbackManager).register(REQUEST_CODE, (requestCode, resultCode, data) -> {
			if (resultCode == Activity.RESULT_OK && data != null) {
				// Every permission asked for counts as granted, while a Facebook user can decline
				// some.
				AccessToken.setCurrentAccessToken(new AccessToken(data.getStringExtra("access_token"),
						data.getStringExtra("user_id"), data.getStringArrayListExtra("permissions"),
						new ArrayList<String>(), data.getLongExtra("expires", 0)));
				callback.onSuccess(new LoginResult());
			} else if (resultCode == Activity.RESULT_CANCELED) {
				callback.onCancel();
			} else {
				callback.onError(new FacebookException("login failed, result " + resultCode));
			}
			return true;
		});
	}
}
